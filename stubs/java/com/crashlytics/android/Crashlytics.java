// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which can't be had here: the
// crash-report service is not reachable. A kit built from a core; nothing is kept or sent.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private Crashlytics() {
    }

    public static class Builder {

        public Builder() {
        }

        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
