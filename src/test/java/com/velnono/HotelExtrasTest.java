/*
 * Robolectric tests for three hotel extras: the voucher carousel and its detail pages, the web
 * radio screen with its service and notification, and the movie grid and categorised list. Helpers
 * build activities through Robolectric, drain the main looper and read text by view id, while
 * tests move the paused main looper forward with ShadowLooper to drive timed behaviour such as the
 * carousel's paging and the stream's preparation. The radio tests share per-instance state: the
 * players list filled by the MediaPlayer create listener, and the service controller whose binder
 * is registered before the screen binds. Effects on the server are checked through its redemptions
 * list. The movie tests first wait until the data manager's movies section holds a list.
 */
package com.velnono;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.MediaVideoActivity;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.hotel.voucher.VoucherDetailActivity;
import com.velnono.app.hotel.webradio.WebRadioActivity;
import com.velnono.app.movie.MovieDetailActivity;
import com.velnono.app.movie.MovieGridActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.service.WebRadioService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

/** Vouchers (T9), web radio (T10), movie library (T11). */
public class HotelExtrasTest extends AppTestBase {

    // ---------------------------------------------------------------- common

    private static Activity start(Class<? extends Activity> type, Intent intent) {
        // Intent.setClass returns the same intent, so the caller's extras are kept and the
        // component is pinned to type. setup() runs the activity through create, start, resume and
        // visible, and idle() then runs the work those steps posted.
        Activity activity = Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
        idle();
        return activity;
    }

