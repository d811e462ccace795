/*
 * Robolectric tests that drive the beacon service and the push receiver end to end, then follow
 * each resulting notification or opened push to the screen it starts. Each beacon test starts the
 * app through startBeacons, which replays the service start intent the launch produced and returns
 * the BeaconManager created most recently; simulateEnter and simulateExit on it then trigger the
 * service's rules. Timing rules are crossed with age, which rewinds the time the service stored in
 * shared preferences instead of waiting. Results are read back from the status bar through
 * notifications and posted, and tapped through tapIntent, whose started intent build turns into an
 * activity and shownPage into its visible text.
 */
package com.velnono;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.estimote.sdk.BeaconManager;
import com.estimote.sdk.Region;
import com.urbanairship.UAirship;
import com.urbanairship.push.BaseIntentReceiver;
import com.velnono.app.SplashActivity;
import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.app.hotel.MsHotelDetailFragmentActivity;
import com.velnono.app.magazine.MagazineDetailFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.service.GFIBeaconService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Beacons (P1): the service SplashActivity starts monitors the bundled regions on the Estimote
 * stand-in; entering or leaving one sets the Urban Airship tags and posts the notification the
 * rules allow (global push period 60 s; lobby cool-off 120 s in, 300 s out; its welcome is sent
 * once). Push (P2): the Urban Airship stand-in's "opened" broadcast reaches UAReceiver. A tap or
 * an opened push opens the screen its type names. Time passes by moving the service's stored
 * last-notification time back.
 */
public class PushBeaconsTest extends AppTestBase {

    /**
     * Proximity UUID inside every expected gfibeacon_ tag, followed by a colon and 100 for the
     * lobby or 200 for the restaurant, as the assertions expect.
     */
    private static final String UUID = "b9407f30-f5f8-466e-aff9-25556b57fe6d";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Parcelled copy of the service's start intent, set by startBeacons and reused by startService
     * so a restarted service gets the same extras; null until startBeacons runs.
     */
    private Intent serviceIntent;

    // ---------------------------------------------------------------- P1 beacons

    @Test
    public void enteringARegionPostsItsNotificationAndSetsItsTags() throws Exception {
        BeaconManager beacons = startBeacons();
        // The enter must report true before the test checks what the service posted.
        assertTrue(beacons.simulateEnter(region("lobby")));
        assertEquals(Arrays.asList("Welcome to Hotel Velnono!"), posted());
        // One enter sets both the per-region tag and the gfibeacon_last_ tag for the same region;
        // beaconTags drops every other tag before the comparison.
        assertEquals(new HashSet<>(Arrays.asList("gfibeacon_" + UUID + ":100", "gfibeacon_last_" + UUID + ":100")),
                beaconTags());

        // The welcome opens the hotel detail screen, whose visible pager page must show the junior
        // suite.
        Activity hotel = tap(MsHotelDetailFragmentActivity.class);
        assertTrue(shownPage(hotel).contains("Junior suite"));
    }

    @Test
    public void aSecondEnterWithinTheCoolOffPostsNothing() throws Exception {
        BeaconManager beacons = startBeacons();
        beacons.simulateEnter(region("lobby"));
        age(90); // past the global period, within the lobby's 120 s
        beacons.simulateEnter(region("lobby"));
        assertEquals(1, posted().size());
        // Another 40 s makes the stored time 130 s old, past the lobby's 120 s, so the third enter
        // posts; the test thus expects the blocked enter before it not to refresh the stored time.
        age(40);
        beacons.simulateEnter(region("lobby"));
        // With the welcome already sent, the lobby's next notification is the dinner suggestion
        // rather than the welcome again.
        assertEquals("Dinner tonight? Try Le Petit Zinc.", posted().get(1));

        // The dinner notification opens the explore detail of the restaurant it names.
        Activity explore = tap(MsCityGuideDetailFragmentActivity.class);
        assertTrue(shownPage(explore).contains("Le Petit Zinc"));
    }

