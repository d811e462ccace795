/*
 * The callbacks HttpClient calls for each request: configure the opened connection, turn a 2xx
 * response into a result, then report success with that result or failure with status and
 * exception.
 */
package com.velnono.core.net;

import java.net.HttpURLConnection;

/**
 * Callbacks for the lifecycle of an HTTP request.
 */
public interface HttpResultInterface {
	
	public void onConnectionOpened(HttpRequest httpRequest, HttpURLConnection connection) throws Exception;
	public Object onResponseReceived(HttpRequest httpRequest, HttpURLConnection connection) throws Exception;
	public void onSuccess(HttpRequest httpRequest, int httpStatus, Object result);
	public void onFailed(HttpRequest httpRequest, int httpStatus, Exception e);
	
}
