/*
 * Computes great-circle distances with the haversine formula on a sphere of radius 6,371 km, the
 * Earth's mean radius.
 */
package com.velnono.core.helper;

import android.location.Location;

public class GeoHelper {

    private static final double EARTH_RADIUS = 6371000;

    /**
     * Great-circle distance in metres.
     */
    public static double getDistance(Location from, Location to) {
        return getDistance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
    }

    /**
     * Takes degrees and returns metres; for example, points one degree of latitude apart on the
     * same meridian give about 111,195 m.
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return EARTH_RADIUS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
