// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps), which can't be had here. The
// stand-in fragments and MapView call it on the main thread with their GoogleMap.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
