/*
 * Turns a Retrofit TypedInput body into a String through StringConverter, giving null when reading
 * fails. It also capitalises the first letter of a string and lowercases the rest.
 */
package com.velnono.core.helper;

import com.velnono.core.network.StringConverter;

import java.io.IOException;

import retrofit.mime.TypedInput;

public class StringHelper {

    private static final String TAG = StringHelper.class.getSimpleName();

    // -------------------------
    // From
    // -------------------------

    public static String fromTypedInput(TypedInput responseBody) {

        String data = null;

        try {

            // An IOException from opening or reading the stream is swallowed and data stays null,
            // so callers must check for null.
            data = StringConverter.fromStream(responseBody.in());
        }
        catch (IOException ex) {
        }

        return data;
    }

    // -------------------------
    // Manage
    // -------------------------

    public static String camelCase(String data) {

        // An empty string comes back unchanged, and a null string throws. For example, "hELLO
        // wORLD" becomes "Hello world".
        if (data.length() > 0) {
            data = data.substring(0, 1).toUpperCase() + data.substring(1).toLowerCase();
        }

        return data;
    }
}
