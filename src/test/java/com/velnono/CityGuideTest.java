/*
 * Robolectric tests drive the city guide screens: the home menu's explore list, the object grids,
 * the detail pager, favourites, shopping, neighborhood, good-to-know and gallery. Each step starts
 * an activity from the intent the previous tap recorded, then lets the main looper's virtual clock
 * run with settle so posted work lands before assertions read the screen. Assertions mostly
 * compare visible texts gathered recursively from view trees, plus extras of started intents and
 * calls seen by the base class's server. Some tests first edit the bundled document and reload it,
 * and some move the default time zone to fix the local hour; an @After hook restores the zone.
 */
package com.velnono;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.velnono.app.city_guide.ExploreGridActivity;
import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.app.city_guide.favorites.FavoritesActivity;
import com.velnono.app.city_guide.good_to_know.GoodToKnowActivity;
import com.velnono.app.city_guide.good_to_know.GoodToKnowListActivity;
import com.velnono.app.city_guide.neighborhood.NeighborhoodActivity;
import com.velnono.app.city_guide.neighborhood.NeighborhoodCategoriesActivity;
import com.velnono.app.city_guide.shopping.ShoppingCategoriesActivity;
import com.velnono.app.hotel.gallery.GalleryActivity;
import com.velnono.app.hotel.gallery.GalleryListActivity;
import com.velnono.app.home.MenuHomeActivity;
import com.velnono.app.other.ContactActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.db.FavoritesDatabaseHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.Installation;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.model.ExploreType;
import com.velnono.core.model.Timetable;
import com.velnono.core.model.TimetableDay;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONValue;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;

/**
 * City guide jobs C1-C8 from the explore section the home screen opens.
 */
public class CityGuideTest extends AppTestBase {

    /**
     * Order must match the explore list's adapter order: tapSection checks each row title against
     * the entry at its position, and the C1 test indexes its parallel arrays by the same
     * positions.
     */
    private static final String[] SECTIONS = {"Our picks", "Restaurants", "Nightlife", "Shopping", "Sightseeing",
            "Neighborhood", "Gallery", "Favorites", "Good to know"};
    /**
     * Captured when the test instance is built, so each test keeps the zone that was default
     * before localTime changed it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Runs after every test so a zone set by localTime cannot leak into later tests.
        TimeZone.setDefault(zone);
    }

    private static void settle() {
        // Advances the paused main looper by 300 ms of virtual time and runs every task due in
        // that window, such as posted layout, fragment transactions and delayed callbacks.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // waitFor comes from the base class; the extra settle runs the UI work that the now-true
        // condition usually triggers.
        waitFor(condition);
        settle();
    }

    /** Starts the activity an intent the app sent names (or one with a caller's extras). */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // An intent built by hand carries no component and skips this check; one recorded from a
        // tap must name the expected screen.
        if (intent.getComponent() != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        // setClass replaces any component on the caller's intent, so the intent is changed in
        // place; setup() takes the activity through create, start and resume with its extras.
        T activity = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        settle();
        return activity;
    }

