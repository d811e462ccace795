/*
 * Robolectric UI tests that reach the today section the way a user does: the launcher starts the
 * side-menu home, the Today row of its list is tapped, and the section fragment's pager shows the
 * items in grid pages. The helpers measure windows at a fixed phone size so that rows, pages and
 * positions exist before they are read. They gather the visible texts under a view and advance the
 * main looper's clock so that clicks and dialogs take effect. Every test calls openToday first.
 * Search and the category filter are reached by opening the option menu dialog and then the dialog
 * its entry shows. Several tests follow with the detail, share, map, video and weather activities.
 */
package com.velnono;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.velnono.app.MediaVideoActivity;
import com.velnono.app.home.MenuHomeActivity;
import com.velnono.app.magazine.MagazineDetailFragmentActivity;
import com.velnono.app.magazine.MagazineSectionAsFragment;
import com.velnono.app.magazine.TodayItemListByCategory;
import com.velnono.app.map.MapActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.app.weather.WeatherActivity;
import com.velnono.core.helper.DataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The today section as the side-menu home opens it: grid pages, search, category filter, weather,
 * detail pages and one category's items.
 */
public class TodayTest extends AppTestBase {

    /**
     * Runs the main looper's tasks that fall due within the next ms milliseconds of its clock, so
     * posted work from a click (a fragment commit, a dialog show, a pager scroll) is done before
     * the test reads the views.
     */
    private static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lays the window out at a phone's size, as the system does before drawing. */
    private static View layout(View root) {
        // EXACTLY specs force the root to 1080 by 1920 whatever its layout params say. Without
        // measure and layout, widths and lefts stay 0 and list or grid rows may not be made, so
        // titles() and rowWith() would find nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    private static View layout(Activity activity) {
        // The decor view is the window's root, so it holds the toolbar as well as the content.
        return layout(activity.getWindow().getDecorView());
    }

