/*
 * Deserializes a flat JSON object of string keys and values into a TranslatedValues, reading it as
 * a HashMap with a plain Gson instance.
 */
package com.velnono.core.serializer;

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

public class TranslatedValuesSerializer implements JsonDeserializer<TranslatedValues> {
    private static final String TAG = TranslatedValuesSerializer.class.getSimpleName();

    @Override
    public TranslatedValues deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        TranslatedValues translatedValues = new TranslatedValues();
        // The TypeToken keeps both generic arguments, so keys and values are read as String.
        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson customGson = gsonBuilder.create();
        // For example, {"title":"Hola","body":"Texto"} gives two entries. Number and boolean
        // values are read as their text, but a nested object or array raises a
        // JsonSyntaxException.
        HashMap<String, String> result = customGson.fromJson(json, type);
        translatedValues.setValues(result);

        return translatedValues;
    }
}
