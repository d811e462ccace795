/*
 * Shows a splash screen, sets up the locale, beacon service and data on a background thread, then
 * opens the home screen. onCreate picks one of two modes by comparing the app id resource: a video
 * splash with rotating intro texts and a button, or a static image. The background step sets the
 * language, starts or stops the beacon service, calls DataManager.getInstance(true) and, in video
 * mode, gathers the intro texts. onPostExecute then either builds the intro screen and waits for
 * the button, or moves on at once. The video view follows the activity's resume, pause and
 * destroy, and its listener callbacks supply the video source and start playback.
 */
package com.velnono.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.app.home.MenuHomeActivity;
import com.velnono.app.home.NewHomeActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.service.GFIBeaconService;
import com.velnono.core.widget.TextureVideoView;
import com.urbanairship.UAirship;
import com.urbanairship.google.PlayServicesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Activity with the splash animation.
 */
public class SplashActivity extends GFIActivity implements TextureVideoView.MediaPlayerListener {
    private static final String PREFS_NAME = "gfiPrefs";
    private static final String PREFS_KEY_LANGUAGE = "language";

    /**
     * Set in onCreate before the task starts, then read in both the background and the UI steps of
     * the task.
     */
    private boolean isVideoSplash = false;
    /**
     * Created and filled in the background step and read in onPostExecute. Both happen only in
     * video mode.
     */
    private ArrayList<String> introTexts;
    /**
     * Stays null in image mode, which is why the lifecycle methods check it before use.
     */
    private TextureVideoView mVideoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        setContentView(R.layout.splash_activity_layout);
        // Only this app id shows the video splash
        if (getString(R.string.gfi_app_id).equals("YOUR_GFI_APP_ID")) {
            isVideoSplash = true;
            Button button = (Button) findViewById(R.id.button);
            // onPostExecute sets this text again after the background step may have changed the
            // locale, so the final text follows the chosen language.
            button.setText(GFIStringUtil.GFIgetString("introButtonText"));
            mVideoView = (TextureVideoView) findViewById(R.id.video);
            // Once registered, the view calls back OnPlayerInitialized to get its source and
            // OnVideoPrepared to start playing.
            mVideoView.setListener(this);
        } else {
            ImageView imageView = (ImageView) findViewById(R.id.root);
            imageView.setImageResource(R.drawable.splash);
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The saved language, when there is one, is applied before the check below, which
                // otherwise takes the device's and may replace it with English.
                String language = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREFS_KEY_LANGUAGE, null);
                if (language != null) {
                    setLocale(language);
                }
                setCorrectLanguage();

