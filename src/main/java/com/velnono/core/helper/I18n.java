/*
 * Reads localized values from a model's "i18n" object, which holds one object per language code.
 * Each lookup tries the device's current language and falls back to "en"; paths that cannot be
 * resolved give null instead of an exception.
 */
package com.velnono.core.helper;

import com.jayway.jsonpath.InvalidPathException;
import com.jayway.jsonpath.JsonPath;

import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class I18n {
	@SuppressWarnings("unused")
	private final static String TAG = I18n.class.getSimpleName();

	public static String valueForKey(String key, final JSONObject model, final boolean fallbackToDefaultLanguage) {
		String localLanguage = Locale.getDefault().getLanguage();
        String value = null;

        try {
            // The key is spliced into the path, so a dotted key such as "a.b" reads field b nested
            // under a.
            value = JsonPath.read(model,"$.i18n."+localLanguage+"."+key);
        } catch (InvalidPathException e) {}

        // Falls back only when asked to and the current-language value is null or empty.
        if((fallbackToDefaultLanguage && (value == null || value.isEmpty()))) {
            try {
                value = JsonPath.read(model,"$.i18n.en."+key);
            } catch (InvalidPathException e) {}
		}

        return value;
	}

    public static String imageIdValueForJSONObject(final JSONObject model) {
        String localLanguage = Locale.getDefault().getLanguage();
        String imageID = null;

        try {
            // Catches any exception, so any failure on the current-language path moves on to the
            // English image id.
            imageID = JsonPath.read(model,"$.i18n."+localLanguage+".asset.image._id");
        } catch (Exception e) {}

        if(imageID == null || imageID.isEmpty()) {
            try {
                imageID = JsonPath.read(model,"$.i18n.en.asset.image._id");
            } catch (Exception e) {}
        }

        return imageID;
    }

	public static String[] tableValueForKey(String key, JSONObject model) {
		String[] value = null;
	  	// A model without "i18n" returns null.
	  	if(model.containsKey("i18n")) {
	  		JSONObject i18n = (JSONObject) model.get("i18n");
	  		JSONObject obj = null;
	  		String localLanguage = Locale.getDefault().getLanguage();
	  		
	  		// The language is picked by presence alone: if the current language exists but lacks
	  		// key, "en" is not tried.
	  		if(i18n.containsKey(localLanguage)){
	  			obj = (JSONObject) i18n.get(localLanguage);
	  		} else if(i18n.containsKey("en")){
	  			obj = (JSONObject) i18n.get("en");
	  		} else { return null; }
	  		
	  		// A missing key or non-array value leaves value null; a non-string element stops the
	  		// copy, leaving that slot and later ones null in the returned array.
	  		try {
                JSONArray arr = (JSONArray) obj.get(key);
                value = new String[arr.size()];
                for(int i = 0; i < arr.size(); i++) {
                     value[i] = (String) arr.get(i);
                }
            } catch (Exception e) {}
	  	}
		return value;
	}
}
