// Stand-in for Google Maps' UiSettings (play-services-maps), which can't be had here. Accepts the
// my-location-button flag; nothing is drawn.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