    @Test
    public void aSendOnceNotificationIsNotSentTwiceEvenAfterTheServiceRestarts() throws Exception {
        BeaconManager beacons = startBeacons();
        beacons.simulateEnter(region("lobby"));
        age(121);
        // A new service instance gets the same start intent between two lobby enters; the welcome
        // still appears only once, so the sent-once record has to outlive the instance rather than
        // sit in its fields.
        startService();
        beacons.simulateEnter(region("lobby"));
        age(121);
        beacons.simulateEnter(region("lobby"));
        // Each 121 s clears the 120 s lobby cool-off, so both enters after the restart post the
        // dinner text; posted lists all three in id order.
        assertEquals(Arrays.asList("Welcome to Hotel Velnono!", "Dinner tonight? Try Le Petit Zinc.",
                "Dinner tonight? Try Le Petit Zinc."), posted());
    }

    @Test
    public void leavingPostsTheExitNotificationAfterTheExitCoolOff() throws Exception {
        BeaconManager beacons = startBeacons();
        beacons.simulateEnter(region("lobby"));
        age(200); // past the enter cool-off, within the exit one (300 s)
        beacons.simulateExit(region("lobby"));
        assertEquals(1, posted().size());
        // 200 + 101 = 301 s since the last post, just past the 300 s exit cool-off, so this exit
        // posts.
        age(101);
        beacons.simulateExit(region("lobby"));
        assertEquals("See our offers", posted().get(1));

        // The offers notification carries a URL, so tapping it starts a view intent for that
        // address instead of an app screen.
        Intent opened = tapIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://cms.example/offers", opened.getDataString());
    }

    @Test
    public void theGlobalPeriodHoldsAcrossRegionsAndTheLastTagMoves() throws Exception {
        BeaconManager beacons = startBeacons();
        beacons.simulateEnter(region("lobby"));
        // A second region entered right after the first is held back by the 60 s period shared by
        // all regions, not by a rule of its own.
        beacons.simulateEnter(region("restaurant"));
        assertEquals(1, posted().size());
        // 61 s clears the 60 s period, and the restaurant has not posted yet, so its enter now
        // posts.
        age(61);
        beacons.simulateEnter(region("restaurant"));
        assertEquals("Jazz tonight in Paris", posted().get(1));
        // Tags of regions already entered stay, while the single gfibeacon_last_ tag now names the
        // restaurant's 200 instead of the lobby's 100.
        assertEquals(new HashSet<>(Arrays.asList("gfibeacon_" + UUID + ":100", "gfibeacon_" + UUID + ":200",
                "gfibeacon_last_" + UUID + ":200")), beaconTags());

        // The restaurant's notification opens a magazine item.
        Activity today = tap(MagazineDetailFragmentActivity.class);
        assertTrue(shownPage(today).contains("Jazz at the Caveau"));

        // 601 s is far past the 300 s exit cool-off, so the exit posts the restaurant's exit text.
        age(601);
        beacons.simulateExit(region("restaurant"));
        assertEquals("Thanks for your visit!", posted().get(2));
        // Tapping the exit notification must start SplashActivity; tap checks the component and
        // that the screen does not finish.
        tap(SplashActivity.class);
    }

    @Test
    public void anEarlierNotificationStillOpensItsOwnItemAfterALaterOneForTheSameScreen() throws Exception {
        // the server's document sends the restaurant's guests to a bar, an explore item like the lobby's
        reloadFrom(bundled(DataManager.HOTEL_FILENAME).replace("{\"mType\":\"TODAY\",\"mItemID\":\"ti_music_1\"}",
                "{\"mType\":\"EXPLORE\",\"mItemID\":\"night_2\"}"));
        // The replace above changes the document only if it holds that exact JSON fragment;
        // otherwise the restaurant keeps its magazine item.
        BeaconManager beacons = startBeacons();
        beacons.simulateEnter(region("lobby"));
        age(121);
        beacons.simulateEnter(region("lobby"));
        age(61);
        beacons.simulateEnter(region("restaurant"));
        // Three posts: the welcome, the lobby's dinner explore item after 121 s, then the
        // restaurant's bar after 61 s more, so the second and third both target
        // MsCityGuideDetailFragmentActivity.
        assertEquals(3, posted().size());

        // Index 1 is the dinner notification, tapped after the bar one was posted; it must still
        // open Le Petit Zinc, so the later notification for the same screen must not overwrite the
        // earlier one's extras.
        Shadows.shadowOf(app).clearNextStartedActivities();
        notifications().get(1).contentIntent.send();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Activity explore = build(MsCityGuideDetailFragmentActivity.class, Shadows.shadowOf(app).getNextStartedActivity());
        assertTrue(shownPage(explore).contains("Le Petit Zinc"));
    }

