/*
 * Holds an image reference, its id and extension, read from a json-smart JSONObject or filled by
 * Gson through the "_id" and "extension" names.
 */
package com.velnono.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class Image implements Serializable
{
    private static final String TAG = Image.class.getSimpleName();
    /**
     * Captures the text after the last slash up to any '?'; "a/b/icon.png?v=2" becomes "icon.png",
     * and an id with no slash does not match and stays unchanged.
     */
    private static final String LAST_PATH_COMPONENT_REGEXP = ".*/([^/?]+).*";

    @SerializedName("_id")
    private String mId;

    @SerializedName("extension")
    private String mExtension;

    public Image(JSONObject image)
    {
        // A null object leaves both fields null.
        if(image != null)
        {
            final boolean isDefault = image.containsKey("isDefault") && ((Boolean) image.get("isDefault"));
            // Default images carry a full URL as id; keep only its last path component
            mId = isDefault ? ((String)image.get("_id")).replaceFirst(LAST_PATH_COMPONENT_REGEXP, "$1") : (String)image.get("_id");
            if(image.containsKey("extension"))
                mExtension = (String)image.get("extension");
        }
    }

    public String getId()
    {
        return mId;
    }

    public String getExtension()
    {
        return mExtension;
    }
}
