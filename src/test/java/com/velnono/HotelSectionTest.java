/*
 * Robolectric tests for the hotel section list: its gallery carousel, social button row and
 * section tiles, the secondary list, the room pages with their list picker and book button
 * actions, and the screens reached from a notification or a rich page. The class-wide qualifier
 * gives a 1000 by 3000 dp screen, so the RecyclerView lays out every cell: cells() reads only
 * attached children. Helpers run the main looper's pending work (layout, idle, idleFor) before
 * reading views, and shownPage finds the visible fragment through its user-visible hint. Started
 * screens are checked through the shadow activity's queue of started intents, with assertStarted
 * comparing the class and then the string extras in pairs.
 */
package com.velnono;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.GenericBookRoomFormActivity;
import com.velnono.app.NewRoomViewFragment;
import com.velnono.app.RoomServiceActivity;
import com.velnono.app.SectionListViewActivity;
import com.velnono.app.WebViewActivity;
import com.velnono.app.hotel.HotelGalleryActivity;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.hotel.MsHotelDetailFragmentActivity;
import com.velnono.app.hotel.RequestRoomViewForm;
import com.velnono.app.hotel.gallery.GridImageGalleryActivity;
import com.velnono.app.hotel.newDynamicSectionFragmentActivity;
import com.velnono.app.hotel.webradio.WebRadioActivity;
import com.velnono.app.instant_services.InstantServicesFragment;
import com.velnono.app.map.MapActivity;
import com.velnono.app.movie.MovieGridActivity;
import com.velnono.app.other.ContactActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.beacon.GFINotificationHandler;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.urban_airship.UAExtraBundle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A screen big enough for every cell of the hotel list and every button of its social row. */
@Config(qualifiers = "w1000dp-h3000dp")
public class HotelSectionTest extends AppTestBase {

