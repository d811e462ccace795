/*
 * Drives the hotel booking and ordering screens end to end in Robolectric and checks what the
 * content server records. Each test opens a screen the way the app's own lists do and fills it
 * through clicks, real taps, number pickers, date and time dialogs and wheel drags. It then runs
 * the main looper until the server records the booking, cart order or instant order, and checks
 * its fields. Most helpers act on a view and then idle the main looper, so that posted work has
 * run before the next step. Activities started for a result get that result handed back by
 * returnResult.
 */
package com.velnono;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.hotel.newDynamicSectionFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.net.HttpClient;
import com.velnono.core.widget.OrderableLineDescription;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Hotel bookings and orders (T5-T8), each opened as the hotel section list or a room page opens
 * it and sent to the content server stand-in.
 */
public class BookingsTest extends AppTestBase {

    /**
     * Captured when the test instance is built, before the test body runs; restoreZone puts it
     * back so that the zone set in instantServiceTimesAreValidated does not reach later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    // ---------------------------------------------------------------- T5 room request

    @Test
    public void roomRequestFromTheRoomPageIsRecorded() throws Exception {
        // Robolectric only records the intent the button starts, so startNext builds and resumes
        // the form activity from it.
        Activity form = startNext(clickText(roomPage(), "Book this room"));
        // The click opens the children number picker; pick sets its wheel to 2 and confirms it,
        // and the recap then shows "2".
        pick(click(form, R.id.book_room_children_field), 2);
        Activity recap = startNext(click(form, R.id.continue_button));
        assertEquals("2", text(recap, R.id.children_value_text_view));
        fillContact(recap, "Ann");
        click(recap, R.id.finish_button);
        // nbAdults is never set in this test, so its expected 2 is the value the form starts with.
        Map<String, String> booking = awaitBooking();
        assertEquals("room", booking.get("kind"));
        assertEquals("api.booking.example", booking.get("host"));
        assertEquals("2", booking.get("nbAdults"));
        assertEquals("2", booking.get("nbChildren"));
        assertEquals("room_deluxe", booking.get("roomID"));
        assertEquals("Deluxe room", booking.get("title"));
        // Both dates are compared with what the form fields show, so the test holds on any day it
        // runs.
        assertEquals(text(form, R.id.book_room_check_in_field), booking.get("fromDate"));
        assertEquals(text(form, R.id.book_room_check_out_field), booking.get("toDate"));
        // The recap's result only reaches the form through returnResult, and the form finishing
        // shows that it received the result.
        returnResult(recap, form);
        assertTrue(form.isFinishing());
    }

    /** The recap insists on the contact fields. */
    @Test
    public void roomRequestErrorsAreShown() throws Exception {
        // Only the first name is left empty, which is enough for the recap to refuse to send.
        Activity form = startNext(clickText(roomPage(), "Book this room"));
        Activity recap = startNext(click(form, R.id.continue_button));
        fillContact(recap, "");
        click(recap, R.id.finish_button);
        assertEquals("Please fill in all required fields.", dialogMessage());
        assertTrue(server.bookings().isEmpty());
    }

    /**
     * A section the server now sends without its elements: a room page opened before still takes
     * a request, the generic form and the instant services screen open without an element.
     */
    @Test
    public void formsOfASectionLeftWithoutElementsStillOpen() throws Exception {
        Activity room = roomPage();
        // Plain text replacement on the bundled JSON re-parents every element of the rooms,
        // genericbooking and instantservice sections to "none", so after the reload those sections
        // have no elements. It depends on the exact spelling "parent":"..." with no spaces.
        reloadFrom(bundled(DataManager.HOTEL_FILENAME).replace("\"parent\":\"rooms\"", "\"parent\":\"none\"")
                .replace("\"parent\":\"genericbooking\"", "\"parent\":\"none\"").replace("\"parent\":\"instantservice\"", "\"parent\":\"none\""));
        // The room page was opened before the reload, so it still offers the button even though
        // its section now has no rooms.
        Activity form = startNext(clickText(room, "Book this room"));
        // Tapping the element field when there is nothing to choose must not stop the form from
        // continuing.
        click(form, R.id.book_room_title_field);
        assertNotNull(startNext(click(form, R.id.continue_button)));
        form = openSection("Book a table");
        click(form, R.id.book_an_element_field);
        assertNotNull(startNext(click(form, R.id.continue_button)));
        // Without an element, the instant services screen shows no order button at all.
        assertNull(openSection("Instant services").findViewById(R.id.buttonBookNow1));
    }

