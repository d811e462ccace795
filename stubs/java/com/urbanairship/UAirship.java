// Stand-in for Urban Airship's UAirship (com.urbanairship.android:urbanairship-sdk), which can't be
// had here. takeOff creates the shared instance at once (so isTakingOff() is never true
// afterwards); shared() before takeOff throws IllegalStateException. The push manager only holds
// tags and a channel id in memory; nothing talks to a server.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.location.UALocationManager;
import com.urbanairship.push.PushManager;

public class UAirship {

    private static UAirship sShared;

    private final PushManager mPushManager = new PushManager();
    private final UALocationManager mLocationManager = new UALocationManager();

    private UAirship() {
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
        if (sShared == null) {
            sShared = new UAirship();
        }
    }

    public static synchronized UAirship shared() {
        if (sShared == null) {
            throw new IllegalStateException("UAirship.takeOff must be called before UAirship.shared()");
        }
        return sShared;
    }

    public static synchronized boolean isFlying() {
        return sShared != null;
    }

    public static boolean isTakingOff() {
        return false;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }

    public UALocationManager getLocationManager() {
        return mLocationManager;
    }
}
