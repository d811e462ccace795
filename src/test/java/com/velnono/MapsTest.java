/*
 * Robolectric tests that drive the app's map screens: the map section opened from the home menu or
 * hosted alone in DummyFragmentActivity, its offline tile map, the single-pin MapActivity and the
 * around-me screen. Helpers find fragments, list rows and markers, and post GPS fixes through the
 * shadowed location service. Each UI step is followed by idling the paused main looper so that
 * posted work runs. Background work such as the PDF fetch and the offline download runs on real
 * threads, so tests poll with the inherited waitFor, and downloadHeldWhile pauses the loader by
 * holding the progress bar's lock.
 */
package com.velnono;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.velnono.app.AroundMeActivity;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.OfflineMapFragment;
import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.app.magazine.TodayItemListByCategory;
import com.velnono.app.map.CustomMapFragment;
import com.velnono.app.map.MapActivity;
import com.velnono.app.map.MapSectionAsFragment;
import com.velnono.core.helper.DataManager;

import org.junit.Test;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.TileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MapsTest extends AppTestBase {

    private static final String HOTEL = "Hotel Velnono";
    /**
     * HOTEL_AT matches the coordinate pair that the offline test rewrites in the hotel document.
     * LYON is the pair it writes in its place.
     */
    private static final LatLng HOTEL_AT = new LatLng(48.8566, 2.3522), LOUVRE = new LatLng(48.8606, 2.3376), LYON = new LatLng(45.764, 4.8357);

    // ---------------------------------------------------------------- helpers

    private static void idle(long millis) {
        // idleFor advances the looper clock by the span and runs every task due within it, so
        // idle(0) runs only what is already due.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The row of a list whose text view shows the given text. */
    private static View row(ListView list, int textId, String text) {
        // Passing a null convertView makes the adapter build a fresh row each time, so a click
        // reaches only listeners that the adapter set on the row or its children, never the
        // ListView's item listener.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // contentEquals compares against any CharSequence, so a styled label still matches.
            // The first matching row wins.
            if (text.contentEquals(((TextView) row.findViewById(textId)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static <T> T fragment(FragmentManager fm, Class<T> type) {
        // The first fragment of the type in the manager's list is returned; the no-argument
        // orElseThrow throws NoSuchElementException when there is none.
        return type.cast(fm.getFragments().stream().filter(type::isInstance).findFirst().orElseThrow());
    }

    /** A section in DummyFragmentActivity, as NewHomeActivity's entries start it. */
    private static ActivityController<DummyFragmentActivity> inDummyActivity(Class<?> section) {
        // fragment_name carries the section's class name. setup() runs create through resume and
        // visible, and idle(0) then runs what those callbacks posted to the main thread.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class)
                .putExtra("toolbar_activated", true).putExtra("fragment_name", section.getName());
        ActivityController<DummyFragmentActivity> controller = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup();
        idle(0);
        return controller;
    }

    private static MapSectionAsFragment mapSection(FragmentActivity activity) {
        return fragment(activity.getSupportFragmentManager(), MapSectionAsFragment.class);
    }

    /** The home screen's menu entry with this label tapped. */
    private static void open(Activity home, String entry) {
        // The 300 ms of looper time lets delayed work started by the tap, not only work already
        // due, run before the caller inspects the screen.
        row((ListView) home.findViewById(R.id.list_view), R.id.cell_menu_text_view, entry).performClick();
        idle(300);
    }

    private static ShadowLocationManager locationService() {
        // This is the shadow of the app's own LocationManager, shared by fix() and the
        // last-known-location setup in the around-me test.
        return Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    /** The device's GPS reports a fix through the platform's location service. */
    private static void fix(LatLng at) {
        // simulateLocation hands the location to the listeners registered for its "gps" provider.
        // idle(0) then runs whatever they posted.
        locationService().simulateLocation(location(at));
        idle(0);
    }

    private static GoogleMap mapOf(MapSectionAsFragment section) {
        // The section keeps its Google map in a CustomMapFragment among its child fragments, not
        // in the activity's manager.
        return fragment(section.getChildFragmentManager(), CustomMapFragment.class).getMap();
    }

    private static GoogleMap mapOf(Activity activity) {
        // These activities host the framework MapFragment under R.id.map, so the platform fragment
        // manager is used rather than the support one.
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static List<String> shownTitles(GoogleMap map) {
        // Only visible markers count, in getMarkers order, and duplicate titles are kept: the
        // neighbourhood filter expects "ATMs" twice.
        return map.getMarkers().stream().filter(Marker::isVisible).map(Marker::getTitle).collect(Collectors.toList());
    }

    private static Marker marker(GoogleMap map, String title) {
        // The marker is matched by title whether it is visible or not. The test fails when no
        // marker has the title.
        return map.getMarkers().stream().filter(m -> title.equals(m.getTitle())).findFirst().orElseThrow();
    }

    private static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    private static int visibility(Fragment fragment, int id) {
        return fragment.getView().findViewById(id).getVisibility();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static String texts(View view) {
        // The walk is depth-first in child order and appends each TextView's text plus a newline.
        // For example, a group holding a title view and an address view yields "title\naddress\n".
        StringBuilder sb = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    private static Location location(LatLng at) {
        // "gps" is the value of LocationManager.GPS_PROVIDER. Only latitude and longitude are set,
        // so time and accuracy keep their defaults.
        Location location = new Location("gps");
        location.setLatitude(at.latitude);
        location.setLongitude(at.longitude);
        return location;
    }

    private static LatLng middle(LatLng a, LatLng b) {
        // This is a plain mean of each coordinate, compared exactly by the callers. For example,
        // LOUVRE and HOTEL_AT give (48.8586, 2.3449).
        return new LatLng((a.latitude + b.latitude) / 2, (a.longitude + b.longitude) / 2);
    }

    /** The progress bar's fill levels as drawn (0..10000), in order. */
    private static class LevelRecorder extends Drawable {
        /**
         * Drawable.setLevel calls onLevelChange only when the level differs from the current one,
         * so repeated progress values are not recorded twice.
         */
        final List<Integer> levels = new ArrayList<>();

        /**
         * Returning true tells the caller that the change needs a redraw. The level is kept in
         * call order.
         */
        @Override protected boolean onLevelChange(int level) { levels.add(level); return true; }
        @Override public void draw(Canvas canvas) {}
        @Override public void setAlpha(int alpha) {}
        @Override public void setColorFilter(ColorFilter colorFilter) {}
        @Override public int getOpacity() { return PixelFormat.OPAQUE; }
    }

    // ---------------------------------------------------------------- M1 map section

    @Test
    public void mapSectionFromTheMenuShowsTheHotelFiltersPdfsAndDetails() throws Exception {
        // This is the directory where the test expects the app's cached PDF copies.
        File pdfs = RuntimeEnvironment.getApplication().getExternalFilesDir("pdf");
        FragmentActivity home = (FragmentActivity) startFromLauncher();
        open(home, "Map");
        MapSectionAsFragment section = mapSection(home);
        GoogleMap map = mapOf(section);
        // Before any filter is chosen, only the hotel's pin shows.
        assertEquals(List.of(HOTEL), shownTitles(map));

        click(section, R.id.filter_map_filter_button);
        // Each row holds a filter button and the titles it adds after the hotel, in marker order.
        Object[][] filters = {
                {R.id.map_filter_sightseeing_button, List.of("Notre-Dame", "Louvre Museum", "Hôtel de Ville")},
                {R.id.map_filter_neighborhood_button, List.of("ATMs", "ATMs", "Bakeries", "Bakeries", "Pharmacies")},
                {R.id.map_filter_shopping_button, List.of("Maison Lila", "Papeterie Rivoli", "Atelier Cuir")},
                {R.id.map_filter_restaurants_button, List.of("Le Petit Zinc", "Chez Marius", "Green Bowl")},
                {R.id.map_filter_nightlife_button, List.of("Le Caveau", "Sky Bar")}};
        // Each filter acts as a toggle: one tap adds its pins after the hotel's, and a second tap
        // removes them while the hotel stays.
        for (Object[] filter : filters) {
            click(section, (Integer) filter[0]);
            List<Object> expected = new ArrayList<>(List.of(HOTEL));
            expected.addAll((List<?>) filter[1]);
            assertEquals(expected, shownTitles(map));
            click(section, (Integer) filter[0]);
            assertEquals(List.of(HOTEL), shownTitles(map));
        }
        // With every filter off after the loop, unticking the hotel leaves no visible pin.
        click(section, R.id.filter_map_filter_hotel_button);
        assertEquals(List.of(), shownTitles(map));

        // metro and bus open the city's PDFs, whose copies the app fetched at its start
        File[] copies = new File[2];
        for (int i = 0; i < 2; i++) {
            // A copy's name is the hex of the URL's String.hashCode plus ".pdf". A negative hash
            // prints as its two's-complement form, so a hash of -1 would give "ffffffff.pdf".
            String url = "http://cms.example/files/" + (i == 0 ? "metro" : "bus") + ".pdf";
            copies[i] = new File(pdfs, Integer.toHexString(url.hashCode()) + ".pdf");
        }
        // The copies are fetched on a background thread from launch, so the test polls until both
        // files exist.
        waitFor(() -> copies[0].exists() && copies[1].exists());
        int[] buttons = {R.id.filter_map_metro_button, R.id.filter_map_bus_button};
        for (int i = 0; i < 2; i++) {
            click(section, buttons[i]);
            // getNextStartedActivity removes the intent it returns, so each pass checks the intent
            // from its own tap.
            Intent pdf = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, pdf.getAction());
            assertEquals("application/pdf", pdf.getType());
            assertEquals(copies[i].getName(), pdf.getData().getLastPathSegment());
            // ISO-8859-1 maps every byte to one character, so binary PDF content decodes without
            // error. The check looks for the file name written as a PDF literal string.
            assertTrue(new String(Files.readAllBytes(copies[i].toPath()), StandardCharsets.ISO_8859_1).contains(i == 0 ? "(metro.pdf)" : "(bus.pdf)"));
        }

        // an info window opens that place's detail
        click(section, R.id.map_filter_restaurants_button);
        // The restaurants filter is switched on again, since the loop left every filter off.
        assertTrue(map.simulateInfoWindowClick(marker(map, "Chez Marius")));
        Activity detail = startNext(home);
        assertTrue(detail instanceof MsCityGuideDetailFragmentActivity);
        // The detail screen's text views, gathered from the whole decor view, must include the
        // place's name.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Chez Marius"));
    }

    @Test
    public void mapSectionKeepsItsPinsAfterADetail() throws Exception {
        // Hosted alone, the section has no home screen behind it. Its pins are checked across a
        // stop and restart.
        ActivityController<DummyFragmentActivity> controller = inDummyActivity(MapSectionAsFragment.class);
        MapSectionAsFragment section = mapSection(controller.get());
        GoogleMap map = mapOf(section);
        click(section, R.id.filter_map_filter_button);
        click(section, R.id.map_filter_nightlife_button);
        assertTrue(map.simulateInfoWindowClick(marker(map, "Le Caveau")));
        Intent detail = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("night_1", detail.getStringExtra(MsCityGuideDetailFragmentActivity.PARAM_ID));
        // the hotel's info window leads nowhere
        assertTrue(map.simulateInfoWindowClick(marker(map, HOTEL)));
        // The previous intent was already consumed, so null here means the hotel's info window
        // started nothing.
        assertNull(Shadows.shadowOf(controller.get()).getNextStartedActivity());

        // The full pause, stop, restart and resume cycle must keep both the nightlife pins and the
        // filter's on state. The next tap turns the filter off rather than on.
        controller.pause().stop().restart().resume();
        idle(0);
        assertEquals(List.of(HOTEL, "Le Caveau", "Sky Bar"), shownTitles(mapOf(section)));
        click(section, R.id.map_filter_nightlife_button);
        assertEquals(List.of(HOTEL), shownTitles(mapOf(section)));
    }

    @Test
    public void locationButtonCentresOnTheFix() throws Exception {
        FragmentActivity home = (FragmentActivity) startFromLauncher();
        open(home, "Map");
        MapSectionAsFragment section = mapSection(home);
        GoogleMap map = mapOf(section);
        click(section, R.id.filter_map_location_button);
        // Before any fix arrives, the location button only shows this toast.
        assertEquals("Location unavailable", ShadowToast.getTextOfLatestToast());
        // the first fix frames the user and the hotel; the button then centres on the user
        fix(LOUVRE);
        // The first fix frames the midpoint of the fix and the hotel, (48.8586, 2.3449); the later
        // tap centres exactly on the fix.
        assertEquals(middle(LOUVRE, HOTEL_AT), map.getCameraPosition().target);
        click(section, R.id.filter_map_location_button);
        assertEquals(LOUVRE, map.getCameraPosition().target);
    }

    @Test
    public void buttonsTappedBeforeTheMapIsReadyTakeEffectOnceItIs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class)
                .putExtra("toolbar_activated", true).putExtra("fragment_name", MapSectionAsFragment.class.getName());
        // Only create() runs here, so the block posted below sits in the looper queue ahead of
        // anything that start and resume post.
        ActivityController<DummyFragmentActivity> controller = Robolectric.buildActivity(DummyFragmentActivity.class, intent).create();
        // the guest's taps come before the map is handed over (both are posted to the main thread)
        new Handler(Looper.getMainLooper()).post(() -> {
            MapSectionAsFragment section = mapSection(controller.get());
            click(section, R.id.filter_map_location_button);
            click(section, R.id.filter_map_filter_button);
            click(section, R.id.map_filter_nightlife_button);
            click(section, R.id.filter_map_filter_hotel_button);
            click(section, R.id.filter_map_filter_hotel_button);
        });
        controller.start().resume().visible();
        idle(0);
        MapSectionAsFragment section = mapSection(controller.get());
        // Once the map is ready, the early location tap has given its toast and the nightlife
        // filter has been applied.
        assertEquals("Location unavailable", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(HOTEL, "Le Caveau", "Sky Bar"), shownTitles(mapOf(section)));
        // the hotel unticked stays off when the filters are set again (offline map and back)
        click(section, R.id.filter_map_filter_hotel_button);
        click(section, R.id.filter_map_offline_button);
        click(section, R.id.filter_map_offline_button);
        assertEquals(List.of("Le Caveau", "Sky Bar"), shownTitles(mapOf(section)));
    }

    // ---------------------------------------------------------------- M2 offline map

    private static OfflineMapFragment openOfflineMap(MapSectionAsFragment section) {
        // The filter panel is opened first because the offline button sits in it. Until a pack
        // exists, the tile view stays hidden and the download is offered.
        click(section, R.id.filter_map_filter_button);
        click(section, R.id.filter_map_offline_button);
        assertEquals("Online map", text(section, R.id.filter_map_offline_button));
        OfflineMapFragment offline = fragment(section.getChildFragmentManager(), OfflineMapFragment.class);
        assertEquals(View.GONE, visibility(offline, R.id.offline_map_view));
        assertEquals("Download the offline map", text(offline, R.id.offline_map_text_view));
        return offline;
    }

    @Test
    public void offlineMapDownloadsThePackAndShowsThePins() throws Exception {
        // The test reads the pack from external storage afterwards, so storage is reported as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the served build document has moved the hotel to Lyon; the app's start reloads it
        serveDocument(DataManager.HOTEL_FILENAME, bundled(DataManager.HOTEL_FILENAME).replace("[48.8566,2.3522],\"street\"", "[45.764,4.8357],\"street\""));
        FragmentActivity home = (FragmentActivity) startFromLauncher();
        // The reloaded hotel reaches the DataManager singleton asynchronously, so the test waits
        // for Lyon there.
        waitFor(() -> DataManager.getInstance().getHotel().getAddress().getLatLng().equals(LYON));
        open(home, "Map");
        MapSectionAsFragment section = mapSection(home);
        // The panel is opened, restaurants turned on and the panel closed, so that openOfflineMap
        // can open it again.
        click(section, R.id.filter_map_filter_button);
        click(section, R.id.map_filter_restaurants_button);
        click(section, R.id.filter_map_filter_button);
        OfflineMapFragment offline = openOfflineMap(section);

        LevelRecorder bar = new LevelRecorder();
        ((ProgressBar) offline.getView().findViewById(R.id.offline_map_download_progress_bar)).setProgressDrawable(bar);
        click(offline, R.id.offline_map_download_button);
        assertEquals("Downloading map...", text(offline, R.id.offline_map_text_view));
        assertEquals(View.VISIBLE, visibility(offline, R.id.offline_map_cancel_button));

        // The download has finished once the tile view becomes visible.
        waitFor(() -> visibility(offline, R.id.offline_map_view) == View.VISIBLE);
        assertEquals(View.GONE, visibility(offline, R.id.offline_map_download_container));
        // More than one level must be recorded, each strictly higher than the last, ending at
        // 10000, the full bar.
        assertTrue(bar.levels.toString(), bar.levels.size() > 1);
        for (int i = 1; i < bar.levels.size(); i++) {
            assertTrue(bar.levels.toString(), bar.levels.get(i) > bar.levels.get(i - 1));
        }
        assertEquals(10000, (int) bar.levels.get(bar.levels.size() - 1));
        // the active filters' pins, south to north
        List<String> pins = new ArrayList<>();
        for (int i = 0; i < offline.getMapOverlay().size(); i++) {
            pins.add(offline.getMapOverlay().getItem(i).getTitle());
        }
        assertEquals(List.of(HOTEL, "Green Bowl", "Le Petit Zinc", "Chez Marius"), pins);
        assertTrue(offline.getMapView().getOverlays().contains(offline.getMapOverlay()));
        // the hotel's pin and the map's centre are in Lyon, on a tile of the pack
        for (IGeoPoint at : new IGeoPoint[]{offline.getMapOverlay().getItem(0).getPoint(), offline.getMapView().getMapCenter()}) {
            // The tolerance of 0.001 degrees allows for rounding in the tile map's projection.
            assertEquals(LYON.latitude, at.getLatitude(), 0.001);
            assertEquals(LYON.longitude, at.getLongitude(), 0.001);
        }
        // osmdroid's TileSystem turns Lyon's coordinates into pixel and then tile indices at zoom
        // 14. The pack must hold the matching Mapnik/14/x/y.png entry.
        Point pixel = TileSystem.LatLongToPixelXY(LYON.latitude, LYON.longitude, 14, null);
        Point tile = TileSystem.PixelXYToTileXY(pixel.x, pixel.y, null);
        try (ZipFile pack = new ZipFile(new File(Environment.getExternalStorageDirectory(), "osmdroid/paris_tiles.zip"))) {
            assertTrue(pack.getEntry("Mapnik/14/" + tile.x + "/" + tile.y + ".png") != null);
        }

        // a filter set offline holds on the Google map shown again
        click(section, R.id.map_filter_nightlife_button);
        // Adding nightlife while offline gives the hotel, three restaurants and two nightlife
        // pins: 6 in all.
        assertEquals(6, offline.getMapOverlay().size());
        click(section, R.id.filter_map_offline_button);
        // Back on the Google map, the marker order is the map's own, not the offline overlay's
        // south-to-north order.
        assertEquals(View.VISIBLE, fragment(section.getChildFragmentManager(), CustomMapFragment.class).getView().getVisibility());
        assertEquals(List.of(HOTEL, "Le Petit Zinc", "Chez Marius", "Green Bowl", "Le Caveau", "Sky Bar"), shownTitles(mapOf(section)));
    }

    /**
     * Starts the download and holds the transfer at its first progress report (the bar is locked)
     * while the user acts; returns the loader's thread.
     */
    private static Thread downloadHeldWhile(OfflineMapFragment offline, Runnable meanwhile) throws Exception {
        // The test holds the bar's monitor so that the loader blocks inside
        // OfflineMapFragment.onProgress. waitFor scans every live thread for one BLOCKED with that
        // frame on its stack. The one-slot array lets the lambda store the thread it finds.
        ProgressBar bar = (ProgressBar) offline.getView().findViewById(R.id.offline_map_download_progress_bar);
        Thread[] loader = new Thread[1];
        synchronized (bar) {
            click(offline, R.id.offline_map_download_button);
            waitFor(() -> {
                Thread.getAllStackTraces().forEach((thread, stack) -> {
                    if (thread.getState() == Thread.State.BLOCKED && Arrays.toString(stack).contains("OfflineMapFragment.onProgress")) {
                        loader[0] = thread;
                    }
                });
                return loader[0] != null;
            });
            // The action runs on the test thread while the loader is still blocked. Releasing the
            // lock afterwards lets the transfer continue into whatever state the action left.
            meanwhile.run();
        }
        return loader[0];
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MapSectionAsFragment section = mapSection(inDummyActivity(MapSectionAsFragment.class).get());
        OfflineMapFragment offline = openOfflineMap(section);
        // Cancel is tapped while the transfer is paused at its first progress report.
        Thread loader = downloadHeldWhile(offline, () -> click(offline, R.id.offline_map_cancel_button));
        assertEquals(View.VISIBLE, visibility(offline, R.id.offline_map_download_button));
        assertEquals(View.GONE, visibility(offline, R.id.offline_map_cancel_button));
        // The test waits until the loader's stack no longer shows the transfer frame, so the later
        // checks see the state after it ends.
        waitFor(() -> !Arrays.toString(loader.getStackTrace()).contains("ExternalFileHTTPResult"));
        // no pack was kept: the offline map opened again still offers the download
        click(section, R.id.filter_map_offline_button);
        click(section, R.id.filter_map_offline_button);
        assertEquals(View.GONE, visibility(offline, R.id.offline_map_view));
        assertEquals(View.VISIBLE, visibility(offline, R.id.offline_map_download_button));
    }

    @Test
    public void downloadEndingAfterTheOfflineMapIsLeftIsNoFailure() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MapSectionAsFragment section = mapSection(inDummyActivity(MapSectionAsFragment.class).get());
        OfflineMapFragment offline = openOfflineMap(section);
        // the user goes back to the Google map meanwhile
        Thread loader = downloadHeldWhile(offline, () -> {
            click(section, R.id.filter_map_offline_button);
            idle(0);
        });
        waitFor(() -> !Arrays.toString(loader.getStackTrace()).contains("HttpClientWork"));
        // The loader's tag must log exactly this single message, so leaving the offline map
        // mid-download is not logged as a failure.
        assertEquals(List.of("Offline map downloaded"), ShadowLog.getLogsForTag("OfflineMapLoader").stream().map(log -> log.msg).collect(Collectors.toList()));
        // the offline map opened again shows the pack
        click(section, R.id.filter_map_offline_button);
        assertEquals(View.VISIBLE, visibility(offline, R.id.offline_map_view));
    }

    // ---------------------------------------------------------------- M3 single-pin map

    @Test
    public void singlePinMapShowsTheHotelAndATodayItem() throws Exception {
        // Started without extras, MapActivity shows the hotel alone at zoom 14.
        Activity hotelMap = Robolectric.buildActivity(MapActivity.class).setup().get();
        idle(0);
        GoogleMap map = mapOf(hotelMap);
        assertEquals(List.of(HOTEL), shownTitles(map));
        assertEquals(new CameraPosition(HOTEL_AT, 14), map.getCameraPosition());
        // zooming keeps the hotel in the middle
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LOUVRE, 16));
        idle(0);
        assertEquals(new CameraPosition(HOTEL_AT, 16), map.getCameraPosition());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayItemListByCategory.class)
                .putExtra(TodayItemListByCategory.CATEGORY_ID, "tc_music").putExtra(TodayItemListByCategory.CATEGORY_NAME, "Music");
        // The music category's list is opened, and the locate icon on the matching row opens the
        // next screen.
        Activity list = Robolectric.buildActivity(TodayItemListByCategory.class, intent).setup().get();
        row((ListView) list.findViewById(R.id.category_list_view), R.id.item_title_text_view, "Jazz at the Caveau")
                .findViewById(R.id.item_locate_image_view).performClick();
        map = mapOf(startNext(list));
        assertEquals(List.of("Jazz at the Caveau", HOTEL), shownTitles(map));
        // framed on the bounds of both pins
        assertEquals(middle(new LatLng(48.8555, 2.3505), HOTEL_AT), map.getCameraPosition().target);
    }

    // ---------------------------------------------------------------- C9 around me

    @Test
    public void aroundMeShowsOnlyThePlacesWithin500m() throws Exception {
        // the device's last known fix is at the hotel
        locationService().setLastKnownLocation(LocationManager.GPS_PROVIDER, location(HOTEL_AT));
        Activity home = startFromLauncher();
        open(home, "Explore");
        home.findViewById(R.id.toolbar_around_me_image_view).performClick();
        Activity aroundMe = startNext(home);
        assertTrue(aroundMe instanceof AroundMeActivity);
        GoogleMap map = mapOf(aroundMe);
        // The places arrive asynchronously, so the test waits until markers exist.
        waitFor(() -> !map.getMarkers().isEmpty());
        assertEquals(List.of("Le Petit Zinc", "Le Caveau", "Notre-Dame", "Hôtel de Ville", "Maison Lila", "Atelier Cuir"), shownTitles(map));
        assertEquals(new CameraPosition(HOTEL_AT, 15), map.getCameraPosition());

        // a fix 50 m on is the same place: nothing reloads
        fix(new LatLng(48.8570, 2.3522));
        assertEquals(HOTEL_AT, map.getCameraPosition().target);

        // past 500 m: the places around the new fix, and only those
        fix(LOUVRE);
        waitFor(() -> shownTitles(map).contains("Chez Marius"));
        assertEquals(List.of("Chez Marius", "Louvre Museum"), shownTitles(map));
    }
}
