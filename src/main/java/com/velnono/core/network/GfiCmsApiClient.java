/*
 * Builds one Retrofit GfiCmsApiService on first use and hands the same instance to every later
 * caller. Every request it sends carries a Basic Authorization header and is logged at BASIC level
 * through the Android log.
 */
package com.velnono.core.network;

import android.util.Base64;
import android.util.Log;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class GfiCmsApiClient {
    private static final String TAG = GfiCmsApiClient.class.getSimpleName();

    /**
     * Null until the first getInstance call creates it.
     */
    private static GfiCmsApiService service = null;

    public static GfiCmsApiService getInstance() {
        if (null == service) {
            ApiRequestInterceptor requestInterceptor = new ApiRequestInterceptor();

            // Initializing our api GfiCmsApiService with API logs enabled
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setRequestInterceptor(requestInterceptor)
                    .setLogLevel(RestAdapter.LogLevel.BASIC)
                    .setLog( new RestAdapter.Log() {
                        @Override
                        public void log(String message) {
                            Log.d(TAG, message);
                        }
                    } )
                    .setEndpoint("https://cms.example/api")
                    .build();

            // create returns a generated implementation of the interface that uses the adapter's
            // endpoint, interceptor and log settings.
            service = restAdapter.create(GfiCmsApiService.class);
        }

        return service;
    }

    /**
     * Runs for each request the adapter builds, so the header is added on every call.
     */
    private static class ApiRequestInterceptor implements RequestInterceptor {
        @Override
        public void intercept(RequestFacade requestFacade) {
            String authorizationValue = encodeCredentialsForBasicAuthorization();

            requestFacade.addHeader("Authorization", authorizationValue);
        }

        private String encodeCredentialsForBasicAuthorization() {
            String userAndPassword = "API_USER:API_SECRET";

            // The credential text is Base64-encoded behind the "Basic " prefix. NO_WRAP keeps the
            // output on one line, because a header value cannot contain line breaks.
            return "Basic " + Base64.encodeToString(userAndPassword.getBytes(), Base64.NO_WRAP);
        }
    }
}
