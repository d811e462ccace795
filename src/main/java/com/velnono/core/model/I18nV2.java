package com.velnono.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

/**
 * Chooses a translation for the device language and falls back to "en".
 */
public class I18nV2 implements Serializable {

    private final static String TAG = I18nV2.class.getSimpleName();

    private HashMap<String, TranslatedValues> mLanguages;

    public void setLanguages(HashMap<String, TranslatedValues> languages){
        mLanguages = languages;
    }

    /**
     * Returns null only when no languages are set at all.
     */
    public String get(String key) {
        String value = null;
        if(mLanguages == null){
            return null;
        }else {
            // The map is keyed by language code, such as "en".
            String lang = Locale.getDefault().getLanguage();
            if (mLanguages.get(lang) != null) {
                value = mLanguages.get(lang).get(key);
            }
            // Fall back to English when no translation is found
            if(value==null || value.length()<1){
                // This expects an "en" entry to exist; without one, this line throws
                // NullPointerException.
                value = mLanguages.get("en").get(key);
            }
        }
        return value;
    }
}
