/*
 * Runs work on the main thread through one shared main-looper Handler: runOnUiThread runs inline
 * when already on the main thread and otherwise posts, while delayOnUiThread always posts.
 */
package com.velnono.core.helper;

import android.os.Handler;
import android.os.Looper;

public class UIHelper {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    public static void delayOnUiThread(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}