    /** A second tap on Send while the request is on its way sends nothing more. */
    @Test
    public void roomRequestTappedTwiceIsSentOnce() throws Exception {
        Activity form = startNext(clickText(roomPage(), "Book this room"));
        Activity recap = startNext(click(form, R.id.continue_button));
        fillContact(recap, "Ann");
        // tap sends real touch events, so a button the screen has disabled after the first tap
        // ignores the second; performClick would fire the listener anyway.
        tap(recap.findViewById(R.id.finish_button));
        tap(recap.findViewById(R.id.finish_button));
        // Waits until every request has been answered, so a second request, had one been sent,
        // would already appear in the count.
        awaitClosedAndSent(recap);
        assertEquals(1, server.bookings().size());
    }

    // ---------------------------------------------------------------- T6 generic booking

    @Test
    public void genericBookingFromTheHotelListIsRecorded() throws Exception {
        Activity form = openSection("Book a table");
        // Wheel value 1 selects the element the booking later sends as Bar lounge, gb_bar.
        pick(click(form, R.id.book_an_element_field), 1);
        click(form, R.id.book_a_date_field);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog is set to three days ahead and then confirmed through its positive button, as
        // a user would.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        confirm(date);
        click(form, R.id.book_hour_field);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minute 5 checks zero padding: the recap and the request both carry "19:05".
        time.updateTime(19, 5);
        confirm(time);
        pick(click(form, R.id.book_many_field), 4);
        ((EditText) form.findViewById(R.id.book_room_number_field)).setText("204");
        Activity recap = startNext(click(form, R.id.continue_button));
        assertEquals("19:05", text(recap, R.id.hour_book_value_text_view));
        fillContact(recap, "Ann");
        click(recap, R.id.finish_button);
        Map<String, String> booking = awaitBooking();
        assertEquals("generic", booking.get("kind"));
        assertEquals("Bar lounge", booking.get("title"));
        assertEquals("gb_bar", booking.get("elementID"));
        assertEquals("genericbooking", booking.get("hotelSectionID"));
        // The date is sent as dd/MM/yyyy followed by the default zone's short name, so the
        // expected value is built with the same pattern from the same Calendar.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy z").format(day.getTime()), booking.get("date"));
        assertEquals("19:05", booking.get("hour"));
        assertEquals("4", booking.get("partySize"));
        assertEquals("204", booking.get("roomNb"));
        returnResult(recap, form);
        assertEquals("Your request has been sent.", dialogMessage());
    }

    // ---------------------------------------------------------------- T7 room service and cart

