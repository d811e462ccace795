/*
 * Holds UI design settings parsed from JSON: an icon set, a button background string, and a border
 * color rewritten into Android's alpha-first hex order. The @SerializedName keys match the JSON
 * keys, though this constructor reads the object directly.
 */
package com.velnono.core.model;

import com.google.gson.annotations.SerializedName;

import net.minidev.json.JSONObject;

public class Design {

    private static final String TAG = Design.class.getSimpleName();
    @SerializedName("icons")
    private Icon mIcons;
    @SerializedName("buttonBackground")
    private String mButtonBackground;
    @SerializedName("borderColor")
    private String mBorderColor;

    public Design(JSONObject jsonObject) {
        if (jsonObject.containsKey("icons"))
            mIcons = new Icon((JSONObject) jsonObject.get("icons"));
        if (jsonObject.containsKey("buttonBackground"))
            mButtonBackground = (String) jsonObject.get("buttonBackground");

        // Only "#RRGGBBAA" strings (9 characters or more) are converted; shorter ones leave
        // mBorderColor null rather than passing through unchanged.
        if (jsonObject.containsKey("borderColor")) {
            String color = jsonObject.getAsString("borderColor");
            if (color != null && color.length() >= 9) {
                // Moves the alpha component from #RRGGBBAA to the front (#AARRGGBB)
                String alpha = color.substring(7, 9);
                color = color.substring(1, 7);
                color = "#" + alpha + color;
                mBorderColor = color;
            }
        }
    }

    public String getButtonBackground() {
        return mButtonBackground;
    }

    public Icon getIcons() {
        return mIcons;
    }

    public String getBorderColor() {
        return mBorderColor;
    }
}
