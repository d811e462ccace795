/*
 * Reads an HTTP response body as text and parses the first JSON value in it, which becomes the
 * result of this HttpResult's response callback.
 */
package com.velnono.core.net;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import org.json.JSONTokener;

public abstract class NewJSONHTTPResult extends HttpResult {
    private static final String TAG = NewJSONHTTPResult.class.getSimpleName();
    
    @Override
    public Object onResponseReceived(HttpRequest request, HttpURLConnection connection) throws Exception {
        InputStream in = connection.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        // available() only estimates the bytes ready right now, so it serves as a starting
        // capacity and the builder grows past it as needed.
        StringBuilder builder = new StringBuilder(in.available());
        String line;
        // readLine drops line terminators, so the lines are joined with no separator.
        while((line = reader.readLine()) != null) {
            builder.append(line);
        }
        // nextValue returns a JSONObject, JSONArray, String, Boolean, Number or JSONObject.NULL,
        // depending on the first token in the text.
        return new JSONTokener(builder.toString()).nextValue();
    }
}
