package com.velnono;

/**
 * <h1>BuildConfig class<h1/>
 * <p>
 *     This class is generated when the project is built.
 * </p>
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.velnono.parishotellecarre";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 24;
    public static final String VERSION_NAME = "2.7";
    public static final boolean DEBUG = false;
    public static final String BEACON_TOKEN = "tokenNotUsed";
    public static final String BEACON_APP_ID = "idNotUsed";
    public static final String UA_DEV_KEY = "";
    public static final String UA_DEV_SECRET = "";
    public static final String UA_PROD_KEY = "YOUR_UA_PROD_KEY";
    public static final String UA_PROD_SECRET = "YOUR_UA_PROD_SECRET";
    public static final boolean DISABLE_CRASHLYTICS = false;
}
