// Part of the Google Maps stand-in (play-services-maps can't be had here): builds the plain,
// empty views that take the place of the map. The controls layer is a RelativeLayout holding a
// view with id 1 and a view with id 2 (the my-location button's place), both with
// RelativeLayout.LayoutParams, so code that looks up the button through those ids can move it.
package com.google.android.gms.maps;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

final class MapStandInViews {

    private MapStandInViews() {
    }

    static FrameLayout createRoot(Context context) {
        FrameLayout root = new FrameLayout(context);
        addControls(root);
        return root;
    }

    static void addControls(ViewGroup parent) {
        Context context = parent.getContext();
        RelativeLayout controls = new RelativeLayout(context);

        View first = new View(context);
        first.setId(1);
        RelativeLayout.LayoutParams firstParams = new RelativeLayout.LayoutParams(0, 0);
        firstParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        firstParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        controls.addView(first, firstParams);

        View myLocationButton = new View(context);
        myLocationButton.setId(2);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        controls.addView(myLocationButton, buttonParams);

        parent.addView(controls, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    static void deliverOnMainThread(final GoogleMap map, final OnMapReadyCallback callback) {
        if (callback == null) {
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
