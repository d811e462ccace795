/*
 * Runs HttpRequests on a fixed pool of three threads. Each job opens the connection, lets the
 * callback configure it, reads the status, and for a 2xx status hands the connection to
 * onResponseReceived, then passes that result to onSuccess. Any other status, or any exception
 * along the way, goes to onFailed, and the connection is disconnected in every case. The returned
 * Future holds the parsed result, or null after a failure.
 */
package com.velnono.core.net;

import android.util.Log;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class HttpClient implements RejectedExecutionHandler{

	private static HttpClient _instance = null;
	protected ThreadPoolExecutor _threadPoolExecutor = null;
	
	public static final int DEFAULT_THREAD_POOL_SIZE = 3;
	private static final String TAG = HttpClient.class.getSimpleName();
	
	static public class HttpClientWork implements Callable<Object> {

		private HttpRequest _httpRequest;
		
		public HttpClientWork(HttpRequest httpRequest) {
			_httpRequest = httpRequest;
		}
		
		@Override
		public Object call() throws Exception {
			Object result = null;
			HttpURLConnection connection = null;
			// Stays -1 when the failure happens before a status is read, for example when the
			// connection cannot be opened.
			int httpStatus = -1;
					
			try{
				connection = (HttpURLConnection) _httpRequest.getURL().openConnection();
				// This must run before getResponseCode, because that call sends the request. The
				// method and headers are set here.
				_httpRequest.getHttpResultInterface().onConnectionOpened(_httpRequest,connection);
				
				httpStatus = connection.getResponseCode();
				
				// Integer division accepts 200 to 299: 204 / 100 gives 2, while 304 / 100 gives 3
				// and counts as a failure.
				if( httpStatus / 100 == 2 ) {	
					result  = _httpRequest.getHttpResultInterface().onResponseReceived(_httpRequest, connection);
					// If onSuccess throws, the catch below also calls onFailed for the same
					// request.
					_httpRequest.getHttpResultInterface().onSuccess(_httpRequest,httpStatus, result);
				} else {
					throw new Exception("HTTP Status != 200: " + httpStatus);
				}
			} catch (Exception e){
				// The exception is handled here, so call returns null instead of failing the
				// Future, unless onFailed itself throws.
				_httpRequest.getHttpResultInterface().onFailed(_httpRequest,httpStatus, e);
			} finally{
				if (connection != null) {
					connection.disconnect();
				}
			}
			
			return result;
		}
		
	}

	public HttpClient() {
		// newFixedThreadPool queues extra work without bound, so rejections mainly occur after the
		// pool is shut down.
		_threadPoolExecutor = (ThreadPoolExecutor) Executors.newFixedThreadPool(DEFAULT_THREAD_POOL_SIZE);
		_threadPoolExecutor.setRejectedExecutionHandler(this);
	}
	
	/**
	 * A lazily created shared instance. The public constructor still allows separate clients, each
	 * with its own pool.
	 */
	public static HttpClient getInstance() {
		if ( _instance == null ) {
			_instance = new HttpClient();
		}
		return _instance;
	}

	/**
	 * Enqueue a request
	 * @param httpRequest
	 */
	public Future<Object> enqueue(HttpRequest httpRequest){
		
		HttpClientWork httpClientWork = new HttpClientWork(httpRequest);
		return _threadPoolExecutor.submit(httpClientWork);
	}
	
	public Future<Object> get(String url, HashMap<String,String> parameters, HttpResultInterface httpResultInterface){
		HttpRequest httpRequest = new HttpRequest(url, parameters, HttpRequest.METHOD.GET, httpResultInterface);
		
		return enqueue(httpRequest);
	}
	
	public Future<Object> post(String url, HashMap<String,String> parameters, HttpResultInterface httpResultInterface){
		HttpRequest httpRequest = new HttpRequest(url, parameters, HttpRequest.METHOD.POST, httpResultInterface);
		return enqueue(httpRequest);
	}
	
	public Future<Object> put(String url, HashMap<String,String> parameters, HttpResultInterface httpResultInterface){
		HttpRequest httpRequest = new HttpRequest(url, parameters, HttpRequest.METHOD.PUT, httpResultInterface);
		return enqueue(httpRequest);
	}
	
	public Future<Object> delete(String url, HashMap<String,String> parameters, HttpResultInterface httpResultInterface){
		HttpRequest httpRequest = new HttpRequest(url, parameters, HttpRequest.METHOD.DELETE, httpResultInterface);
		return enqueue(httpRequest);
	}
	
	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		Log.e(TAG,"Rejected execution. "+ r);
	}
}
