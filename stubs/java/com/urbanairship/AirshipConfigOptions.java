// Stand-in for Urban Airship's AirshipConfigOptions (com.urbanairship.android:urbanairship-sdk),
// which can't be had here. Holds the app credentials the app sets. isValid(): the key and secret
// chosen by inProduction are both set (non-empty).
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {

    public String developmentAppKey;
    public String developmentAppSecret;
    public String productionAppKey;
    public String productionAppSecret;
    public boolean inProduction;

    /** No configuration file is read here: the options start empty, not in production. */
    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        return new AirshipConfigOptions();
    }

    public boolean isValid() {
        String key = inProduction ? productionAppKey : developmentAppKey;
        String secret = inProduction ? productionAppSecret : developmentAppSecret;
        return isSet(key) && isSet(secret);
    }

    private static boolean isSet(String value) {
        return value != null && value.length() > 0;
    }
}