    /** The content server's build drops the beacons while the service monitors those it was started with. */
    @Test
    public void aRegionEnteredAfterAReloadWithoutBeaconsStillPostsItsNotification() throws Exception {
        BeaconManager beacons = startBeacons();
        // The regex deletes a whole line starting with "beacons":, so it relies on the bundled
        // document keeping that key on a line of its own; the next assertion confirms the key is
        // gone.
        reloadFrom(bundled(DataManager.HOTEL_FILENAME).replaceAll("(?m)^\"beacons\":.*\n", ""));
        assertNull(DataManager.getInstance().getBeacons());
        // The data model now has no beacons, yet entering a region the service was started with
        // must still produce the welcome text.
        assertTrue(beacons.simulateEnter(region("lobby")));
        assertEquals(Arrays.asList("Welcome to Hotel Velnono!"), posted());
    }

    // ---------------------------------------------------------------- P2 push

    @Test
    public void aPushOpenedWithAnItemOpensItsScreen() throws Exception {
        startFromLauncher();
        // An explore type with the itemID night_2 must open that item's detail, which shows the
        // Sky Bar.
        Activity explore = build(MsCityGuideDetailFragmentActivity.class, openPush("explore", "itemID", "night_2"));
        assertTrue(shownPage(explore).contains("Sky Bar"));
    }

    @Test
    public void aPushOpenedWithAUrlOpensIt() throws Exception {
        startFromLauncher();
        // The payload's webgfi scheme is turned into http before the view intent starts.
        Intent opened = openPush("URL", "urlStr", "webgfi://cms.example/spa");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://cms.example/spa", opened.getDataString());
    }

