/*
 * Drives the app's screens through Robolectric, mostly from a launcher start. It covers the image
 * and video splash, the drawer home (MenuHomeActivity) and the list home (NewHomeActivity, used
 * when sideMenu is false), section fragments, onboarding pages, language choice, the Bluetooth
 * prompt and Wi-Fi push tags. ENTRIES and SECTIONS are parallel lists, so entry i is expected to
 * show fragment class SECTIONS.get(i). The helpers lay the window out on a 1080 x 5000 surface so
 * that lists bind their rows, then collect texts, click rows by label and advance the main
 * looper's clock.
 */
package com.velnono;

import android.app.Activity;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.urbanairship.UAirship;
import com.velnono.app.AroundMeActivity;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.GetStartedMenuFragment;
import com.velnono.app.SplashActivity;
import com.velnono.app.WebViewActivity;
import com.velnono.app.city_guide.ExploreSectionAsFragment;
import com.velnono.app.home.MenuHomeActivity;
import com.velnono.app.home.NewHomeActivity;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.hotel_overview.HotelOverviewFragment;
import com.velnono.app.magazine.MagazineSectionAsFragment;
import com.velnono.app.map.MapSectionAsFragment;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.widget.TextureVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {

    /** The entries the bundled data names, in their order, and the section each opens (Book now opens none). */
    private static final List<String> ENTRIES = Arrays.asList("Book now", "Get started", "The hotel", "Spa & dining", "Explore", "Map", "Today");
    /**
     * Index 0 is null because Book now opens a web page, not a fragment. Indexes 2 and 3 are the
     * same class, so the tests tell them apart by the texts each one shows.
     */
    private static final List<Class<?>> SECTIONS = Arrays.asList(null, GetStartedMenuFragment.class, HotelSectionAsFragment.class,
            HotelSectionAsFragment.class, ExploreSectionAsFragment.class, MapSectionAsFragment.class, MagazineSectionAsFragment.class);
    /**
     * Must equal the reservation address in the bundled data, because the web view and the list
     * intent are compared with it.
     */
    private static final String RESERVATION = "http://booking.example/reservation";

    // S1

    @Test
    public void imageSplashHandsOnToTheSideMenuHomeWithItsEntries() throws Exception {
        Activity splash = launch();
        ImageView image = splash.findViewById(R.id.root);
        // The image view shows the splash drawable that was built from its resource id.
        assertEquals(R.drawable.splash, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
        // The image splash moves on by itself, so the test polls until it has queued the next
        // activity.
        waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Activity home = startNext(splash);
        assertTrue(splash.isFinishing());
        assertTrue(home instanceof MenuHomeActivity);
        // The drawer lists all seven entries, Book now and Get started included, in data order.
        assertEquals(ENTRIES, entries(home.findViewById(R.id.list_view)));
        assertEquals("Get started", title(home));
    }

    @Test
    @Config(qualifiers = "fr")
    public void aFrenchDeviceStartsInFrench() throws Exception {
        // The "fr" qualifier sets the device locale, and the first screen's title comes out in
        // French.
        assertEquals("Découvrir", title(startFromLauncher()));
    }

    /** German is not offered by the data: English. */
    @Test
    @Config(qualifiers = "de")
    public void aGermanDeviceStartsInEnglish() throws Exception {
        assertEquals("Get started", title(startFromLauncher()));
    }

    /** gfi_app_id has the template's value, the one for the video splash, on the test network (values-mcc001). */
    @Test
    @Config(qualifiers = "mcc001")
    public void videoSplashShowsItsIntroTextsAndEntersOnTheButton() throws Exception {
        Activity splash = launch();
        // The button becomes visible only once the intro has played, so the test polls for it
        // first.
        waitFor(() -> splash.findViewById(R.id.button).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Welcome to Hotel Velnono", "Discover Paris like a local", "Your concierge in your pocket"), texts(splash, R.id.viewFlipper));
        TextView button = splash.findViewById(R.id.button);
        assertEquals("Enter", button.getText().toString());
        // Nothing has started yet: unlike the image splash, the video splash waits for the button.
        assertNull(Shadows.shadowOf(splash).peekNextStartedActivity());
        button.performClick();
        assertTrue(startNext(splash) instanceof MenuHomeActivity);
    }

    /**
     * The splash video plays on the surface the window gives its view (given here as the window
     * would); the surface goes when the app goes to the background and a new one comes back.
     */
    @Test
    @Config(qualifiers = "mcc001")
    public void videoSplashPlaysAgainOnTheSurfaceItGetsBack() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is recorded, so later assertions can reach the first
        // and the latest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT); // a device throws
        });
        Context app = RuntimeEnvironment.getApplication();
        // Registers the raw video's URI with a 20000 ms duration and a 300 ms preparation delay.
        // The idle(300) calls then let preparation finish and playback start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.video_hotel)),
                new ShadowMediaPlayer.MediaInfo(20000, 300));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        TextureVideoView video = splash.get().findViewById(R.id.video);
        SurfaceTexture texture = new SurfaceTexture(0);
        // The view receives its surface by this direct call with a portrait size.
        video.onSurfaceTextureAvailable(texture, 1080, 1920);
        idle(300);
        assertTrue(players.get(0).isPlaying());

        // the player goes with the surface, whose texture the view then releases
        splash.pause().stop();
        // Returning true lets the system release the texture. The first player has already reached
        // END, so stopping the activity released it.
        assertTrue(video.onSurfaceTextureDestroyed(texture));
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(players.get(0)).getState());
        splash.restart().resume();
        texture = new SurfaceTexture(0);
        video.onSurfaceTextureAvailable(texture, 1080, 1920);
        // away and back again before the video is ready
        splash.pause().resume();
        idle(300);
        // The latest player is used, because getting the surface back can create a new player.
        assertTrue(players.get(players.size() - 1).isPlaying());

        // closed: the video stops for good, a late play does nothing, the player goes with the view
        MediaPlayer last = players.get(players.size() - 1);
        splash.pause().stop().destroy();
        // A play call after destroy must not start the released video again.
        video.play();
        assertFalse(last.isPlaying());
        assertTrue(video.onSurfaceTextureDestroyed(texture));
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(last).getState());
    }

    /**
     * The player reports the video's size: a landscape video covers the portrait screen, its shape
     * kept and its sides cropped; a size not known yet (0 x 0) leaves the view as it is.
     */
    @Test
    @Config(qualifiers = "mcc001")
    public void videoSplashCropsALandscapeVideoToTheScreen() throws Exception {
        TextureVideoView video = launch().findViewById(R.id.video);
        TextureView texture = (TextureView) video.getChildAt(0);
        // A 0 x 0 size must leave the identity transform untouched.
        video.onVideoSizeChanged(new MediaPlayer(), 0, 0);
        assertTrue(texture.getTransform(null).isIdentity());
        // For a landscape video, scaling fits the view's height and overflows its width. For
        // example, a 1794 px tall view at 16:9 would need a width of about 3189 px, well past the
        // screen width.
        video.onVideoSizeChanged(new MediaPlayer(), 1920, 1080);
        float[] scale = new float[9];
        // getValues fills the 3 x 3 matrix row by row, and MSCALE_X and MSCALE_Y pick out the two
        // scale factors.
        texture.getTransform(null).getValues(scale);
        float width = DisplayUtil.getInstance().getScreenWidth() * scale[Matrix.MSCALE_X];
        float height = DisplayUtil.getInstance().getScreenHeightWithNoStatusBar() * scale[Matrix.MSCALE_Y];
        // The shown ratio must equal the video's ratio within 0.01, and the shown height must
        // equal the screen height within half a pixel.
        assertEquals(1920f / 1080f, width / height, 0.01f);
        assertEquals(DisplayUtil.getInstance().getScreenHeightWithNoStatusBar(), height, 0.5f);
        assertTrue(width > DisplayUtil.getInstance().getScreenWidth());
    }

    // S2

    @Test
    public void resumeReloadsTheDocumentsFromTheServer() throws Exception {
        Activity home = startFromLauncher();
        // the first resume's reloads are over once the three documents are stored
        waitFor(() -> Arrays.stream(new String[]{DataManager.HOTEL_FILENAME, DataManager.TODAY_FILENAME, DataManager.STRINGS_FILENAME})
                .allMatch(name -> new File(home.getFilesDir(), name).exists()));
        // This replace has no quotes, so it also renames the welcome text. That is why "Welcome to
        // Hotel Renamed" can be found at the end.
        serveDocument(DataManager.HOTEL_FILENAME, bundled(DataManager.HOTEL_FILENAME).replace("Hotel Velnono", "Hotel Renamed"));
        // A pause followed by a resume through the instrumentation triggers the reload on resume.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        waitFor(() -> DataManager.getInstance().getHotel().getName().equals("Hotel Renamed"));
        // Leaving for another section and coming back rebuilds Get started from the reloaded data.
        open(home, "The hotel");
        open(home, "Get started");
        assertTrue(texts(home, R.id.content_frame).contains("Welcome to Hotel Renamed"));
    }

    @Test
    public void chosenLanguageSwitchesTheTextsAndIsKept() throws Exception {
        Activity home = startFromLauncher();
        home.findViewById(R.id.toolbar_flag_image_view).performClick();
        ListView languages = home.findViewById(R.id.list_language_menu);
        // The language list only binds rows after layout, so the loop below can find the French
        // cell.
        layout(home);
        for (int i = 0; i < languages.getChildCount(); i++) {
            View cell = languages.getChildAt(i);
            // The flag view's tag holds the language code, and that code picks the row to click.
            if ("fr".equals(cell.findViewById(R.id.cell_language_flag_image_view).getTag())) {
                languages.performItemClick(cell, i, languages.getItemIdAtPosition(i));
            }
        }
        // A one-element array, because the lambda can only write into an effectively final
        // variable.
        Activity[] recreated = new Activity[1];
        waitFor(() -> {
            for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
                // Choosing a language recreates the home screen, so the test waits for a different
                // resumed MenuHomeActivity.
                if (a instanceof MenuHomeActivity && a != home) {
                    recreated[0] = a;
                }
            }
            return recreated[0] != null;
        });
        assertEquals("Découvrir", title(recreated[0]));
        assertEquals("Réserver", entries(recreated[0].findViewById(R.id.list_view)).get(0));
        // A fresh launch is also in French, which shows that the choice was stored.
        assertEquals("Découvrir", title(startFromLauncher()));
        // The push tags gain lang_fr when French is chosen.
        assertTrue(UAirship.shared().getPushManager().getTags().contains("lang_fr"));
    }

    // H1, H5 (overview)

    @Test
    public void eachDrawerEntryShowsItsSectionWithItsToolbarIcons() throws Exception {
        Activity home = startFromLauncher();
        home.findViewById(R.id.toolbar_menu_image_view).performClick();
        // The drawer animates, so time has to pass and a frame has to be drawn before isDrawerOpen
        // reports the final state.
        idle(1000);
        // the drawer slides as frames are drawn
        home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        idle(0);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        // Get started (1) comes last because home starts on it. Each pick therefore switches away
        // from the section already shown, including the final switch back.
        for (int i : new int[]{2, 3, 4, 5, 6, 1}) {
            open(home, ENTRIES.get(i));
            assertEquals(ENTRIES.get(i), title(home));
            assertEquals(SECTIONS.get(i), shown(home, R.id.content_frame).getClass());
            // Each toolbar icon belongs to exactly one section: hotel overview to The hotel,
            // around me to Explore, and the flag to Get started.
            assertEquals(i == 2, home.findViewById(R.id.toolbar_hotel_overview_image_view).getVisibility() == View.VISIBLE);
            assertEquals(i == 4, home.findViewById(R.id.toolbar_around_me_image_view).getVisibility() == View.VISIBLE);
            assertEquals(i == 1, home.findViewById(R.id.toolbar_flag_image_view).getVisibility() == View.VISIBLE);
            if (i == 2) {
                home.findViewById(R.id.toolbar_hotel_overview_image_view).performClick();
                Activity overview = startNext(home);
                assertTrue(shown(overview, R.id.container) instanceof HotelOverviewFragment);
                assertEquals(View.VISIBLE, overview.findViewById(R.id.fragment_hotel_overview_rooms_number_text_view).getVisibility());
            }
            if (i == 3) {
                List<String> texts = texts(home, R.id.content_frame);
                // The list of texts is passed as the assertion message, so a failure shows what
                // was on screen.
                assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Spa", "Our restaurant")) && !texts.contains("Rooms"));
            }
            if (i == 4) {
                home.findViewById(R.id.toolbar_around_me_image_view).performClick();
                // getNextStartedActivity removes the intent from the queue, so the next entry's
                // check starts with an empty queue.
                assertEquals(AroundMeActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    // H2

    @Test
    public void eachListEntryOpensItsSectionInDummyFragmentActivity() throws Exception {
        // Turning sideMenu off makes the launcher open NewHomeActivity with a plain list instead
        // of a drawer.
        reloadFrom(bundled(DataManager.HOTEL_FILENAME).replace("\"sideMenu\":true", "\"sideMenu\":false"));
        Activity home = startFromLauncher();
        assertTrue(home instanceof NewHomeActivity);
        ListView list = home.findViewById(R.id.menu_items);
        List<String> labels = new ArrayList<>(ENTRIES);
        // The list layout has no Get started row, but every other entry keeps its order.
        labels.remove("Get started");
        assertEquals(labels, entries(list));
        click(list, "Book now");
        // Consuming the Book now intent here keeps it from being mistaken for a section intent in
        // the loop.
        assertEquals(RESERVATION, Shadows.shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        // Starts at 2, after Book now and Get started, so i indexes ENTRIES and SECTIONS directly.
        for (int i = 2; i < ENTRIES.size(); i++) {
            click(list, ENTRIES.get(i));
            // peek, not get, so the intent stays queued for startNext.
            Intent intent = Shadows.shadowOf(home).peekNextStartedActivity();
            assertEquals(DummyFragmentActivity.class.getName(), intent.getComponent().getClassName());
            Activity section = startNext(home);
            assertEquals(ENTRIES.get(i), title(section));
            assertEquals(SECTIONS.get(i), shown(section, R.id.container).getClass());
            List<String> texts = texts(section, R.id.container);
            if (i == 2) {
                assertTrue(texts.toString(), texts.contains("Rooms"));
                section.findViewById(R.id.toolbar_hotel_overview_image_view).performClick();
                assertTrue(shown(startNext(section), R.id.container) instanceof HotelOverviewFragment);
            }
            if (i == 3) {
                assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Spa", "Our restaurant")) && !texts.contains("Rooms"));
            }
        }
    }

    @Test
    public void aSectionScreenTurnedShowsItsSectionOnce() throws Exception {
        Activity home = startFromLauncher();
        open(home, "The hotel");
        home.findViewById(R.id.toolbar_hotel_overview_image_view).performClick();
        ActivityController<?> overview = Robolectric.buildActivity(DummyFragmentActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup();
        // The rebuild goes through state restore. Exactly one child in the container shows the
        // fragment was not added a second time.
        overview.recreate();
        ViewGroup container = overview.get().findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        assertTrue(shown(overview.get(), R.id.container) instanceof HotelOverviewFragment);
    }

    // H3

    @Test
    public void onboardingPagesLeadToTheirSections() throws Exception {
        Activity home = startFromLauncher();
        // Five pages, one for each entry from The hotel onwards. Book now and Get started have no
        // page.
        List<String> pages = ENTRIES.subList(2, ENTRIES.size());
        for (int i = 0; i < pages.size(); i++) {
            if (i > 0) {
                // The previous page's button left Get started, so the pager has to be reopened
                // before the next page.
                open(home, "Get started");
            }
            ViewPager pager = home.findViewById(R.id.get_started_viewPager);
            ViewGroup indicator = home.findViewById(R.id.get_started_view_pager_indicator);
            assertEquals(pages.size(), indicator.getChildCount());
            // Jumps without animation, and idle(0) then runs the page-change callbacks. In the
            // indicator, dot d is selected only when d equals i.
            pager.setCurrentItem(i, false);
            idle(0);
            for (int d = 0; d < indicator.getChildCount(); d++) {
                assertEquals(d == i, indicator.getChildAt(d).isSelected());
            }
            pageTitled(pager, pages.get(i)).findViewById(R.id.button_text_view).performClick();
            idle(0);
            assertEquals(pages.get(i), title(home));
            // Page i belongs to entry i + 2, hence the offset into SECTIONS.
            assertEquals(SECTIONS.get(i + 2), shown(home, R.id.content_frame).getClass());
        }
    }

    /** The hotel page's subtitle puts the hotel's name, as the server spells it, for its %@. */
    @Test
    public void onboardingSubtitleNamesTheHotel() throws Exception {
        // Order matters. The first replace turns the subtitle into a %@ template, and only then
        // does the second rename the standalone name. "$49" also checks that the name is inserted
        // literally and is not read as a regex group reference.
        reloadFrom(bundled(DataManager.HOTEL_FILENAME).replace("Welcome to Hotel Velnono\",", "Welcome to %@\",").replace("\"Hotel Velnono\"", "\"Motel $49\""));
        Activity home = startFromLauncher();
        View page = pageTitled(home.findViewById(R.id.get_started_viewPager), "The hotel");
        assertEquals("Welcome to Motel $49", ((TextView) page.findViewById(R.id.subtitle_text_view)).getText().toString());
    }

    // H4

    @Test
    public void bookNowOpensTheReservationPage() throws Exception {
        Activity home = startFromLauncher();
        open(home, "Book now");
        Activity web = startNext(home);
        assertTrue(web instanceof WebViewActivity);
        assertEquals(RESERVATION, Shadows.shadowOf((WebView) web.findViewById(R.id.web_view_activity_web_view)).getLastLoadedUrl());
        // The home title stays on Get started, so Book now opens its page without switching the
        // section.
        assertEquals("Get started", title(home));
    }

    // H5

    @Test
    public void bluetoothPromptShowsWhenOffAndAgainOnlyAtItsCount() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth enabled, no prompt is shown at all.
        Shadows.shadowOf(adapter).setEnabled(true);
        assertNull(bluetoothPrompt(startFromLauncher()));
        Shadows.shadowOf(adapter).setEnabled(false);
        // Each call is a fresh launch. With Bluetooth off, the prompt shows on the first launch,
        // not on the next two, and on the fourth with a different postpone label.
        assertEquals("Later", bluetoothPrompt(startFromLauncher()));
        assertNull(bluetoothPrompt(startFromLauncher()));
        assertNull(bluetoothPrompt(startFromLauncher()));
        assertEquals("Never remind me", bluetoothPrompt(startFromLauncher()));
    }

    @Test
    public void hotelWifiTagFollowsTheNetwork() throws Exception {
        connectTo("HotelWifi");
        startFromLauncher();
        // A network named HotelWifi adds the tag, and a later launch on another network removes
        // it.
        assertTrue(UAirship.shared().getPushManager().getTags().contains("IS_USED_HOTEL_WIFI"));
        connectTo("CafeWifi");
        startFromLauncher();
        assertFalse(UAirship.shared().getPushManager().getTags().contains("IS_USED_HOTEL_WIFI"));
    }

    // helpers

    /** The launcher activity, created and resumed as the launcher starts it. */
    private static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() creates, starts and resumes whichever activity the manifest marks as the
        // launcher.
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    private static void idle(long millis) {
        // The main looper is paused, so this moves its clock forward and runs every task that
        // falls due.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lays the window out on a tall screen, so lists bind every row. */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact 1080 x 5000 measure specs make list views bind every row rather than only those a
        // phone screen would show.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 5000);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title_text_view)).getText().toString();
    }

    private static Object shown(Activity activity, int container) {
        // The support fragment manager is used, so the activity must be a FragmentActivity or the
        // cast throws.
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(container);
    }

    /** The texts shown in the activity's view of that id. */
    private static List<String> texts(Activity activity, int id) {
        layout(activity);
        List<String> out = new ArrayList<>();
        collect(activity.findViewById(id), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Collects in depth-first pre-order and skips empty texts, so the result follows the view
        // tree's order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // The instanceof test is part of the loop condition, so a leaf view leaves the loop at
        // once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The labels of the menu rows, in order. */
    private static List<String> entries(ListView list) {
        // Assumes the list's context is its Activity, which layout needs.
        layout((Activity) list.getContext());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.cell_menu_text_view)).getText().toString());
        }
        return out;
    }

    private static void click(ListView list, String label) {
        // For a missing label, indexOf returns -1 and getChildAt returns null, so performClick
        // throws.
        list.getChildAt(entries(list).indexOf(label)).performClick();
    }

    /** Picks the drawer entry and lets the drawer close and the section show. */
    private static void open(Activity home, String label) {
        click(home.findViewById(R.id.list_view), label);
        // 250 ms lets the drawer close and the fragment transaction run.
        idle(250);
    }

    private static View pageTitled(ViewPager pager, String title) {
        // Only pages the pager currently holds as children are searched. After setCurrentItem, the
        // current page is one of them.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.title_text_view);
            if (text != null && title.equals(text.getText().toString())) {
                return pager.getChildAt(i);
            }
        }
        // Throwing an AssertionError makes the test fail with the missing title in the message.
        throw new AssertionError("no page " + title);
    }

    /** The postpone label of the Bluetooth prompt the home screen shows, or null when none shows. */
    private static String bluetoothPrompt(Activity home) {
        // The platform fragment manager is used, not the support one, and the dialog is found by
        // its tag.
        DialogFragment prompt = (DialogFragment) home.getFragmentManager().findFragmentByTag("bluetoothDialog");
        if (prompt == null) {
            return null;
        }
        assertTrue(prompt.getDialog().isShowing());
        assertEquals("Allow Bluetooth", ((TextView) prompt.getView().findViewById(R.id.dialog_bluetooth_title_text_view)).getText().toString());
        return ((TextView) prompt.getView().findViewById(R.id.dialog_bluetooth_postpone_button)).getText().toString();
    }

    private static void connectTo(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(info).setSSID(ssid);
        // The shadow WifiManager returns this info as the current connection, so the next launch
        // sees the SSID.
        Shadows.shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

}
