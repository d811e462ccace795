package com.velnono.core.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that ignores the duration a ViewPager asks for and always scrolls over its own fixed
 * duration. It is set into the pager's private mScroller field by reflection.
 */
public class FixedSpeedScroller extends Scroller {
    private static final String TAG = FixedSpeedScroller.class.getSimpleName();

    /**
     * Duration of every page change, in milliseconds.
     */
    private int mDuration = 800;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setFixedDuration(int duration) {
        mDuration = duration;
    }
}
