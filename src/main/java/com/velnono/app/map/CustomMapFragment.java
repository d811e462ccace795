package com.velnono.app.map;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment that hands its GoogleMap to a MapCallback once the map is ready, so the fragment
 * holding it can set up markers and listeners.
 */
public class CustomMapFragment extends SupportMapFragment {

    private static final String TAG = CustomMapFragment.class.getSimpleName();

    private MapCallback mMapCallback;

    public interface MapCallback {
        void onMapReady(GoogleMap map);
    }

    public static CustomMapFragment newInstance() {
        return new CustomMapFragment();
    }

    public void setMapCallback(MapCallback mapCallback) {
        mMapCallback = mapCallback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The map is asked for once the fragment's view and activity exist; the callback set at
        // that time receives it.
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (mMapCallback != null) {
                    mMapCallback.onMapReady(googleMap);
                }
            }
        });
    }
}
