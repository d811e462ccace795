// Stand-in for Urban Airship's BaseIntentReceiver (com.urbanairship.android:urbanairship-sdk),
// which can't be had here. An abstract BroadcastReceiver: onReceive dispatches by intent action to
// the abstract handlers. The PushMessage is read from EXTRA_PUSH_MESSAGE when present there,
// otherwise it is built from the intent's extras (minus the keys named below).
//   ACTION_PUSH_RECEIVED       -> onPushReceived(notification id) when EXTRA_NOTIFICATION_ID is
//                                 given, else onBackgroundPushReceived
//   ACTION_NOTIFICATION_OPENED -> onNotificationActionOpened when EXTRA_NOTIFICATION_BUTTON_ID is
//                                 given (foreground flag from EXTRA_NOTIFICATION_BUTTON_FOREGROUND,
//                                 default true), else onNotificationOpened
//   ACTION_NOTIFICATION_DISMISSED -> onNotificationDismissed
//   ACTION_CHANNEL_UPDATED     -> onChannelRegistrationFailed when EXTRA_ERROR is true, else
//                                 onChannelRegistrationSucceeded(EXTRA_CHANNEL_ID)
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseIntentReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";
    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";

    public static final String EXTRA_PUSH_MESSAGE = "com.urbanairship.push.EXTRA_PUSH_MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_BUTTON_ID = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID";
    public static final String EXTRA_NOTIFICATION_BUTTON_FOREGROUND = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_FOREGROUND";
    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
    public static final String EXTRA_ERROR = "com.urbanairship.push.EXTRA_ERROR";

    private static final String[] CONTROL_KEYS = {
            EXTRA_PUSH_MESSAGE, EXTRA_NOTIFICATION_ID, EXTRA_NOTIFICATION_BUTTON_ID,
            EXTRA_NOTIFICATION_BUTTON_FOREGROUND, EXTRA_CHANNEL_ID, EXTRA_ERROR
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_PUSH_RECEIVED.equals(action)) {
            PushMessage message = readMessage(intent);
            if (intent.hasExtra(EXTRA_NOTIFICATION_ID)) {
                onPushReceived(context, message, intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1));
            } else {
                onBackgroundPushReceived(context, message);
            }
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            PushMessage message = readMessage(intent);
            int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1);
            if (intent.hasExtra(EXTRA_NOTIFICATION_BUTTON_ID)) {
                // Both open handlers return a boolean that this stub drops. The real receiver
                // reads false as "app not launched" and then starts the launcher activity when
                // auto-launch is enabled.
                onNotificationActionOpened(context, message, notificationId,
                        intent.getStringExtra(EXTRA_NOTIFICATION_BUTTON_ID),
                        intent.getBooleanExtra(EXTRA_NOTIFICATION_BUTTON_FOREGROUND, true));
            } else {
                onNotificationOpened(context, message, notificationId);
            }
        } else if (ACTION_NOTIFICATION_DISMISSED.equals(action)) {
            onNotificationDismissed(context, readMessage(intent), intent.getIntExtra(EXTRA_NOTIFICATION_ID, -1));
        } else if (ACTION_CHANNEL_UPDATED.equals(action)) {
            if (intent.getBooleanExtra(EXTRA_ERROR, false)) {
                onChannelRegistrationFailed(context);
            } else {
                onChannelRegistrationSucceeded(context, intent.getStringExtra(EXTRA_CHANNEL_ID));
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static PushMessage readMessage(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return new PushMessage(new Bundle());
        }
        Object carried = extras.get(EXTRA_PUSH_MESSAGE);
        if (carried instanceof PushMessage) {
            return (PushMessage) carried;
        }
        Bundle payload = new Bundle(extras);
        for (String key : CONTROL_KEYS) {
            payload.remove(key);
        }
        return new PushMessage(payload);
    }

    protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

    protected abstract void onChannelRegistrationFailed(Context context);

    protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

    protected abstract void onBackgroundPushReceived(Context context, PushMessage message);

    protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);

    protected abstract boolean onNotificationActionOpened(Context context, PushMessage message,
            int notificationId, String buttonId, boolean isForeground);

    protected abstract void onNotificationDismissed(Context context, PushMessage message, int notificationId);
}
