/*
 * A base for AppCompat screens that mirrors GFIActivity. It wraps the context for Calligraphy
 * fonts, shows titles in the toolbar TextView, and has a back button that a local
 * "GFIBackOnFragment" broadcast can redirect to BroadcastHelper.sendOnBackPressed. On each onStart
 * it also loads the side-menu background into image_background when the layout has that view. It
 * calls FlurryAgent directly and logs start and stop events named from TAG.
 */
package com.velnono.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.core.helper.BroadcastHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GFIFragmentActivity extends AppCompatActivity {
    // Set tag string for log message usage
    protected String TAG = GFIFragmentActivity.class.getSimpleName();
    
    /**
     * Set from the "GFIBackOnFragment" broadcast.
     */
    protected boolean mBackOnFragmentActivated = false;

    /**
     * A new receiver is registered on each onStart and removed on onStop, so the back-button flag
     * changes only while the activity is started.
     */
    private BroadcastReceiver mBackOnFragmentReceiver;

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

        // Runs on every onStart, after subclasses have set their layout in onCreate. Layouts
        // without image_background skip the load.
        String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
        SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.image_background);
        if(draweeView != null)
            draweeView.setImageURI(Uri.parse(url));

        // Start a flurry session
        try {
            // Event names are built from TAG. Subclasses inherit the value "GFIFragmentActivity"
            // unless they set their own, giving for example "GFIFragmentActivity - activity
            // start". Failures here are ignored.
            FlurryAgent.onStartSession(this, DataManager.getInstance().getApp().getFlurryApiKey());
            // Log an event
            FlurryAgent.logEvent(TAG + " - activity start");
        } catch (Exception ex) {}

    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.logEvent(TAG + " - activity stop");
        // The session end runs even when the session start in onStart threw and was ignored.
        FlurryAgent.onEndSession(this);

        if (mBackOnFragmentReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBackOnFragmentReceiver);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void setTitle(CharSequence title) {
        if (findViewById(R.id.toolbar_title_text_view) != null)
            ((TextView)findViewById(R.id.toolbar_title_text_view)).setText(title);
    }

    @Override
    public void onBackPressed() {
        // True only after a fragment has broadcast "GFIBackOnFragment" with
        // backOnFragmentActivated set. The fragment then handles back itself.
        if (mBackOnFragmentActivated){
            BroadcastHelper.sendOnBackPressed();
        } else
            super.onBackPressed();
    }
}
