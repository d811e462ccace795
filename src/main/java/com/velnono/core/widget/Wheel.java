/*
 * A vertical scroll list of text pages that snaps to a whole page after the user drags it and
 * reports the page index. The index math treats each page as one scroll-view height. The touch
 * listener marks a drag as manual and stops the parent from intercepting it. The scroll listener
 * computes the target page, and once 100 ms pass with no further scroll, a Timer task posts
 * mRunnable to the UI thread. That runnable clears mManualScroll, smooth-scrolls to the page and
 * notifies the listener. Because the flag is cleared first, the snap animation and setPosition
 * jumps produce no snap of their own.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.UIHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Wheel extends LinearLayout {

    private final static String TAG = Wheel.class.getSimpleName();

    private OnPositionChangedListener mListener;

    private ScrollView mScrollView;

    private LinearLayout mLinearLayout;

    private int mPosition;

    /**
     * True from finger-down until the snap runs. While it is false, scroll events are ignored.
     */
    private boolean mManualScroll = false;

    /**
     * A value of zero here means the next scroll event only records its offset and schedules no
     * snap.
     */
    private int mLastScrollY = 0;

    private int mScrollY;

    private Timer mTimer = null;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before scrolling, so the scroll events of the snap animation are ignored.
            mManualScroll = false;
            mScrollView.smoothScrollTo(0, mScrollY);
            if (mListener != null) {
                mListener.positionChanged(mPosition);
            }
        }
    };

    public Wheel(Context context) {
        super(context);

        init(context);
    }

    public Wheel(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public Wheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }


//  ---------------------------------

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wheel, this, true);
        mScrollView = (ScrollView)findViewById(R.id.widget_wheel_scroll_view);
        mLinearLayout = (LinearLayout)findViewById(R.id.widget_wheel_linear_layout);

        mScrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Disallow the parent to intercept touch events.
                        mManualScroll = true;
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle ScrollView touch events.
                v.onTouchEvent(event);
                // The event is handed to the ScrollView itself above, so it still scrolls, and
                // then it is consumed here.
                return true;
            }
        });

        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                if (!mManualScroll) {
                    return;
                }

                // Any pending snap is cancelled, so only the last scroll event within 100 ms
                // triggers one.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                    mTimer = null;
                }

                int scrollY = mScrollView.getScrollY();
                int height = mScrollView.getHeight();
                int heightDiv = height / 2;

                // With height 300 and scrollY 760, the position is 2 and the offset is 160.
                // Because 160 is over 150, a downward move rounds to page 3 (target 900), while an
                // upward move keeps page 2 (target 600).
                mPosition = scrollY / height;

                int offsetInPage = scrollY % height;

                // A previous offset of 0, meaning the first event or the list was at the top,
                // schedules no snap.
                if (mLastScrollY != 0) {

                    if (scrollY - mLastScrollY > 0 && offsetInPage > heightDiv) {
                        mPosition++;
                    }

                    mScrollY = mPosition * height;

                    final Timer timer = mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The timer's thread ends once its only task has run.
                            timer.cancel();
                            // The task runs on the timer's thread, so the scroll and the listener
                            // call are posted to the UI thread.
                            UIHelper.runOnUiThread(mRunnable);
                        }
                    }, 100);
                }

                mLastScrollY = scrollY;
            }
        });
    }

//  ---------------------------------

    public void setListener(OnPositionChangedListener listener) {
        mListener = listener;
    }

    public void setData(List<String> data) {
        // Replaces all pages. A null list leaves the wheel empty.
        mLinearLayout.removeAllViews();

        int size = 0;
        if (data != null) {
            size = data.size();
        }

        for(int i = 0; i < size; i++) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.frame_wheel_page, mLinearLayout, false);
            ((TextView)v).setText(data.get(i));
            mLinearLayout.addView(v);
        }
    }

    public void setPosition(int position) {
        // Jumps without animation and without notifying the listener. Before layout the height is
        // 0, so any position leaves the wheel at the top.
        mScrollView.scrollTo(0, mScrollView.getHeight() * position);
    }

//  ---------------------------------

    public interface OnPositionChangedListener {

        void positionChanged(int position);
    }
}
