/*
 * Deserializes an object that maps language keys to TranslatedValues into an I18nV2. It uses a
 * separate Gson instance on which TranslatedValuesSerializer handles each value.
 */
package com.velnono.core.serializer;

import com.velnono.core.model.I18nV2;
import com.velnono.core.model.TranslatedValues;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class I18nV2Serializer implements JsonDeserializer<I18nV2> {
    private static final String TAG = I18nV2Serializer.class.getSimpleName();

    @Override
    public I18nV2 deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        I18nV2 i18nV2 = new I18nV2();
        // The anonymous TypeToken subclass keeps the generic type, so Gson knows that each map
        // value is a TranslatedValues.
        Type type = new TypeToken<HashMap<String, TranslatedValues>>() {}.getType();
        GsonBuilder gsonBuilder = new GsonBuilder();
        // A new Gson is built on every call, and the context passed in is not used. Adapters
        // registered on the outer Gson therefore do not apply inside this object; only
        // TranslatedValuesSerializer does.
        gsonBuilder.registerTypeAdapter(TranslatedValues.class, new TranslatedValuesSerializer());
        Gson customGson = gsonBuilder.create();
        // For example, {"en":{"t":"Hi"},"es":{"t":"Hola"}} yields a map with keys "en" and "es",
        // each holding its own TranslatedValues.
        HashMap<String, TranslatedValues> result = customGson.fromJson(json, type);
        i18nV2.setLanguages(result);

        return i18nV2;
    }
}
