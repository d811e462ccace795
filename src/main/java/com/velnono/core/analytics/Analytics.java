/*
 * Static wrappers pass app events straight to the Flurry agent, keeping no state of their own.
 * Sessions are opened and closed with a context and API key. Activity events are named after the
 * activity class. The two booking events use the constants below, and the request event adds a
 * single "Result" parameter.
 */
package com.velnono.core.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Flurry analytics events.
 */
public class Analytics {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Constants
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private static final String TAG = Analytics.class.getSimpleName();

    // Any MsHotel Section item

    public static final String HOTEL_SECTION_ITEM_BOOKING_OPENED = "Hotel_Section_Item_Booking_Opened";
    public static final String HOTEL_SECTION_ITEM_BOOKING_REQUESTED = "Hotel_Section_Item_Booking_Requested";

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Public Static Methods
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static void startSession(Context context, String apiKey) {
        FlurryAgent.onStartSession(context, apiKey);
    }

    public static void endSession(Context context) {

        FlurryAgent.onEndSession(context);
    }

    public static void logActivityStart(Class<?> activityClass) {
        // The event name is the class's simple name plus a suffix, so SplashActivity logs
        // "SplashActivity - activity start".
        FlurryAgent.logEvent(activityClass.getSimpleName() + " - activity start");
    }

    public static void logActivityEnd(Class<?> activityClass) {
        // The suffix says "activity stop" even though the method is logActivityEnd, so the
        // matching pair in reports is "... - activity start" and "... - activity stop".
        FlurryAgent.logEvent(activityClass.getSimpleName() + " - activity stop");
    }

    public static void logHotelSectionItemBookingOpened() {
        FlurryAgent.logEvent(HOTEL_SECTION_ITEM_BOOKING_OPENED);
    }

    public static void logHotelSectionItemBookingRequested(boolean isSuccess) {

        // The flag becomes the only entry of the parameter map: true logs Result=success, and
        // false logs Result=failed.
        String result = isSuccess ? "success" : "failed";

        Map<String, String> params = new HashMap<>();
        params.put("Result", result);

        FlurryAgent.logEvent(HOTEL_SECTION_ITEM_BOOKING_REQUESTED, params);

    }

}
