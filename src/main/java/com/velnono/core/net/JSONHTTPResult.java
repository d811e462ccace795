/*
 * Reads the whole response body line by line, then parses it strictly with json-smart and returns
 * the resulting value, such as a JSONObject or a JSONArray.
 */
package com.velnono.core.net;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import net.minidev.json.JSONValue;

/**
 * Specific implementation for Json Http Results
 */
public abstract class JSONHTTPResult extends HttpResult {

	private static final String TAG = JSONHTTPResult.class.getSimpleName();
	
	@Override
	public Object onResponseReceived(HttpRequest httpRequest,
			HttpURLConnection connection) throws Exception {
		
		InputStream in = connection.getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		
		// available() is only a starting-capacity hint, and the builder grows as lines are added.
		StringBuilder sb = new StringBuilder(in.available());
		String line = null;
		
		// readLine drops the line breaks, which is harmless because strict JSON allows them only
		// as whitespace between tokens.
		while( (line=reader.readLine()) != null){
			sb.append(line);
		}
		
		return JSONValue.parseStrict(sb.toString());
	}
	
	
}