    @Test
    public void hotelEntryListsGallerySocialRowAndActiveSectionsEachOpeningItsScreen() throws Exception {
        Activity home = startFromLauncher();
        ListView menu = (ListView) home.findViewById(R.id.list_view);
        // Each row is built fresh by the adapter and clicked directly, so the tap reaches only a
        // click listener set on the row view itself, not the ListView's item listener.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if ("The hotel".equals(text(row, R.id.cell_menu_text_view))) {
                row.performClick();
            }
        }
        // Runs posted and delayed work up to 300 ms ahead, so the hotel list is in place before it
        // is read.
        idleFor(300);
        RecyclerView list = layout(home).findViewById(R.id.fragment_section_recycler_view);

        assertEquals("Gallery", text(list, R.id.cell_gallery_text_view));
        assertEquals(4, ((ViewPager) list.findViewById(R.id.cell_gallery_pager)).getAdapter().getCount());
        // One gallery carousel with 4 images and a social row with 11 buttons, all laid out on the
        // tall screen.
        assertEquals(11, cells((RecyclerView) list.findViewById(R.id.cell_social_recycler_view), R.id.cell_social_slot_image_view).size());
        List<View> tiles = cells(list, R.id.cell_item_text_view);
        // The tiles come back in adapter order, the order the section document gives.
        assertEquals(Arrays.asList("Rooms", "Room service", "Instant services", "Book a table", "Hotel radio", "Movies"), titles(tiles));

        // Each row names the expected screen class, followed by extra name and value pairs. The
        // radio row has no extras. Rows follow the tile order above.
        String[][] screens = {
                {newDynamicSectionFragmentActivity.class.getName(), "sectionID", "rooms"},
                {RoomServiceActivity.class.getName(), "sectionID", "roomservice"},
                {DummyFragmentActivity.class.getName(), "PARAM_SECTION_ID", "instantservice", "fragment_name", InstantServicesFragment.class.getName()},
                {GenericBookRoomFormActivity.class.getName(), "sectionID", "genericbooking"},
                {WebRadioActivity.class.getName()},
                {MovieGridActivity.class.getName(), "sectionID", "movies"}};
        for (int i = 0; i < screens.length; i++) {
            tiles.get(i).performClick();
            // getNextStartedActivity takes the intent out of the queue, so each pass checks only
            // its own tile's intent.
            assertStarted(home, screens[i]);
        }
        // the section screens show the section's title
        tiles.get(0).performClick();
        assertEquals("Rooms", text(startNext(home), R.id.toolbar_title_text_view));
    }

    @Test
    public void socialRowDialsLocatesMailsAndOpensTheHotelsPages() throws Exception {
        Activity host = hotelList(false);
        List<View> buttons = cells((RecyclerView) host.findViewById(R.id.cell_social_recycler_view), R.id.cell_social_slot_image_view);
        // Buttons that open an app screen are identified by class name, and the others by action
        // plus data. That gives 11 entries: dial, map, mail and eight web pages.
        String[] expected = {"android.intent.action.DIAL tel:+33 1 23 45 67 00", MapActivity.class.getName(),
                "android.intent.action.SENDTO mailto:contact@velnono.example",
                "android.intent.action.VIEW https://story.kakao.com/hotelvelnono",
                "android.intent.action.VIEW http://www.facebook.com/hotelvelnono",
                "android.intent.action.VIEW https://www.tripadvisor.com/Hotel_Review-velnono",
                "android.intent.action.VIEW https://www.instagram.com/hotelvelnono",
                "android.intent.action.VIEW https://twitter.com/hotelvelnono",
                "android.intent.action.VIEW https://www.pinterest.com/hotelvelnono",
                "android.intent.action.VIEW https://plus.google.com/+hotelvelnono",
                "android.intent.action.VIEW https://www.linkedin.com/company/hotelvelnono"};
        assertEquals(expected.length, buttons.size());
        for (int i = 0; i < expected.length; i++) {
            buttons.get(i).findViewById(R.id.cell_social_slot_image_view).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            // A null component marks an implicit intent, which is described by its action and data
            // instead.
            assertEquals(expected[i], next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString());
        }
    }

    @Test
    public void secondaryListShowsTheSecondarySectionsInSlotOrderAndTheirPages() throws Exception {
        // the server's document gives the spa the last slot
        reloadFrom(bundled(DataManager.HOTEL_FILENAME).replace("\"_id\":\"sec_spa\",\"kind\":\"rooms\",\"slot\":0", "\"_id\":\"sec_spa\",\"kind\":\"rooms\",\"slot\":2"));

        Activity host = hotelList(true);
        // The secondary list uses its own toolbar title.
        assertEquals("Spa & dining", text(host, R.id.toolbar_title_text_view));
        List<View> tiles = cells(list(host), R.id.cell_item_text_view);
        assertEquals(Arrays.asList("Our restaurant", "Spa"), titles(tiles));

        tiles.get(1).performClick();
        assertEquals(Arrays.asList("Massage", "Hammam"), pageNames((FragmentActivity) startNext(host)));
    }

    @Test
    public void secondaryListOpenedOverTheHotelListShowsItsOwnCarousel() throws Exception {
        // The main list is opened first, then the secondary list over it. The secondary list still
        // builds its own 4-image carousel.
        hotelList(false);
        Activity host = hotelList(true);
        assertEquals(4, ((ViewPager) host.findViewById(R.id.cell_gallery_pager)).getAdapter().getCount());
    }

    @Test
    public void carouselImageOpensGalleryThereAndGridReturnsChosenImage() throws Exception {
        Activity host = hotelList(false);
        ViewPager carousel = host.findViewById(R.id.cell_gallery_pager);
        // no idling until the tap: the carousel's own timer would move it on
        carousel.setCurrentItem(2, false);
        measure(host);
        for (int i = 0; i < carousel.getChildCount(); i++) {
            // Clicks the child whose left edge equals the scroll offset, the image in view.
            if (carousel.getChildAt(i).getLeft() == carousel.getScrollX()) {
                carousel.getChildAt(i).performClick();
            }
        }
        Intent galleryIntent = shadowOf(host).getNextStartedActivity();
        // The gallery is told which image was tapped.
        assertEquals(2, galleryIntent.getIntExtra("imageIndex", -1));
        Activity gallery = layout(Robolectric.buildActivity(HotelGalleryActivity.class, galleryIntent).setup().get());
        assertEquals("Bar", text(gallery, R.id.hotel_gallery_caption_text_view));
        assertEquals("Cocktails every evening", text(gallery, R.id.hotel_gallery_body_text_view));

        // a tap on the image hides the buttons and the caption
        View overlay = gallery.findViewById(R.id.hotel_gallery_overlay_layout);
        // Each tap on the shown image toggles the overlay of buttons and caption.
        shownPage((FragmentActivity) gallery).getView().findViewById(R.id.gfi_image_view).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        shownPage((FragmentActivity) gallery).getView().findViewById(R.id.gfi_image_view).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());

        gallery.findViewById(R.id.hotel_gallery_grid_button).performClick();
        ShadowActivity.IntentForResult gridIntent = shadowOf(gallery).getNextStartedActivityForResult();
        Activity grid = layout(Robolectric.buildActivity(GridImageGalleryActivity.class, gridIntent.intent).setup().get());
        GridView cells = grid.findViewById(R.id.grid_view);
        // Choosing cell 1 finishes the grid with the index as the string "1".
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        assertTrue(grid.isFinishing());
        assertEquals("1", shadowOf(grid).getResultIntent().getStringExtra("result"));

        // Passes the grid's result back to the gallery by hand. The caption then shows image 1,
        // "Lobby".
        shadowOf(gallery).receiveResult(gridIntent.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        layout(gallery);
        assertEquals("Lobby", text(gallery, R.id.hotel_gallery_caption_text_view));
    }

    @Test
    public void sectionPagesShowEachChildAndTheListPickerJumpsToTheChosenOne() throws Exception {
        FragmentActivity pages = openRooms();
        assertEquals(Arrays.asList("Deluxe room", "Junior suite", "Family room", "Penthouse"), pageNames(pages));
        ViewPager pager = pages.findViewById(R.id.pager);
        // Starts from the first page, so the picker's jump is a real move.
        pager.setCurrentItem(0, false);

        pages.findViewById(R.id.toolbar_list_image_view).performClick();
        // 800 ms of delayed work runs before the picker's intent is read.
        idleFor(800);
        ShadowActivity.IntentForResult listIntent = shadowOf(pages).getNextStartedActivityForResult();
        Activity picker = layout(Robolectric.buildActivity(SectionListViewActivity.class, listIntent.intent).setup().get());
        ListView rows = picker.findViewById(R.id.section_list_view);
        // One picker row for each of the four rooms, each row showing the title and the starting
        // price.
        assertEquals(4, rows.getChildCount());
        assertEquals("Family room", text(rows.getChildAt(2), R.id.section_list_cell_title_text_view));
        assertEquals("From EUR 260", text(rows.getChildAt(2), R.id.section_list_cell_price_text_view));
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        assertTrue(picker.isFinishing());

        shadowOf(pages).receiveResult(listIntent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // One second lets the jump to the chosen page and the hiding of the mask finish.
        idleFor(1000);
        assertEquals("Family room", shownName(pages));
        assertEquals(View.GONE, pages.findViewById(R.id.view_mask).getVisibility());
    }

    @Test
    public void roomPageShowsDetailsAndOpensPhotosPdfShareAndRequestForm() throws Exception {
        FragmentActivity pages = openRooms();
        View room = shownPage(pages).getView();
        assertEquals("Deluxe room", text(room, R.id.room_name_text_view));
        assertEquals("From EUR 180", text(room, R.id.room_price_text_view));
        assertEquals("A bright 25 m2 room overlooking the courtyard.", text(room, R.id.room_description_text_view));
        ViewGroup features = room.findViewById(R.id.features_linear_layout);
        assertEquals(3, features.getChildCount());
        assertEquals("Free Wi-Fi", text(features.getChildAt(1), R.id.features_line_text_view));
        assertEquals("Room plan", text(room, R.id.pdf_title_text_view));
        // The count "3" matches the 3 images the room's gallery opens below.
        assertEquals("3", text(room, R.id.room_gallery_count_text_view));

        room.findViewById(R.id.room_gallery_layout).performClick();
        assertEquals(3, ((ViewPager) startNext(pages).findViewById(R.id.image_viewer_fragment_pager)).getAdapter().getCount());

        // the PDF opens in a viewer, from the downloaded copy once it is there
        final View pdf = room.findViewById(R.id.linear_layour_pdf_room_view_button);
        final ShadowActivity shadow = shadowOf(pages);
        // Each attempt taps again and takes the next started intent, so an intent that is not
        // typed application/pdf is dropped and the check repeats until the downloaded copy opens.
        waitFor(() -> {
            pdf.performClick();
            return "application/pdf".equals(shadow.getNextStartedActivity().getType());
        });

        room.findViewById(R.id.room_share_button).performClick();
        assertEquals(ShareActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        room.findViewById(R.id.room_book_button).performClick();
        // peek leaves the intent queued, so startNext can build the form from it.
        Intent request = shadow.peekNextStartedActivity();
        assertEquals(RequestRoomViewForm.class.getName(), request.getComponent().getClassName());
        assertEquals("rooms", request.getStringExtra("sectionID"));
        assertEquals("room_deluxe", request.getStringExtra("childrenID"));
        // The request form opens with the room's name already in its title field.
        assertEquals("Deluxe room", text(startNext(pages), R.id.book_room_title_field));
    }

    @Test
    public void bookButtonActsByItsAction() throws Exception {
        FragmentActivity pages = openRooms();
        // Pages 1 to 3 each use a different book action: a booking form with the room id, a web
        // page URL, or a contact screen with a phone number and an email address.
        String[][] expected = {
                {GenericBookRoomFormActivity.class.getName(), "childrenID", "room_suite"},
                {WebViewActivity.class.getName(), "url", "http://booking.example/reservation"},
                {ContactActivity.class.getName(), "phone", "+33 1 23 45 67 10", "email", "reservation@velnono.example"}};
        for (int i = 0; i < expected.length; i++) {
            ((ViewPager) pages.findViewById(R.id.pager)).setCurrentItem(i + 1, false);
            shownPage(pages).getView().findViewById(R.id.room_book_button).performClick();
            assertStarted(pages, expected[i]);
        }
        // After the loop the pager rests on page 3, whose share button is hidden.
        assertEquals(View.GONE, shownPage(pages).getView().findViewById(R.id.room_share_button).getVisibility());
    }

    @Test
    public void notificationAndRichPageOpenTheGivenChildsPageAndAStaleOneCloses() throws Exception {
        // A hotel notification bundle naming the family room opens the Rooms detail pages on that
        // child.
        Intent open = GFINotificationHandler.getContentIntent(RuntimeEnvironment.getApplication(),
                new UAExtraBundle(UAExtraBundle.ExtraBundleType.HOTEL, "room_family", null));
        FragmentActivity detail = (FragmentActivity) layout(Robolectric.buildActivity(MsHotelDetailFragmentActivity.class, open).setup().get());
        assertEquals("Rooms", text(detail, R.id.toolbar_title_text_view));
        assertEquals("Family room", shownName(detail));

        Intent stale = GFINotificationHandler.getContentIntent(RuntimeEnvironment.getApplication(),
                new UAExtraBundle(UAExtraBundle.ExtraBundleType.HOTEL, "room_gone", null));
        // A child id missing from the data makes the screen finish as soon as it is set up.
        assertTrue(Robolectric.buildActivity(MsHotelDetailFragmentActivity.class, stale).setup().get().isFinishing());

        // a room's rich page, its button naming another room
        FragmentActivity pages = openRooms();
        ((ViewPager) pages.findViewById(R.id.pager)).setCurrentItem(1, false);
        idle();
        Dialog richPage = ShadowDialog.getLatestDialog();
        assertEquals("Upgrade tonight", text(richPage.getWindow().getDecorView(), R.id.rich_page_heading_text_view));
        richPage.findViewById(R.id.rich_page_button).performClick();
        // The dialog's button opens the detail pages on the room it names, the penthouse.
        assertEquals("Penthouse", shownName((FragmentActivity) layout(startNext(pages))));
    }

    /** The hotel list as NewHomeActivity opens it: DummyFragmentActivity with the toolbar. */
    private static Activity hotelList(boolean secondary) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class);
        intent.putExtra(DummyFragmentActivity.PARAM_TOOLBAR_ACTIVATED, true);
        intent.putExtra(DummyFragmentActivity.PARAM_FRAGMENT_NAME, HotelSectionAsFragment.class.getName());
        // The extra switches the fragment to the secondary sections.
        if (secondary) {
            intent.putExtra(HotelSectionAsFragment.PARAM_SECONDARY_HOTEL_SECTION, true);
        }
        return layout(Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get());
    }

    /** The hotel list's "Rooms" tile, tapped: the rooms' pages. */
    private static FragmentActivity openRooms() throws Exception {
        Activity host = hotelList(false);
        cells(list(host), R.id.cell_item_text_view).get(0).performClick();
        return (FragmentActivity) layout(startNext(host));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Shows the screen: its pending work done, laid out. */
    private static <T extends Activity> T layout(T activity) {
        // Runs the pending main-looper work, layout passes included, and returns the same activity
        // so calls can be chained.
        idle();
        return activity;
    }

    /** Lays the screen out again without running anything pending. */
    private static <T extends Activity> T measure(T activity) {
        View root = activity.getWindow().getDecorView();
        // Measures with EXACTLY specs at the window's current size, so sizes stay the same and
        // only child positions are refreshed.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        return activity;
    }

    private static RecyclerView list(Activity host) {
        return host.findViewById(R.id.fragment_section_recycler_view);
    }

    /** The cells of a list that hold a view with this id, in list order. */
    private static List<View> cells(RecyclerView list, int id) {
        // Keying by adapter position puts the cells in list order whatever order the children are
        // attached in.
        TreeMap<Integer, View> byPosition = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only attached cells that contain a view with the given id are kept.
            if (list.getChildAt(i).findViewById(id) != null) {
                byPosition.put(list.getChildAdapterPosition(list.getChildAt(i)), list.getChildAt(i));
            }
        }
        return new ArrayList<>(byPosition.values());
    }

    private static List<String> titles(List<View> tiles) {
        List<String> titles = new ArrayList<>();
        for (View tile : tiles) {
            titles.add(text(tile, R.id.cell_item_text_view));
        }
        return titles;
    }

    /** The page the user sees. */
    private static Fragment shownPage(FragmentActivity activity) {
        // Idles first, so a page change from setCurrentItem has updated the fragments' visibility
        // hints.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment that is visible to the user and has a view, and that is
            // either a room page or an image page.
            if (fragment != null && fragment.getUserVisibleHint() && fragment.getView() != null
                    && (fragment instanceof NewRoomViewFragment || fragment.getView().findViewById(R.id.gfi_image_view) != null)) {
                return fragment;
            }
        }
        throw new AssertionError("no page shown");
    }

    private static String shownName(FragmentActivity pages) {
        return text(shownPage(pages).getView(), R.id.room_name_text_view);
    }

    /** The names of the pages, paged through one by one. */
    private static List<String> pageNames(FragmentActivity pages) {
        ViewPager pager = pages.findViewById(R.id.pager);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // Jumps to each page without animation. shownName then idles and reads that page's
            // name.
            pager.setCurrentItem(i, false);
            names.add(shownName(pages));
        }
        return names;
    }

    /** The screen started last: its class, then its extras as name, value, ... */
    private static void assertStarted(Activity from, String... screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen[0], next.getComponent().getClassName());
        // k walks the name and value pairs after the class name, so every name needs a value after
        // it.
        for (int k = 1; k < screen.length; k += 2) {
            assertEquals(screen[k + 1], next.getStringExtra(screen[k]));
        }
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
