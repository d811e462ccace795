/*
 * Runs a sticky Android service that monitors beacon regions through the Estimote BeaconManager.
 * When a region is entered or left, it tags the device in Urban Airship and may post a local
 * notification. onStartCommand creates or reconnects the shared static manager, chooses the
 * regions from the start intent, the previous run or DataManager, and starts monitoring once the
 * scanner reports ready. Each region event runs setUrbanAirshipBeaconTag and then
 * createBeaconNotification. createBeaconNotification throttles by time and takes the next
 * notification in rotation from getBeaconNotification. The rotation positions, the last-shown time
 * and the ids of send-once notifications are all stored in one SharedPreferences file.
 */
package com.velnono.core.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.EstimoteSDK;
import com.estimote.sdk.Region;
import com.velnono.R;
import com.velnono.core.beacon.GFIBeaconNotification;
import com.velnono.core.beacon.GFIBeaconRegion;
import com.velnono.core.beacon.GFIBeacons;
import com.velnono.core.beacon.GFINotificationHandler;
import com.velnono.core.helper.DataManager;
import com.urbanairship.UAirship;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Beacon monitoring service
 */
public class GFIBeaconService extends Service {
    /**
     * Intent extra key under which a Parcelable GFIBeacons is passed to onStartCommand.
     */
    public static final String BEACONS_PARAM = "beacons";

    private static final String TAG = GFIBeaconService.class.getSimpleName();
    /**
     * Name of the preferences file that holds the rotation indexes, the send-once id set and the
     * last-shown timestamp.
     */
    private static final String SHARED_PREFERENCES_BEACONS = "SHARED_PREFERENCES_BEACONS";
    private static final String SHARED_PREFERENCES_NOTIFICATIONS_SENT = "SHARED_PREFERENCES_NOTIFICATIONS_SENT";
    private static final String SHARED_PREFERENCES_LAST_DISCOVER = "SHARED_PREFERENCES_LAST_DISCOVER";
    /**
     * Prefix for the Urban Airship tags built in setUrbanAirshipBeaconTag.
     */
    private static final String GFI_BEACON_TAG = "gfibeacon_";
    /**
     * Passed to setBackgroundScanPeriod together with WAIT_TIME_MILLIS: 10000 ms of scanning and
     * 4000 ms of waiting.
     */
    private static final int SCAN_PERIOD_MILLIS = 10000;
    private static final int WAIT_TIME_MILLIS = 4000;

