// Stand-in for Estimote SDK's EstimoteSDK (com.estimote:sdk), which can't be had here. Accepts the
// set-up calls; there is no cloud to talk to, so nothing is kept.
package com.estimote.sdk;

import android.content.Context;

public final class EstimoteSDK {

    private EstimoteSDK() {
    }

    public static void initialize(Context context, String appId, String appToken) {
    }

    public static void enableDebugLogging(boolean enable) {
    }
}