    @Test
    public void roomServiceOrderIsPostedAndTheCartCleared() throws Exception {
        Activity menu = openSection("Room service");
        addToCart(menu, "Breakfast >", "Croissant", 2);
        // Drops the cart intent from the first add, so that startNext below opens the cart started
        // by the second add.
        Shadows.shadowOf(menu).getNextStartedActivity(); // the cart opened after the first add
        addToCart(menu, "Drinks >", "Mineral water", 1);
        Activity cart = startNext(menu);
        assertEquals("14.50 e", text(cart, R.id.total_value_text_view));
        ((EditText) cart.findViewById(R.id.room_number_value_text_view)).setText("204");
        ((EditText) cart.findViewById(R.id.your_name_value_text_view)).setText("Ann Lee");
        // The second radio button is the one the order sends as billing "delivery".
        cart.findViewById(R.id.radio2).performClick();
        click(cart, R.id.order_button);
        Map<String, String> order = awaitBooking();
        assertEquals("cart", order.get("kind"));
        assertEquals("booking.example", order.get("host"));
        assertEquals("204", order.get("roomNumber"));
        assertEquals("delivery", order.get("billing"));
        // The items' order in the request is not fixed, so each item's count is mapped by its id
        // before checking.
        Map<String, String> items = new HashMap<>();
        for (int i = 0; i < 2; i++) {
            items.put(order.get("items[" + i + "][_id]"), order.get("items[" + i + "][number]"));
        }
        assertEquals("2", items.get("rs_item_croissant"));
        assertEquals("1", items.get("rs_item_water"));
        // Once the cart's result is back, the menu has emptied the cart, so the cart opened again
        // shows the empty text and a total of "0 e".
        returnResult(cart, menu);
        Activity again = startNext(click(menu, R.id.icon_cart_button_image_view));
        assertEquals(View.VISIBLE, again.findViewById(R.id.empty_cart_text_view).getVisibility());
        assertEquals("0 e", text(again, R.id.total_value_text_view));
    }