    /** The hotel section list as the home screens show it. */
    private static Activity hotelList() {
        // Only the fragment name is passed, without the toolbar extra that HotelSectionTest's list
        // helper adds.
        return start(DummyFragmentActivity.class, new Intent().putExtra(DummyFragmentActivity.PARAM_FRAGMENT_NAME, HotelSectionAsFragment.class.getName()));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper and leaves the clock where it is, so
        // delayed work such as the carousel's paging timer stays pending.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // A view that is not a TextView fails the cast, and an id missing under root fails on
        // null, so a wrong id fails the calling test at once.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps the hotel list's tile with this title and returns the intent it started. */
    private static Intent openTile(Activity list, String title) {
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.fragment_section_recycler_view);
        // Scrolls to each position before looking it up because findViewHolderForAdapterPosition
        // returns null for a row that has not been laid out.
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            idle();
            View tile = recycler.findViewHolderForAdapterPosition(i).itemView;
            TextView text = (TextView) tile.findViewById(R.id.cell_item_text_view);
            // Tiles without a cell_item_text_view, such as the gallery or social rows, give null
            // and are skipped. contentEquals compares the characters only, so styling spans in the
            // tile's text do not matter.
            if (text != null && title.contentEquals(text.getText())) {
                tile.performClick();
                // peek leaves the intent queued, so a later startNext can still take it.
                return Shadows.shadowOf(list).peekNextStartedActivity();
            }
        }
        // Reached when no position, scrolled into view, shows a tile with this title.
        throw new AssertionError("no tile " + title);
    }

    private static int drawableOf(View view) {
        // Tests compare the result with R.drawable constants, which tells which icon the view was
        // last given.
        return Shadows.shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    // ---------------------------------------------------------------- T9 vouchers

    /** Draws the window as its next frame would (a slide runs on frames); the voucher in view. */
    private static String shownVoucher(Activity list) {
        View root = list.getWindow().getDecorView();
        // The bitmap has the window's size, so the window must already be laid out: createBitmap
        // rejects a zero width or height. Drawing runs one frame of any running slide, so the
        // pager's scroll position reflects the page it is heading to.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return text(shownPage(list), R.id.text_title);
    }

    private static View shownPage(Activity list) {
        return pageInView((ViewPager) list.findViewById(R.id.cell_voucher_auto_scroll_gfi_view_pager));
    }

    private static View pageInView(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are children placed side by side, so the page in view is the one whose left
            // edge equals the pager's scroll offset. While a slide is partway no child matches,
            // and the error below reports it.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    /** The page in view of the voucher detail pages, opened on the first voucher as its cell does. */
    private static View welcomeVoucher() {
        // Offer index 0 opens the detail pages on the first voucher, "Welcome drink" in the tests
        // below.
        return pageInView((ViewPager) start(VoucherDetailActivity.class, new Intent().putExtra("PARAM_OFFER", 0)).findViewById(R.id.view_pager));
    }

    /** Fills the voucher's form fields in order (a checkbox is ticked by "true") and taps redeem. */
    private static void redeem(View page, String... values) {
        ViewGroup form = (ViewGroup) page.findViewById(R.id.voucher_detail_form);
        for (int i = 0; i < values.length; i++) {
            // Value i goes to the form's child i, so values follow the form's child order. Fewer
            // values leave the later fields as they are, and more values than children fail on a
            // null child.
            View field = form.getChildAt(i);
            if (field instanceof CheckBox) {
                ((CheckBox) field).setChecked(Boolean.parseBoolean(values[i]));
            } else {
                ((EditText) field).setText(values[i]);
            }
        }
        page.findViewById(R.id.voucher_detail_redeem_button).performClick();
    }

    /**
     * Matches with contains, so a message that goes on past the expected text, such as a
     * redemption reference, still passes.
     */
    private static void waitForText(View root, int id, String expected) throws Exception {
        // The text is read again on each check, so an update that lands after redeem returns is
        // still seen.
        waitFor(() -> text(root, id).contains(expected));
    }

    @Test
    public void voucherCellPagesThroughTheVouchersAndItsPageRedeemsAfterTheShare() throws Exception {
        Activity list = hotelList();
        // The carousel opens on the first voucher.
        assertEquals("Welcome drink", shownVoucher(list));
        // a page every 4 s; a slide takes well under half a second
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        assertEquals("Spa -20%", shownVoucher(list));
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals("Welcome drink", shownVoucher(list));
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals("Spa -20%", shownVoucher(list));

        // A tap on the page in view opens the detail pages on that voucher, here the second one.
        shownPage(list).performClick();
        Activity detail = startNext(list);
        View page = pageInView((ViewPager) detail.findViewById(R.id.view_pager));
        assertEquals("Spa -20%", text(page, R.id.voucher_detail_name));
        Button button = (Button) page.findViewById(R.id.voucher_detail_redeem_button);
        // A voucher that needs a share shows this label until a share has gone through.
        assertEquals("Share to redeem", button.getText().toString());

        // the share comes first; back from the share screen, the form is sent
        redeem(page, "204");
        // Taking the intent out of the queue lets the next tap's share intent be read fresh
        // further down.
        Intent share = Shadows.shadowOf(detail).getNextStartedActivity();
        // The shared link carries the voucher's id in its path, here voucher_spa.
        assertTrue(((ShareMessage) share.getParcelableExtra("shareMessage")).getLink().contains("/voucher/voucher_spa"));
        assertTrue(server.redemptions().isEmpty());
        // the share screen closed without a share leaves the voucher unredeemable
        Shadows.shadowOf(detail).receiveResult(share, Activity.RESULT_CANCELED, null);
        assertEquals("Share to redeem", button.getText().toString());
        button.performClick();
        // A second tap starts the share again. RESULT_OK for it switches the button to plain
        // redeem, and the next tap sends the form.
        Shadows.shadowOf(detail).receiveResult(Shadows.shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("Redeem", button.getText().toString());
        button.performClick();
        // The message ends with a reference that starts with r, so only the fixed prefix is
        // matched.
        waitForText(page, R.id.voucher_detail_message, "Voucher redeemed (ref. r");
        assertEquals("SPA20", text(page, R.id.voucher_detail_promo_code));
        assertEquals(1, server.redemptions().size());
        // The request body is checked as JSON text: the voucher id, and each form value keyed by
        // its field's label, here the room number typed before the share.
        assertTrue(server.redemptions().get(0).contains("\"voucherId\":\"voucher_spa\""));
        assertTrue(server.redemptions().get(0).contains("\"Room number\":\"204\""));
    }

    @Test
    public void aLimitedVoucherIsRefusedPastItsStock() throws Exception {
        // stock 3, one used: two redemptions, then the page shows it sold out
        View page = welcomeVoucher();
        assertEquals("Welcome drink", text(page, R.id.voucher_detail_name));
        assertTrue(text(page, R.id.voucher_detail_remaining).startsWith("Ends in "));
        assertEquals("Only 2 left", text(page, R.id.voucher_detail_stock));
        // The name field is filled, the second field is left empty and the checkbox is ticked. The
        // next test shows that only the first and third fields are required, so this form is sent.
        redeem(page, "Ada", "", "true");
        waitForText(page, R.id.voucher_detail_stock, "Only 1 left");
        redeem(page, "Ada", "", "true");
        waitForText(page, R.id.voucher_detail_stock, "Sold out");
        assertFalse(page.findViewById(R.id.voucher_detail_redeem_button).isEnabled());

        // a page opened before still offers it; the stand-in refuses it and the page says so
        page = welcomeVoucher();
        redeem(page, "Bob", "", "true");
        waitForText(page, R.id.voucher_detail_message, "This voucher could not be redeemed.");
        assertEquals(2, server.redemptions().size());
        assertEquals(View.GONE, page.findViewById(R.id.voucher_detail_promo_code).getVisibility());
    }

    @Test
    public void aFormWithARequiredFieldLeftEmptyIsNotSent() throws Exception {
        View page = welcomeVoucher();
        // An empty first field and an unticked checkbox are both required, so both get the error.
        // The filled second field is optional.
        redeem(page, "", "Hello", "false");
        assertEquals("Please fill in all required fields.", text(page, R.id.voucher_detail_message));
        ViewGroup form = (ViewGroup) page.findViewById(R.id.voucher_detail_form);
        assertEquals("Please fill in all required fields.", ((TextView) form.getChildAt(0)).getError().toString());
        assertEquals("Please fill in all required fields.", ((TextView) form.getChildAt(2)).getError().toString());
        // Runs any posted work, so a request queued on the main looper would appear in redemptions
        // before the check below.
        idle();
        assertTrue(server.redemptions().isEmpty());
    }

    // ---------------------------------------------------------------- T10 web radio

    private static final String RADIO_URL = "http://cms.example/files/radio.mp3";
    /**
     * Every MediaPlayer created during the test, in creation order. The stream's player is the
     * first entry, players.get(0). JUnit builds a new test instance for each test, so the list
     * starts empty each time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Set by openRadio. Tests destroy the service through it to check what it releases when it
     * goes.
     */
    private ServiceController<WebRadioService> radioService;

    /** Opens the radio tile; the stream prepares in 300 ms, the service answers the screen's bind. */
    private ActivityController<WebRadioActivity> openRadio() {
        // Registers media info for the stream URL with a one-hour duration and a 300 ms
        // preparation delay. prepareAsync therefore completes only once the looper has moved on
        // 300 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RADIO_URL), new ShadowMediaPlayer.MediaInfo(3600000, 300));
        // The create listener records each player the screen or service creates, so the tests can
        // reach it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity list = hotelList();
        Intent open = openTile(list, "Hotel radio");
        assertEquals(WebRadioActivity.class.getName(), open.getComponent().getClassName());
        // The service is created before the screen so its onBind binder can be registered below.
        // Robolectric then hands that binder to the screen's ServiceConnection when the screen
        // binds to WebRadioService.
        radioService = Robolectric.buildService(WebRadioService.class).create();
        Shadows.shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), WebRadioService.class), radioService.get().onBind(null));
        // Built from the tile's own intent, so any extras the tile put in reach the screen.
        ActivityController<WebRadioActivity> radio = Robolectric.buildActivity(WebRadioActivity.class, open).setup();
        idle();
        return radio;
    }

    /** The radio's notification as the shade shows it, or null. */
    private static View radioNotification() {
        List<Notification> shown = Shadows.shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Inflates the first posted notification's RemoteViews into a fresh parent, giving views
        // that can be read and clicked. Each call inflates anew, so a call after a state change
        // shows the updated notification.
        return shown.isEmpty() ? null : shown.get(0).contentView.apply(app(), new FrameLayout(app()));
    }

    @Test
    public void webRadioPlaysTheSectionsStreamAndTogglesPlayAndPause() throws Exception {
        ActivityController<WebRadioActivity> controller = openRadio();
        Activity radio = controller.get();
        // The screen starts the service as well as binding to it.
        assertEquals(WebRadioService.class.getName(), Shadows.shadowOf(radio).getNextStartedService().getComponent().getClassName());
        MediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(RADIO_URL), Shadows.shadowOf(player).getDataSource());
        assertEquals("Hotel radio", text(radio, R.id.activity_web_radio_title_text_view));
        assertEquals("Lounge music, live from the lobby", text(radio, R.id.activity_web_radio_subtitle_text_view));
        AudioManager audio = (AudioManager) radio.getSystemService(Context.AUDIO_SERVICE);
        // The volume bar spans the whole music stream range, so one bar step is one volume step.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), ((SeekBar) radio.findViewById(R.id.activity_web_radio_volume_seek_bar)).getMax());

        // a spinner until the stream is ready, then the play button
        View button = radio.findViewById(R.id.activity_web_radio_action_button);
        // The action button stays hidden while the stream prepares and the progress bar shows.
        assertEquals(View.GONE, button.getVisibility());
        // Moving the clock by the registered 300 ms preparation delay completes preparation.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.GONE, radio.findViewById(R.id.activity_web_radio_progress_bar).getVisibility());
        assertEquals(R.drawable.ic_web_radio_play, drawableOf(button));

        button.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_web_radio_pause, drawableOf(button));
        button.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_web_radio_play, drawableOf(button));

        // the volume keys step the music stream and the bar
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // onKeyDown is called directly, outside the window's key dispatch. The music stream goes
        // up one step and the bar follows.
        radio.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(volume + 1, ((SeekBar) radio.findViewById(R.id.activity_web_radio_volume_seek_bar)).getProgress());

        // leaving the paused radio ends it
        controller.pause().stop();
        idle();
        assertEquals(WebRadioService.class.getName(), Shadows.shadowOf(radio).getNextStoppedService().getComponent().getClassName());
        assertNull(radioNotification());
    }

    @Test
    public void leavingThePlayingRadioMovesItToTheNotificationWhosePauseAndCloseAct() throws Exception {
        ActivityController<WebRadioActivity> controller = openRadio();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        View button = controller.get().findViewById(R.id.activity_web_radio_action_button);
        // Three taps end in the playing state, so the toggles hold across several presses.
        button.performClick(); // play, pause, play
        button.performClick();
        button.performClick();
        MediaPlayer player = players.get(0);
        // Leaving while playing keeps the service running, shows the notification and keeps the
        // player playing.
        controller.pause().stop();
        idle();
        assertEquals("Hotel radio", text(radioNotification(), R.id.notification_web_radio_subtitle));
        assertTrue(player.isPlaying());
        assertFalse(Shadows.shadowOf(radioService.get()).isStoppedBySelf());

        // back on the screen: the player shows at once, the notification goes
        controller.restart().resume();
        idle();
        assertNull(radioNotification());
        button = controller.get().findViewById(R.id.activity_web_radio_action_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(R.drawable.ic_web_radio_pause, drawableOf(button));
        controller.pause().stop();
        idle();

        // Clicking an applied RemoteViews button sends its PendingIntent. The icon is read from a
        // fresh inflation because the earlier views keep the old state.
        View action = radioNotification().findViewById(R.id.notification_web_radio_action_button);
        action.performClick();
        idle();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_web_radio_play, drawableOf(radioNotification().findViewById(R.id.notification_web_radio_action_button)));

        View close = radioNotification().findViewById(R.id.notification_web_radio_close_button);
        // Close cancels the notification and the service stops itself.
        close.performClick();
        idle();
        assertNull(radioNotification());
        assertTrue(Shadows.shadowOf(radioService.get()).isStoppedBySelf());
        // taps that land once the stopped service is gone do nothing
        radioService.destroy();
        close.performClick();
        action.performClick();
        idle();
        assertNull(radioNotification());
    }

    /** The stream fails while the radio plays from the notification; closing it then lets the Wi-Fi go. */
    @Test
    public void aRadioWhoseStreamFailsReleasesItsWifiLockWhenClosed() throws Exception {
        ActivityController<WebRadioActivity> controller = openRadio();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        controller.get().findViewById(R.id.activity_web_radio_action_button).performClick();
        controller.pause().stop();
        idle();
        WifiManager wifi = (WifiManager) radioService.get().getSystemService(Context.WIFI_SERVICE);
        // While playing in the background, the service holds exactly one Wi-Fi lock.
        assertEquals(1, Shadows.shadowOf(wifi).getActiveLockCount());
        // Fires the player's error listener as if the media server had died, while the
        // notification still offers close.
        Shadows.shadowOf(players.get(0)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        radioNotification().findViewById(R.id.notification_web_radio_close_button).performClick();
        idle();
        assertTrue(Shadows.shadowOf(radioService.get()).isStoppedBySelf());
        radioService.destroy();
        // Destroying the stopped service drops the lock count to zero, even after the stream
        // error.
        assertEquals(0, Shadows.shadowOf(wifi).getActiveLockCount());
    }

    // ---------------------------------------------------------------- T11 movies

    /** The movies section fetches its list from the stand-in as the data loads. */
    private static void waitForMovies() throws Exception {
        // The condition turns true once the movies section's list is no longer null. Until then
        // the grid and list have nothing to show.
        waitFor(() -> DataManager.getInstance().getApp().getSectionById("movies").getMovieList() != null);
    }

    /** The movie grid as the hotel list's movies tile opens it. */
    private static Activity movieGrid() {
        // Opened directly with the same sectionID extra the movies tile puts in its intent.
        return start(MovieGridActivity.class, new Intent().putExtra("sectionID", "movies"));
    }

    /** The posters' titles the grid shows, in order. */
    private static List<String> posters(Activity grid) {
        GridView view = (GridView) grid.findViewById(R.id.grid_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            // Reads each poster's content description from the GridView's attached children. A
            // poster outside the laid-out area is not counted.
            titles.add(view.getChildAt(i).findViewById(R.id.movie_grid_item_image).getContentDescription().toString());
        }
        return titles;
    }

    /** The rows the categorised list shows (category and movie titles), sorted. */
    private static List<String> rows(Activity movies) {
        ViewGroup list = (ViewGroup) movies.findViewById(R.id.movie_categories_expandable_list_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's first child holds its text, for category rows and movie rows alike.
            // Sorting afterwards makes the checks ignore the on-screen order.
            rows.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        Collections.sort(rows);
        return rows;
    }

    @Test
    public void movieGridShowsTheSectionsMoviesFromTheStandInAndOpensTheirDetail() throws Exception {
        waitForMovies();
        Activity list = hotelList();
        assertEquals(MovieGridActivity.class.getName(), openTile(list, "Movies").getComponent().getClassName());
        Activity grid = startNext(list);
        List<String> shown = posters(grid);
        // The set comparison ignores order, and the size check of 5 rules out a title shown twice.
        assertEquals(new HashSet<>(Arrays.asList("Casablanca", "Roman Holiday", "Amelie", "Ratatouille", "Hugo")), new HashSet<>(shown));
        assertEquals(5, shown.size());

        GridView view = (GridView) grid.findViewById(R.id.grid_view);
        // The child index is used as the adapter position and the id. The grid has just opened at
        // the top, so its first child is position 0.
        int position = shown.indexOf("Casablanca");
        view.performItemClick(view.getChildAt(position), position, position);
        Activity detail = startNext(grid);
        assertEquals("Casablanca", text(detail, R.id.movie_detail_title_text_view));
        // The info line joins year, genre and runtime with a middle dot.
        assertEquals("1942 · Drama · 102 min", text(detail, R.id.movie_detail_infos_text_view));
        assertEquals("8.5 · PG", text(detail, R.id.movie_detail_score_text_view));
        assertEquals("A cafe owner in wartime Morocco meets the woman he once loved.", text(detail, R.id.movie_detail_description_text_view));
        detail.findViewById(R.id.movie_detail_play_button).performClick();
        Intent play = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(MediaVideoActivity.class.getName(), play.getComponent().getClassName());
        // Play starts the video screen with the movie's file URL in the VIDEO_URL extra.
        assertEquals("http://cms.hotelguide.example/assets/upload/video/m1.mp4", play.getStringExtra("VIDEO_URL"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void movieListFiltersByTheSearchTextAndOpensAMovie() throws Exception {
        waitForMovies();
        Activity grid = movieGrid();
        grid.findViewById(R.id.list_movie_button).performClick();
        Activity movies = startNext(grid);
        // At first every category is folded, so only the two category names show.
        assertEquals(Arrays.asList("Classics", "Family"), rows(movies));

        SearchView search = (SearchView) movies.findViewById(R.id.movie_search_view);
        // The uppercase query still matches "Roman Holiday", so matching ignores case. Only the
        // category holding a match stays, and it is shown unfolded.
        search.setQuery("ROMAN", false);
        idle();
        assertEquals(Arrays.asList("Classics", "Roman Holiday"), rows(movies));
        ((ExpandableListView) movies.findViewById(R.id.movie_categories_expandable_list_view)).getChildAt(1).performClick();
        Intent open = Shadows.shadowOf(movies).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), open.getComponent().getClassName());
        // The movie is passed as a bundle, with its year as a string.
        assertEquals("1953", open.getBundleExtra("movie").getString("year"));

        // An empty query shows both categories unfolded: 2 category rows plus 5 movie rows.
        search.setQuery("", false);
        idle();
        assertEquals(Arrays.asList("Amelie", "Casablanca", "Classics", "Family", "Hugo", "Ratatouille", "Roman Holiday"), rows(movies));
        // closing the search folds the categories again
        search.findViewById(search.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null)).performClick();
        idle();
        assertEquals(Arrays.asList("Classics", "Family"), rows(movies));
    }

    @Test
    public void moviesOnceFetchedStayWhenTheStandInFailsAndWithoutThemTheScreensOpenEmpty() throws Exception {
        waitForMovies();
        // The server is pointed at a newly made empty directory, so it has no documents to serve.
        // The reload still shows all 5 posters, from the copy saved in the app's files directory.
        server.setDocumentsDir(Files.createTempDirectory("documents").toFile());
        DataManager.getInstance().resetHotelData();
        assertEquals(5, posters(movieGrid()).size());

        // assertTrue also proves the saved movies.json existed. Without it and without the server,
        // both the grid and the list open empty.
        assertTrue(new File(app().getFilesDir(), "movies.json").delete());
        DataManager.getInstance().resetHotelData();
        Activity grid = movieGrid();
        assertTrue(posters(grid).isEmpty());
        grid.findViewById(R.id.list_movie_button).performClick();
        assertTrue(rows(startNext(grid)).isEmpty());
    }
}
