/*
 * Robolectric tests for screens that several sections share: the contact screen, the share screen,
 * the rich page dialog, the option menu with its search dialog, and the video player. Each test
 * starts a screen with start, which runs setup and drains the main looper, finds views by id or
 * through page by the FragmentPagerAdapter tag, clicks them and reads the activity the click
 * started. Expected values come from the bundled hotel document the data model holds, and one test
 * reloads a changed copy of it to turn a feature flag on. Share tests reset FlurryAgent after
 * opening the share screen, so sharesLogged sees only the share clicks.
 */
package com.velnono;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;
import com.velnono.app.RoomServiceActivity;
import com.velnono.app.city_guide.ExploreGridActivity;
import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.app.hotel.MsHotelDetailFragmentActivity;
import com.velnono.app.hotel.newDynamicSectionFragmentActivity;
import com.velnono.app.magazine.TodayItemListByCategory;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ExploreType;
import com.velnono.core.model.Restaurant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SharedScreensTest extends AppTestBase {

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling after setup runs work the screen posted while starting, so the views the tests
        // look up are in place.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The view of the page the pager shows, as its FragmentPagerAdapter tags it. */
    private static View page(FragmentActivity activity, int position) {
        // FragmentPagerAdapter tags each page it adds as android:switcher:<pager id>:<position>;
        // for a page the pager has not created the lookup yields null and this line throws.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    private static Intent clickAndGetStarted(Activity activity, View view) {
        // performClick also fires on hidden views, so visibility is checked first to catch a
        // button the screen would not show.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // null when the click started nothing.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static Activity exploreDetail(String id) {
        Intent intent = intent(MsCityGuideDetailFragmentActivity.class);
        intent.putExtra(MsCityGuideDetailFragmentActivity.PARAM_ID, id);
        // The type extra is the ExploreType value itself; rest_1 is the id the share test confirms
        // for the first restaurant in the data.
        intent.putExtra(MsCityGuideDetailFragmentActivity.PARAM_TYPE, ExploreType.RESTAURANT);
        return start(MsCityGuideDetailFragmentActivity.class, intent);
    }

    @Test
    public void contactFromExploreDetailDialsAndMailsTheHotel() throws Exception {
        FragmentActivity detail = (FragmentActivity) exploreDetail("rest_1");
        // Book now on the detail's first page opens the contact screen, titled with the
        // restaurant's name.
        page(detail, 0).findViewById(R.id.buttonBookNow).performClick();
        Activity contact = startNext(detail);
        assertEquals("Le Petit Zinc", ((TextView) contact.findViewById(R.id.contact_activity_title_text_view)).getText().toString());

        // The phone button starts a dial intent, not a call, with the hotel number as a tel: URI.
        Intent dial = clickAndGetStarted(contact, contact.findViewById(R.id.contact_activity_phone_button));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+33 1 23 45 67 00"), dial.getData());

        // SENDTO with a mailto: URI leaves the choice to mail apps; the item name becomes the
        // subject.
        Intent mail = clickAndGetStarted(contact, contact.findViewById(R.id.contact_activity_mail_button));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:contact@velnono.example"), mail.getData());
        assertEquals("Le Petit Zinc", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void contactFromRoomServiceCallsTheSectionAndMailsWhatTheGuestAsksAbout() throws Exception {
        Intent intent = intent(RoomServiceActivity.class);
        // The section id selects whose contact details the screen shows; roomservice gives its own
        // number and address, unlike the hotel's in the previous test.
        intent.putExtra(RoomServiceActivity.SECTION_ID, "roomservice");
        Activity roomService = start(RoomServiceActivity.class, intent);
        roomService.findViewById(R.id.concierge_call_btn).performClick();
        Activity contact = startNext(roomService);
        assertEquals(Uri.parse("tel:+33 1 23 45 67 02"), clickAndGetStarted(contact, contact.findViewById(R.id.contact_activity_phone_button)).getData());
        Intent mail = clickAndGetStarted(contact, contact.findViewById(R.id.contact_activity_mail_button));
        assertEquals(Uri.parse("mailto:roomservice@velnono.example"), mail.getData());
        assertEquals("Room service", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body is the section title, a newline, then the section's URL.
        assertEquals("Room service\nhttp://cms.example/roomservice", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareFromExploreDetailHandsTheMessageToEachChoice() throws Exception {
        FragmentActivity detail = (FragmentActivity) exploreDetail("rest_1");
        page(detail, 0).findViewById(R.id.buttonShare).performClick();
        Activity share = startNext(detail);
        // Resetting after the share screen opens drops earlier events, so the list at the end
        // holds only the three clicks in order.
        FlurryAgent.reset();
        Restaurant item = DataManager.getInstance().getRestaurants().get(0);
        // The expected link is built from this id, so this ties it to the item the screen shows.
        assertEquals("rest_1", item.getId());
        String link = "http://share.example/share/app1/restaurant/rest_1?lang=en";
        assertEquals(item.getName(), ((TextView) share.findViewById(R.id.share_activity_title_text_view)).getText().toString());
        // With the bundled flags the Kakao button is hidden; kakaoSharesWhenTheFlagsAllowIt turns
        // it on.
        assertEquals(View.GONE, share.findViewById(R.id.share_activity_kakao_button).getVisibility());
        // No share has started yet, so the result is still canceled; the first share switches it
        // to OK.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(share).getResultCode());

        Uri facebook = clickAndGetStarted(share, share.findViewById(R.id.share_activity_facebook_button)).getData();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(share).getResultCode()); // a share was started
        assertEquals("www.facebook.com", facebook.getHost());
        // Facebook gets the share link as u and the item name as quote.
        assertEquals(link, facebook.getQueryParameter("u"));
        assertEquals(item.getName(), facebook.getQueryParameter("quote"));
        Uri twitter = clickAndGetStarted(share, share.findViewById(R.id.share_activity_twitter_button)).getData();
        assertEquals("twitter.com", twitter.getHost());
        // Twitter gets the same link as url and the name as text.
        assertEquals(link, twitter.getQueryParameter("url"));
        assertEquals(item.getName(), twitter.getQueryParameter("text"));
        Intent mail = clickAndGetStarted(share, share.findViewById(R.id.share_activity_mail_button));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(item.getName(), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body is the item's body, a blank line, then the share link.
        assertEquals(item.getBody() + "\n\n" + link, mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Arrays.asList("Explore_Section_Facebook_Share_Clicked", "Explore_Section_Twitter_Share_Clicked", "Explore_Section_Mail_Share_Clicked"), sharesLogged());
    }

    @Test
    public void kakaoSharesWhenTheFlagsAllowIt() throws Exception {
        // The flag is turned on by text replacement, so the bundled JSON must contain
        // "kakaoSharing":false exactly; otherwise the button stays hidden and clickAndGetStarted's
        // visibility check fails.
        DataManager.getInstance().resetHotelDataModel(RuntimeEnvironment.getApplication(),
                (JSONObject) JSONValue.parse(bundled(DataManager.HOTEL_FILENAME).replace("\"kakaoSharing\":false", "\"kakaoSharing\":true")));
        FragmentActivity detail = (FragmentActivity) exploreDetail("rest_1");
        page(detail, 0).findViewById(R.id.buttonShare).performClick();
        Activity share = startNext(detail);
        // Reset after the share screen opens, so only the Kakao click remains.
        FlurryAgent.reset();
        Uri kakao = clickAndGetStarted(share, share.findViewById(R.id.share_activity_kakao_button)).getData();
        assertEquals("kakaolink", kakao.getScheme());
        assertEquals("Le Petit Zinc", kakao.getQueryParameter("msg"));
        assertEquals("http://share.example/share/app1/restaurant/rest_1?lang=en", kakao.getQueryParameter("url"));
        assertEquals("kakao_app_1", kakao.getQueryParameter("appid"));
        // urlinfo is a JSON string; the regex needs the title before an imageurl array whose first
        // entry is the modified rest_1 image, with any extension.
        assertTrue(kakao.getQueryParameter("urlinfo").matches(".*\"title\":\"Le Petit Zinc\".*\"imageurl\":\\[\"http://cms.example/assets/images/modified/rest_1\\..*"));
        assertEquals(Arrays.asList("Explore_Section_Kakao_Share_Clicked"), sharesLogged());
    }

    private static List<String> sharesLogged() {
        List<String> events = new ArrayList<>();
        for (String event : FlurryAgent.getLoggedEvents()) {
            // Only events ending in _Share_Clicked are kept, so other logged events do not disturb
            // the comparison.
            if (event.endsWith("_Share_Clicked")) {
                events.add(event);
            }
        }
        return events;
    }

    @Test
    public void richPageOfTheSuiteOpensThePenthouse() throws Exception {
        Intent intent = intent(newDynamicSectionFragmentActivity.class);
        intent.putExtra(newDynamicSectionFragmentActivity.SECTION_ID, "rooms");
        FragmentActivity rooms = start(newDynamicSectionFragmentActivity.class, intent);
        ((ViewPager) rooms.findViewById(R.id.pager)).setCurrentItem(1);
        // Idling lets the page change take effect; moving the rooms pager to its second page is
        // what shows the dialog tagged rich_page.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DialogFragment richPage = (DialogFragment) rooms.getSupportFragmentManager().findFragmentByTag("rich_page");
        // The dialog's views live in its own window, so the root view is reached from a view found
        // through the dialog.
        View page = richPage.getDialog().findViewById(R.id.rich_page_title_text_view).getRootView();
        assertEquals("Suite offer", ((TextView) page.findViewById(R.id.rich_page_title_text_view)).getText().toString());
        assertEquals("Upgrade tonight", ((TextView) page.findViewById(R.id.rich_page_heading_text_view)).getText().toString());
        // The button opens the hotel detail at the penthouse, page 3 of its pager, and dismisses
        // the dialog.
        page.findViewById(R.id.rich_page_button).performClick();
        FragmentActivity penthouse = (FragmentActivity) startNext(rooms);
        assertTrue(penthouse instanceof MsHotelDetailFragmentActivity);
        assertEquals("Penthouse", ((TextView) page(penthouse, 3).findViewById(R.id.room_name_text_view)).getText().toString());
        assertFalse(richPage.isAdded());
    }

    @Test
    public void richPageOfAVisitTriggerOnlyCloses() throws Exception {
        FragmentActivity detail = (FragmentActivity) exploreDetail("rest_1");
        ScrollView scroll = (ScrollView) page(detail, 0).findViewById(R.id.scroll);
        // ScrollView clamps the offset, so scrolling far beyond the content lands at the bottom of
        // the page.
        scroll.scrollTo(0, 100000);
        // the window's draw pass tells the tree observer of scrolls; the host draws no surface
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Reaching the bottom of the restaurant's page shows a rich page dialog.
        DialogFragment richPage = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("rich_page");
        View page = richPage.getDialog().findViewById(R.id.rich_page_button).getRootView();
        assertEquals("Welcome", ((TextView) page.findViewById(R.id.rich_page_title_text_view)).getText().toString());
        assertEquals("Thanks", ((TextView) page.findViewById(R.id.rich_page_button)).getText().toString());
        // This rich page's Thanks button starts nothing; the click only dismisses the dialog.
        page.findViewById(R.id.rich_page_button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
        assertFalse(richPage.isAdded());
    }

    @Test
    public void searchFromTheOptionMenuShowsTheTypedText() throws Exception {
        Intent intent = intent(ExploreGridActivity.class);
        // The explore type goes in as its getType value under the key exploreType.
        intent.putExtra("exploreType", ExploreType.RESTAURANT.getType());
        FragmentActivity grid = start(ExploreGridActivity.class, intent);
        // The filter icon opens the option menu dialog tagged option_menu_dialog, whose pages sit
        // in a ViewPager.
        grid.findViewById(R.id.ms_general_pager_filter_open_image_view).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) grid.getSupportFragmentManager().findFragmentByTag("option_menu_dialog");
        ViewPager pager = (ViewPager) menu.getDialog().findViewById(R.id.dialog_option_menu_pager);
        // Pages are matched by label rather than by position; only pages the pager has attached as
        // children are searched.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if ("Search".contentEquals(((TextView) pager.getChildAt(i).findViewById(R.id.page_option_menu_text_view)).getText())) {
                pager.getChildAt(i).findViewById(R.id.page_option_menu_image_view).performClick();
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Choosing Search closes the menu and opens the search dialog.
        assertFalse(menu.isAdded());
        EditText field = searchField(grid);
        field.setText("zinc");
        // The validate icon sits in the search dialog's window, so it is found through the field's
        // root view; validating puts the term on the grid's chip.
        field.getRootView().findViewById(R.id.dialog_search_validate_image_view).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TextView chip = (TextView) grid.findViewById(R.id.ms_general_page_search_text_view);
        assertEquals("zinc", chip.getText().toString());

        // the chip opens the search again with its term; the keyboard's search action reports
        grid.findViewById(R.id.ms_general_page_search_layout).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        field = searchField(grid);
        assertEquals("zinc", field.getText().toString());
        field.setText("bistro");
        // IME_ACTION_SEARCH acts as the keyboard's search key.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bistro", chip.getText().toString());
    }

    private static EditText searchField(FragmentActivity grid) {
        // The search dialog belongs to the explore pager fragment's child fragment manager, so the
        // activity's own manager would not find it.
        Fragment pagerFragment = grid.getSupportFragmentManager().findFragmentById(R.id.explore_pager_fragment);
        DialogFragment search = (DialogFragment) pagerFragment.getChildFragmentManager().findFragmentByTag("search_dialog");
        return (EditText) search.getDialog().findViewById(R.id.dialog_search_edit_text);
    }

    @Test
    public void todayItemVideoPlaysAndClosesAtItsEnd() throws Exception {
        Intent intent = intent(TodayItemListByCategory.class);
        intent.putExtra(TodayItemListByCategory.CATEGORY_ID, "tc_music");
        intent.putExtra(TodayItemListByCategory.CATEGORY_NAME, "Music");
        Activity list = start(TodayItemListByCategory.class, intent);
        ListView items = (ListView) list.findViewById(R.id.category_list_view);
        View play = null;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter, so the search does not depend on which
            // rows the ListView has laid out; if no row is titled Jazz at the Caveau, play stays
            // null and the visibility check throws.
            View row = items.getAdapter().getView(i, null, items);
            if ("Jazz at the Caveau".contentEquals(((TextView) row.findViewById(R.id.item_title_text_view)).getText())) {
                play = row.findViewById(R.id.item_video_image_view);
            }
        }
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Activity video = startNext(list);
        VideoView videoView = (VideoView) video.findViewById(R.id.media_video_activity_video_view);
        ShadowVideoView shadow = Shadows.shadowOf(videoView);
        // The player must load the item's video URL.
        assertEquals("http://cms.example/files/jazz.mp4", shadow.getVideoURIString());
        // The test fires the listeners the activity set on the VideoView itself: prepared must
        // start playback, and completion must finish the activity.
        shadow.getOnPreparedListener().onPrepared(null);
        assertTrue(videoView.isPlaying());
        shadow.getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
    }
}
