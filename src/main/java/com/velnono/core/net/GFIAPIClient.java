/*
 * A single shared REST client for the service host. The first call to getInstance builds a base
 * "build" URL from the app-id resource, a "today" feed URL, and a localized data-feed URL from the
 * city resource. Like and unlike requests go to the same per-object URL with the device id as
 * parameter; their outcome is only logged on failure.
 */
package com.velnono.core.net;

import android.content.Context;
import android.util.Log;

import com.velnono.R;
import com.velnono.core.helper.Installation;
import com.velnono.core.model.ExploreObject;

import java.util.HashMap;

public class GFIAPIClient extends RESTClient{
	
	public final static String SERVICE_HOST = "http://api.example";
	
	private final static String RESOURCES = "iphone";
	
	/**
	 * Begins with "?", so it must stay at the very end of any URL it is appended to.
	 */
	public final static String PARAMS = "?richText=true&appVersion=2.7";
	
	

	private String _todayServiceURL;
	private String _appDataFeedURL;
	private static GFIAPIClient instance;
	private Context _context;
	
	private static final String TAG = GFIAPIClient.class.getSimpleName();
	
	protected GFIAPIClient(Context context, String baseUrl, String serviceKey) {
		super(baseUrl);
		
		// With key K the result is SERVICE_HOST +
		// "/collect/v2/today/K/iphone?richText=true&appVersion=2.7".
		_todayServiceURL = SERVICE_HOST + "/collect/v2/today/" + serviceKey + "/" + RESOURCES + PARAMS;
		_appDataFeedURL = SERVICE_HOST + "/api/download/localized/" + context.getString(R.string.city);
		_context = context;
	}
	
	
	/**
	 * Only the first call creates the client. Its context and its two resource values fix every
	 * URL, and later calls ignore the context they pass in.
	 */
	public static GFIAPIClient getInstance(Context context) {
		if (instance == null) {
		    String serviceKey = context.getString(R.string.gfi_app_id);
            String baseURL = SERVICE_HOST + "/collect/v2/build/" + serviceKey + "/" + RESOURCES + PARAMS;
			instance = new GFIAPIClient(context, baseURL, serviceKey);
		}
		return instance;
	}
	
	public void getHotelContent(HttpResultInterface httpResultInterface) {
		// Asks for the base "build" URL given to the superclass, with an empty path and no
		// parameters.
		getPath("", null, httpResultInterface);
	}
	
	public void getTodayContent(HttpResultInterface httpResult){
		get(_todayServiceURL,null,httpResult);
	}
	
	public void getAppDataFeedContent(HttpResultInterface httpResult){
		get(_appDataFeedURL, null, httpResult);
	}
	
	public void getContentFromUrl(String url, HttpResultInterface httpResultInterface) {
		get(url,null,httpResultInterface);
	}
	
	/**
	 * Uses PUT to add a like, while removeLike uses DELETE on the same URL with the same device-id
	 * parameter.
	 */
	public void addLike(ExploreObject exploreObject) {
		
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("udid", Installation.id(_context));
		
		String url = SERVICE_HOST + "/share/likes/" + exploreObject.getId();
		
		// The response is ignored on success, and the caller gets no result either way.
		put(url,params, new HttpResult() {
			
			@Override
			public void onSuccess(HttpRequest request, int httpStatus, Object result) {}
			
			@Override
			public void onFailed(HttpRequest request, int httpStatus, Exception e) {
				Log.e(TAG, "Failed to add like", e);
			}
		});
	}
	
	public void removeLike(ExploreObject exploreObject) {
		
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("udid", Installation.id(_context));
		
		String url = SERVICE_HOST + "/share/likes/" + exploreObject.getId();
		
		delete(url,params, new HttpResult() {
			
			@Override
			public void onSuccess(HttpRequest request, int httpStatus, Object result) {}
			
			@Override
			public void onFailed(HttpRequest request, int httpStatus, Exception e) {
				Log.e(TAG, "Failed to remove like", e);
			}
		});
	}

}
