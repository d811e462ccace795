// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which can't be had here: the
// crash-report service is not reachable. A kit that only keeps the core it was built with.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private final CrashlyticsCore mCore;

    private Crashlytics(CrashlyticsCore core) {
        mCore = core;
    }

    public CrashlyticsCore getCore() {
        return mCore;
    }

    public static class Builder {

        private CrashlyticsCore mCore;

        public Builder() {
        }

        public Builder core(CrashlyticsCore core) {
            mCore = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(mCore != null ? mCore : new CrashlyticsCore.Builder().build());
        }
    }
}
