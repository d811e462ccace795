package com.velnono.core.net;

import com.velnono.core.network.StringConverter;

import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Base of every HTTP result: sends the request's method and, for POST and PUT, its parameters as
 * a form body; the response body comes back as a String.
 */
public abstract class HttpResult implements HttpResultInterface {

	@Override
	public void onConnectionOpened(HttpRequest httpRequest, HttpURLConnection connection) throws Exception {
		connection.setRequestMethod(httpRequest.getMethod());
		String parameters = httpRequest.getParameterString();
		boolean hasBody = httpRequest.getMethod().equals("POST") || httpRequest.getMethod().equals("PUT");
		if (hasBody && parameters != null) {
			// Written as given: callers build keys such as items[0][_id] themselves.
			byte[] body = parameters.getBytes("UTF-8");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
		}
	}

	@Override
	public Object onResponseReceived(HttpRequest httpRequest, HttpURLConnection connection) throws Exception {
		return StringConverter.fromStream(connection.getInputStream());
	}
}
