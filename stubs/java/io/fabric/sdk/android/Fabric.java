// Stand-in for Fabric (io.fabric.sdk.android:fabric), which can't be had here: the crash-report
// service is not reachable. with() accepts the kits; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Kit... kits) {
    }
}
