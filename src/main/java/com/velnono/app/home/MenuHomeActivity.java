/*
 * Builds the app's main screen: a left drawer of sections from MenuHomeAdapter, a right drawer of
 * languages when more than one is configured, and a content frame holding the current section's
 * fragment. Every section change goes through setCurrentFragment(int), which marks the menu entry,
 * asks lookForFragment for a fragment, shows or hides the flag, hotel overview and around-me
 * toolbar buttons, and replaces the fragment. mActiveFragmentType records the shown section; the
 * back button and repeated menu taps depend on it. A language choice is stored in the "gfiPrefs"
 * preferences, DataManager data is reset in the background, and the activity is recreated.
 * onCreate also offers to turn on Bluetooth for beacons and sets a push tag from the current Wi-Fi
 * SSID.
 */
package com.velnono.app.home;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.app.AroundMeActivity;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.app.GetStartedMenuFragment;
import com.velnono.app.WebViewActivity;
import com.velnono.app.city_guide.ExploreSectionAsFragment;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.hotel_overview.HotelOverviewFragment;
import com.velnono.app.magazine.MagazineSectionAsFragment;
import com.velnono.app.map.MapSectionAsFragment;
import com.velnono.core.dialog.BluetoothDialog;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DeviceHelper;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.helper.urban_airship.UAHelper;
import com.velnono.core.model.MenuEntry;
import com.urbanairship.UAirship;

import java.io.IOException;
import java.util.Locale;
import java.util.Set;

import net.minidev.json.parser.ParseException;

import org.json.JSONException;

/**
 * Activity that contains the navigation menu and the fragments of each section.
 * <p/>
 * This activity also takes care of controlling top bar views.
 */
public class MenuHomeActivity extends GFIFragmentActivity {
    /**
     * 1000 * 60 * 10 = 600,000 ms, which is ten minutes.
     */
    private static final int UPDATE_INTERVAL = 1000 * 60 * 10;
    /**
     * Preferences file read and written by setCorrectLanguage, changeLanguage and
     * changeLanguageTag.
     */
    private static final String PREFS_NAME = "gfiPrefs";
    /**
     * Holds the language code the user picked; it is absent until a language is chosen from the
     * right drawer.
     */
    private static final String PREFS_KEY_LANGUAGE = "language";

    private DrawerLayout mDrawerLayout;
    private MenuHomeAdapter mAdapter;
    private MenuLanguageAdapter mLanguageAdapter;
    /**
     * Set to the current time on each onResume.
     */
    private long _lastUpdate = 0;
    /**
     * Looked up only when the app has more than one language, so it stays null otherwise;
     * setCurrentFragment checks it before use.
     */
    private ImageButton _flagImageView;
    private ImageView mWeatherImageView;
    private ImageView mHotelOverviewImageView, mAroundMeImageView;
    /**
     * Changes only when lookForFragment returns a fragment. BOOK_NOW opens a separate screen and
     * returns none, so after a section is shown this never becomes BOOK_NOW again.
     */
    private int mActiveFragmentType = MenuEntry.Types.BOOK_NOW;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        TAG = this.getClass().getSimpleName();

        setContentView(R.layout.activity_menu_home_layout);

        // Inflate the template's menu layout into the left drawer
        LayoutInflater.from(this).inflate(TemplateHelper.getMenuFrameLayoutId(), (RelativeLayout) findViewById(R.id.left_drawer));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Background
        if (findViewById(R.id.image_view_background) != null) {
            // The background is loaded only when the template's layout contains the background
            // view.
            String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
            SimpleDraweeView backgroundView = (SimpleDraweeView) findViewById(R.id.image_view_background);
            backgroundView.setImageURI(Uri.parse(url));
        }

