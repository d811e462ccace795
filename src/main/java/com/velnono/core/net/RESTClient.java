/*
 * Prefixes a fixed base URL onto relative paths and forwards each REST verb to the matching
 * inherited HttpClient method, returning that method's Future.
 */
package com.velnono.core.net;

import java.util.HashMap;
import java.util.concurrent.Future;

/**
 * HTTP client with convenience methods for REST architecture
 */
public class RESTClient extends HttpClient {
    /**
     * Set once in the constructor and used in front of every path.
     */
    private String _baseUrl;
    
    public RESTClient(String baseUrl) {
        _baseUrl = baseUrl;
    }
    
    /**
     * Params and the result handler pass through unchanged; only the URL is built here.
     */
    public Future<Object> getPath(String path, HashMap<String, String> params, HttpResultInterface result) {
        return get(generateFullPath(path), params, result);
    }

    public Future<Object> postPath(String path, HashMap<String, String> params, HttpResultInterface result) {
        return post(generateFullPath(path), params, result);
    }

    public Future<Object> putPath(String path, HashMap<String, String> params, HttpResultInterface result) {
        return put(generateFullPath(path), params, result);
    }

    public Future<Object> deletePath(String path, HashMap<String, String> params, HttpResultInterface result) {
        return delete(generateFullPath(path), params, result);
    }

    /**
     * This is plain concatenation and adds no separator, so the slash must come from one side:
     * base "api/v1" and path "/items" give "api/v1/items", but path "items" gives "api/v1items".
     */
    private String generateFullPath(String path) {
        return _baseUrl + path;
    }
}
