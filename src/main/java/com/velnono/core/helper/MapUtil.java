package com.velnono.core.helper;

import com.velnono.core.model.ExploreObject;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public class MapUtil {

    /**
     * Create LatLngBounds from ExploreObjects
     * @param exploreObjects objects whose addresses are included
     * @return bounds
     */
    public static LatLngBounds boundsFromExploreObjects(ArrayList<? extends ExploreObject> exploreObjects) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(ExploreObject exploreObject: exploreObjects) {
            builder.include(exploreObject.getAddress().getLatLng());
        }
        return builder.build();
    }
}