    @Test
    public void aPushOfATypeThisVersionDoesNotKnowOpensNothing() throws Exception {
        startFromLauncher();
        // An unknown type starts no activity, so openPush returns null.
        assertNull(openPush("offer", "itemID", "voucher_spa"));
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Starts the app, then the beacon service with the intent the splash started it with, as the
     * system hands it over (parcelled).
     */
    private BeaconManager startBeacons() throws Exception {
        // Launching makes the splash start the beacon service; its start intent is queued on the
        // application's shadow.
        startFromLauncher();
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        while (started.getComponent() == null) { // the Facebook SDK's implicit ads-id service, once a run
            started = Shadows.shadowOf(app).getNextStartedService();
        }
        assertEquals(GFIBeaconService.class.getName(), started.getComponent().getClassName());
        // Writing the intent to a Parcel and reading it back gives a copy whose extras went
        // through parcelling as on a device, so extras that cannot be parcelled fail here too.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        // Reading must start again from position 0, because the write left the position at the
        // end.
        parcel.setDataPosition(0);
        serviceIntent = Intent.CREATOR.createFromParcel(parcel);
        // Bundle extras are unparcelled lazily; the service's class loader lets them resolve the
        // app's own classes.
        serviceIntent.setExtrasClassLoader(GFIBeaconService.class.getClassLoader());
        parcel.recycle();
        startService();
        Shadows.shadowOf(app).clearNextStartedActivities();
        // The manager created most recently, which after startService is expected to be the one
        // the service monitors with.
        return BeaconManager.getLastCreated();
    }

    /** A new instance of the service gets the start intent (a later start of the app). */
    private void startService() {
        // create and then startCommand with flags 0 and startId 1 run onCreate and onStartCommand
        // on a fresh instance, so field state starts over while shared preferences persist.
        Robolectric.buildService(GFIBeaconService.class, serviceIntent).create().startCommand(0, 1);
    }

    private static Set<String> beaconTags() {
        Set<String> tags = new HashSet<>();
        for (String tag : UAirship.shared().getPushManager().getTags()) {
            // Only tags with the gfibeacon_ prefix count, so other tags the app sets do not affect
            // the assertions; as a set, the result ignores order.
            if (tag.startsWith("gfibeacon_")) {
                tags.add(tag);
            }
        }
        return tags;
    }

    private static Region region(String identifier) {
        // Only the identifier is given; the other three arguments are null.
        return new Region(identifier, null, null, null);
    }

    /** The notifications in the status bar, oldest first. */
    private List<Notification> notifications() {
        StatusBarNotification[] shown = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
        // Active notifications come in no assured order, so they are sorted by id, which the tests
        // take as posting order.
        Arrays.sort(shown, new Comparator<StatusBarNotification>() {
            @Override
            public int compare(StatusBarNotification a, StatusBarNotification b) {
                return Integer.compare(a.getId(), b.getId());
            }
        });
        List<Notification> all = new ArrayList<>();
        for (StatusBarNotification n : shown) {
            all.add(n.getNotification());
        }
        return all;
    }

    /** The texts of the notifications in the status bar, oldest first. */
    private List<String> posted() {
        List<String> texts = new ArrayList<>();
        for (Notification n : notifications()) {
            // String.valueOf turns a notification without text into the string "null" instead of
            // failing.
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    /** Moves the service's last notification time back by the given seconds. */
    private void age(int seconds) {
        SharedPreferences prefs = app.getSharedPreferences("SHARED_PREFERENCES_BEACONS", Context.MODE_PRIVATE);
        // The stored value is a time in milliseconds; a missing one reads as 0.
        long last = prefs.getLong("SHARED_PREFERENCES_LAST_DISCOVER", 0);
        // seconds * 1000L is computed in long, so age(90) subtracts 90000 ms; commit writes
        // synchronously, so the service's next read sees the older time.
        prefs.edit().putLong("SHARED_PREFERENCES_LAST_DISCOVER", last - seconds * 1000L).commit();
    }

    /** Taps the newest notification and returns the intent it started. */
    private Intent tapIntent() throws Exception {
        List<Notification> all = notifications();
        // Clearing first makes the returned intent the one this tap started; with no
        // notifications, get(-1) throws.
        Shadows.shadowOf(app).clearNextStartedActivities();
        // send fires the PendingIntent; idling the main looper runs whatever it posted before the
        // started activity is read.
        all.get(all.size() - 1).contentIntent.send();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    private Activity tap(Class<? extends Activity> screen) throws Exception {
        // build checks that the tap opened the given screen and that the screen did not finish on
        // start.
        return build(screen, tapIntent());
    }

    /** Urban Airship's broadcast for an opened push with this payload; returns the intent started. */
    private Intent openPush(String type, String key, String value) {
        Shadows.shadowOf(app).clearNextStartedActivities();
        // The opened action with the app package as category, a type extra and one key/value extra
        // matches an opened push's payload.
        app.sendBroadcast(new Intent(BaseIntentReceiver.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra("type", type).putExtra(key, value));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // null when the receiver started nothing.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    private static Activity build(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume; idling then runs posted work
        // such as creating the pager's pages.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A screen that finished itself during setup fails here.
        assertFalse(activity.isFinishing());
        return activity;
    }

    /** The texts of the pager page the user sees. */
    private static String shownPage(Activity activity) {
        StringBuilder texts = new StringBuilder();
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // getFragments can hold null entries; only fragments with a view and a true
            // user-visible hint, which a FragmentPagerAdapter sets for its current page, add text.
            if (f != null && f.getUserVisibleHint() && f.getView() != null) {
                collect(f.getView(), texts);
            }
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // Depth-first: every TextView, including subclasses such as buttons, adds its text and a
        // newline, and groups are searched child by child.
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
