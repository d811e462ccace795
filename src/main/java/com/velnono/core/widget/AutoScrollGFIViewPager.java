package com.velnono.core.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * ViewPager that moves to the next page every interval once startAutoScroll is called. A touch
 * holds the auto scroll until the finger is lifted; manual swiping can be turned off, and the
 * border mode says what a swipe past the first or last page does.
 */
public class AutoScrollGFIViewPager extends ViewPager {

    private static final String TAG = AutoScrollGFIViewPager.class.getSimpleName();

    public static final long DEFAULT_INTERVAL = 1500;

    /** A swipe past the first or last page does nothing. */
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    /** A swipe past the first page goes to the last one, and past the last to the first. */
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    /** A swipe past the first or last page is left to the parent view. */
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private long mInterval = DEFAULT_INTERVAL;
    private int mSlideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean mManualSlideEnabled = true;

    private boolean mAutoScroll = false;
    private boolean mStoppedByTouch = false;

    private final int mTouchSlop;
    private float mDownX;
    private boolean mPastBorder = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            sendScrollMessage(mInterval);
        }
    };

    public AutoScrollGFIViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        sendScrollMessage(mInterval);
    }

    private void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollRunnable);
    }

    /**
     * Milliseconds between two pages; it applies from the next scheduled page on.
     */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        mSlideBorderMode = slideBorderMode;
    }

    /**
     * When false, touches no longer swipe the pages; taps still reach them.
     */
    public void setManualSlideEnabled(boolean manualSlideEnabled) {
        mManualSlideEnabled = manualSlideEnabled;
    }

    private void sendScrollMessage(long delay) {
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.postDelayed(mScrollRunnable, delay);
    }

    /**
     * Goes to the next page, or back to the first one after the last.
     */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = (adapter != null) ? adapter.getCount() : 0;
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mManualSlideEnabled) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The page stays put under the finger; auto scroll resumes when it is lifted.
                    if (mAutoScroll) {
                        mStoppedByTouch = true;
                        stopAutoScroll();
                    }
                    mDownX = ev.getX();
                    mPastBorder = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mSlideBorderMode != SLIDE_BORDER_MODE_NONE && isPastBorder(ev.getX() - mDownX)) {
                        mPastBorder = true;
                        if (mSlideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                            ViewParent parent = getParent();
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mPastBorder && mSlideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
                        int count = getAdapter().getCount();
                        setCurrentItem(getCurrentItem() == 0 ? count - 1 : 0, true);
                    }
                    mPastBorder = false;
                    if (mStoppedByTouch) {
                        mStoppedByTouch = false;
                        startAutoScroll();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when a drag of deltaX pushes the first page right or the last page left.
     */
    private boolean isPastBorder(float deltaX) {
        PagerAdapter adapter = getAdapter();
        int count = (adapter != null) ? adapter.getCount() : 0;
        if (count <= 1) {
            return false;
        }
        int current = getCurrentItem();
        return (current == 0 && deltaX > mTouchSlop) || (current == count - 1 && deltaX < -mTouchSlop);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mManualSlideEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mManualSlideEnabled && super.onTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            sendScrollMessage(mInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps mAutoScroll, so a recycled cell scrolls again once it is back on screen.
        mHandler.removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }
}