        // Logo image
        String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getLogo(), 0, 0);
        SimpleDraweeView logoImage = (SimpleDraweeView) findViewById(R.id.home_view_logo_image_view);
        logoImage.setImageURI(Uri.parse(url));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The shadow is drawn for the left (start) drawer only.
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        findViewById(R.id.toolbar_menu_image_view).setVisibility(View.VISIBLE);

        // With a single language the right drawer has no list to show, so the else branch locks it
        // closed.
        if (DataManager.getInstance().getApp().getLanguages().size() > 1) {
            ListView listLanguageMenu = (ListView) findViewById(R.id.list_language_menu);
            mLanguageAdapter = new MenuLanguageAdapter(this);
            listLanguageMenu.setAdapter(mLanguageAdapter);
            listLanguageMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    mDrawerLayout.closeDrawers();
                    changeLanguage(position);

                }
            });

            _flagImageView = (ImageButton) findViewById(R.id.toolbar_flag_image_view);
            _flagImageView.setVisibility(View.VISIBLE);
            // setCorrectLanguage applies the stored locale as a side effect and returns the
            // resolved code, which is mapped together with the app id to a flag drawable.
            _flagImageView.setImageResource(MenuLanguageAdapter.languageStringToResource(getString(R.string.gfi_app_id), setCorrectLanguage()));
            _flagImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawerLayout.openDrawer(GravityCompat.END);
                }
            });
        } else {
            // Keeps the right drawer from being swiped open when there is nothing to choose.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        }

        mWeatherImageView = (ImageView) findViewById(R.id.toolbar_weather_image_view);
        mWeatherImageView.setVisibility(View.GONE);

        mHotelOverviewImageView = (ImageView) findViewById(R.id.toolbar_hotel_overview_image_view);
        mHotelOverviewImageView.setVisibility(View.GONE);

        mAroundMeImageView = (ImageView) findViewById(R.id.toolbar_around_me_image_view);
        mAroundMeImageView.setVisibility(View.GONE);

        ListView menuListView = (ListView) findViewById(R.id.list_view);
        mAdapter = new MenuHomeAdapter(this);
        menuListView.setAdapter(mAdapter);

        mAdapter.addOnItemClickListener(new MenuHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int type) {
                mDrawerLayout.closeDrawers();
                // Tapping the section already shown only closes the drawer and does not rebuild
                // the fragment.
                if (mActiveFragmentType != type) {
                    //set fragment with a delay to allow the menu drawer closes
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            setCurrentFragment(type);
                        }
                    }, 250);
                }
            }
        });

        // Makes sure the language drawer starts closed before the first section is shown.
        mDrawerLayout.closeDrawer(GravityCompat.END);
        /*
            Set init section.
            Usually start or hotel section
        */
        setCurrentFragment(DataManager.getInstance().getApp().getFlags().getStartPage());

        /*
         * For Bluetooth Beacons:
         * Check if bluetooth is active and if not directly
         * show a dialog to activate it
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The check runs only on API 18 and above, where BluetoothManager is available, and
            // only when beacons are enabled.
            if (DataManager.getInstance().getApp().getFlags().getBeaconsEnabled()) {
                BluetoothManager btManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter bluetoothAdapter = btManager.getAdapter();
                // A null adapter means the device has no Bluetooth, so no dialog is shown.
                if (bluetoothAdapter != null) {
                    if (!bluetoothAdapter.isEnabled()) {
                        BluetoothDialog bluetoothDialog = new BluetoothDialog();
                        bluetoothDialog.checkAndShow(getFragmentManager());
                    }
                }
            }
        }

        /*
         * Checks if the user is connected to hotel wifi
         */
        String wifis = DataManager.getInstance().getApp().getWifi();
        // wifis is a comma-separated list of SSIDs. For example, "Lobby, Pool" splits into "Lobby"
        // and " Pool", and each is trimmed before comparing.
        String currentSSID = DeviceHelper.getCurrentSSID(getApplicationContext());

        // With no configured list or no current SSID, the early return leaves any existing tag as
        // it was.
        if (wifis == null || currentSSID == null)
            return;

        String[] SSIDArray = wifis.split(",");
        // String.split drops trailing empty strings, so the array is empty only for input made
        // only of commas, such as ",,".
        if (SSIDArray.length <= 0)
            return;

        for (String SSID : SSIDArray) {
            Log.d(TAG, SSID);
            if (currentSSID.equals(SSID.trim())) {
                // The first matching SSID adds the tag and ends onCreate.
                UAHelper.addTag("IS_USED_HOTEL_WIFI");
                return;
            }
        }

        // If no SSID matched, the tag is removed, so it reflects the network in use at this
        // launch.
        UAHelper.removeTag("IS_USED_HOTEL_WIFI");
    }

    @Override
    public void onBackPressed() {
        // Steps are checked in order: an open drawer is closed first. If not on the start section,
        // and unless mBackOnFragmentActivated is set, the app goes back to the start section. Only
        // then does the activity finish by default.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)
                || mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawers();
        } else if (mActiveFragmentType != MenuEntry.Types.getType(DataManager.getInstance().getApp().getFlags().getStartPage()) && !mBackOnFragmentActivated) {
            setCurrentFragment(DataManager.getInstance().getApp().getFlags().getStartPage());
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records the resume time, then asks DataManager to reload today, hotel and strings
        // content. All three callbacks are empty, so nothing on screen is refreshed when the
        // reloads finish.
        _lastUpdate = System.currentTimeMillis();

        //Reload content
        DataManager.getInstance().reloadTodayContent(this, new DataManager.OnReloadFinishedCallback() {
            @Override
            public void reloadFinished() {

            }
        });

        DataManager.getInstance().reloadHotelContent(this, new DataManager.OnReloadFinishedCallback() {
            @Override
            public void reloadFinished() {

            }
        });

        DataManager.getInstance().reloadStringsContent(this, new DataManager.OnReloadFinishedCallback() {
            @Override
            public void reloadFinished() {

            }
        });
    }

    /**
     * Look for the fragment that matches the type
     */
    private Fragment lookForFragment(int type) {
        // Returns null for BOOK_NOW and for unknown types; setCurrentFragment treats null as
        // "leave the content unchanged".
        Fragment fragment = null;
        // The right drawer is locked for every section and unlocked below only for GET_STARTED
        // when there are several languages.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        switch (type) {
            case MenuEntry.Types.HOTEL:
                fragment = new HotelSectionAsFragment();
                break;
            // The secondary hotel reuses the hotel fragment and tells it apart with the
            // "secondaryHotelSection" argument.
            case MenuEntry.Types.SECOND_HOTEL:
                fragment = new HotelSectionAsFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("secondaryHotelSection", true);
                fragment.setArguments(bundle);
                break;
            case MenuEntry.Types.GET_STARTED:
                if (DataManager.getInstance().getApp().getLanguages().size() > 1)
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
                fragment = new GetStartedMenuFragment();
                break;
            case MenuEntry.Types.EXPLORE:
                fragment = new ExploreSectionAsFragment();
                break;
            case MenuEntry.Types.MAP:
                fragment = new MapSectionAsFragment();
                break;
            case MenuEntry.Types.MAGAZINE:
                fragment = new MagazineSectionAsFragment();
                break;
            // Starts the reservation web view as a side effect, then falls through to default and
            // returns null, so the current section stays on screen.
            case MenuEntry.Types.BOOK_NOW:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", DataManager.getInstance().getGeneralReservationURL());
                startActivity(intent);
                //Note: fall to default, not the most clean approach
            default:
                break;
        }
        return fragment;
    }

    /**
     * Show fragment that corresponds to this type of page
     */
    public void setCurrentFragment(String startPage) {
        // Any value other than "hotel", including "start", maps to GET_STARTED; for example, "map"
        // shows the get-started section.
        switch (startPage) {
            case "hotel":
                setCurrentFragment(MenuEntry.Types.HOTEL);
                break;
            case "start":
            default:
                setCurrentFragment(MenuEntry.Types.GET_STARTED);
                break;
        }
    }

    /**
     * Set fragment that coincides with this index
     */
    public void setCurrentFragment(int index) {
        // The entry is marked and the drawers closed before lookForFragment runs. Tapping Book Now
        // therefore highlights its entry even though the content does not change.
        mAdapter.setEntrySelected(index);
        mDrawerLayout.closeDrawers();

        // This call also sets the right drawer's lock mode for the new section.
        Fragment fragment = lookForFragment(index);
        if (fragment != null) {
            mActiveFragmentType = index;

            /* Flag should be only visible in start section */
            if (this._flagImageView != null) {
                this._flagImageView.setVisibility(index == MenuEntry.Types.GET_STARTED ? View.VISIBLE : View.GONE);
            }

            /*
             * Hotel Overview Button should be only visible
             * in hotel section and if overview is set as visible
             */
            if (mHotelOverviewImageView != null) {
                // Both buttons are hidden and their listeners cleared first, so a listener from
                // the previous section cannot remain.
                mHotelOverviewImageView.setVisibility(View.GONE);
                mHotelOverviewImageView.setOnClickListener(null);

                // Shown for the main hotel section only; SECOND_HOTEL does not get the overview
                // button.
                if (index == MenuEntry.Types.HOTEL && DataManager.getInstance().isHotelOverviewVisible()) {
                    mHotelOverviewImageView.setVisibility(View.VISIBLE);
                    mHotelOverviewImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MenuHomeActivity.this, DummyFragmentActivity.class);
                            intent.putExtra("fragment_name", HotelOverviewFragment.class.getName());
                            startActivity(intent);
                        }
                    });
                }
            }

            /*
             * Around me button should be only visible
             * in explore section
             */
            if (mAroundMeImageView != null) {
                mAroundMeImageView.setVisibility(View.GONE);
                mAroundMeImageView.setOnClickListener(null);

                if (index == MenuEntry.Types.EXPLORE) {
                    mAroundMeImageView.setVisibility(View.VISIBLE);
                    mAroundMeImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MenuHomeActivity.this, AroundMeActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }

            // If the global toolbar is partly transparent, it is faded back to full opacity over
            // 300 ms.
            View toolbar = findViewById(R.id.toolbar_global);

            if (toolbar.getAlpha() != 1f)
                toolbar.animate().alpha(1f).setDuration(300).start();

            // Insert the fragment by replacing any existing fragment
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // The new fragment fades in; 0 means the old fragment leaves without animation.
            ft.setCustomAnimations(android.R.anim.fade_in, 0);
            ft.replace(R.id.content_frame, fragment);
            // The transaction is not added to the back stack, so back navigation between sections
            // is handled by onBackPressed.
            ft.commit();
        } else {
            Log.w(TAG, "Fragment not recognized");
        }
    }

    /*
     * Hamburger button
     */

    @SuppressWarnings("UnusedParameters")
    public void onMenuTap(View view) {

        // If its open, close it
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            // Toggles the left drawer: it closes if open and opens otherwise.
            mDrawerLayout.closeDrawer(GravityCompat.START);

        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /*
     * Language Support
     */

    private String setCorrectLanguage() {
        // Uses the stored choice if there is one, otherwise the system language, and falls back to
        // "en" if the result is not among the app's languages. For example, no stored value,
        // system "fr" and app languages [de, en] sets the locale to "en" and returns "en".
        String selectedLanguageStr;

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        selectedLanguageStr = settings.getString(PREFS_KEY_LANGUAGE, null);

        if (selectedLanguageStr != null) {
            // App has language configured
            // Set locale based on selectedLanguageStr
            setLocale(selectedLanguageStr);

        } else {
            // We default to the system language
            // App's user hasn't explicitly configured a language
            selectedLanguageStr = Locale.getDefault().getLanguage();
        }

        // The loop does not break, but the result is the same because only a match sets the flag.
        boolean langFounded = false;
        for (String lang : DataManager.getInstance().getApp().getLanguages()) {
            if (lang.equals(selectedLanguageStr))
                langFounded = true;
        }

        if (!langFounded) {
            setLocale("en");
            selectedLanguageStr = "en";
        }

        // When setLocale already ran above, this repeats its tag update with the same language.
        changeLanguageTag(selectedLanguageStr);

        return selectedLanguageStr;
    }

    /**
     * Sets both the JVM default locale and the base context's resource configuration, including
     * layout direction on API 17 and above, then updates the push language tag.
     */
    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        Configuration config = getResources().getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLayoutDirection(locale);
        }
        config.locale = locale;
        // Only text loaded after this call uses the new locale; changeLanguage recreates the
        // activity so the whole screen is loaded again.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        changeLanguageTag(lang);
    }

    private void changeLanguage(int position) {
        String lang = mLanguageAdapter.getItem(position);

        // Choosing the language already in effect does nothing.
        if (Locale.getDefault().getLanguage().equals(lang)) {
            return;
        }

        final ProgressDialog switchLanguageProgressDialog = new ProgressDialog(this);
        switchLanguageProgressDialog.setIndeterminate(true);
        switchLanguageProgressDialog.setMessage("Switching language");
        // The dialog cannot be cancelled, which blocks the screen until the activity is recreated.
        switchLanguageProgressDialog.setCancelable(false);

        AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {
            public String newLanguage = null;

            @Override
            protected void onPreExecute() {
                switchLanguageProgressDialog.show();
            }

            @Override
            protected Void doInBackground(String... lang) {
                // setLocale runs before the preference is written. changeLanguageTag therefore
                // still reads the old stored language and removes that tag.
                setLocale(lang[0]);
                newLanguage = lang[0];

                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(PREFS_KEY_LANGUAGE, lang[0]);
                // apply writes to disk asynchronously, but the new value is visible at once to
                // later reads.
                editor.apply();

                try {
                    DataManager.getInstance().resetHotelData();
                    DataManager.getInstance().resetTodayData(true);
                    DataManager.getInstance().resetStringsData();

                } catch (IOException | ParseException | JSONException e) {
                    // Reset failures are ignored; the activity is recreated anyway
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                switchLanguageProgressDialog.dismiss();
                // The rebuilt activity's onCreate calls setCorrectLanguage, which now finds the
                // stored choice.
                recreate();
            }
        };

        task.execute(lang);
    }

    private void changeLanguageTag(String lang) {
        // No tags change unless UAirship has taken off.
        if (!UAirship.isFlying()) {
            return;
        }

        Set<String> tags = UAirship.shared().getPushManager().getTags();

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // If no language is stored yet, the empty default removes the bare "lang_" tag. For
        // example, stored "de" and new "fr" removes "lang_de" and adds "lang_fr".
        String oldLang = settings.getString(PREFS_KEY_LANGUAGE, "");

        tags.remove("lang_" + oldLang);
        tags.add("lang_" + lang);

        // Add the new tags to the push registration.
        UAirship.shared().getPushManager().setTags(tags);
    }
}