    /** An empty cart is not sent; an order the server refuses keeps the cart open with the error. */
    @Test
    public void cartOrderErrorsAreShown() throws Exception {
        Activity menu = openSection("Room service");
        Activity empty = startNext(click(menu, R.id.icon_cart_button_image_view));
        click(empty, R.id.order_button);
        // An empty cart is refused with a dialog before anything is sent.
        assertEquals("Please add an item first.", dialogMessage());
        addToCart(menu, "Breakfast >", "Croissant", 1);
        Activity cart = startNext(menu);
        ((EditText) cart.findViewById(R.id.room_number_value_text_view)).setText(" ");
        ((EditText) cart.findViewById(R.id.your_name_value_text_view)).setText("Ann Lee");
        click(cart, R.id.order_button);
        waitFor(() -> "Your order could not be sent.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the cart stays open, nothing is recorded and the order button is
        // enabled again for another try.
        assertTrue(!cart.isFinishing() && server.bookings().isEmpty() && cart.findViewById(R.id.order_button).isEnabled());
    }

    /** A second tap on Order while the first order is on its way sends nothing more. */
    @Test
    public void cartOrderTappedTwiceIsSentOnce() throws Exception {
        Activity menu = openSection("Room service");
        addToCart(menu, "Breakfast >", "Croissant", 1);
        Activity cart = startNext(menu);
        ((EditText) cart.findViewById(R.id.room_number_value_text_view)).setText("204");
        ((EditText) cart.findViewById(R.id.your_name_value_text_view)).setText("Ann Lee");
        tap(cart.findViewById(R.id.order_button));
        tap(cart.findViewById(R.id.order_button));
        awaitClosedAndSent(cart);
        assertEquals(1, server.bookings().size());
    }

    /** An item priced in words shows its price as written on its cart line and adds nothing to the total. */
    @Test
    public void aTextPricedItemShowsItsPriceInTheCart() throws Exception {
        // Rewrites the price written exactly as "price":"85","priceType":"numeric" into the text
        // price "On request" before the menu is opened.
        reloadFrom(bundled(DataManager.HOTEL_FILENAME).replace("\"price\":\"85\",\"priceType\":\"numeric\"", "\"price\":\"On request\",\"priceType\":\"text\""));
        Activity menu = openSection("Room service");
        addToCart(menu, "Drinks >", "Champagne", 1);
        Activity cart = startNext(menu);
        assertEquals("On request", text(cart, R.id.item_price_text_view));
        // A text price counts for nothing, so the total stays "0 e" although the line holds one
        // item.
        assertEquals("0 e", text(cart, R.id.total_value_text_view));
    }

    // ---------------------------------------------------------------- T8 instant services

    @Test
    public void instantServiceOrderIsRecordedAndConfirmed() throws Exception {
        Activity service = openInstantService();
        // Day wheel position 1 and hour wheel position 12 give tomorrow at noon, which
        // tomorrowNoon rebuilds below with seconds and milliseconds at zero.
        spin(service, R.id.cell_date_time_picker_day_wheel, 1);
        spin(service, R.id.cell_date_time_picker_hour_wheel, 12);
        fillServiceForm(service);
        Calendar tomorrowNoon = Calendar.getInstance();
        tomorrowNoon.add(Calendar.DAY_OF_YEAR, 1);
        tomorrowNoon.set(Calendar.HOUR_OF_DAY, 12);
        tomorrowNoon.set(Calendar.MINUTE, 0);
        tomorrowNoon.set(Calendar.SECOND, 0);
        tomorrowNoon.set(Calendar.MILLISECOND, 0);
        // The order goes out after the form is confirmed, so the test waits until exactly one
        // order is recorded.
        waitFor(() -> server.instantOrders().size() == 1);
        Map<String, String> order = server.instantOrders().get(0);
        assertEquals("Lee", order.get("name"));
        assertEquals("Ann", order.get("surname"));
        assertEquals("204", order.get("roomId"));
        assertEquals("app1", order.get("appId"));
        assertEquals("taxi", order.get("kind"));
        // The pattern quotes Z, so the expected string is the local clock time followed by a
        // literal Z, with no conversion to UTC.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).format(tomorrowNoon.getTime()), order.get("date"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The confirmation uses the default locale's medium date and short time, built here from
        // the same instant.
        assertEquals("Your Taxi order for " + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(tomorrowNoon.getTime())
                + " has been received.", dialogMessage());
    }

    /** Out of the service's hours, or under an hour ahead, the validator refuses the date; the server may refuse the order. */
    @Test
    public void instantServiceTimesAreValidated() throws Exception {
        // Local time is set to 12:05 so that today 12:30 lies within the taxi's 07:00-23:00.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The offset makes the local clock read 12:05: with UTC at 09:40, 725 - 580 = 145 minutes,
        // a zone of +2:25; with UTC at 20:00, 725 - 1200 = -475, a zone of -7:55.
        int minutes = 12 * 60 + 5 - (utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE));
        // SimpleTimeZone takes its offset in milliseconds, hence minutes times 60000.
        TimeZone.setDefault(new SimpleTimeZone(minutes * 60000, "Noon"));
        Activity service = openInstantService();
        // With the day wheel left on today, these positions give a time the validator places
        // outside the service's hours, as the toast asserted next shows.
        spin(service, R.id.cell_date_time_picker_hour_wheel, 5);
        spin(service, R.id.cell_date_time_picker_min_wheel, 3);
        fillServiceForm(service);
        assertEquals("This service is available from 07:00 to 23:00.", ShadowToast.getTextOfLatestToast());
        // Hour position 12, with the minute already set, gives today 12:30, which is within the
        // hours but only 25 minutes after the 12:05 clock, so the one-hour rule refuses it.
        spin(service, R.id.cell_date_time_picker_hour_wheel, 12);
        click(service, R.id.cell_form_confirm_button);
        assertEquals("Please order at least one hour ahead.", ShadowToast.getTextOfLatestToast());
        // an order the server refuses is said to be not sent
        spin(service, R.id.cell_date_time_picker_day_wheel, 1);
        ((EditText) service.findViewById(R.id.cell_form_room_number_edit_text)).setText(" ");
        // Tomorrow passes both time rules, so the only thing left to refuse the order is the blank
        // room number, which the server rejects.
        click(service, R.id.cell_form_confirm_button);
        waitFor(() -> "Your order could not be sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.instantOrders().isEmpty());
    }

    /** A service the server sends without a closing time takes no order and says why. */
    @Test
    public void instantServiceWithoutClosingTimeRefusesTheDate() throws Exception {
        reloadFrom(bundled(DataManager.HOTEL_FILENAME).replace(",\"endTime\":\"23:00\"", ""));
        Activity service = openInstantService();
        spin(service, R.id.cell_date_time_picker_day_wheel, 1);
        spin(service, R.id.cell_date_time_picker_hour_wheel, 12);
        fillServiceForm(service);
        // The missing closing time leaves an empty slot in the message, hence "to .".
        assertEquals("This service is available from 07:00 to .", ShadowToast.getTextOfLatestToast());
        assertTrue(server.instantOrders().isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** The rooms section's pages, as the hotel section list opens them. */
    private static Activity roomPage() {
        // Opens the rooms section directly by its id, without going through the section list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), newDynamicSectionFragmentActivity.class)
                .putExtra(newDynamicSectionFragmentActivity.SECTION_ID, "rooms");
        return Robolectric.buildActivity(newDynamicSectionFragmentActivity.class, intent).setup().get();
    }

    /** Opens the hotel section list as the home screens do and taps the tile with this title. */
    private static Activity openSection(String title) throws Exception {
        // Hosts the hotel section list fragment in a generic activity, named by its class.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class)
                .putExtra(DummyFragmentActivity.PARAM_FRAGMENT_NAME, HotelSectionAsFragment.class.getName());
        Activity list = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
        // Lets the list load and bind its tiles before they are measured.
        idle();
        RecyclerView tiles = (RecyclerView) list.findViewById(R.id.fragment_section_recycler_view);
        // a screen tall enough for every tile
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // RecyclerView only creates children for the area it lays out, so a height of 20000 px
        // makes every tile a child that the search below can reach.
        tiles.layout(0, 0, 1080, 20000);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (find(tiles.getChildAt(i), title) != null) {
                assertTrue(tiles.getChildAt(i).performClick());
                // Returns the activity that the tile started, built and resumed.
                return startNext(list);
            }
        }
        fail("no tile " + title);
        // Never reached because fail throws, but the method must still return a value.
        return null;
    }

    /** The instant services screen scrolled by its own order button to the form. */
    private static Activity openInstantService() throws Exception {
        Activity service = openSection("Instant services");
        assertEquals("Taxi", text(service, R.id.textTitle));
        click(service, R.id.buttonBookNow1);
        // idleFor advances the main looper's clock by two seconds and runs the delayed work, such
        // as the scroll to the form, that plain idle would leave pending.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(service.findViewById(R.id.cell_form_confirm_button));
        return service;
    }

    /**
     * The name field is sent as the order's name and the first-name field as its surname.
     */
    private static void fillServiceForm(Activity service) {
        ((EditText) service.findViewById(R.id.cell_form_name_edit_text)).setText("Lee");
        ((EditText) service.findViewById(R.id.cell_form_first_name_edit_text)).setText("Ann");
        ((EditText) service.findViewById(R.id.cell_form_room_number_edit_text)).setText("204");
        click(service, R.id.cell_form_confirm_button);
    }

    /**
     * Drags a wheel onto a page as a finger does: touch, then two scroll steps ending on the page;
     * the wheel reports the page once its snap timer has run, and the form then logs the date it
     * made. The host draws no frames, so the scroll notices a frame sends are sent here.
     */
    private static void spin(Activity activity, int wheel, int position) throws Exception {
        // The wheel is a layout whose scrolling part is this inner ScrollView.
        ScrollView scroll = (ScrollView) activity.findViewById(wheel).findViewById(R.id.widget_wheel_scroll_view);
        long now = SystemClock.uptimeMillis();
        // A down event with no up puts a finger on the wheel, so the scroll below counts as a
        // drag.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The FormCell log count is taken before scrolling, so that only a log line written after
        // the drag ends the wait.
        final int logged = ShadowLog.getLogsForTag("FormCell").size();
        // Two distinct positions, so that each step is a real scroll change; with a height of 120
        // and position 12, they are 1439 and then 1440, ending exactly on the page.
        for (int y : new int[]{scroll.getHeight() * position - 1, scroll.getHeight() * position}) {
            scroll.scrollTo(0, y);
            // No frames are drawn, so the scroll-changed notice a frame would send to the
            // observer's listeners is dispatched here by reflection.
            ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        }
        // Waits while the wheel's snap timer runs and the form logs the date it made.
        waitFor(() -> ShadowLog.getLogsForTag("FormCell").size() > logged);
    }

    /** Opens a category of the room service menu, sets an item's count and adds it to the cart. */
    private static void addToCart(Activity menu, String category, String item, int count) {
        clickText(menu, category);
        View row = find(menu.getWindow().getDecorView(), item);
        // Climbs from the item's label to its row, which holds the plus and add-to-cart buttons.
        while (!(row instanceof OrderableLineDescription)) {
            row = (View) row.getParent();
        }
        // Each click on plus raises the count by one, so count clicks set it to count.
        for (int i = 0; i < count; i++) {
            assertTrue(row.findViewById(R.id.button_plus_image).performClick());
        }
        assertTrue(row.findViewById(R.id.button_add_to_cart).performClick());
        idle();
    }

    /** Taps the view as a finger does, touch down and up; a disabled view ignores it. */
    private static void tap(View view) {
        // Down and up share the same timestamp, so the view sees a tap rather than a long press,
        // and a disabled view still ignores it.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /**
     * performClick calls the listener whether or not the view is enabled; the activity is returned
     * so that the call can feed startNext.
     */
    private static Activity click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle();
        return activity;
    }

    private static Activity clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // The text itself is the assertion message, so a failure names what was not found.
        assertNotNull(text, view);
        assertTrue(view.performClick());
        idle();
        return activity;
    }

    /** The first shown view in the tree that matches, or null. */
    private static View find(View view, Predicate<View> match) {
        // A GONE subtree is skipped, but INVISIBLE views are still searched; the walk is depth
        // first and checks a view before its children.
        if (view.getVisibility() == View.GONE) {
            return null;
        }
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        // Matches the whole text exactly, not a part of it.
        return find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Sets the wheel of the number picker just opened and confirms it. */
    private static void pick(Activity activity, int value) {
        // The dialog shown last must be an AlertDialog that contains a NumberPicker.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) find(dialog.getWindow().getDecorView(), v -> v instanceof NumberPicker)).setValue(value);
        confirm(dialog);
    }

    private static void confirm(AlertDialog dialog) {
        // The positive button is the one that accepts the value; a disabled button makes this
        // assertion fail.
        assertTrue(dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        idle();
    }

    /**
     * Every other contact field is always filled, so an empty first name isolates the
     * required-field check.
     */
    private static void fillContact(Activity recap, String firstName) {
        ((EditText) recap.findViewById(R.id.first_name_value_text_view)).setText(firstName);
        ((EditText) recap.findViewById(R.id.last_name_value_text_view)).setText("Lee");
        ((EditText) recap.findViewById(R.id.mobile_value_text_view)).setText("0600000000");
        ((EditText) recap.findViewById(R.id.mail_value_text_view)).setText("ann@example.com");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Map<String, String> awaitBooking() throws Exception {
        // Waits for exactly one recorded booking; each booking is a map of its field names to
        // values.
        waitFor(() -> server.bookings().size() == 1);
        return server.bookings().get(0);
    }

    /** Waits until the screen closed and every request it made got its answer. */
    private static void awaitClosedAndSent(Activity activity) throws Exception {
        // Reads HttpClient's private pool; when the completed count equals the task count, no
        // request is queued or running.
        ThreadPoolExecutor requests = ReflectionHelpers.getField(HttpClient.getInstance(), "_threadPoolExecutor");
        waitFor(() -> activity.isFinishing() && requests.getCompletedTaskCount() == requests.getTaskCount());
    }

    /** Hands the result of an activity that finished to the one that started it for a result. */
    private static void returnResult(final Activity finished, Activity caller) throws Exception {
        waitFor(() -> finished.isFinishing());
        ShadowActivity shadow = Shadows.shadowOf(finished);
        // Delivers the finished activity's result code and data to the caller, as the system would
        // after the activity finishes.
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** The message of the dialog shown last. */
    private static String dialogMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog must still be showing, so one already dismissed cannot pass as the current
        // message.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void idle() {
        // Runs every main-looper task that is already due, but not delayed ones; idleFor is used
        // where delays matter.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
