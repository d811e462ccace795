/*
 * Turns a config JSON object into a fixed set of feature switches plus one start-page string.
 * Everything is read once in the constructor and is then only exposed through getters, and no
 * method changes a field after construction. Each key is optional: a missing key, or a null
 * object, leaves its switch at false and the start page at null.
 */
package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * Simple class to handle all config flags
 */
public class Flags {
    @SuppressWarnings("unused")
    private static final String TAG = Flags.class.getSimpleName();

    private boolean _sideMenu;

    private boolean _getStarted;
    private boolean _dynamicExplore;

    private boolean _urbanAirship;

    private boolean _statistics;
    private boolean _disableExploreBookButton;
    private String  _startPage;
    private boolean mUber;
    private boolean mDisableToday;
    private boolean mAddBookNow;
    /**
     * The explicit false gives the same value as the default for an unset boolean, so an absent
     * key reads as off like every other switch.
     */
    private boolean mBeaconEnabled = false;
    private boolean mKakaoSharing;
    private boolean mSecondaryHotelSection;


    /**
     * A key that is present must hold a JSON boolean, or a string for "startPage". Any other type
     * makes the cast throw ClassCastException, and a JSON null makes the unboxing throw
     * NullPointerException, which aborts the whole constructor.
     */
    public Flags(JSONObject configObject) {
        if (configObject != null) {
            if (configObject.containsKey("sideMenu"))
                _sideMenu = (Boolean) configObject.get("sideMenu");
            if (configObject.containsKey("getStarted"))
                _getStarted = (Boolean) configObject.get("getStarted");
            if (configObject.containsKey("dynamicExplore"))
                _dynamicExplore = (Boolean) configObject.get("dynamicExplore");
            if (configObject.containsKey("urbanAirship"))
                _urbanAirship = (Boolean) configObject.get("urbanAirship");
            if (configObject.containsKey("statistics"))
                _statistics = (Boolean) configObject.get("statistics");
            if (configObject.containsKey("disableExploreBookButton"))
                _disableExploreBookButton = (Boolean) configObject.get("disableExploreBookButton");
            if (configObject.containsKey("startPage"))
                _startPage = (String) configObject.get("startPage");
            if (configObject.containsKey("uber"))
                mUber = (Boolean) configObject.get("uber");
            if (configObject.containsKey("disableToday"))
                mDisableToday = (Boolean) configObject.get("disableToday");
            if (configObject.containsKey("addBookNow"))
                mAddBookNow = (Boolean) configObject.get("addBookNow");
            // The JSON key is plural, "beaconsEnabled". A config that spells it "beaconEnabled" is
            // not matched, and the switch stays false.
            if (configObject.containsKey("beaconsEnabled"))
                mBeaconEnabled = (Boolean) configObject.get("beaconsEnabled");
            if (configObject.containsKey("kakaoSharing"))
                mKakaoSharing  = (Boolean) configObject.get("kakaoSharing");
            if (configObject.containsKey("secondaryHotelSection"))
                mSecondaryHotelSection  = (Boolean) configObject.get("secondaryHotelSection");
        }
    }

    public boolean getSideMenu() {
        return _sideMenu;
    }

    public boolean getGetStarted() {
        return _getStarted;
    }

    public boolean getDynamicExplore() {
        return _dynamicExplore;
    }

    public boolean getUrbanAirship() {
        return _urbanAirship;
    }

    public boolean getStatistics() {
        return _statistics;
    }

    public boolean getDisableExploreBookButton() {
        return _disableExploreBookButton;
    }

    /**
     * Returns null when the config had no "startPage" key or no config object was given.
     */
    public String getStartPage() {
        return _startPage;
    }

    public boolean getUber() {
        return mUber;
    }

    public boolean getDisableToday() {
        return mDisableToday;
    }

    public boolean getAddBookNow() {
        return mAddBookNow;
    }

    public boolean getBeaconsEnabled() {
        return mBeaconEnabled;
    }

    public boolean getKakaoSharing() {
        return this.mKakaoSharing;
    }

    public boolean getSecondaryHotelSection() {
        return this.mSecondaryHotelSection;
    }
}
