// Stand-in for Google Maps' CameraUpdate (play-services-maps), which can't be had here. Holds one
// camera move; the stand-in GoogleMap applies it to its current CameraPosition.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Move {
        CameraPosition apply(CameraPosition current);
    }

    private final Move mMove;

    CameraUpdate(Move move) {
        mMove = move;
    }

    CameraPosition applyTo(CameraPosition current) {
        return mMove.apply(current);
    }
}
