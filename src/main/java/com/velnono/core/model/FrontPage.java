/*
 * Holds the positions of six front-page entries as integer slots: get-started, hotel info,
 * secondary hotel info, start exploring, map and today. It also holds a flag telling whether the
 * get-started slot should be skipped. Instances come from a default order, from a Parcel, from
 * JSON, or from Gson through the serialized-name annotations. Callers read slots through getters,
 * and ignoreGetStartedSlot is the only method that changes state after construction.
 */
package com.velnono.core.model;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import net.minidev.json.JSONObject;

public class FrontPage {
    private static final String TAG = FrontPage.class.getSimpleName();

    @SuppressWarnings("FieldCanBeLocal")
    private boolean mIsGetStartedIgnored = false;
    /**
     * When Gson fills an instance it matches each slot to the annotated JSON name rather than to
     * the field name.
     */
    @SerializedName("sideMenuGetStarted")
    private int mGetStartedSlot;
    @SerializedName("homeHotelInfoButton")
    private int mHomeHotelInfoButtonSlot;
    @SerializedName("homeSecondaryHotelInfoButton")
    private int mHomeSecondaryHotelInfoButtonSlot;
    @SerializedName("homeStartExploringButton")
    private int mHomeStartExploringButtonSlot;
    @SerializedName("homeMapButton")
    private int mHomeMapButtonSlot;
    @SerializedName("homeTodayButton")
    private int mHomeTodayButtonSlot;

    // Default slot order
    public FrontPage() {
        mGetStartedSlot = 0;
        mHomeHotelInfoButtonSlot = 1;
        mHomeSecondaryHotelInfoButtonSlot = 2;
        mHomeStartExploringButtonSlot = 3;
        mHomeMapButtonSlot = 4;
        mHomeTodayButtonSlot = 5;
    }

    /**
     * Reads seven ints in a fixed order: first the ignore flag, where 1 means true and anything
     * else false, then the six slots. The Parcel must hold them in exactly this order, or every
     * slot shifts by one.
     */
    protected FrontPage(Parcel in) {
        mIsGetStartedIgnored = in.readInt() == 1;
        mGetStartedSlot = in.readInt();
        mHomeHotelInfoButtonSlot = in.readInt();
        mHomeSecondaryHotelInfoButtonSlot = in.readInt();
        mHomeStartExploringButtonSlot = in.readInt();
        mHomeMapButtonSlot = in.readInt();
        mHomeTodayButtonSlot = in.readInt();
    }

    /**
     * The slots may sit directly in data or under a nested "sort" object, which replaces data when
     * present. This constructor does not start from the default order, so a missing key leaves its
     * slot at 0. With {"sort":{"homeMapButton":2}} the map button gets 2 and the other five get 0.
     * Each value is unboxed through Integer, so a non-Integer number throws ClassCastException.
     */
    public FrontPage(JSONObject data) {
        if (data!=null && data.containsKey("sort"))
            data = (JSONObject) data.get("sort");

        if (data!=null) {
            if (data.containsKey("sideMenuGetStarted"))
                mGetStartedSlot = (int)data.get("sideMenuGetStarted");
            if (data.containsKey("homeHotelInfoButton"))
                mHomeHotelInfoButtonSlot = (int)data.get("homeHotelInfoButton");
            if (data.containsKey("homeStartExploringButton"))
                mHomeStartExploringButtonSlot = (int)data.get("homeStartExploringButton");
            if (data.containsKey("homeMapButton"))
                mHomeMapButtonSlot = (int)data.get("homeMapButton");
            if (data.containsKey("homeTodayButton"))
                mHomeTodayButtonSlot = (int)data.get("homeTodayButton");
            if (data.containsKey("homeSecondaryHotelInfoButton"))
                mHomeSecondaryHotelInfoButtonSlot = (int)data.get("homeSecondaryHotelInfoButton");
        }
    }

    /**
     * Once set, the flag stays true, since no method clears it.
     */
    public void ignoreGetStartedSlot() {
        mIsGetStartedIgnored = true;
    }

    public int getGetStartedSlot() {
        return mGetStartedSlot;
    }

    public int getHomeHotelInfoButtonSlot() {
        return mHomeHotelInfoButtonSlot;
    }

    public int getHomeStartExploringButtonSlot() {
        return mHomeStartExploringButtonSlot;
    }

    public int getHomeMapButtonSlot() {
        return mHomeMapButtonSlot;
    }

    public int getHomeTodayButtonSlot() {
        return mHomeTodayButtonSlot;
    }

    public int getHomeSecondaryHotelInfoButtonSlot() {
        return mHomeSecondaryHotelInfoButtonSlot;
    }

    public boolean isGetStartedIgnored() {
        return mIsGetStartedIgnored;
    }
}
