// Stand-in for Google Maps' SupportMapFragment (play-services-maps, on
// android.support.v4.app.Fragment), which can't be had here. Shows a plain empty view (see
// MapStandInViews) and hands out one stand-in GoogleMap (on the activity) through getMap() and
// getMapAsync(callback) (called back on the main thread, posted).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMap mMap;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return MapStandInViews.createRoot(inflater.getContext());
    }

    public GoogleMap getMap() {
        if (mMap == null) {
            mMap = new GoogleMap(getActivity());
        }
        return mMap;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        MapStandInViews.deliverOnMainThread(getMap(), callback);
    }
}