    /** Visible texts under the view, in order. */
    private static List<String> texts(View view) {
        // Gathers the texts depth first, in child order; the order is what the tests compare lists
        // against.
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is INVISIBLE or GONE cuts off its whole subtree, so a visible child of a
        // hidden parent is not collected either.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons, EditTexts and CheckBoxes are TextViews too, so their labels count. Empty texts
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    private static String text(View root, int id) {
        // An id that is missing gives a NullPointerException, and one that is not a TextView gives
        // a ClassCastException; either one fails the test.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The child of the group (a list row, a pager page) that shows the text. */
    private static View rowWith(ViewGroup group, String text) {
        // Matches a whole text by equals, not a substring, so "Organ" would not find the "Organ
        // concert" row. Only direct children that exist are searched, so a ListView row that has
        // not been laid out can't be found.
        for (int i = 0; i < group.getChildCount(); i++)
            if (texts(group.getChildAt(i)).contains(text)) return group.getChildAt(i);
        // The message lists every visible text in the group, so a failure shows what was on
        // screen.
        throw new AssertionError("no row with " + text + " in " + texts(group));
    }

    private static View dialogView(FragmentManager fm, String tag) {
        // The dialog lives in its own window, outside the activity's decor view, so its view tree
        // is laid out here separately.
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        // getDialog() is null until the dialog fragment has made its dialog, which is why callers
        // idle after the click that shows it.
        return layout(dialog.getDialog().getWindow().getDecorView());
    }

    /** The app from its launcher, the drawer's today entry tapped: the section, its pages shown. */
    private Fragment openToday(int pages) throws Exception {
        FragmentActivity home = (FragmentActivity) startFromLauncher();
        assertTrue(home instanceof MenuHomeActivity);
        // The home window must be laid out first; before that the list has no rows to search.
        rowWith((ListView) layout(home).findViewById(R.id.list_view), "Today").performClick();
        // Gives the click 300 ms of looper time to commit the section fragment into content_frame.
        idle(300);
        Fragment section = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(section instanceof MagazineSectionAsFragment);
        // With the bundled data the six items, four to a page, give the 2 pages most tests pass.
        waitForPages(section, pages);
        return section;
    }

    /** Taps the item in the section's grid: the detail page the pager shows. */
    private static Fragment openDetail(Fragment section, String title) throws Exception {
        // The outer rowWith finds the pager page that shows the title and the inner one finds the
        // grid cell on that page, so the tap lands on the cell and not on the whole page.
        rowWith((ViewGroup) rowWith(pager(section), title).findViewById(R.id.ms_general_grid_view), title).performClick();
        Activity detail = startNext(section.getActivity());
        assertTrue(detail instanceof MagazineDetailFragmentActivity);
        layout(detail);
        // The pager keeps neighbouring pages as fragments too. The one whose user-visible hint is
        // true is the page on screen, and getFragments() can hold null slots.
        for (Fragment f : ((FragmentActivity) detail).getSupportFragmentManager().getFragments())
            if (f != null && f.getUserVisibleHint()) return f;
        throw new AssertionError("no page shown");
    }

    private static ViewPager pager(Fragment section) {
        return (ViewPager) section.getView().findViewById(R.id.viewPager);
    }

    private static void waitForPages(Fragment section, final int count) throws Exception {
        // The adapter must be set already, or call() throws a NullPointerException.
        final ViewPager pager = pager(section);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter().getCount() == count;
            }
        });
        // New pages only get positions once laid out again, and titles() relies on those
        // positions.
        layout(section.getActivity());
    }

    /** Item titles on the section's page (the pager lays page n out at n widths). */
    private static List<String> titles(Fragment section, int page) {
        // Pager children are not kept in page order, so a page is found by its position instead.
        ViewPager pager = pager(section);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View pageView = pager.getChildAt(i);
            // With no page margin, page n starts at n times the pager width: with a width of 1080,
            // page 1 has left 1080. Only the current page and its kept neighbours exist, so a page
            // further away gives the AssertionError below.
            if (pageView.getLeft() != page * pager.getWidth()) continue;
            ViewGroup grid = (ViewGroup) pageView.findViewById(R.id.ms_general_grid_view);
            List<String> out = new ArrayList<>();
            for (int j = 0; j < grid.getChildCount(); j++)
                out.add(text(grid.getChildAt(j), R.id.textTitle));
            return out;
        }
        throw new AssertionError("no page " + page);
    }

    /** Opens the option menu of the section and taps its entry. */
    private static void option(Fragment section, String entry) {
        // The option menu dialog is looked up in the section's own fragment manager, but the
        // search and filter dialogs it opens are looked up in the child fragment manager.
        section.getView().findViewById(R.id.ms_general_pager_filter_open_image_view).performClick();
        idle(10);
        View menu = dialogView(section.getFragmentManager(), "option_menu_dialog");
        // The entry is found by its label in the menu's pager, but the click goes to the image
        // inside that row.
        rowWith((ViewGroup) menu.findViewById(R.id.dialog_option_menu_pager), entry).findViewById(R.id.page_option_menu_image_view).performClick();
        idle(10);
    }

    /**
     * An empty term ends the search, as the first test shows.
     */
    private static void search(Fragment section, String term) {
        option(section, "Search");
        View search = dialogView(section.getChildFragmentManager(), "search_dialog");
        ((EditText) search.findViewById(R.id.dialog_search_edit_text)).setText(term);
        search.findViewById(R.id.dialog_search_validate_image_view).performClick();
        idle(10);
    }

    private static ListView categoryFilter(Fragment section) {
        option(section, "Filters");
        // The filter list is laid out by dialogView, so its rows exist when the tests read them.
        return (ListView) dialogView(section.getChildFragmentManager(), "today_category_filter_dialog").findViewById(R.id.today_category_filter_list_view);
    }

    private static CheckBox checkBox(ListView filter, String category) {
        return (CheckBox) rowWith(filter, category).findViewById(R.id.today_category_filter_row_check_box);
    }

    private static void closeFilter(Fragment section) {
        dialogView(section.getChildFragmentManager(), "today_category_filter_dialog").findViewById(R.id.today_category_filter_close_button).performClick();
        idle(10);
    }

    /**
     * Reads the names of the rows that are laid out, in list order; the three categories all fit
     * in the window.
     */
    private static List<String> categoryNames(ListView filter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < filter.getChildCount(); i++)
            names.add(text(filter.getChildAt(i), R.id.today_category_filter_row_name_text_view));
        return names;
    }

    @Test
    public void sectionPagesTheItemsAndSearchKeepsTheMatchingOnes() throws Exception {
        // Six items, four to a page, give two pages: four on page 0 and two on page 1.
        Fragment section = openToday(2);
        assertEquals("Today", text(section.getActivity(), R.id.toolbar_title_text_view));
        // newest first, four a page
        assertEquals(Arrays.asList("Cheese tasting", "Organic market", "Organ concert", "Jazz at the Caveau"), titles(section, 0));
        // The right arrow shows while a later page exists. On page 1, the last of two, it turns
        // GONE.
        assertEquals(View.VISIBLE, section.getView().findViewById(R.id.imageRightArrow).getVisibility());
        section.getView().findViewById(R.id.imageRightArrow).performClick();
        // A second of looper time lets the smooth scroll to page 1 finish; the layout after it
        // moves the pages to their new lefts.
        idle(1000);
        layout(section.getActivity());
        assertEquals(1, pager(section).getCurrentItem());
        assertEquals(Arrays.asList("Photo Paris", "Impressionists"), titles(section, 1));
        assertEquals(View.GONE, section.getView().findViewById(R.id.imageRightArrow).getVisibility());

        // An upper-case term finds "Organic market" and "Organ concert", so the match ignores case
        // and takes the term as a substring. Two matches fit on one page.
        search(section, "ORGAN");
        waitForPages(section, 1);
        assertEquals(Arrays.asList("Organic market", "Organ concert"), titles(section, 0));
        // A new search sends the pager back to page 0.
        assertEquals(0, pager(section).getCurrentItem());
        assertEquals("ORGAN", text(section.getView(), R.id.ms_general_page_search_text_view));

        // An empty term brings back all six items, two pages, and hides the search bar.
        search(section, "");
        waitForPages(section, 2);
        assertEquals(View.GONE, section.getView().findViewById(R.id.ms_general_page_search_layout).getVisibility());
    }

    @Test
    public void switchingACategoryOffHidesItsItemsAndIsKept() throws Exception {
        Fragment section = openToday(2);
        ListView filter = categoryFilter(section);
        // the category without items is not listed
        assertEquals(Arrays.asList("Music", "Exhibitions", "Food"), categoryNames(filter));
        // Music holds "Organ concert" and "Jazz at the Caveau", so switching it off leaves four
        // items, one page.
        checkBox(filter, "Music").performClick();
        closeFilter(section);
        waitForPages(section, 1);
        assertEquals(Arrays.asList("Cheese tasting", "Organic market", "Photo Paris", "Impressionists"), titles(section, 0));

        // the next start of the app keeps the choice
        section = openToday(1);
        assertEquals(Arrays.asList("Cheese tasting", "Organic market", "Photo Paris", "Impressionists"), titles(section, 0));
        filter = categoryFilter(section);
        // Reopening the filter after the app starts again shows Music still off and Food still on.
        assertFalse(checkBox(filter, "Music").isChecked());
        assertTrue(checkBox(filter, "Food").isChecked());
    }

    @Test
    public void tappedItemOpensItsDetailPageAndShare() throws Exception {
        Fragment section = openToday(2);
        Fragment page = openDetail(section, "Jazz at the Caveau");
        View view = page.getView();
        assertEquals("Jazz at the Caveau", text(view, R.id.textTitle));
        assertEquals("Music", text(view, R.id.textAboveTitle));
        assertEquals("7 rue de la Huchette, Paris", text(view, R.id.textAddress));
        assertEquals("Opening hours", text(view, R.id.cell_opening_hours_title_text_view));
        // Tapping the opening-hours section shows the full week: seven rows, one per day,
        // including a closed day.
        view.findViewById(R.id.ms_city_guide_detail_section_opening_hours_layout).performClick();
        List<String> week = texts(view.findViewById(R.id.cell_opening_hours_all_layout));
        assertEquals(7, ((ViewGroup) view.findViewById(R.id.cell_opening_hours_all_layout)).getChildCount());
        assertTrue(week.toString(), week.containsAll(Arrays.asList("Friday", "21:00 - 01:00", "Closed")));

        view.findViewById(R.id.buttonShare).performClick();
        // Share opens ShareActivity with the item's title.
        Activity share = startNext(page.getActivity());
        assertTrue(share instanceof ShareActivity);
        assertEquals("Jazz at the Caveau", text(share, R.id.share_activity_title_text_view));
        share.findViewById(R.id.share_activity_mail_button).performClick();
        // Robolectric records the mail intent instead of starting it, so its extras can be read.
        Intent mail = Shadows.shadowOf(share).getNextStartedActivity();
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("A quartet plays standards until late."));
        // The body holds a link path that ends in the item's id.
        assertTrue(body, body.contains("/today/ti_music_1"));
    }

    @Test
    public void pagingThroughTheDetailLeavesNoListenerOfAGonePage() throws Exception {
        Fragment page = openDetail(openToday(2), "Cheese tasting");
        Activity detail = page.getActivity();
        // The count is taken with the first page shown, before any paging.
        int listeners = scrollListeners(detail);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
        // Moves one page at a time without animation through indices 0 to 5 and back. Pages that
        // leave the kept range are destroyed, so an equal count at the end shows that their
        // listeners went with them.
        for (int item : new int[]{1, 2, 3, 4, 5, 4, 3, 2, 1, 0}) {
            pager.setCurrentItem(item, false);
            idle(10);
        }
        assertEquals(listeners, scrollListeners(detail));
    }

    @Test
    public void weatherItemsAreLeftOut() throws Exception {
        // the content server hands out a today document with a weather item; the app takes it in before it starts
        serveDocument(DataManager.TODAY_FILENAME, bundled(DataManager.TODAY_FILENAME).replace("\"items\":[", "\"items\":[{\"_id\":\"ti_weather_1\",\"category\":\"tc_weather\",\"visible_from\":\"2024-06-01T10:00:00.000Z\","
                        + "\"asset\":{\"image\":{\"_id\":\"ti_music_1\",\"extension\":\"jpeg\"}},\"i18n\":{\"en\":{\"title\":\"Sunny\",\"intro\":\"Sun\",\"body\":\"Sun.\"}}},"));
        // The flag is set by the reload callback and read by the waitFor condition; an
        // AtomicBoolean makes the write visible across threads.
        final AtomicBoolean loaded = new AtomicBoolean();
        DataManager.getInstance().reloadTodayContent(RuntimeEnvironment.getApplication(), new DataManager.OnReloadFinishedCallback() {
            public void reloadFinished() {
                loaded.set(true);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return loaded.get();
            }
        });
        // The data layer does hold the weather item, so leaving it out happens where the section
        // shows items, not when they load.
        assertEquals(1, DataManager.getInstance().getAllItemsFromCategory("tc_weather").size());
        Fragment section = openToday(2);
        // The first page is the same as without the weather item, and no Weather category appears
        // in the filter.
        assertEquals(Arrays.asList("Cheese tasting", "Organic market", "Organ concert", "Jazz at the Caveau"), titles(section, 0));
        assertEquals(Arrays.asList("Music", "Exhibitions", "Food"), categoryNames(categoryFilter(section)));
    }

    @Test
    public void categoryItemsActOnMapTicketVideoAndShare() throws Exception {
        Fragment section = openToday(2);
        ListView filter = categoryFilter(section);
        // Tapping a category's name, not its check box, opens the list of that category's items.
        rowWith(filter, "Music").findViewById(R.id.today_category_filter_row_name_text_view).performClick();
        Activity list = startNext(section.getActivity());
        assertTrue(list instanceof TodayItemListByCategory);
        layout(list);
        assertEquals("Music", text(list, R.id.category_title_text_view));
        ListView rows = (ListView) list.findViewById(R.id.category_list_view);
        // Music has two items, "Organ concert" and "Jazz at the Caveau", so the list shows two
        // rows.
        assertEquals(2, rows.getChildCount());
        View jazz = rowWith(rows, "Jazz at the Caveau");
        View organ = rowWith(rows, "Organ concert");
        // an item without ticket or video offers neither
        assertEquals(View.GONE, organ.findViewById(R.id.item_ticket_image_view).getVisibility());
        assertEquals(View.GONE, organ.findViewById(R.id.item_video_image_view).getVisibility());

        jazz.findViewById(R.id.item_locate_image_view).performClick();
        Activity map = startNext(list);
        assertTrue(map instanceof MapActivity);
        List<String> pins = new ArrayList<>();
        // Each marker is read as title|snippet, so a single string checks both the item's name and
        // its address.
        for (Marker m : ((MapFragment) map.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers())
            pins.add(m.getTitle() + "|" + m.getSnippet());
        assertTrue(pins.toString(), pins.contains("Jazz at the Caveau|7 rue de la Huchette, Paris"));

        jazz.findViewById(R.id.item_ticket_image_view).performClick();
        // The ticket link is recorded by Robolectric as a VIEW intent for the item's booking URL;
        // no browser is started.
        Intent ticket = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ticket.getAction());
        assertEquals("http://booking.example/tickets/jazz", ticket.getDataString());

        jazz.findViewById(R.id.item_video_image_view).performClick();
        Activity video = startNext(list);
        assertTrue(video instanceof MediaVideoActivity);
        // Robolectric's VideoView shadow gives back the URI the player was given.
        assertEquals("http://cms.example/files/jazz.mp4", Shadows.shadowOf((android.widget.VideoView) video.findViewById(R.id.media_video_activity_video_view)).getVideoURIString());

        organ.findViewById(R.id.item_share_image_view).performClick();
        Activity share = startNext(list);
        assertEquals("Organ concert", text(share, R.id.share_activity_title_text_view));
    }

    @Test
    public void weatherShowsThreeDaysAndKeepsTheUnit() throws Exception {
        Fragment section = openToday(2);
        option(section, "Weather");
        Activity weather = startNext(section.getActivity());
        assertTrue(weather instanceof WeatherActivity);
        // Today's temperature comes first, then the name and temperature of each of the next two
        // days.
        assertEquals(Arrays.asList("10\u00B0", "Friday", "8\u00B0", "Saturday", "12\u00B0"), temperatures(weather));
        weather.findViewById(R.id.fahrenheitBtn).performClick();
        // Fahrenheit is F = C × 9 / 5 + 32, rounded: 10 gives 50, 8 gives 46.4 shown as 46, and 12
        // gives 53.6 shown as 54.
        assertEquals(Arrays.asList("50\u00B0", "Friday", "46\u00B0", "Saturday", "54\u00B0"), temperatures(weather));
        weather.finish();

        option(section, "Weather");
        weather = startNext(section.getActivity());
        // A fresh WeatherActivity still shows Fahrenheit, so the chosen unit outlives the
        // activity.
        assertEquals(Arrays.asList("50\u00B0", "Friday", "46\u00B0", "Saturday", "54\u00B0"), temperatures(weather));
        weather.findViewById(R.id.celsiusBtn).performClick();
        assertEquals("10\u00B0", temperatures(weather).get(0));
    }

    private static List<String> temperatures(Activity weather) {
        List<String> out = new ArrayList<>();
        // The order here must match the lists the weather test compares against: today's
        // temperature, then a day name and a temperature for each of the two days after.
        for (int id : new int[]{R.id.weather_today_temperature, R.id.day_after_word, R.id.day_after_temperature, R.id.day_after_word_2, R.id.day_after_temperature_2})
            out.add(text(weather, id));
        return out;
    }
}
