/*
 * Keeps app settings in one named preferences store. Every static get, put and remove here
 * forwards to the parent's context-taking version, passing the application instance and the fixed
 * store name, so callers only supply a key. appOpened and getTimeAppOpened build on getInt and
 * putInt to keep a running count of app opens. The format constants are key templates meant for
 * String.format.
 */
package com.velnono.core.helper;

import com.velnono.GFIApplication;

public class GFISharedPreferencesHelper extends SharedPreferencesHelper {

	private final static String TAG = GFISharedPreferencesHelper.class.getSimpleName();
		
	/**
	 * Store name handed to every parent call; changing it points all reads and writes at a
	 * different store, so values saved under the old name stop being found.
	 */
	private static final String APP_NAME = "com.velnono.sampleapp";
	/**
	 * Key template: String.format(TRIGGERED_FORMAT, "abc") gives "abc_triggered", and
	 * TODAY_CATEGORY_FORMAT gives "abc_activated" the same way.
	 */
	public static final String TRIGGERED_FORMAT = "%s_triggered";
	public static final String TODAY_CATEGORY_FORMAT = "%s_activated";
	public static final String TIME_APP_OPENED= "time_app_opened";

	public static final String BLUETOOTH_POPUP_COUNT = "bluetooth_popup_count";
	public static final String BLUETOOTH_POPUP_SHOWN = "bluetooth_popup_shown";
	
	/**
	 * Read-then-write increment: a missing key reads as 0, so the first call stores 1 and the
	 * fifth stores 5.
	 */
	public static void appOpened() {
		int count = getInt(TIME_APP_OPENED, 0);
		putInt(TIME_APP_OPENED, count + 1);
	}
	
	public static int getTimeAppOpened() {
		return getInt(TIME_APP_OPENED, 0);
	}
	
	// Get Boolean
    public static Boolean getBoolean(String key, Boolean defaultValue) {
        return getBoolean(GFIApplication.getInstance(), APP_NAME, key, defaultValue);
    }

    // Put Boolean
    public static void putBoolean(String key, Boolean value) {
        putBoolean(GFIApplication.getInstance(), APP_NAME, key, value);
    }

    // Get Float
    public static Float getFloat(String key, Float defaultValue) {
        return getFloat(GFIApplication.getInstance(), APP_NAME, key, defaultValue);
    }

    // Put Float
    public static void putFloat(String key, Float value) {
        putFloat(GFIApplication.getInstance(), APP_NAME, key, value);
    }

    // Get Integer
    public static int getInt(String key, int defaultValue) {
        return getInt(GFIApplication.getInstance(), APP_NAME, key, defaultValue);
    }

    // Put Integer
    public static void putInt(String key, int value) {
        putInt(GFIApplication.getInstance(), APP_NAME, key, value);
    }

    // Get Long
    public static Long getLong(String key, Long defaultValue) {
        return getLong(GFIApplication.getInstance(), APP_NAME, key, defaultValue);
    }

    // Put Long
    public static void putLong(String key, Long value) {
        putLong(GFIApplication.getInstance(), APP_NAME, key, value);
    }

    // Get String
    public static String getString(String key, String defaultValue) {
        return getString(GFIApplication.getInstance(), APP_NAME, key, defaultValue);
    }

    // Put String
    public static void putString(String key, String value) {
        putString(GFIApplication.getInstance(), APP_NAME, key, value);
    }

    // Remove
    public static void remove(String key) {
        remove(GFIApplication.getInstance(), APP_NAME, key);
    }

}