                // The beacon service is handled only on API 18 and up. On older devices it is
                // neither started nor stopped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    Intent intent = new Intent(SplashActivity.this, GFIBeaconService.class);
                    // When the flag is on, the beacon list goes along as an extra. When the flag
                    // is off, a service that is already running is stopped.
                    if (DataManager.getInstance().getApp().getFlags().getBeaconsEnabled()) {
                        intent.putExtra("beacons", DataManager.getInstance().getBeacons());
                        startService(intent);
                    } else {
                        stopService(intent);
                    }
                }
                // Comes after the language and beacon reads, so those use the instance held before
                // this call.
                DataManager.getInstance(true);
                if (isVideoSplash) {
                    introTexts = new ArrayList<>();
                    // Texts are read under keys introText1, introText2 and so on until one comes
                    // back empty. For example, if introText1 and introText2 have text and
                    // introText3 is empty, two texts are kept.
                    int i = 1;
                    while(true) {
                        String introText = GFIStringUtil.GFIgetString("introText" + i);
                        if(introText.isEmpty()) {
                            break;
                        }
                        introTexts.add(introText);
                        i++;
                    }
                }
                try {
                    // The half-second pause keeps the splash on screen at least that long, even
                    // when setup is quick.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (isVideoSplash) {
                    // The logo is requested at size 0 by 0 and the background at the full screen
                    // size, both as URLs built by urlForSize.
                    String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getLogo(), 0 , 0);
                    ((SimpleDraweeView)findViewById(R.id.imageLogo)).setImageURI(Uri.parse(url));
                    url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground(), DisplayUtil.getInstance().getScreenWidth(), DisplayUtil.getInstance().getScreenHeight());
                    ((SimpleDraweeView) findViewById(R.id.image_background)).setImageURI(Uri.parse(url));

                    Button button = (Button) findViewById(R.id.button);
                    button.setText(GFIStringUtil.GFIgetString("introButtonText"));
                    button.setVisibility(View.VISIBLE);

                    ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
                    for (String str : introTexts) {
                        TextView textView = new TextView(SplashActivity.this);

                        textView.setTextColor(Color.WHITE);
                        textView.setGravity(Gravity.CENTER);
                        // The typeface is loaded from assets again for each text.
                        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/GlobalRegular.ttf");
                        textView.setTypeface(face);
                        textView.setText(str);
                        viewFlipper.addView(textView);
                    }
                    // Texts fade in and out over 500 ms each as the flipper moves between them.
                    AlphaAnimation inAnimation = new AlphaAnimation(0f, 1f);
                    inAnimation.setDuration(500);
                    viewFlipper.setInAnimation(inAnimation);
                    AlphaAnimation outAnimation = new AlphaAnimation(1f, 0f);
                    outAnimation.setDuration(500);
                    viewFlipper.setOutAnimation(outAnimation);

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startMainActivity();
                        }
                    });
                    View content = findViewById(R.id.content);

                    // The content fades in over one second, and fill-after keeps it fully opaque
                    // once the animation ends.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(1000);
                    alphaAnimation.setFillAfter(true);
                    content.startAnimation(alphaAnimation);

                    viewFlipper.startFlipping();
                } else {
                    // Image mode does not wait for any input and goes straight on.
                    startMainActivity();
                }
            }
        }.execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Play Services problems are handled only while the push library is running or taking off
        // and the Play Store is available.
        if ((UAirship.isFlying() || UAirship.isTakingOff()) && PlayServicesUtils.isGooglePlayStoreAvailable()) {
            PlayServicesUtils.handleAnyPlayServicesError(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mVideoView != null) {
            mVideoView.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is stopped before the superclass teardown runs.
        if(mVideoView != null) {
            mVideoView.fullStop();
        }
        super.onDestroy();
    }

    /**
     * The side-menu flag picks MenuHomeActivity. If DataManager, its app or its flags is null, the
     * flag stays false and NewHomeActivity is used. TaskStackBuilder adds the target's declared
     * parent stack, then the splash finishes and fades out.
     */
    private void startMainActivity() {
        boolean menuActivated = false;
        if (DataManager.getInstance() != null && DataManager.getInstance().getApp() != null && DataManager.getInstance().getApp().getFlags() != null) {
            menuActivated = DataManager.getInstance().getApp().getFlags().getSideMenu();
        }

        Intent intent;
        if(menuActivated) {
            intent = new Intent(SplashActivity.this, MenuHomeActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, NewHomeActivity.class);
        }
        TaskStackBuilder.create(SplashActivity.this)
                    .addNextIntentWithParentStack(intent)
                    .startActivities();
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    /**
     * Uses the saved language if there is one, otherwise the device's, and falls back to English
     * when the app's language list lacks it. The result is saved for later launches. Example:
     * device in fr with app languages en and es gives no match, so the locale becomes en and en is
     * saved.
     */
    private String setCorrectLanguage() {
        String language = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREFS_KEY_LANGUAGE, null);
        if(language != null) {
            setLocale(language);
        }
        else {
            language = Locale.getDefault().getLanguage();
        }
        boolean langFounded = false;
        for (String lang : DataManager.getInstance().getApp().getLanguages()) {
            if (lang.equals(language)) {
                langFounded = true;
            }
        }
        if(!langFounded) {
            setLocale("en");
            language = "en";
        }
        getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).
                edit().putString(PREFS_KEY_LANGUAGE, language).apply();
        return language;
    }

    /**
     * Changes both the process-wide default locale and the base context's resource configuration.
     * Layout direction is set only on API 17 and up, where that setter exists.
     */
    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLayoutDirection(locale);
        }
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void OnPlayerInitialized() {
        // A video_hotel.mp4 in the app's internal files directory is used first. Without it, the
        // bundled raw resource is played through an android.resource URI.
        File file = new File(getFilesDir().getAbsolutePath() + File.separator + "video_hotel.mp4");
        if (file.exists()) {
            mVideoView.setDataSource(file.getAbsolutePath());
        } else {
            mVideoView.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_hotel));
        }
    }

    @Override
    public void OnVideoPrepared() {
        // Playback starts only once the player reports the source prepared.
        mVideoView.play();
    }

    @Override
    public void OnVideoEnd() {

    }

    @Override
    public void OnError() {

    }

}