    /**
     * Incremented before each notify call, so the first id is 1 and each notification gets a new
     * id instead of replacing the last one. It restarts from 0 in a new process.
     */
    private static int sNotificationsId = 0;
    /**
     * These are static so that later onStartCommand calls, and the listener callbacks, share the
     * same manager and region list while the process lives.
     */
    private static BeaconManager sEstimoteBeaconManager = null;
    private static GFIBeacons sBeacons;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isManagerInitialized()) {
            EstimoteSDK.enableDebugLogging(false);
            sEstimoteBeaconManager = new BeaconManager(this);
            EstimoteSDK.initialize(this, "idNotUsed", "tokenNotUsed");
        } else {
            sEstimoteBeaconManager.disconnect();
        }

        if (isManagerInitialized()) {
            Log.i(TAG, "Beacon service: initializing.");
            sEstimoteBeaconManager.setBackgroundScanPeriod(SCAN_PERIOD_MILLIS, WAIT_TIME_MILLIS);
            // This replaces the monitoring listener on every start, so only one listener is
            // active.
            sEstimoteBeaconManager.setMonitoringListener(new BeaconManager.MonitoringListener() {
                @Override
                public void onEnteredRegion(Region region, List<Beacon> list) {
                    Log.w(TAG, "ENTER => " + region.toString());
                    setUrbanAirshipBeaconTag(region);
                    // Monitoring is started below only with GFIBeaconRegion objects, and this cast
                    // relies on that.
                    createBeaconNotification(((GFIBeaconRegion)region), true);
                }

                @Override
                public void onExitedRegion(Region region) {
                    Log.w(TAG, "EXIT => " + region.toString());
                    setUrbanAirshipBeaconTag(region);
                    createBeaconNotification(((GFIBeaconRegion)region), false);
                }
            });
        }

        if (null != intent) {
            // A missing extra sets sBeacons to null, which brings in the DataManager fallback
            // below.
            sBeacons = intent.getParcelableExtra(BEACONS_PARAM);
        }
        // With a null intent, as on a sticky restart, the regions from the previous start are
        // kept. If there are none, DataManager supplies them.
        if (null == sBeacons) {
            sBeacons = DataManager.getInstance().getBeacons();
        }

        // Without a region list nothing is monitored, but the service stays started.
        if (null != sBeacons) {
            sEstimoteBeaconManager.connect(new BeaconManager.ServiceReadyCallback() {
                @Override
                public void onServiceReady() {
                    Log.i(TAG, "Service Ready");

                    try {
                        // An exception stops the loop, so regions after the one that failed are
                        // not monitored.
                        for (GFIBeaconRegion region : sBeacons.getBeaconRegions()) {
                            Log.d(TAG, region.toString());
                            sEstimoteBeaconManager.startMonitoring(region);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // START_STICKY makes the system recreate the service after it is killed and call
        // onStartCommand with a null intent.
        return START_STICKY;
    }

    /**
     * Create a notification given a beacon detected
     * @param gfiBeaconRegion The beacon discover
     * @param isEnter If the notification is for beacon enter or exit
     */
    private void createBeaconNotification(GFIBeaconRegion gfiBeaconRegion, boolean isEnter) {
        // One last-shown timestamp is shared by every region and by both enter and exit events.
        final SharedPreferences sharedPrefs = getSharedPreferences(SHARED_PREFERENCES_BEACONS, MODE_PRIVATE);
        long lastDiscoveredTimestamp = sharedPrefs.getLong(SHARED_PREFERENCES_LAST_DISCOVER, 0);

        // Both the global period and the region's cool-off must have passed since the last shown
        // notification. For example, with a global period of 60 s and an enter cool-off of 300 s,
        // the next notification is allowed only after 300 s.
        if (isTimeValidToNotification(lastDiscoveredTimestamp, sBeacons.getGlobalPushPeriod(),
                isEnter ? gfiBeaconRegion.getCoolOffEnter() : gfiBeaconRegion.getCoolOffExit())) {
            GFIBeaconNotification selectedBeaconNotification = getBeaconNotification(gfiBeaconRegion, isEnter,
                    sharedPrefs);

            if(selectedBeaconNotification != null) {
                // The timestamp is updated only when a notification is actually chosen, so events
                // that yield nothing do not restart the waiting period.
                sharedPrefs.edit()
                        .putLong(SHARED_PREFERENCES_LAST_DISCOVER, Calendar.getInstance().getTimeInMillis())
                        .apply();

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.mipmap.app_icon)
                                .setContentTitle(getString(R.string.app_name))
                                .setContentText(selectedBeaconNotification.getTitle())
                                .setAutoCancel(true)
                                .setGroup(getString(R.string.app_name))
                                .setGroupSummary(true)
                                .setContentIntent(GFINotificationHandler.getNotificationPendingIntent(this,
                                        selectedBeaconNotification.getNotification()));

                NotificationManager notifMan = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Notification notification = mBuilder.build();
                // Adding lights, vibration and sound to the defaults after build makes the
                // notification use the system's default alert settings.
                notification.defaults |= Notification.DEFAULT_LIGHTS;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;
                notifMan.notify(
                        ++sNotificationsId,
                        notification);
            }
        }
    }

    /**
     * Return the {@link com.velnono.core.beacon.GFIBeaconNotification} available to be shown,
     * applying the send once behaviour if is active
     * @param gfiBeaconRegion detected beacon
     * @param isEnter If the notification is for beacon enter or exit
     * @param sharedPrefs Shared preferences to check the send once behaviour
     * @return Beacon notification to send if available
     */
    private GFIBeaconNotification getBeaconNotification(GFIBeaconRegion gfiBeaconRegion, boolean isEnter,
                                                        SharedPreferences sharedPrefs) {
        // Walks the region's enter or exit list in rotation, starting at the index saved for that
        // region and direction. Send-once entries whose id was already shown are skipped. Returns
        // null if the list is empty or every entry has been skipped.
        GFIBeaconNotification gfiBeaconNotification = null;
        List<GFIBeaconNotification> beaconNotifications;
        if (isEnter) {
            beaconNotifications = gfiBeaconRegion.getEnterInfo();
        } else {
            beaconNotifications = gfiBeaconRegion.getExitInfo();
        }

        if (!beaconNotifications.isEmpty()) {
            // Concatenating the boolean gives keys such as "lobbytrue" and "lobbyfalse", so enter
            // and exit rotate separately.
            String sharedPrefsRegionKey = gfiBeaconRegion.getIdentifier() + isEnter;
            boolean isContentAvailable = false;
            int savedIndex = sharedPrefs.getInt(sharedPrefsRegionKey, 0);
            int endIndex = savedIndex;
            // A saved index beyond the end, for example after the list has shrunk, restarts the
            // rotation at 0.
            if (savedIndex > beaconNotifications.size() -1) {
                savedIndex = 0;
                endIndex = savedIndex;
            }

            // loops on notifications list and returns the first that passes the checks
            do {
                GFIBeaconNotification beaconNotification = beaconNotifications.get(savedIndex);
                // The index moves forward before the checks and wraps to 0 after the last item, so
                // the loop ends after one full circle back to endIndex.
                if (savedIndex == beaconNotifications.size() - 1) {
                    savedIndex = 0;
                } else {
                    savedIndex++;
                }

                // notification is send once?
                if (beaconNotification.isSendOnce()) {
                    // The set is copied before it is changed, because the set returned by
                    // getStringSet must not be modified. The set holds notification ids shared by
                    // all regions.
                    Set<String> notificationTitleSent = new HashSet<String>(
                            sharedPrefs.getStringSet(SHARED_PREFERENCES_NOTIFICATIONS_SENT, new HashSet<String>()));

                    // notification was not sent yet?
                    if (!notificationTitleSent.contains(beaconNotification.getId())) {
                        gfiBeaconNotification = beaconNotification;
                        isContentAvailable = true;
                        notificationTitleSent.add(beaconNotification.getId());
                        sharedPrefs.edit()
                                .putStringSet(SHARED_PREFERENCES_NOTIFICATIONS_SENT, notificationTitleSent)
                                .apply();

                        break;
                    }
                } else {
                    gfiBeaconNotification = beaconNotification;
                    isContentAvailable = true;
                    break;
                }
            } while (savedIndex != endIndex);

            // savedIndex already points past the chosen item. For example, with 3 items and a
            // saved index of 2, item 2 is chosen and 0 is stored. If nothing is chosen, the saved
            // index stays as it was.
            if(isContentAvailable) {
                sharedPrefs.edit()
                        .putInt(sharedPrefsRegionKey, savedIndex)
                        .apply();
            }
        }

        return gfiBeaconNotification;
    }

    /**
     * Check if enough time has passed since the last notification to create a new one
     * @param lastTimeBeaconDiscovered Time in millis of the last notification created
     * @param globalPushPeriod Minimum seconds between notifications
     * @param coolOffPeriod Cool off seconds of the region
     * @return True if both periods have elapsed
     */
    private boolean isTimeValidToNotification(long lastTimeBeaconDiscovered,
                                              int globalPushPeriod, int coolOffPeriod) {
        // Periods are given in seconds and converted to milliseconds. The multiplication is done
        // in int, so periods must stay below 2147483 seconds to avoid overflow. A timestamp of 0,
        // meaning nothing has been shown yet, passes for any non-negative periods in normal clock
        // time.
        long nowTime = Calendar.getInstance().getTimeInMillis();
        return (lastTimeBeaconDiscovered +
                (globalPushPeriod * 1000)) < nowTime &&
                (lastTimeBeaconDiscovered +
                        (coolOffPeriod * 1000)) < nowTime;
    }

    /**
     * Set Urban Airship tag given the discovered Beacon
     * @param region discovered Beacon
     */
    private void setUrbanAirshipBeaconTag(@NonNull Region region) {
        // For example, UUID U and major 5 give "gfibeacon_U:5". This tag stays, and one
        // "gfibeacon_last_U:5" tag replaces any previous last tag.
        String beaconTag = GFI_BEACON_TAG
                + region.getProximityUUID()
                + ":"
                + region.getMajor();

        Set<String> tagsSet = UAirship.shared().getPushManager().getTags();
        tagsSet.add(beaconTag);

        // Removing through the iterator avoids a ConcurrentModificationException. Any tag that
        // contains the last prefix is dropped.
        Iterator<String> tagIterator = tagsSet.iterator();
        while (tagIterator.hasNext()) {
            String tag = tagIterator.next();
            if (tag.contains(GFI_BEACON_TAG + "last_")) {
                tagIterator.remove();
            }
        }

        StringBuilder lastBeaconTag = new StringBuilder(beaconTag);
        // Inserting at the prefix length puts "last_" right after "gfibeacon_".
        lastBeaconTag.insert(GFI_BEACON_TAG.length(), "last_");
        tagsSet.add(lastBeaconTag.toString());
        UAirship.shared().getPushManager().setTags(tagsSet);
    }

    /**
     * Return if {@link #sEstimoteBeaconManager} is initialized
     * @return True if is initialized
     */
    private boolean isManagerInitialized() {
        // Also logs an error whenever the manager is still null.
        boolean isManagerInitialized = true;
        if (null == sEstimoteBeaconManager) {
            Log.e(TAG, "Beacon Manager not initialized");
            isManagerInitialized = false;
        }
        return isManagerInitialized;
    }
}
