/*
 * Lists the explore categories, each with a 1-based number. It converts numbers or names to
 * constants and constants to drawable resource ids.
 */
package com.velnono.core.model;

import android.content.Context;
import android.util.Log;

import com.velnono.core.helper.DrawableHelper;

import java.io.Serializable;

public enum ExploreType implements Serializable {
	RESTAURANT(1),
	NIGHTLIFE(2),
	SHOPPING(3),
	SIGHTSEEING(4),
	NEIGHBORHOOD(5),
	GALLERY(6),
	FAVORITES(7),
	GOOD_TO_KNOW(8),
	TOP_TEN(9),
	CUSTOM(10);

    private static final String TAG = ExploreType.class.getSimpleName();

    ExploreType(int type) {
		mType = type;
	}

	private int mType;
	
	public int getType() {
        return mType;
    }
	
	/**
	 * Each number must equal its declaration position plus one, because lookup indexes values()
	 * with type - 1. So 10 gives values()[9], CUSTOM, while 0 or 11 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static ExploreType getExploreType(int type) {
		return ExploreType.values()[ type - 1];
	}

    /**
     * Case-insensitive; any unknown name returns null. A null argument throws.
     */
    public static ExploreType getExploreType(String exploreType) {
        return exploreType.equalsIgnoreCase("restaurant") ? RESTAURANT :
               exploreType.equalsIgnoreCase("nightlife")  ? NIGHTLIFE :
               exploreType.equalsIgnoreCase("shopping")   ? SHOPPING :
               exploreType.equalsIgnoreCase("sightseeing")? SIGHTSEEING :
               exploreType.equalsIgnoreCase("neighborhood")? NEIGHBORHOOD : 
               exploreType.equalsIgnoreCase("gallery")    ? GALLERY :
               exploreType.equalsIgnoreCase("favorites")  ? FAVORITES :
               exploreType.equalsIgnoreCase("good_to_know")? GOOD_TO_KNOW : 
               exploreType.equalsIgnoreCase("top_ten")    ? TOP_TEN :
               exploreType.equalsIgnoreCase("custom")     ? CUSTOM : null;
              
	}

    /**
     * Resolves a drawable named "ic_exploretype_" plus the lower-cased constant name, such as
     * "ic_exploretype_good_to_know" for GOOD_TO_KNOW. getClass() gives ExploreType because no
     * constant has its own body.
     */
    public int getIconRes(Context context) {
        Log.d(TAG, ("ic_" + getClass().getSimpleName() + name()).toLowerCase());
        return DrawableHelper.getDrawableResourceId(context, ("ic_" + getClass().getSimpleName() + "_" + name()).toLowerCase());
    }
}
