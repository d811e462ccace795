/*
 * Converts response bodies with Gson in lenient mode, so that input a strict reader rejects can
 * still be parsed. If reading throws an IOException, the body is handed to the base GsonConverter.
 * The stream is closed here only after a successful parse.
 */
package com.velnono.core.network;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;

/**
 * Gson converter that reads response bodies in lenient mode,
 * falling back to the default converter if the body can't be read
 */
public class LenientGsonConverter extends GsonConverter {
    private static final String TAG = LenientGsonConverter.class.getSimpleName();
    /**
     * Keeps its own reference to the Gson instance passed to super, for use in fromBody.
     */
    private Gson mGson;

    public LenientGsonConverter(Gson gson) {
        this(gson, "UTF-8");
    }

    public LenientGsonConverter(Gson gson, String charset) {
        super(gson, charset);
        mGson = gson;
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        boolean shouldCloseStream = false;
        try {
            JsonReader jsonReader = new JsonReader(new InputStreamReader(body.in()));
            // Lenient mode accepts extras such as unquoted names, single-quoted strings and a
            // top-level primitive.
            jsonReader.setLenient(true);
            Object object = mGson.fromJson(jsonReader, type);
            // This is set only after fromJson returns, so the finally block closes the stream on
            // success but not on the fallback path.
            shouldCloseStream = true;

            return object;
        } catch( IOException e) {
            e.printStackTrace();
            // The fallback reads body.in() again through the base converter.
            return super.fromBody(body, type);
        } finally {
            if (shouldCloseStream) {
                closeStream(body);
            }
        }
    }

    /**
     * A failure to close is logged and swallowed, so the object already parsed is still returned.
     */
    private void closeStream( TypedInput body ) {
        try {
            InputStream is = body.in();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
