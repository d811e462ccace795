package com.velnono.core.helper.urban_airship;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.velnono.core.beacon.GFINotificationHandler;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;

/**
 * Urban Airship receiver, handle all kind of received information from the
 * server {@link com.urbanairship.push.BaseIntentReceiver}
 *
 */
public class UAReceiver extends BaseIntentReceiver {

    private static final String TAG = UAReceiver.class.getName();

    // JSON Data
    public static final String JSON_TAG_TYPE      = "type";
    public static final String JSON_TAG_ITEMID    = "itemID";
    public static final String JSON_TAG_URL       = "urlStr";

    @Override
    protected void onChannelRegistrationSucceeded(Context context,
            final String channelId) {
    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {
    }

    @Override
    protected void onPushReceived(Context context, PushMessage message,
            int notificationId) {
    }

    @Override
    protected void onBackgroundPushReceived(Context context,
            PushMessage message) {
    }

    @Override
    protected boolean onNotificationOpened(Context context,
            PushMessage message, int notificationId) {
        /* handle notification */
        Bundle extra = message.getPushBundle();
        if(extra.containsKey(JSON_TAG_TYPE)) {
            String sType = extra.getString(JSON_TAG_TYPE);
            if(sType != null) {
                Log.d(TAG, sType.toUpperCase());
                // The payload type is upper-cased to match the enum names, so "hotel" and "HOTEL"
                // both map to HOTEL. A value that matches no constant opens nothing here. Missing
                // item ID or URL keys pass on as null.
                UAExtraBundle uaBody;
                try {
                    uaBody = new UAExtraBundle(UAExtraBundle.ExtraBundleType.valueOf(sType.toUpperCase()), extra.getString(JSON_TAG_ITEMID), extra.getString(JSON_TAG_URL));
                } catch (IllegalArgumentException e) {
                    return false;
                }
                Intent intent = GFINotificationHandler.getContentIntent(context, uaBody);
                if(intent != null) {
                    // Starting an activity from a receiver context needs a new task flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    // Returning true tells the base receiver the open was handled here; false
                    // covers a missing, null or unknown type and a null intent from the handler.
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected boolean onNotificationActionOpened(Context context,
            PushMessage message, int notificationId, String buttonId,
            boolean isForeground) {
        return false;
    }

    @Override
    protected void onNotificationDismissed(Context context,
            PushMessage message, int notificationId) {
    }
}
