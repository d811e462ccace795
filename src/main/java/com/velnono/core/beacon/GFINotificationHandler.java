/*
 * Turns a UAExtraBundle into what a tapped notification opens. getContentIntent switches on the
 * bundle type: URL opens a view intent, HOTEL, EXPLORE and TODAY open detail activities with the
 * item id as an extra, and SIMPLE opens the splash screen. getNotificationPendingIntent wraps that
 * intent with a fresh request code, and GFIBeaconManager sets the result as the content intent of
 * each beacon notification.
 */
package com.velnono.core.beacon;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.velnono.app.SplashActivity;
import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.app.hotel.MsHotelDetailFragmentActivity;
import com.velnono.app.magazine.MagazineDetailFragmentActivity;
import com.velnono.core.helper.urban_airship.UAExtraBundle;

public class GFINotificationHandler {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Constants
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private static final String TAG = GFINotificationHandler.class.getName();

    /**
     * Pre-incremented for every PendingIntent, so each notification keeps its own extras.
     */
    private static int sRequestCode = 0;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Public Static Methods
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static PendingIntent getNotificationPendingIntent(Context context,
                                                             UAExtraBundle notification) {

        // A new request code for each notification, so FLAG_UPDATE_CURRENT never replaces the
        // extras of an intent already posted.
        return PendingIntent.getActivity(context, ++sRequestCode,
                                         getContentIntent(context,
                                                          notification),
                                         PendingIntent.FLAG_UPDATE_CURRENT);

    }

    /**
     * A type that matches no case leaves the intent null, and a null type throws
     * NullPointerException when the switch runs. In both cases a null or missing bundle gives no
     * usable intent.
     */
    public static Intent getContentIntent(Context context,
                                          UAExtraBundle notification) {

        Intent intent = null;

        switch (notification.getType()) {

            case URL:

                // String.replace swaps every occurrence of "webgfi" in the URL, not only the
                // scheme.
                String urlStr = notification.getUrlStr().replace("webgfi",
                                                                 "http");

                intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(urlStr));
                break;

            case HOTEL:

                intent = new Intent(context, MsHotelDetailFragmentActivity.class);
                // Hotel detail reads its id under "PARAM_ITEM_ID", while EXPLORE and TODAY use
                // "PARAM_ID"; each key must match the one the target activity reads.
                intent.putExtra("PARAM_ITEM_ID",
                                notification.getItemID());
                intent.putExtra("PARAM_OUTSIDE_ACCESS",
                                true);

                break;

            case EXPLORE:

                intent = new Intent(context, MsCityGuideDetailFragmentActivity.class);
                intent.putExtra("PARAM_ID",
                                notification.getItemID());
                intent.putExtra("PARAM_OUTSIDE_ACCESS",
                                true);

                break;

            case TODAY:

                // Unlike HOTEL and EXPLORE, TODAY puts no "PARAM_OUTSIDE_ACCESS" extra on the
                // intent.
                intent = new Intent(context, MagazineDetailFragmentActivity.class);
                intent.putExtra("PARAM_ID",
                                notification.getItemID());

                break;

            case SIMPLE:

                intent = new Intent(context, SplashActivity.class);

                break;

        }

        // The type is logged after the switch, so it is logged even when no case matched and the
        // method returns null.
        Log.d(TAG, "bundle.getType():" + notification.getType());

        return intent;

    }

}
