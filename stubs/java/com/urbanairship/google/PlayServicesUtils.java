// Stand-in for Urban Airship's PlayServicesUtils (com.urbanairship.android:urbanairship-sdk), which
// can't be had here. Follows the Play services stand-in: the store counts as available, and an
// error dialog is shown only when GooglePlayServicesUtil reports other than SUCCESS (it never does
// here).
package com.urbanairship.google;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public final class PlayServicesUtils {

    private PlayServicesUtils() {
    }

    public static boolean isGooglePlayStoreAvailable() {
        return true;
    }

    public static void handleAnyPlayServicesError(Activity activity) {
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result, activity, 0);
            dialog.show();
        }
    }
}
