/*
 * Monitors beacon regions and turns each region entry or exit into push tags and a local
 * notification. initialize must run first, because it stores the context and creates the beacon
 * manager that every other method uses. startService registers enter and exit listeners, then
 * connects, and starts monitoring every region of the given GFIBeacons once the service is ready.
 * On each event, setUrbanAirshipBeaconTag updates the push tags. createBeaconNotification then
 * checks the stored last-notification time against the global push period and the region's
 * cool-off, asks getBeaconNotification for the next message, and posts it. All persisted state
 * lives in one private preferences file: the last-notification time, a rotation position per
 * region and event, and the ids of send-once messages already chosen.
 */
package com.velnono.core.beacon;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.EstimoteSDK;
import com.estimote.sdk.Region;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class GFIBeaconManager {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Constants
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private static final String TAG = GFIBeaconManager.class.getName();

    /**
     * Name of the private preferences file. The two keys below live in it, and so does one
     * position key per region and event.
     */
    private static final String SHARED_PREFERENCES_BEACONS = "SHARED_PREFERENCES_BEACONS";
    /**
     * Key for the time of the last posted notification, in epoch milliseconds. When it is absent
     * it reads as 0, so the first event passes the time check.
     */
    private static final String SHARED_PREFERENCES_LAST_DISCOVER = "SHARED_PREFERENCES_LAST_DISCOVER";
    /**
     * Key for the string set of send-once message ids already chosen; a message whose id is in
     * this set is skipped in every region.
     */
    private static final String SHARED_PREFERENCES_NOTIFICATIONS_SENT = "SHARED_PREFERENCES_NOTIFICATIONS_SENT";

    /**
     * Prefix of every push tag written here; "last_" is inserted right after it to mark the most
     * recent region.
     */
    private static final String GFI_BEACON_TAG = "gfibeacon_";

    /**
     * Used as both arguments to setBackgroundScanPeriod: scan for 5000 ms, then wait 5000 ms.
     */
    private static final int SCAN_PERIOD_MILLIS = 5000;
    private static final int WAIT_TIME_MILLIS = 5000;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Members
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private static BeaconManager estimoteBeaconManager = null;

    /**
     * Pre-incremented before each notify, so the ids run 1, 2, 3 and a new notification never
     * replaces an earlier one in the tray. The count starts again at 0 whenever the class is
     * loaded anew.
     */
    private static int sNotificationsId = 0;

    /**
     * Set by initialize and used for preferences, strings and the notification service; everything
     * that reads it needs initialize to have run first.
     */
    private static Context context;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Public Static Methods
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static void initialize(Context context) {
        EstimoteSDK.enableDebugLogging(false);
        GFIBeaconManager.context = context;
        estimoteBeaconManager = new BeaconManager(context);
    }

    public static void startService(final GFIBeacons beacons) {

        EstimoteSDK.initialize(context, "idNotUsed", "tokenNotUsed");

        // If initialize was never called the manager is null, so this logs an error and no
        // listener is set and no region is monitored.
        if (isManagerInitialized()) {

            Log.i(TAG, "Beacon service: initializing.");

            estimoteBeaconManager.setBackgroundScanPeriod(SCAN_PERIOD_MILLIS, WAIT_TIME_MILLIS);
            estimoteBeaconManager.setMonitoringListener(new BeaconManager.MonitoringListener() {

                @Override
                public void onEnteredRegion(final Region region, List<Beacon> list) {

                    Log.w(TAG, "ENTER => " + region.toString());

                    // Enter and exit both rewrite the tags, so the "last" tag names the region of
                    // the most recent event of either kind.
                    setUrbanAirshipBeaconTag(region);
                    // The cast needs the reported region to be a GFIBeaconRegion; every region
                    // passed to startMonitoring below is one.
                    createBeaconNotification((GFIBeaconRegion) region,
                                             true);

                }

                @Override
                public void onExitedRegion(Region region) {

                    Log.w(TAG, "EXIT => " + region.toString());

                    setUrbanAirshipBeaconTag(region);
                    createBeaconNotification((GFIBeaconRegion) region,
                                             false);

                }

            });

            // startMonitoring is called only from this ready callback, after connect has finished.
            estimoteBeaconManager.connect(new BeaconManager.ServiceReadyCallback() {

                @Override
                public void onServiceReady() {

                    Log.i(TAG, "Service Ready");

                    // Any exception, for example from the region list or from one region, is
                    // printed and ends the loop; regions already started stay monitored.
                    try {

                        for (GFIBeaconRegion region : beacons.getBeaconRegions()) {

                            Log.d(TAG, region.toString());

                            estimoteBeaconManager.startMonitoring(region);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });

        }

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Private Static Methods
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private static void createBeaconNotification(GFIBeaconRegion gfiBeaconRegion,
                                                 boolean isEnterNotification) {

        // One last-notification time is shared by every region and both events. The rotation key
        // is the identifier with the boolean appended, so region "lobby" uses "lobbytrue" for
        // enter and "lobbyfalse" for exit.
        final SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_BEACONS,
                                                                                 Context.MODE_PRIVATE);
        long lastTimeDiscover = sharedPreferences.getLong(SHARED_PREFERENCES_LAST_DISCOVER,
                                                          0);

        // Enter events are gated by the enter cool-off, exit events by the exit cool-off.
        if (isTimeValidToNotification(lastTimeDiscover,
                                      DataManager.getInstance()
                                                 .getBeacons()
                                                 .getGlobalPushPeriod(),
                                      isEnterNotification ? gfiBeaconRegion.getCoolOffEnter() : gfiBeaconRegion.getCoolOffExit())) {

            // Gets the beacon message

            GFIBeaconNotification gfiBeaconNotification = getBeaconNotification(gfiBeaconRegion.getIdentifier() + isEnterNotification,
                                                                                (isEnterNotification ? gfiBeaconRegion.getEnterInfo() : gfiBeaconRegion.getExitInfo()),
                                                                                sharedPreferences);

            // The result is null when the event's list is empty or holds only send-once messages
            // already chosen. In that case no time is stored and nothing is posted, so the next
            // event is still measured from the previous notification.
            if (gfiBeaconNotification != null) {

                // Updates last time discover

                Calendar calendar = Calendar.getInstance();

                // The time is saved only when a message was found, so both periods count from the
                // last posted notification, not from the last event.
                sharedPreferences.edit()
                                 .putLong(SHARED_PREFERENCES_LAST_DISCOVER,
                                          calendar.getTimeInMillis())
                                 .apply();

                // Sends beacon notification

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.app_icon)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(gfiBeaconNotification.getTitle())
                        .setAutoCancel(true)
                        .setGroup(context.getString(R.string.app_name))
                        .setGroupSummary(true)
                        .setContentIntent(GFINotificationHandler.getNotificationPendingIntent(context,
                                                                                              gfiBeaconNotification.getNotification()));

                NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = mBuilder.build();

                // These defaults are ORed into the built notification, adding lights, vibration
                // and sound to whatever the builder set.
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;

                mNotifyMgr.notify(++sNotificationsId,
                                  notification);

            }

        }

    }

    /**
     * Walks the region's messages round-robin, starting at the position stored under the region
     * id and the event (enter or exit). It returns the first message that is repeatable, or the
     * first send-once message that has not been sent yet. It returns null when the list is empty
     * or every message is an already-sent send-once.
     */
    private static GFIBeaconNotification getBeaconNotification(String regionId,
                                                               ArrayList<GFIBeaconNotification> regionMessages,
                                                               SharedPreferences sharedPreferences) {

        // An empty list returns null without reading or writing any preference.
        if (!regionMessages.isEmpty()) {

            // A stored position beyond the list, for example after the list shrank, restarts at 0.
            int position = sharedPreferences.getInt(regionId,
                                                    0);
            if (position >= regionMessages.size()) {

                position = 0;

            }
            // The loop stops when the position comes back to where it began, so each message is
            // checked at most once per call.
            int initPosition = position;
            GFIBeaconNotification gfiBeaconNotification;

            boolean isValidNotification = false;

            do {

                gfiBeaconNotification = regionMessages.get(position);

                // A repeatable message is returned at once and leaves no record in the sent set.
                if (!gfiBeaconNotification.isSendOnce()) {

                    isValidNotification = true;
                    break;

                } else {
                    // Checks if message was previous sent

                    Set<String> notificationsSent = new HashSet<>(sharedPreferences.getStringSet(SHARED_PREFERENCES_NOTIFICATIONS_SENT,
                                                                                                 new HashSet<String>()));
                    // The stored set is copied before it is changed, because Android requires the
                    // set returned by getStringSet to stay unmodified. The id is saved as soon as
                    // the message is chosen, before any notification is built.
                    if (!notificationsSent.contains(gfiBeaconNotification.getId())) {

                        notificationsSent.add(gfiBeaconNotification.getId());

                        sharedPreferences.edit()
                                         .putStringSet(SHARED_PREFERENCES_NOTIFICATIONS_SENT,
                                                       notificationsSent)
                                         .apply();

                        isValidNotification = true;
                        break;

                    }

                }

                // Wraps from the last index to 0. For example, with three messages and a start of
                // 2, the loop checks 2, then 0, then 1, and stops on reaching 2 again.
                if (position == (regionMessages.size() - 1)) {

                    position = 0;

                } else {

                    position++;

                }

            } while (position != initPosition);

            // After a break, position still points at the returned message. For example, with [A
            // already sent once, B repeatable, C] and a start of 0, A is skipped, B is returned
            // and 2 is stored. If nothing is found, the loop ends back at the start and nothing is
            // stored.
            if (isValidNotification) {

                // The stored position is the index after the message just returned, so the next
                // event starts at the following message.
                sharedPreferences.edit()
                                 .putInt(regionId,
                                         (position + 1) % regionMessages.size())
                                 .apply();

                return gfiBeaconNotification;

            } else {

                return null;

            }

        } else {

            return null;

        }

    }

    /**
     * Both periods are in seconds and are turned into milliseconds. The result is true only when
     * now is past the last time plus each period. Example: last = 1,000,000 ms, global = 60 and
     * cool-off = 300 need now > 1,300,000 ms. The products are int, so a period must stay at or
     * below 2,147,483 seconds to keep its sign.
     */
    private static boolean isTimeValidToNotification(long lastTimeDiscover,
                                                     int globalPushPeriod,
                                                     int coolOffPeriod) {

        long nowTime = Calendar.getInstance()
                               .getTimeInMillis();

        return (((globalPushPeriod * 1000) + lastTimeDiscover) < nowTime) && ((coolOffPeriod * 1000) + lastTimeDiscover < nowTime);

    }

    /**
     * Builds "gfibeacon_<uuid>:<major>" and adds it, so plain tags pile up with one per region
     * seen. It then removes every tag containing "gfibeacon_last_" and adds
     * "gfibeacon_last_<uuid>:<major>", leaving exactly one "last" tag.
     */
    private static void setUrbanAirshipBeaconTag(@NonNull Region region) {

        StringBuilder stringBuilder = new StringBuilder().append(GFI_BEACON_TAG)
                                                         .append(region.getProximityUUID())
                                                         .append(":")
                                                         .append(region.getMajor());

        // Adds the region tag and replaces any previous "last" tag with the one for this region

        Set<String> tagList = UAirship.shared()
                                      .getPushManager()
                                      .getTags();

        // The plain tag has no "last_" after the prefix, so the removal loop below keeps it.
        tagList.add(stringBuilder.toString());

        Iterator<String> tagIterator = tagList.iterator();

        while (tagIterator.hasNext()) {

            String tagValue = tagIterator.next();

            if (tagValue.contains(GFI_BEACON_TAG + "last_")) {

                tagIterator.remove();

            }

        }

        // Inserting after the ten-character prefix turns "gfibeacon_<uuid>:7" into
        // "gfibeacon_last_<uuid>:7" for major 7.
        stringBuilder.insert(GFI_BEACON_TAG.length(),
                             "last_");

        tagList.add(stringBuilder.toString());

        // The whole edited set is written back in one call, replacing the tags held by the push
        // manager.
        UAirship.shared()
                .getPushManager()
                .setTags(tagList);

    }

    private static boolean isManagerInitialized() {

        if (estimoteBeaconManager == null) {

            Log.e(TAG, "Beacon Manager not initialized");
            return false;

        } else {

            return true;

        }

    }

    /**
     * Disconnects only when the manager exists. The field is not cleared, so isManagerInitialized
     * still returns true afterwards.
     */
    public static void stopService() {

        if (isManagerInitialized()) {

            estimoteBeaconManager.disconnect();

        }

    }

}
