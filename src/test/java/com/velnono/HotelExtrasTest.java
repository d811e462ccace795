package com.velnono;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.hotel.voucher.VoucherDetailActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.helper.ShareMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@ConscryptMode(ConscryptMode.Mode.OFF)
public class HotelExtrasTest extends AppTestBase {

    // ---------------------------------------------------------------- helpers

    /** The hotel section list as the home screens show it, in DummyFragmentActivity. */
    private static Activity hotelList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class)
                .putExtra(DummyFragmentActivity.PARAM_FRAGMENT_NAME, HotelSectionAsFragment.class.getName());
        Activity list = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
        idle();
        return list;
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Draws the window once, as its next frame would (a page slide runs on frames), and returns
     * the title of the voucher page in view.
     */
    private static String shownVoucher(Activity list) {
        View root = list.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return text(shownPage(list), R.id.text_title);
    }

    private static View shownPage(Activity list) {
        ViewPager pager = (ViewPager) list.findViewById(R.id.cell_voucher_auto_scroll_gfi_view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    /** The voucher's detail pages as the voucher cell opens them, on the given voucher. */
    private static Activity voucherDetail(int offer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherDetailActivity.class).putExtra("PARAM_OFFER", offer);
        Activity detail = Robolectric.buildActivity(VoucherDetailActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    /** The detail page in view. */
    private static View page(Activity detail) {
        ViewPager pager = (ViewPager) detail.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    /** Fills the voucher's form fields in order (a checkbox is ticked by "true") and taps redeem. */
    private static void redeem(View page, String... values) {
        ViewGroup form = (ViewGroup) page.findViewById(R.id.voucher_detail_form);
        for (int i = 0; i < values.length; i++) {
            View field = form.getChildAt(i);
            if (field instanceof CheckBox) {
                ((CheckBox) field).setChecked(Boolean.parseBoolean(values[i]));
            } else {
                ((EditText) field).setText(values[i]);
            }
        }
        page.findViewById(R.id.voucher_detail_redeem_button).performClick();
    }

    private static void waitForText(final View root, final int id, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(root, id).contains(expected);
            }
        });
    }

    // ---------------------------------------------------------------- T9 vouchers

    @Test
    public void voucherCellPagesThroughTheVouchersAndItsPageRedeemsAfterTheShare() throws Exception {
        Activity list = hotelList();
        assertEquals("Welcome drink", shownVoucher(list));
        assertEquals("Special offers", text(shownPage(list), R.id.text_subtitle));
        // a page every 4 s; a slide takes well under half a second
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
        assertEquals("Spa -20%", shownVoucher(list));
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals("Welcome drink", shownVoucher(list));
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals("Spa -20%", shownVoucher(list));

        shownPage(list).performClick();
        Activity detail = startNext(list);
        View page = page(detail);
        assertEquals("Spa -20%", text(page, R.id.voucher_detail_name));
        assertEquals("20% off any spa treatment", text(page, R.id.voucher_detail_intro));
        Button button = (Button) page.findViewById(R.id.voucher_detail_redeem_button);
        assertEquals("Share to redeem", button.getText().toString());

        // the share comes first; back from the share screen, the form is sent
        redeem(page, "204");
        Intent share = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(((ShareMessage) share.getParcelableExtra("shareMessage")).getLink().contains("/voucher/voucher_spa"));
        assertTrue(server.redemptions().isEmpty());
        Shadows.shadowOf(detail).receiveResult(share, Activity.RESULT_OK, null);
        assertEquals("Redeem", button.getText().toString());
        button.performClick();
        waitForText(page, R.id.voucher_detail_message, "Voucher redeemed (ref. r");
        assertEquals("SPA20", text(page, R.id.voucher_detail_promo_code));
        assertEquals(1, server.redemptions().size());
        assertTrue(server.redemptions().get(0).contains("\"voucherId\":\"voucher_spa\""));
        assertTrue(server.redemptions().get(0).contains("\"Room number\":\"204\""));
    }

    @Test
    public void aLimitedVoucherIsRefusedPastItsStock() throws Exception {
        // stock 3, one used: two redemptions, then the page shows it sold out
        View page = page(voucherDetail(0));
        assertEquals("Welcome drink", text(page, R.id.voucher_detail_name));
        assertTrue(text(page, R.id.voucher_detail_remaining).startsWith("Ends in "));
        assertEquals("Only 2 left", text(page, R.id.voucher_detail_stock));
        redeem(page, "Ada", "", "true");
        waitForText(page, R.id.voucher_detail_stock, "Only 1 left");
        redeem(page, "Ada", "", "true");
        waitForText(page, R.id.voucher_detail_stock, "Sold out");
        assertFalse(page.findViewById(R.id.voucher_detail_redeem_button).isEnabled());

        // a page opened before still offers it; the stand-in refuses it and the page says so
        page = page(voucherDetail(0));
        redeem(page, "Bob", "", "true");
        waitForText(page, R.id.voucher_detail_message, "This voucher could not be redeemed.");
        assertEquals(2, server.redemptions().size());
        assertEquals(View.GONE, page.findViewById(R.id.voucher_detail_promo_code).getVisibility());
    }

    @Test
    public void aFormWithARequiredFieldLeftEmptyIsNotSent() throws Exception {
        View page = page(voucherDetail(0));
        redeem(page, "", "Hello", "false");
        assertEquals("Please fill in all required fields.", text(page, R.id.voucher_detail_message));
        ViewGroup form = (ViewGroup) page.findViewById(R.id.voucher_detail_form);
        assertEquals("Please fill in all required fields.", ((EditText) form.getChildAt(0)).getError().toString());
        assertEquals("Please fill in all required fields.", ((CheckBox) form.getChildAt(2)).getError().toString());
        idle();
        assertTrue(server.redemptions().isEmpty());
    }
}
