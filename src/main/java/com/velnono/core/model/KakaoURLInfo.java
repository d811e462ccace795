/*
 * Carries a title, description, type and image URL list, which Gson serialises under the keys
 * title, desc, type and imageurl.
 */
package com.velnono.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KakaoURLInfo {

    private static final String TAG = KakaoURLInfo.class.getSimpleName();

    @SerializedName("title")
    private String mTitle;

    @SerializedName("desc")
    private String mDesc;

    @SerializedName("type")
    private String mType;

    @SerializedName("imageurl")
    private List<String> mImageURL;

    public KakaoURLInfo(String title, String desc, String type, List<String> urls)
    {

        mTitle = title;
        mDesc = desc;
        mType = type;
        // The list is stored as passed, so the caller and this object share it.
        mImageURL = urls;
    }
}
