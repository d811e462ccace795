/*
 * A base activity for FragmentActivity screens. It wraps the context for Calligraphy fonts, shows
 * titles in a toolbar TextView, and starts and ends an analytics session around onStart and
 * onStop. It also lets a fragment take over the back button: a local "GFIBackOnFragment" broadcast
 * sets mBackOnFragmentActivated, and while that flag is true, onBackPressed calls
 * BroadcastHelper.sendOnBackPressed instead of the normal back behaviour.
 */
package com.velnono.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.analytics.Analytics;
import com.velnono.core.helper.BroadcastHelper;
import com.velnono.core.helper.DataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GFIActivity extends FragmentActivity {
    // Set tag string for log message usage
    protected String TAG = GFIActivity.class.getSimpleName();
    /**
     * A new receiver is created and registered in each onStart and unregistered in onStop, so
     * broadcasts arrive only while the activity is started.
     */
    private BroadcastReceiver mBackOnFragmentReceiver;
    /**
     * Keeps its last value across stop and start, because nothing resets it when the receiver is
     * unregistered.
     */
    private boolean mBackOnFragmentActivated = false;

    @Override
    public void onStart() {
        super.onStart();
        mBackOnFragmentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBackOnFragmentActivated = intent.getBooleanExtra("backOnFragmentActivated", false);
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(
                mBackOnFragmentReceiver, new IntentFilter("GFIBackOnFragment"));
        // SplashActivity skips the session start but still runs the end calls in onStop. Any
        // exception from the key lookup or the analytics calls is ignored, so the screen simply
        // goes untracked.
        if (!(this instanceof SplashActivity)) {
            try {
                //Start an analytics session
                Analytics.startSession(this, DataManager.getInstance().getApp().getFlurryApiKey());
                //Log an event
                Analytics.logActivityStart(this.getClass());
            } catch (Exception ex) {}
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Analytics.logActivityEnd(this.getClass());
        //End the analytics session
        Analytics.endSession(this);

        if (mBackOnFragmentReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBackOnFragmentReceiver);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here is what applies the default font from the application's
        // Calligraphy config to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void setTitle(CharSequence title) {
        // super is not called, so the window title is never set. In a layout without the toolbar
        // TextView, the title is dropped.
        if(findViewById(R.id.toolbar_title_text_view) != null)
            ((TextView)findViewById(R.id.toolbar_title_text_view)).setText(title);
    }

    @Override
    public void onBackPressed() {
        if (mBackOnFragmentActivated)
            BroadcastHelper.sendOnBackPressed();
        else
            super.onBackPressed();
    }

}
