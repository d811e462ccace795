package com.velnono;

import android.content.Context;
import com.facebook.soloader.SoLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco.initialize calls SoLoader.init, which reads ApplicationInfo.nativeLibraryDir (null under
 * Robolectric) and would load Android .so files. This shadow makes both no-ops; it is enabled for
 * every test by robolectric.properties (instrumentedPackages + shadows).
 */
@Implements(value = SoLoader.class, isInAndroidSdk = false)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, int flags) {}

    @Implementation
    protected static boolean loadLibrary(String shortName) {
        return true;
    }
}
