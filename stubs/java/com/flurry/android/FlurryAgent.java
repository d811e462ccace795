// Stand-in for Flurry Analytics' FlurryAgent (com.flurry.android:analytics), which can't be had
// here. Accepts the calls the app makes; nothing is sent anywhere. It keeps, in memory, the names
// of the logged events in order (getLoggedEvents).
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    private static final List<String> sLoggedEvents = new ArrayList<>();

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static synchronized void logEvent(String eventId) {
        sLoggedEvents.add(eventId);
    }

    public static synchronized void logEvent(String eventId, Map<String, String> parameters) {
        sLoggedEvents.add(eventId);
    }

    // ---- stand-in hooks for tests and runs ----

    /** The names of the events logged so far, oldest first (a copy). */
    public static synchronized List<String> getLoggedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(sLoggedEvents));
    }

    /** Forgets the logged events. */
    public static synchronized void reset() {
        sLoggedEvents.clear();
    }
}
