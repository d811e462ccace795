/*
 * Builds one info entry from JSON: an optional id, a localized title and body, and an image read
 * from the nested asset.image path.
 */
package com.velnono.core.model;

import android.util.Log;

import com.velnono.core.helper.I18n;
import com.jayway.jsonpath.InvalidPathException;
import com.jayway.jsonpath.JsonPath;

import net.minidev.json.JSONObject;

public class GoodToKnow {
    private static final String TAG = GoodToKnow.class.getSimpleName();

    private String _id;
    private String _title;
    private String _body;

    private Image  _image;

    /**
     * data must not be null, since containsKey is called on it first.
     */
    public GoodToKnow(JSONObject data) {
        if (data.containsKey("_id"))
            _id = (String)data.get("_id");
        _title = I18n.valueForKey("name", data, true);
        _body = I18n.valueForKey("body", data, true);

        // If the path is absent, JsonPath throws PathNotFoundException, a subclass of
        // InvalidPathException. The entry is therefore still built, with a null image.
        try {
            _image = new Image((JSONObject) JsonPath.read(data, "$.asset.image"));
        } catch (InvalidPathException e){
            // Error fetching image
            Log.w(TAG, "id: " +_id, e);
        }
    }

    public String getId() {
        return _id;
    }

    public String getTitle() {
        return _title;
    }

    public String getBody() {
        return _body;
    }

    public Image getImage() {
        return _image;
    }



}
