/*
 * Sends in-process broadcasts through LocalBroadcastManager, bound to the application instance so
 * no activity context is needed. Receivers register for the three public action strings. Only the
 * back-on-fragment broadcast carries data.
 */
package com.velnono.core.helper;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.velnono.GFIApplication;

public class BroadcastHelper {
    private static final String TAG = BroadcastHelper.class.getSimpleName();
    public final static String GFI_BACK_ON_FRAGMENT = "GFIBackOnFragment";
    public final static String GFI_ON_BACK_PRESSED = "GFIOnBackPressed";
  public final static String GFI_WEB_RADIO_READY = "GFIWebRadioReady";


    public static void sendBackOnFragmentActivated(boolean backOnFragmentActivated) {
        Intent intent = new Intent(BroadcastHelper.GFI_BACK_ON_FRAGMENT);
        // Receivers read the flag under the extra key "backOnFragmentActivated".
        intent.putExtra("backOnFragmentActivated", backOnFragmentActivated);
        LocalBroadcastManager.getInstance(GFIApplication.getInstance()).sendBroadcast(intent);
    }

    public static void sendOnBackPressed() {
        Intent intent = new Intent(BroadcastHelper.GFI_ON_BACK_PRESSED);
        LocalBroadcastManager.getInstance(GFIApplication.getInstance()).sendBroadcast(intent);
    }
  public static void sendWebRadioReady() {
    Intent intent = new Intent(BroadcastHelper.GFI_WEB_RADIO_READY);
    LocalBroadcastManager.getInstance(GFIApplication.getInstance()).sendBroadcast(intent);
  }
}
