/*
 * Base activity that wraps its context so Calligraphy fonts apply, opens and closes an analytics
 * session around onStart and onStop, and sends setTitle to a toolbar text view.
 */
package com.velnono.app;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.analytics.Analytics;
import com.velnono.core.helper.DataManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * This is the base capable of logging flurry events and allowing font changes.
 *
 */
public abstract class GfiBaseActivity extends AppCompatActivity {
    /**
     * Holds the base class name even in subclasses, unless a subclass assigns it.
     */
    protected String TAG = GfiBaseActivity.class.getSimpleName();

    @Override
    public void onStart() {
        super.onStart();
        // Any exception while starting the session, including one from reading the API key, is
        // swallowed so the activity still starts; the matching calls in onStop are not guarded.
        try {
            Analytics.startSession(this, DataManager.getInstance().getApp().getFlurryApiKey());
            Analytics.logActivityStart(this.getClass());
        } catch (Exception ex) {
            // Analytics failures are ignored
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Analytics.logActivityEnd(this.getClass());
        Analytics.endSession(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Does not call super, so the window title is left unchanged; without the toolbar view
        // this does nothing.
        if (findViewById(R.id.toolbar_title_text_view) != null) {
            ((TextView) findViewById(R.id.toolbar_title_text_view)).setText(title);
        }
    }

    public abstract void setTag(String tag);
}
