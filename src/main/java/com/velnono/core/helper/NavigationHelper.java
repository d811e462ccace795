/*
 * Opens the screen named by a push trigger's type. "url" hands params to whatever handles
 * ACTION_VIEW, while the three other known types start an in-app detail activity with params as
 * the item id. Unknown types are logged and nothing starts.
 */
package com.velnono.core.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.app.hotel.MsHotelDetailFragmentActivity;
import com.velnono.app.magazine.MagazineDetailFragmentActivity;

public class NavigationHelper {

    private final static String TAG = NavigationHelper.class.getSimpleName();

    public static void openPushTriggers(Activity activity, String abstract_type, String params) {
        Intent intent;
        switch(abstract_type) {
            case "url":
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params));
                break;
            case "children":
                intent = new Intent(activity, MsHotelDetailFragmentActivity.class);
                intent.putExtra("PARAM_ITEM_ID", params);
                // These extra keys are what the target activity receives; the "today" case passes
                // no PARAM_OUTSIDE_ACCESS.
                intent.putExtra("PARAM_OUTSIDE_ACCESS", true);
                break;
            case "explore":
                intent = new Intent(activity, MsCityGuideDetailFragmentActivity.class);
                intent.putExtra("PARAM_ID", params);
                intent.putExtra("PARAM_OUTSIDE_ACCESS", true);
                break;
            case "today":
                intent = new Intent(activity, MagazineDetailFragmentActivity.class);
                intent.putExtra("PARAM_ID", params);
                break;
            default:
                Log.e(TAG, "Type not identified");
                return;
        }
        // NEW_TASK is set on every intent, in-app ones included; setFlags replaces any flags
        // already set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
