/*
 * Horizontal, centred row with one icon per page of a ViewPager, kept in step with the pager by
 * listening to its page changes. setViewPager builds the icons from the adapter and then marks the
 * current page. From then on, onPageSelected puts only the matching icon in the selected state, so
 * a state-list drawable can show the current page.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnono.core.helper.GfxUtil;

/**
 * Row of page icons for a ViewPager whose adapter implements GFIIconPagerAdapter. The icon of the
 * current page is in the selected state.
 */
public class PageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = PageIndicator.class.getSimpleName();

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Adds one icon per page, the adapter's resource id or, when that is 0, its drawable.
     */
    public void setViewPager(ViewPager viewPager) {
        removeAllViews();
        // The pager must already have its adapter, and that adapter must implement
        // GFIIconPagerAdapter, or this cast fails.
        GFIIconPagerAdapter adapter = (GFIIconPagerAdapter) viewPager.getAdapter();
        // Four dp on every side of each icon, so neighbouring icons end up eight dp apart.
        int margin = GfxUtil.dpToPixel(getContext(), 4.0f);
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView icon = new ImageView(getContext());
            int resId = adapter.getIconResId(i);
            if (resId != 0) {
                icon.setImageResource(resId);
            } else {
                icon.setImageDrawable(adapter.getIconDrawable(i));
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            addView(icon, params);
        }
        viewPager.addOnPageChangeListener(this);
        // Runs after every icon has been added, so the page shown when the pager is attached
        // starts selected without waiting for a page change.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        // A position with no matching child, for example -1, leaves every icon unselected.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
