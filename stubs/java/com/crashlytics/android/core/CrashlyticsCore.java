// Stand-in for Crashlytics' CrashlyticsCore (com.crashlytics.sdk.android:crashlytics-core), which
// can't be had here: the crash-report service is not reachable. Accepts the disabled flag only.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit {

    private CrashlyticsCore() {
    }

    public static class Builder {

        public Builder() {
        }

        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
