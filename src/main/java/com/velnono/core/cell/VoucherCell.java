/*
 * Shows a list of vouchers as a full-width, auto-scrolling pager cell. Each bind attaches a new
 * VouchersPagerAdapter built from the activity, title and vouchers. With more than one voucher,
 * the pager auto-scrolls, starts deep inside its page range and cross-fades pages through
 * OffersPageTransformer. With zero or one voucher, manual sliding is turned off instead.
 */
package com.velnono.core.cell;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.core.adapter.VouchersPagerAdapter;
import com.velnono.core.model.Voucher;
import com.velnono.core.widget.AutoScrollGFIViewPager;

import fr.pridenix.recyclerview_helper.RecyclerCell;

import java.util.List;

public class VoucherCell extends RecyclerCell {
    private static final String TAG = VoucherCell.class.getSimpleName();

    private Activity mActivity;
    private String mTitle;
    /**
     * Must be non-null at bind time, because its size chooses between the scrolling setup and the
     * static setup.
     */
    private List<Voucher> mVouchers;

    public VoucherCell(Activity activity, String title, List<Voucher> vouchers) {
        mActivity = activity;
        mTitle = title;
        mVouchers = vouchers;
    }

    @Override
    public int getViewType() {
        return ViewType.CELL_VOUCHER;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {
        if (holder instanceof VoucherViewHolder) {
            VoucherViewHolder voucherViewHolder = (VoucherViewHolder) holder;

            voucherViewHolder.mAutoScrollGFIViewPager.setAdapter(new VouchersPagerAdapter(mActivity, mTitle, mVouchers));

            // The start item below is Integer.MAX_VALUE / 2 (1073741823) rounded down to a
            // multiple of the voucher count. With 2 vouchers the remainder is 1, giving
            // 1073741822. With 3 vouchers the remainder is 0, giving 1073741823.
            if (mVouchers.size() > 1) {
                voucherViewHolder.mAutoScrollGFIViewPager.startAutoScroll();
                voucherViewHolder.mAutoScrollGFIViewPager.setInterval(4000);
                // Start in the middle of the virtual page range, aligned on the first voucher
                voucherViewHolder.mAutoScrollGFIViewPager.setCurrentItem(Integer.MAX_VALUE / 2 - ((Integer.MAX_VALUE / 2) % mVouchers.size()));
                voucherViewHolder.mAutoScrollGFIViewPager.setSlideBorderMode(AutoScrollGFIViewPager.SLIDE_BORDER_MODE_TO_PARENT);
                // The transformer is installed only in this branch, so a single voucher keeps the
                // pager's default page change.
                voucherViewHolder.mAutoScrollGFIViewPager.setPageTransformer(false, new OffersPageTransformer());
            } else {
                // Zero or one voucher lands here: no auto-scroll is started, and swiping is turned
                // off.
                voucherViewHolder.mAutoScrollGFIViewPager.setManualSlideEnabled(false);
            }
        }
    }

    @Override
    public int getSpanSize() {
        return GridLayoutManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * position is the page's offset from the current page, measured in page widths. Translating by
     * -width * position cancels the pager's own sliding, so pages stay in place and cross-fade.
     * For example, at 0.25 the alpha is 0.75, and at 1 or -1 or beyond it is 0. The title view is
     * shifted by +width * position, so the title moves while the rest of the page holds still.
     */
    private class OffersPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(page.getWidth() * -position);
            if(position <= -1.0F || position >= 1.0F) {
                page.setAlpha(0.0F);
            } else if( position <= 1.0F) {
                page.setAlpha(1.0F - Math.abs(position));
            } else {
                page.setAlpha(0.0F);
            }
            View title = page.findViewById(R.id.text_title);
            title.setTranslationX(page.getWidth() * position);
        }
    }

    public static class VoucherViewHolder extends BaseHolder {
        /**
         * Initialized after the BaseHolder constructor, once the cell_voucher view exists.
         */
        public AutoScrollGFIViewPager mAutoScrollGFIViewPager = (AutoScrollGFIViewPager) getView().findViewById(R.id.cell_voucher_auto_scroll_gfi_view_pager);

        public VoucherViewHolder(final ViewGroup parent) {
            super(parent, R.layout.cell_voucher);
        }
    }
}
