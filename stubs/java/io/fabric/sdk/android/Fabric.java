// Stand-in for Fabric (io.fabric.sdk.android:fabric), which can't be had here: the crash-report
// service is not reachable. with() accepts the kits and keeps them in memory (getKits); nothing is
// sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {

    private static final List<Kit> sKits = new ArrayList<>();

    private Fabric() {
    }

    public static synchronized void with(Context context, Kit... kits) {
        if (kits != null) {
            sKits.addAll(Arrays.asList(kits));
        }
    }

    /** Stand-in hook: the kits given to with() so far. */
    public static synchronized List<Kit> getKits() {
        return Collections.unmodifiableList(new ArrayList<>(sKits));
    }
}
