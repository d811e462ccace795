/*
 * Reads display template settings from a JSON object and converts the template color into
 * Android's alpha-first order. A null object or a missing key leaves a field null, with two
 * exceptions: globalTemplate defaults to an empty string, and getTemplateColor fills in the color
 * on first read.
 */
package com.velnono.core.model;

import net.minidev.json.JSONObject;

public class Template {

    private static final String TAG = Template.class.getSimpleName();

    private String mTemplateColor;
    private String mGlobalTemplate;
    private String mHotelDetailViewTemplate;
    private String mExploreDetailViewTemplate;

    public Template(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.containsKey("templateColor")) {
            mTemplateColor = jsonObject.getAsString("templateColor");
            // Change #rrggbbaa into #aarrggbb to fit with android resources.
            String alpha = mTemplateColor.substring(7, 9);
            // Assumes a 9-character #rrggbbaa value: #11223344 yields alpha 44 above and rgb
            // 112233 here, giving #44112233.
            mTemplateColor = mTemplateColor.substring(1, 7);
            mTemplateColor = '#' + alpha + mTemplateColor;
        }

        if (jsonObject != null && jsonObject.containsKey("globalTemplate")) {
            mGlobalTemplate = jsonObject.getAsString("globalTemplate");
        }
        else {
            mGlobalTemplate = "";
        }

        if (jsonObject != null && jsonObject.containsKey("hotelDetailViewTemplate")) {
            mHotelDetailViewTemplate = jsonObject.getAsString("hotelDetailViewTemplate");
        }

        if (jsonObject != null && jsonObject.containsKey("exploreDetailViewTemplate")) {
            mExploreDetailViewTemplate = jsonObject.getAsString("exploreDetailViewTemplate");
        }
    }

    public String getTemplateColor() {
        // With no color read, defaults to opaque black and stores it so later calls return the
        // same string.
        if (mTemplateColor == null) {
            mTemplateColor = "#FF000000";
        }
        return mTemplateColor;
    }

    public String getGlobalTemplate() {
        return mGlobalTemplate;
    }

    public String getHotelDetailViewTemplate() {
        return mHotelDetailViewTemplate;
    }

    public String getExploreDetailViewTemplate() {
        return mExploreDetailViewTemplate;
    }
}
