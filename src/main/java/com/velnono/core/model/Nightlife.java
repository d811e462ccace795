/*
 * Extends ExploreObject with taxi and walking distances read from the JSON. It reports the object
 * type "nightlife" and puts the nightlife pin on both kinds of map marker built by the parent
 * class.
 */
package com.velnono.core.model;

import android.content.Context;

import com.velnono.R;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import net.minidev.json.JSONObject;

import org.osmdroid.views.overlay.OverlayItem;

public class Nightlife extends ExploreObject
{
    private int _distanceTaxi;
    private int _distanceWalk;

    public Nightlife(JSONObject item)
    {
        super(item);

        // Each absent distance stays 0. A present value must be an Integer, or the cast throws
        // ClassCastException.
        if(item.containsKey("distance_taxi"))
            _distanceTaxi = (Integer) item.get("distance_taxi");

        if(item.containsKey("distance_walk"))
            _distanceWalk = (Integer) item.get("distance_walk");
    }

    @Override
    public String getObjectType() { return "nightlife"; }

    @Override
    public MarkerOptions getMarkerOptions(Address address)
    {
        // Keeps everything the parent set on the marker and replaces only the icon.
        return super.getMarkerOptions(address)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_nightlife));
    }

    @Override
    public OverlayItem getOverlayItem(Context context)
    {
        // Reuses the parent's overlay item and swaps only its marker drawable.
        OverlayItem overlayItem = super.getOverlayItem(context);
        overlayItem.setMarker(context.getResources().getDrawable(R.drawable.pin_nightlife));
        return overlayItem;
    }

    public int getDistanceTaxi() {
        return _distanceTaxi;
    }

    public int getDistanceWalk() {
        return _distanceWalk;
    }

}
