// Stand-in for Google Maps' MapView (play-services-maps), which can't be had here. A plain empty
// FrameLayout (with the controls layer of MapStandInViews) that owns one stand-in GoogleMap (on its
// Context) and hands it to getMapAsync(callback) on the main thread (posted). The lifecycle calls
// are accepted.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap mMap = new GoogleMap(getContext()); // runs after super(context): the Context is set

    public MapView(Context context) {
        super(context);
        MapStandInViews.addControls(this);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MapStandInViews.addControls(this);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MapStandInViews.addControls(this);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        MapStandInViews.deliverOnMainThread(mMap, callback);
    }
}
