/*
 * Collects the text and image names for five get-started sections from one JSON object: hotel,
 * explore, map, today and a secondary hotel. Each section has a title, subtitle, button label and
 * intro fetched through I18n.valueForKey. It also has an optional image name taken from a nested
 * object named after the section. Everything is read once in the constructor, and the getters only
 * return the stored values, which stay null when data is null or an image entry is missing.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import net.minidev.json.JSONObject;

public class GetStarted {

    /**
     * These are the hotel section texts. Each getter below returns one of these fields as stored,
     * with no further lookup.
     */
    private String _getStartedHotelTitle;
    private String _getStartedHotelSubtitle;
    private String _getStartedHotelButton;
    private String _getStartedHotelIntro;

    private String _getStartedExploreTitle;
    private String _getStartedExploreSubtitle;
    private String _getStartedExploreButton;
    private String _getStartedExploreIntro;

    private String _getStartedMapTitle;
    private String _getStartedMapSubtitle;
    private String _getStartedMapButton;
    private String _getStartedMapIntro;

    private String _getStartedTodayTitle;
    private String _getStartedTodaySubtitle;
    private String _getStartedTodayButton;
    private String _getStartedTodayIntro;

    /**
     * These are read from keys spelled "getStartedSecondaryhotel..." with a lowercase h, which
     * differs from the field names, so the JSON has to use that spelling.
     */
    private String _getStartedSecondHotelTitle;
    private String _getStartedSecondHotelSubtitle;
    private String _getStartedSecondHotelButton;
    private String _getStartedSecondHotelIntro;

    /**
     * These are the image names, one per section. Each comes from the "image" entry of its own
     * nested object, not from the top level of data.
     */
    private String _todayImage;
    private String _mapImage;
    private String _hotelImage;
    private String _exploreImage;
    private String _secondaryHotelImage;

    /**
     * A null data leaves all twenty-five fields null. All twenty text lookups pass false as the
     * third argument to I18n.valueForKey, while GoodToKnow and Hotel pass true.
     */
    public GetStarted(JSONObject data) {
        if (data!=null) {
            _getStartedHotelTitle    = I18n.valueForKey("getStartedHotelTitle", data, false);
            _getStartedHotelSubtitle = I18n.valueForKey("getStartedHotelSubtitle", data, false);
            _getStartedHotelButton   = I18n.valueForKey("getStartedHotelButton", data, false);
            _getStartedHotelIntro    = I18n.valueForKey("getStartedHotelIntro", data, false);

            _getStartedExploreTitle    = I18n.valueForKey("getStartedExploreTitle", data, false);
            _getStartedExploreSubtitle = I18n.valueForKey("getStartedExploreSubtitle", data, false);
            _getStartedExploreButton   = I18n.valueForKey("getStartedExploreButton", data, false);
            _getStartedExploreIntro    = I18n.valueForKey("getStartedExploreIntro", data, false);

            _getStartedMapTitle    = I18n.valueForKey("getStartedMapTitle", data, false);
            _getStartedMapSubtitle = I18n.valueForKey("getStartedMapSubtitle", data, false);
            _getStartedMapButton   = I18n.valueForKey("getStartedMapButton", data, false);
            _getStartedMapIntro    = I18n.valueForKey("getStartedMapIntro", data, false);

            _getStartedTodayTitle    = I18n.valueForKey("getStartedTodayTitle", data, false);
            _getStartedTodaySubtitle = I18n.valueForKey("getStartedTodaySubtitle", data, false);
            _getStartedTodayButton   = I18n.valueForKey("getStartedTodayButton", data, false);
            _getStartedTodayIntro    = I18n.valueForKey("getStartedTodayIntro", data, false);

            _getStartedSecondHotelTitle     = I18n.valueForKey("getStartedSecondaryhotelTitle", data, false);
            _getStartedSecondHotelSubtitle  = I18n.valueForKey("getStartedSecondaryhotelSubtitle", data, false);
            _getStartedSecondHotelButton    = I18n.valueForKey("getStartedSecondaryhotelButton", data, false);
            _getStartedSecondHotelIntro     = I18n.valueForKey("getStartedSecondaryhotelIntro", data, false);


            // Each image block first checks the section key, then the "image" key inside it. For
            // {"today":{"image":"t.png"}}, only _todayImage is set and the other four stay null. A
            // section value that is not a JSON object throws ClassCastException. A section value
            // of JSON null throws NullPointerException at the inner containsKey.
            if (data.containsKey("today")) {
                JSONObject todayObject = (JSONObject)data.get("today");
                if (todayObject.containsKey("image"))
                    _todayImage = (String)todayObject.get("image");
            }

            if (data.containsKey("map")) {
                JSONObject mapObject = (JSONObject)data.get("map");
                if (mapObject.containsKey("image"))
                    _mapImage = (String)mapObject.get("image");
            }

            if (data.containsKey("hotel")) {
                JSONObject hotelObject = (JSONObject)data.get("hotel");
                if (hotelObject.containsKey("image"))
                    _hotelImage = (String)hotelObject.get("image");
            }

            if (data.containsKey("explore")) {
                JSONObject exploreObject = (JSONObject)data.get("explore");
                if (exploreObject.containsKey("image"))
                    _exploreImage = (String)exploreObject.get("image");
            }

            // This section key is "secondaryHotel" in camel case, while the text keys above use
            // "Secondaryhotel".
            if (data.containsKey("secondaryHotel")) {
                JSONObject secondaryHotelObject = (JSONObject)data.get("secondaryHotel");
                if (secondaryHotelObject.containsKey("image"))
                    _secondaryHotelImage = (String)secondaryHotelObject.get("image");
            }
        }
    }

    /**
     * The getters are grouped by section rather than in field order. Each returns its field
     * unchanged, so any of them may return null.
     */
    public String getHotelImage() {
        return _hotelImage;
    }

    public String getGetStartedHotelTitle() {
        return _getStartedHotelTitle;
    }

    public String getGetStartedHotelSubtitle() {
        return _getStartedHotelSubtitle;
    }

    public String getGetStartedHotelButton() {
        return _getStartedHotelButton;
    }

    public String getGetStartedHotelIntro() {
        return _getStartedHotelIntro;
    }

    public String getGetStartedTodayIntro() {
        return _getStartedTodayIntro;
    }

    public String getGetStartedTodayButton() {
        return _getStartedTodayButton;
    }

    public String getGetStartedTodaySubtitle() {
        return _getStartedTodaySubtitle;
    }

    public String getGetStartedTodayTitle() {
        return _getStartedTodayTitle;
    }

    public String getTodayImage() {
        return _todayImage;
    }

    public String getGetStartedMapIntro() {
        return _getStartedMapIntro;
    }

    public String getGetStartedMapButton() {
        return _getStartedMapButton;
    }

    public String getGetStartedMapSubtitle() {
        return _getStartedMapSubtitle;
    }

    public String getGetStartedMapTitle() {
        return _getStartedMapTitle;
    }

    public String getMapImage() {
        return _mapImage;
    }

    public String getGetStartedExploreIntro() {
        return _getStartedExploreIntro;
    }

    public String getGetStartedExploreButton() {
        return _getStartedExploreButton;
    }

    public String getGetStartedExploreSubtitle() {
        return _getStartedExploreSubtitle;
    }

    public String getGetStartedExploreTitle() {
        return _getStartedExploreTitle;
    }

    public String getExploreImage() {
        return _exploreImage;
    }

    public String getGetStartedSecondHotelIntro() {
        return _getStartedSecondHotelIntro;
    }

    public String getGetStartedSecondHotelButton() {
        return _getStartedSecondHotelButton;
    }

    public String getGetStartedSecondHotelSubtitle() {
        return _getStartedSecondHotelSubtitle;
    }

    public String getGetStartedSecondHotelTitle() {
        return _getStartedSecondHotelTitle;
    }

    public String getSecondaryHotelImage() {
        return _secondaryHotelImage;
    }
}
