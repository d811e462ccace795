/*
 * Holds a rich page that Gson fills from the JSON keys i18n, enabled, videoURL, image and
 * templateType, with the id assigned separately through setId. The text getters read their strings
 * out of the I18nV2 block by fixed keys.
 */
package com.velnono.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RichPage implements Serializable {

    private static final String TAG = RichPage.class.getSimpleName();

    /**
     * Localized strings, read by the getters below under the keys title, heading, content and
     * buttonText.
     */
    @SerializedName("i18n")
    private I18nV2 mI18n;

    @SerializedName("enabled")
    private boolean mEnabled;

    @SerializedName("videoURL")
    private String mVideoURL;

    @SerializedName("image")
    private String mImage;

    @SerializedName("templateType")
    private String mTemplateType;

    private String mId;

    public void setId(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public String getImage() {
        return mImage;
    }

    public String getTemplateType() {
        return mTemplateType;
    }

    /**
     * Each text getter looks its key up in mI18n and returns an empty string when no i18n block
     * was present.
     */
    public String getTitle() {
        return (mI18n != null ? mI18n.get("title") : "");
    }

    public String getHeading() {
        return (mI18n != null ? mI18n.get("heading") : "");
    }

    public String getContent() {
        return (mI18n != null ? mI18n.get("content") : "");
    }

    public String getButtonText() {
        return (mI18n != null ? mI18n.get("buttonText") : "");
    }

    public String getVideoURL() {
        return mVideoURL;
    }
}
