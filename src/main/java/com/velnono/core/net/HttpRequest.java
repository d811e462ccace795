/*
 * Holds one request's URL, parameters, method name and callbacks. getURL adds the parameters as a
 * query string only for GET and DELETE, so for POST and PUT they must be sent some other way, for
 * example from getParameterString. Parameters come out in HashMap iteration order, which is not
 * fixed.
 */
package com.velnono.core.net;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

	private String _url;
	private HashMap<String,String> _parameters;
	private String _method;
	private HttpResultInterface _httpResultInterface;	
	
	/**
	 * toString gives the HTTP verb, and getURL compares the stored string against that verb.
	 */
	public enum METHOD {
		GET("GET"), POST("POST"), PUT("PUT"), DELETE("DELETE");		
		private final String _method;
		
		private METHOD(String method) {
			_method = method;
		}
		
		@Override
		public String toString() {
			return _method;
		}
	}
	
	public HttpRequest(){}
	
	public HttpRequest(String url, HashMap<String,String> parameters, String method, HttpResultInterface httpResultInterface){
		
		_url = url;
		_parameters = parameters;
		_method = method;
		_httpResultInterface = httpResultInterface;
		
	}
	
	public HttpRequest(String url, HashMap<String,String> parameters, METHOD method, HttpResultInterface httpResultInterface){
	
		this(url, parameters, method.toString(), httpResultInterface);
	}
	
	public URL getURL() throws MalformedURLException {
		
		StringBuilder sb = new StringBuilder(_url);
		if(_parameters != null && _parameters.size()>0 && (_method.equals("GET") || _method.equals("DELETE"))) {
			sb.append("?");
			sb.append(getParameterString());
		}
		
		return new URL(sb.toString());
	}

	public String getUrl(){
		return _url;
	}
	
	/**
	 * Returns null for a null or empty map. For {a=1, b=2} it builds "a=1&b=2&", and the trailing
	 * "&" is then removed. Keys and values are joined exactly as given.
	 */
	public String getParameterString() {
		String params = null;
		if(_parameters != null && _parameters.size()>0 ) {
			StringBuilder sb = new StringBuilder();
			for(Map.Entry<String, String> entry: _parameters.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
				sb.append("&");
			}
			
			sb.deleteCharAt(sb.length()-1);
			
			params = sb.toString(); 
		}
		
		return params;
	}
	
	public void setUrl(String url){
		_url = url;
	}
	
	public HashMap<String, String> getParameters() {
		return _parameters;
	}

	public void setParameters(HashMap<String, String> parameters) {
		_parameters = parameters;
	}

	public String getMethod() {
		return _method;
	}

	public void setMethod(String method) {
		_method = method;
	}

	public HttpResultInterface getHttpResultInterface(){
		return _httpResultInterface;
	}
	
	public void setHttpResultInterface(HttpResultInterface httpResultInterface){
		_httpResultInterface = httpResultInterface;
	}
}
