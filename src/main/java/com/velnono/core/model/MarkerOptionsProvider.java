/*
 * Lets a model supply map markers both as Google Maps MarkerOptions and as an osmdroid
 * OverlayItem. The list method returns all of the model's markers.
 */
package com.velnono.core.model;

import android.content.Context;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import org.osmdroid.views.overlay.OverlayItem;

public interface MarkerOptionsProvider
{
    MarkerOptions getMarkerOptions(Address address);
    ArrayList<MarkerOptions> getAllMarkersOptions();
    OverlayItem getOverlayItem(Context context);
}
