/*
 * Extends ExploreObject with a price string and walking and taxi distances read from the JSON. It
 * reports the object type "restaurant" and puts the restaurant pin on the markers built by the
 * parent class for both Google Maps and osmdroid.
 */
package com.velnono.core.model;

import android.content.Context;

import com.velnono.R;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import net.minidev.json.JSONObject;

import org.osmdroid.views.overlay.OverlayItem;

public class Restaurant extends ExploreObject
{
    private static final String _objectType = "restaurant";
    private String _price;
    private int _distanceWalk;
    private int _distanceTaxi;

    public Restaurant(JSONObject item)
    {
        super(item);
        // Each absent key leaves its default: null price and 0 distances. A present distance must
        // be an Integer, or the cast throws ClassCastException.
        if(item.containsKey("price"))
            _price = (String)item.get("price");

        if(item.containsKey("distance_walk"))
            _distanceWalk = (Integer)item.get("distance_walk");

        if(item.containsKey("distance_taxi"))
            _distanceTaxi = (Integer)item.get("distance_taxi");
    }


    @Override
    public MarkerOptions getMarkerOptions(Address address)
    {

        // Keeps the parent's marker settings and replaces only the icon.
        return super.getMarkerOptions(address)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_restaurant));
    }

    @Override
    public OverlayItem getOverlayItem(Context context)
    {
        // Reuses the parent's overlay item and swaps only its marker drawable.
        OverlayItem overlayItem = super.getOverlayItem(context);
        overlayItem.setMarker(context.getResources().getDrawable(R.drawable.pin_restaurant));
        return overlayItem;

    }

    public String getPrice()
    {
        return _price;
    }

    public int getDistanceWalk()
    {
        return _distanceWalk;
    }

    public int getDistanceTaxi() { return _distanceTaxi; }

    @Override
    public String getObjectType() { return _objectType; }


}