    /** The explore section, opened from the side menu of the home screen the launcher leads to. */
    private static MenuHomeActivity openExplore() throws Exception {
        // startFromLauncher comes from the base class and is cast because the launcher is expected
        // to lead to the home screen.
        MenuHomeActivity home = (MenuHomeActivity) startFromLauncher();
        ListView menu = (ListView) home.findViewById(R.id.list_view);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // getView with a null convert view inflates a fresh, detached row; clicking it still
            // runs the row's own click handling.
            View row = menu.getAdapter().getView(i, null, menu);
            // No break: every row whose texts include the word is clicked, in order.
            if (texts(row, 0).contains("Explore")) {
                row.performClick();
            }
        }
        settle();
        return home;
    }

    /** Taps the section at the given position of the explore list; returns the intent it started. */
    private static Intent tapSection(MenuHomeActivity home, int position) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.fragment_section_recycler_view);
        // Scrolling first makes sure the holder at that position is laid out; otherwise
        // findViewHolderForAdapterPosition can return null and the next line throws.
        list.scrollToPosition(position);
        settle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Asserts the row shows only that section's title text, so a change in list order fails
        // here rather than as a wrong screen later.
        assertEquals(Arrays.asList(SECTIONS[position]), texts(row, R.id.txt_title));
        row.performClick();
        // Returns null when the click started nothing; callers then fail on their first use of the
        // intent.
        return Shadows.shadowOf(home).getNextStartedActivity();
    }

    /** Visible texts, with an id only those of the views with that id. */
    private static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden or gone parts
        // never add text.
        if (view.getVisibility() == View.VISIBLE) {
            // An id of 0 collects every TextView; any other id keeps only views with that id,
            // though children are still searched.
            if (view instanceof TextView && (id == 0 || view.getId() == id)) {
                out.add(((TextView) view).getText().toString());
            }
            // Depth first, a parent's text before its children's, so the list follows layout
            // order.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The page a pager shows. */
    private static View page(Activity activity, int pagerId) {
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset; with
            // width 1000 and current item 1 that is the child at left 1000.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Names on the grid page shown. */
    private static List<String> names(Activity grid) {
        return texts(page(grid, R.id.viewPager), R.id.textTitle);
    }

    private static ExploreGridActivity grid(Intent intent) throws Exception {
        final ExploreGridActivity grid = start(ExploreGridActivity.class, intent);
        // The grid fills asynchronously, so the test waits until the pager has a page and that
        // page shows at least one name.
        await(() -> ((ViewPager) grid.findViewById(R.id.viewPager)).getChildCount() > 0 && !names(grid).isEmpty());
        return grid;
    }

    /** Taps the named cell of a list or grid; returns the intent it started. */
    private static Intent tap(Activity activity, AdapterView<?> list, String name) {
        // Only laid-out children are searched, so a cell scrolled out of view is not found and the
        // call fails with the visible texts.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), 0).contains(name)) {
                // The adapter position is the first visible position plus the child index, e.g.
                // child 2 below position 10 gives 12.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                return Shadows.shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError(name + " not in " + texts(list, 0));
    }

    private static Intent tapGrid(Activity grid, String name) {
        // Searches the grid of the page currently shown, not every page of the pager.
        return tap(grid, (GridView) page(grid, R.id.viewPager).findViewById(R.id.ms_general_grid_view), name);
    }

    /** Taps the entry of the grid's option menu with the given title. */
    private static void option(ExploreGridActivity grid, String title) {
        // The filter image opens the option menu dialog, which is then found by its fragment tag
        // after settle commits it.
        grid.findViewById(R.id.ms_general_pager_filter_open_image_view).performClick();
        settle();
        DialogFragment menu = (DialogFragment) grid.getSupportFragmentManager().findFragmentByTag("option_menu_dialog");
        ViewGroup entries = (ViewGroup) menu.getView().findViewById(R.id.dialog_option_menu_pager);
        for (int i = 0; i < entries.getChildCount(); i++) {
            // Every entry whose texts contain the title gets its image clicked, not just the
            // first.
            if (texts(entries.getChildAt(i), 0).contains(title)) {
                entries.getChildAt(i).findViewById(R.id.page_option_menu_image_view).performClick();
            }
        }
        settle();
    }

    /** Scrolls and tells the scroll listeners, as the next frame's draw does on a device. */
    private static void scrollTo(View scroll, int y) throws Exception {
        // scrollTo moves the content only; without a real draw pass the scroll listeners would
        // never hear of it.
        scroll.scrollTo(0, y);
        // dispatchOnScrollChanged is not public, so reflection calls it to notify every
        // OnScrollChangedListener registered on this view's tree observer.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        dispatch.invoke(scroll.getViewTreeObserver());
        settle();
    }

    /** Has the stand-in serve the given build document and the app reload it. */
    private static void serve(String build) throws Exception {
        // reloadFrom comes from the base class; settle lets the reload's posted work finish before
        // screens read the data.
        reloadFrom(build);
        settle();
    }

    /** Makes the local time of day the given one; returns the local date. */
    private static LocalDate localTime(int hour, int minute) {
        ZonedDateTime utc = ZonedDateTime.now(ZoneOffset.UTC);
        // Offset in minutes from UTC that makes the wall clock read the target, kept in -720..719.
        // Target 12:00 at UTC 09:30: 720 - 570 + 720 = 870, mod 1440 is 870, minus 720 gives +150,
        // so GMT+02:30.
        int offset = Math.floorMod(hour * 60 + minute - (utc.getHour() * 60 + utc.getMinute()) + 720, 1440) - 720;
        // The zone id is built from the offset, e.g. -90 gives GMT-01:30, and becomes the default
        // every later time call in the test uses.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        // The date can differ from the UTC date, e.g. target 01:00 at UTC 23:00 gives offset +120
        // and the next day.
        return utc.withZoneSameInstant(ZoneOffset.ofTotalSeconds(offset * 60)).toLocalDate();
    }

    // ------------------------------------------------------------------ C1

    @Test
    public void exploreListsTheSectionsAndRoutesEachTypeToItsScreen() throws Exception {
        MenuHomeActivity home = openExplore();
        assertEquals(SECTIONS.length, ((RecyclerView) home.findViewById(R.id.fragment_section_recycler_view)).getAdapter().getItemCount());
        // Screen each section should open, parallel to SECTIONS.
        Class<?>[] screens = {ExploreGridActivity.class, ExploreGridActivity.class, ExploreGridActivity.class,
                ShoppingCategoriesActivity.class, ExploreGridActivity.class, NeighborhoodCategoriesActivity.class,
                GalleryListActivity.class, FavoritesActivity.class, GoodToKnowListActivity.class};
        // Expected first grid name for each grid section; only positions 0, 1, 2 and 4 open grids,
        // so the null at Shopping is never read and no entry past 4 is needed.
        String[] firstNames = {"Le Petit Zinc", "Le Petit Zinc", "Le Caveau", null, "Notre-Dame"};
        for (int i = 0; i < SECTIONS.length; i++) {
            Intent intent = tapSection(home, i);
            assertEquals(SECTIONS[i], screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(SECTIONS[i], intent.getStringExtra("TITLE_CATEGORY"));
            // Only grid screens are started; the other screens are checked by their intents alone.
            if (screens[i] == ExploreGridActivity.class) {
                // the type travels as its number: the grid shows that type's objects
                ExploreGridActivity grid = grid(intent);
                assertEquals(SECTIONS[i], firstNames[i], names(grid).get(0));
            }
        }
    }

    @Test
    public void aSingleShoppingOrNeighborhoodCategoryOpensStraightAway() throws Exception {
        // only Fashion among the shopping categories, only ATMs among the neighborhood ones
        serve(bundled(DataManager.HOTEL_FILENAME).replaceAll("(?m)^\\{\"_id\":(2|\"bakery\"|\"pharmacy\"),.*\n", "").replace(",\n]", "\n]"));
        MenuHomeActivity home = openExplore();
        // With one shopping category left, the section goes straight to that category's grid;
        // start() asserts the intent names the grid screen.
        assertEquals(Arrays.asList("Maison Lila", "Atelier Cuir"), names(grid(tapSection(home, 3))));
        NeighborhoodActivity map = start(NeighborhoodActivity.class, tapSection(home, 5));
        // Three markers: the two places of the only category left plus the hotel, as the
        // neighborhood test below shows for the same category.
        assertEquals(3, ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers().size());
    }

    @Test
    public void aTopTenSectionOpensItsGrid() throws Exception {
        // Turns slot 0, the first section, from a custom list into a top-ten one, whose intent
        // must carry that type's number.
        serve(bundled(DataManager.HOTEL_FILENAME).replace("\"slot\":0,\"type\":\"custom\"", "\"slot\":0,\"type\":\"top_ten\""));
        Intent intent = tapSection(openExplore(), 0);
        assertEquals(ExploreGridActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ExploreType.TOP_TEN.getType(), intent.getIntExtra("exploreType", 0));
    }

    // ------------------------------------------------------------------ C2

    @Test
    public void customGridPagesThroughTheReferencedObjectsSearchesAndOpensTheTappedOne() throws Exception {
        // five known references
        serve(bundled(DataManager.HOTEL_FILENAME).replace("{\"_id\":\"night_1\",\"category\":\"nightlife\"}",
                "{\"_id\":\"night_1\",\"category\":\"nightlife\"},"
                        + "{\"_id\":\"shop_1\",\"category\":\"shopping\"},{\"_id\":\"rest_2\",\"category\":\"restaurant\"}"));
        final ExploreGridActivity grid = grid(tapSection(openExplore(), 0));

        // Four objects fill the first page here and the fifth is on page two, with arrows shown
        // for the side that has more.
        assertEquals(Arrays.asList("Le Petit Zinc", "Louvre Museum", "Le Caveau", "Maison Lila"), names(grid));
        assertTrue(shown(grid, R.id.imageRightArrow));
        ((ViewPager) grid.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        settle();
        assertEquals(Arrays.asList("Chez Marius"), names(grid));
        assertTrue(shown(grid, R.id.imageLeftArrow));
        assertFalse(shown(grid, R.id.imageRightArrow));

        option(grid, "Search");
        Fragment pager = grid.getSupportFragmentManager().findFragmentById(R.id.explore_pager_fragment);
        View search = ((DialogFragment) pager.getChildFragmentManager().findFragmentByTag("search_dialog")).getView();
        ((EditText) search.findViewById(R.id.dialog_search_edit_text)).setText("JAZZ");
        search.findViewById(R.id.dialog_search_validate_image_view).performClick();
        // The search filters asynchronously, so the test waits for the pager to drop to a single
        // page.
        await(() -> ((ViewPager) grid.findViewById(R.id.viewPager)).getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Le Caveau"), names(grid));
        // The search bar shows the query typed, which stays in the case it was entered.
        assertEquals(Arrays.asList("JAZZ"), texts(grid.findViewById(R.id.ms_general_page_search_layout), 0));
        assertFalse(shown(grid, R.id.imageRightArrow));

        Intent open = tapGrid(grid, "Le Caveau");
        assertEquals("night_1", open.getStringExtra(MsCityGuideDetailFragmentActivity.PARAM_ID));
        MsCityGuideDetailFragmentActivity detail = start(MsCityGuideDetailFragmentActivity.class, open);
        // the pager holds the whole section and opens on the tapped object
        assertEquals(5, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("Le Caveau", text(page(detail, R.id.pager), R.id.textTitle));
        // the detail's toolbar carries the grid's title
        assertEquals("Our picks", text(detail, R.id.toolbar_title_text_view));
    }

    // ------------------------------------------------------------------ C3

    @Test
    public void detailShowsHoursAndAddressStoresTheFavouriteSharesContactsAndPostsTheVisitOnce() throws Exception {
        // Fixes the local time at noon so the all-day hours below read as open now.
        localTime(12, 0);
        ExploreGridActivity grid = grid(new Intent().putExtra("exploreType", ExploreType.SIGHTSEEING.getType()));
        MsCityGuideDetailFragmentActivity detail = start(MsCityGuideDetailFragmentActivity.class, tapGrid(grid, "Notre-Dame"));
        View page = page(detail, R.id.pager);
        assertEquals("Notre-Dame", text(page, R.id.textTitle));
        assertEquals("Sightseeing", text(page, R.id.textAboveTitle));
        assertEquals("Open now", text(page, R.id.cell_opening_hours_today_status_text_view));
        assertEquals("00:00 - 23:59", text(page, R.id.cell_opening_hours_today_text_view));
        assertEquals("6 parvis Notre-Dame, Paris", text(page, R.id.textAddress));
        final GoogleMap[] map = {null};
        ((MapView) page.findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        settle();
        assertEquals("6 parvis Notre-Dame, Paris", map[0].getMarkers().get(0).getSnippet());

        // past half the page the visit trigger is posted, once
        View scroll = page.findViewById(R.id.scroll);
        // The trigger threshold is half the screen height; a quarter stays below it, half plus 5
        // crosses it and half plus 20 crosses it again without a second post.
        int half = DisplayUtil.getInstance().getScreenHeight() / 2;
        scrollTo(scroll, half / 2);
        assertTrue(server.triggers().isEmpty());
        scrollTo(scroll, half + 5);
        await(() -> !server.triggers().isEmpty());
        assertTrue(server.triggers().get(0), server.triggers().get(0).contains("\"sight_1\""));
        scrollTo(scroll, half + 20);

        // favourite: stored and liked on the server, then removed
        final String udid = Installation.id(RuntimeEnvironment.getApplication());
        View favourite = page.findViewById(R.id.buttonFavorites);
        assertEquals("Add to favorites", text(page, R.id.buttonFavorites));
        favourite.performClick();
        await(() -> server.likes("sight_1").contains(udid));
        assertEquals("Remove from favorites", text(page, R.id.buttonFavorites));
        // While the like is stored, the favourites screen lists exactly this object.
        assertEquals(Arrays.asList("Notre-Dame"), texts(page(start(FavoritesActivity.class, new Intent()), R.id.viewPager), R.id.textTitle));
        favourite.performClick();
        await(() -> server.likes("sight_1").isEmpty());
        assertEquals("Add to favorites", text(page, R.id.buttonFavorites));

        page.findViewById(R.id.buttonShare).performClick();
        Intent share = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareMessage message = share.getParcelableExtra("shareMessage");
        assertEquals("Notre-Dame", message.getName());
        assertTrue(message.getLink(), message.getLink().contains("/sight_1"));
        page.findViewById(R.id.buttonBookNow).performClick();
        Intent contact = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("Notre-Dame", contact.getStringExtra("title"));
        assertEquals("+33 1 23 45 67 00", contact.getStringExtra("phone"));
        assertEquals("contact@velnono.example", contact.getStringExtra("email"));

        // no second visit trigger came meanwhile
        assertEquals(1, server.triggers().size());
    }

    @Test
    public void pagingThroughTheDetailLeavesNoListenerOfAGonePage() throws Exception {
        ExploreGridActivity grid = grid(new Intent().putExtra("exploreType", ExploreType.SIGHTSEEING.getType()));
        MsCityGuideDetailFragmentActivity detail = start(MsCityGuideDetailFragmentActivity.class, tapGrid(grid, "Notre-Dame"));
        // scrollListeners comes from the base class; its count before paging is the baseline.
        int listeners = scrollListeners(detail);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        int first = pager.getCurrentItem();
        // Visits pages 0 to 2 so pages get made and dropped, then returns to the opening page so
        // the same set is shown as at the start.
        for (int item : new int[]{0, 1, 2, first}) {
            pager.setCurrentItem(item, false);
            settle();
        }
        assertEquals(listeners, scrollListeners(detail));
    }

    @Test
    public void aVisitWithARichPageShowsItInsteadOfPosting() throws Exception {
        ExploreGridActivity grid = grid(new Intent().putExtra("exploreType", ExploreType.RESTAURANT.getType()));
        MsCityGuideDetailFragmentActivity detail = start(MsCityGuideDetailFragmentActivity.class, tapGrid(grid, "Le Petit Zinc"));
        // Crossing half the screen on this restaurant shows its rich page dialog, and no visit
        // trigger reaches the server.
        scrollTo(page(detail, R.id.pager).findViewById(R.id.scroll), DisplayUtil.getInstance().getScreenHeight() / 2 + 5);
        DialogFragment richPage = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("rich_page");
        assertTrue(texts(richPage.getView(), 0).containsAll(Arrays.asList("Welcome", "A glass on us")));
        assertTrue(server.triggers().isEmpty());
    }

    // ------------------------------------------------------------------ rules: opening hours

    private static TimetableDay today(String openAt) {
        // Parses the JSON list of [days, from, to] slots and picks the entry for the current local
        // day.
        return Timetable.Factory.fromJSON((JSONArray) JSONValue.parse(openAt)).getCurrentTimetableDay();
    }

    @Test
    public void openingHoursCrossMidnightAndKnowClosedDays() {
        // Day index runs 0 for Monday to 6 for Sunday, from ISO day numbers 1 to 7 minus one, at a
        // local time of 01:00.
        int day = localTime(1, 0).getDayOfWeek().getValue() - 1;
        // early hours of a slot that runs past midnight
        assertTrue(today("[[[" + day + "], \"22:00\", \"02:00\"]]").isOpen());
        // that slot is over: closed now, though open today
        TimetableDay over = today("[[[" + day + "], \"20:00\", \"00:30\"]]");
        assertFalse(over.isOpen());
        assertTrue(over.isOpenToday());
        // only tomorrow has hours: closed today
        TimetableDay closed = today("[[[" + (day + 1) % 7 + "], \"22:00\", \"02:00\"]]");
        assertFalse(closed.isOpenToday());
        assertFalse(closed.isOpen());
        assertEquals("Closed", closed.toString());

        // At 23:00 the evening slot is running; toString joins both slots with a space.
        day = localTime(23, 0).getDayOfWeek().getValue() - 1;
        TimetableDay evening = today("[[[" + day + "], \"09:00\", \"18:00\"], [[" + day + "], \"22:00\", \"02:00\"]]");
        assertTrue(evening.isOpen());
        assertEquals("09:00 - 18:00 22:00 - 02:00", evening.toString());
    }

    // ------------------------------------------------------------------ C4

    @Test
    public void favoritesListWhatWasStoredOrSayThereIsNone() throws Exception {
        Intent intent = new Intent().putExtra("TITLE_CATEGORY", "Favorites");
        // No favourites stored yet, so the layout is hidden and the empty info shows.
        FavoritesActivity empty = start(FavoritesActivity.class, intent);
        assertFalse(shown(empty, R.id.favorites_layout));
        assertTrue(texts(empty.findViewById(R.id.favorites_empty_info), 0).contains("No favorites yet"));

        // Likes are written straight through the database helper and the screen is restarted so it
        // reads them fresh.
        FavoritesDatabaseHelper db = new FavoritesDatabaseHelper(RuntimeEnvironment.getApplication());
        db.likeExploreObject(DataManager.getInstance().getExploreObjectForExploreType(ExploreType.RESTAURANT, "rest_2"));
        db.likeExploreObject(DataManager.getInstance().getExploreObjectForExploreType(ExploreType.NIGHTLIFE, "night_1"));
        db.close();
        FavoritesActivity favorites = start(FavoritesActivity.class, intent);
        assertFalse(shown(favorites, R.id.favorites_empty_info));
        // Both stored objects are listed, here in the order they were stored.
        assertEquals(Arrays.asList("Chez Marius", "Le Caveau"), names(favorites));
        Intent open = tap(favorites, (GridView) page(favorites, R.id.viewPager).findViewById(R.id.ms_general_grid_view), "Le Caveau");
        assertEquals("Le Caveau", text(page(start(MsCityGuideDetailFragmentActivity.class, open), R.id.pager), R.id.textTitle));
    }

    // ------------------------------------------------------------------ C5 - C8

    @Test
    public void goodToKnowListsTheTipsAndOpensTheChosenOne() throws Exception {
        GoodToKnowListActivity list = start(GoodToKnowListActivity.class, new Intent());
        ListView rows = (ListView) list.findViewById(R.id.explore_list_view);
        assertEquals(Arrays.asList("Tipping", "Emergency numbers", "Metro tickets"), texts(rows, 0));
        GoodToKnowActivity tip = start(GoodToKnowActivity.class, tap(list, rows, "Emergency numbers"));
        assertEquals("Emergency numbers", text(tip, R.id.good_to_know_detail_title_text_view));
        assertEquals("Dial 112 for any emergency.", text(tip, R.id.good_to_know_detail_body_text_view).trim());
    }

    @Test
    public void neighborhoodListsTheCategoriesAndMapsTheChosenOne() throws Exception {
        NeighborhoodCategoriesActivity categories = start(NeighborhoodCategoriesActivity.class, new Intent());
        ListView rows = (ListView) categories.findViewById(R.id.explore_list_view);
        assertEquals(Arrays.asList("ATMs", "Bakeries", "Pharmacies"), texts(rows, R.id.neighborhoods_row_name));
        NeighborhoodActivity map = start(NeighborhoodActivity.class, tap(categories, rows, "ATMs"));
        List<String> pins = new ArrayList<>();
        for (Marker marker : ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers()) {
            // Pin text is the title, plus a comma and the snippet when there is one; the hotel pin
            // has no snippet.
            pins.add(marker.getTitle() + (marker.getSnippet() != null ? ", " + marker.getSnippet() : ""));
        }
        // a pin for each place of the category, titled with the category, and the hotel's
        assertEquals(Arrays.asList("ATMs, 20 rue de Rivoli, Paris", "ATMs, 1 rue Saint-Antoine, Paris", "Hotel Velnono"), pins);
    }

    @Test
    public void shoppingListsTheCategoriesAndOpensTheChosenOnesShops() throws Exception {
        ShoppingCategoriesActivity categories = start(ShoppingCategoriesActivity.class, new Intent());
        ListView rows = (ListView) categories.findViewById(R.id.explore_list_view);
        assertEquals(Arrays.asList("Fashion", "Gifts"), texts(rows, R.id.shopping_categories_row_name));
        ExploreGridActivity grid = grid(tap(categories, rows, "Fashion"));
        // The chosen category's name becomes the grid's toolbar title.
        assertEquals("Fashion", text(grid, R.id.toolbar_title_text_view));
        assertEquals(Arrays.asList("Maison Lila", "Atelier Cuir"), names(grid));
    }

    @Test
    public void galleryListsThePicturesAndPagesFromTheChosenOne() throws Exception {
        GalleryListActivity list = start(GalleryListActivity.class, new Intent());
        ListView rows = (ListView) list.findViewById(R.id.gallery_list_list_view);
        assertEquals(Arrays.asList("Seine at dusk", "Marais streets"), texts(rows, 0));
        GalleryActivity gallery = start(GalleryActivity.class, tap(list, rows, "Marais streets"));
        // The gallery pager opens on the chosen picture, not the first.
        assertEquals("Marais streets", text(page(gallery, R.id.gallery_fragment_pager), R.id.gallery_item_title));
    }
}
