// Stand-in for Urban Airship's location manager (com.urbanairship.android:urbanairship-sdk), which
// can't be had here. Only keeps the location-updates flag in memory.
package com.urbanairship.location;

public class UALocationManager {

    private boolean mLocationUpdatesEnabled;

    public UALocationManager() {
    }

    public synchronized void setLocationUpdatesEnabled(boolean enabled) {
        mLocationUpdatesEnabled = enabled;
    }

    public synchronized boolean isLocationUpdatesEnabled() {
        return mLocationUpdatesEnabled;
    }
}
