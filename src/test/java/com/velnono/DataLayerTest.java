/*
 * Checks how DataManager and the model classes turn JSON documents into app data. Some tests look
 * at the singleton's state after start and after reloadFrom swaps the hotel document; others build
 * one model object from a single parsed entry. Most tests take a bundled document from bundled(),
 * change one field, either as text or in the parsed entry, and hand it to reloadFrom or to a
 * constructor. One test changes the JVM-wide default time zone, so restoreZone resets it after
 * every test.
 */
package com.velnono;

import android.content.Context;

import com.velnono.core.helper.DataManager;
import com.velnono.core.model.App;
import com.velnono.core.model.DayWeather;
import com.velnono.core.model.Offer;
import com.velnono.core.model.Restaurant;
import com.velnono.core.model.RoomButton;
import com.velnono.core.model.Voucher;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DataLayerTest extends AppTestBase {

    /**
     * Captured when the instance is built. JUnit 4 builds a new instance for each test, so this is
     * the zone that was in force before the current test.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Runs after every test, failing ones included, because voucherDatesAreReadAsUtc sets the
        // default zone to GMT+03:00 and later date parsing would otherwise use it.
        TimeZone.setDefault(zone);
    }

    private DataManager data() {
        return DataManager.getInstance();
    }

    /** An entry of the bundled build document, e.g. ("vouchers", 1). */
    private static JSONObject bundledEntry(String key, int index) throws Exception {
        // Parses the whole bundled document again on each call, so a test can change the returned
        // entry freely. A missing key causes a NullPointerException and a bad index causes an
        // IndexOutOfBoundsException.
        return (JSONObject) ((JSONArray) json(bundled(DataManager.HOTEL_FILENAME)).get(key)).get(index);
    }

    private static JSONObject json(String text) {
        // The cast fails with ClassCastException when the text's top level is an array or a
        // scalar.
        return (JSONObject) JSONValue.parse(text);
    }

    @Test
    public void appStartsWithTheBundledData() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GFIApplication);
        assertEquals("Hotel Velnono", data().getHotel().getName());
        assertEquals(7, data().getApp().getSections().size());
        assertEquals(3, data().getRestaurants().size());
        assertEquals(3, data().getDaysWeather().size());
        // The strings key is looked up under the default locale, which gives the English label.
        assertEquals("The hotel", com.velnono.core.helper.GFIStringUtil.GFIgetString("filter_map_the_hotel"));
    }

    @Test
    public void reloadBringsTheChangedBuildDocument() throws Exception {
        // Only the quoted value that exactly matches is replaced, so longer texts such as a
        // welcome line that contains the name stay unchanged.
        reloadFrom(bundled(DataManager.HOTEL_FILENAME).replace("\"Hotel Velnono\"", "\"Hotel Renamed\""));
        assertEquals("Hotel Renamed", data().getHotel().getName());
        // the fresher copy is what the next start reads
        data().resetHotelData();
        // After the reset, the name is still the reloaded one, so a fresh load reads the reloaded
        // document rather than the bundled one.
        assertEquals("Hotel Renamed", data().getHotel().getName());
    }

    @Test
    public void failedReloadKeepsTheLoadedData() throws Exception {
        // The document has an app and a hotel but nothing else. Both the name and the section
        // count stay as before, so a failed load leaves none of its data applied.
        reloadFrom("{\"app\":{\"_id\":\"broken\"},\"hotel\":{\"name\":\"Broken\"}}");
        assertEquals("Hotel Velnono", data().getHotel().getName());
        assertEquals(7, data().getApp().getSections().size());
    }

    @Test
    public void aChangedVideoWhoseDownloadTimedOutIsFetchedAtTheNextLoad() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject app = (JSONObject) json(bundled(DataManager.HOTEL_FILENAME)).get("app");
        // A video value that differs from the bundled one, so App sees a changed video and starts
        // a download.
        app.put("video", "tour");
        ProxySelector direct = ProxySelector.getDefault();
        // the video's host takes the connection but never answers
        try (final ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    // Only URIs whose path ends in .mp4 go to the silent socket. Every other
                    // request goes direct, so the rest of App's loading is not affected.
                    return Collections.singletonList(uri.getPath().endsWith(".mp4") ? new Proxy(Proxy.Type.HTTP, silent.getLocalSocketAddress()) : Proxy.NO_PROXY);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
            new App(context, app);
        } finally {
            // Restored in finally so that later tests are never routed to the closed socket.
            ProxySelector.setDefault(direct);
        }
        File video = new File(context.getFilesDir(), "video_hotel.mp4");
        // The timed-out download must leave no file behind.
        assertFalse(video.exists());
        // The same data is loaded again without the proxy. The file now appears, so the failed
        // download was not recorded as done.
        new App(context, app);
        assertTrue(video.exists());
    }

    @Test
    public void aCurrencyCodeWithSpacesOrAThreeCharacterSymbolIsTakenIn() throws Exception {
        // "kr." is three characters and is kept as the symbol. " USD " is trimmed and then mapped
        // to "$".
        reloadFrom(bundled(DataManager.HOTEL_FILENAME).replace("\"currency\":\"EUR\"", "\"currency\":\"kr.\""));
        assertEquals("kr.", data().getApp().getCurrencySymbol());
        reloadFrom(bundled(DataManager.HOTEL_FILENAME).replace("\"currency\":\"EUR\"", "\"currency\":\" USD \""));
        assertEquals("$", data().getApp().getCurrencySymbol());
    }

    @Test
    public void anOfferIsVisibleThroughItsLastDay() throws Exception {
        // Today's date in the default zone is used both as the last available day and the last
        // visible day. The offer is still visible, so the end day counts as included.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Offer offer = new Offer(json("{\"_id\":\"o1\",\"available_from\":\"2016-01-01\",\"available_to\":\"" + today
                + "\",\"visible_from\":\"2016-01-01\",\"visible_to\":\"" + today + "\"}"));
        assertTrue(offer.isVisible());
    }

    @Test
    public void aRoomButtonWithoutTheActiveKeyIsInactive() throws Exception {
        RoomButton share = new RoomButton(json("{\"action\":\"share\"}"));
        assertFalse(share.isActive());
    }

    @Test
    public void voucherDatesAreReadAsUtc() throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The dateTo instant is 90 minutes ahead, written in UTC with a Z. If it were read as
        // GMT+03:00 local time, it would point 90 minutes into the past (90 - 180) and the voucher
        // would be invalid. Read as UTC, 90 minutes rounds down to 1 hour.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+03:00"));
        JSONObject spa = bundledEntry("vouchers", 1);
        spa.put("dateTo", utc.format(new Date(System.currentTimeMillis() + 90 * 60000)));
        Voucher voucher = new Voucher(spa);
        assertTrue(voucher.isValid());
        assertEquals(1, voucher.getHoursBetween());
    }

    @Test
    public void aVoucherWithDatesOutOfThePatternIsNotValid() throws Exception {
        JSONObject spa = bundledEntry("vouchers", 1);
        // Date-only strings do not match the full timestamp pattern. Construction still succeeds,
        // and the mismatch shows only as isValid being false.
        spa.put("dateFrom", "2016-01-01");
        spa.put("dateTo", "2030-12-31");
        assertFalse(new Voucher(spa).isValid());
    }

    @Test
    public void aVoucherWithoutARedeemMethodIsBuilt() throws Exception {
        JSONObject spa = bundledEntry("vouchers", 1);
        spa.remove("redeemMethod");
        Voucher voucher = new Voucher(spa);
        assertNull(voucher.getRedeemMethod());
        assertTrue(voucher.isValid());
    }

    @Test
    public void aForecastDayWithEmptyLowsKeepsItsHighs() throws Exception {
        JSONObject today = (JSONObject) ((JSONArray) json(bundled(DataManager.TODAY_FILENAME)).get("weather")).get(0);
        // Both low values are emptied. The Celsius temperature expected afterwards is the
        // unchanged high.
        today.put("low", json("{\"fahrenheit\":\"\",\"celsius\":\"\"}"));
        assertEquals(10, new DayWeather(today).getTemperature(DayWeather.etype.CELSIUS));
    }

    @Test
    public void searchingAPlaceWithoutIntroLooksAtItsBody() throws Exception {
        JSONObject zinc = bundledEntry("restaurants", 0);
        // Removes the intro from every language in i18n. A later match on "bar" can then only come
        // from another text of the place.
        for (Object language : ((JSONObject) zinc.get("i18n")).values()) {
            ((JSONObject) language).remove("intro");
        }
        assertTrue(new Restaurant(zinc).contains("bar"));
    }
}
