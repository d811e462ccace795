/*
 * Builds the home screen: a background and logo loaded from the app model, a menu list whose taps
 * open sections, and, when more than one language is configured, an end-side drawer of flags for
 * switching language. Menu taps go through lookForFragment, and the chosen fragment's class name
 * and arguments are sent to DummyFragmentActivity rather than shown here. Language handling shares
 * the gfiPrefs "language" entry: setCorrectLanguage reads and applies it at startup, while
 * changeLanguage writes it, resets cached content and recreates the activity so onCreate runs
 * again under the new locale. onResume asks DataManager to reload hotel, today and strings content
 * each time the screen comes back.
 */
package com.velnono.app.home;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.app.GetStartedMenuFragment;
import com.velnono.app.WebViewActivity;
import com.velnono.app.city_guide.ExploreSectionAsFragment;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.magazine.MagazineSectionAsFragment;
import com.velnono.app.map.MapSectionAsFragment;
import com.velnono.core.dialog.BluetoothDialog;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DeviceHelper;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.urban_airship.UAHelper;
import com.velnono.core.model.MenuEntry;

import java.io.IOException;
import java.util.Locale;

import net.minidev.json.parser.ParseException;

import org.json.JSONException;

public class NewHomeActivity extends GFIFragmentActivity {

    private static final String TAG = NewHomeActivity.class.getSimpleName();
    /**
     * The preferences file and key hold the language code the user picked; changeLanguage writes
     * them and setCorrectLanguage reads them.
     */
    private static final String PREFS_NAME = "gfiPrefs";
    private static final String PREFS_KEY_LANGUAGE = "language";
    private long _lastUpdate = 0l;
    /**
     * The drawer holds the language list at Gravity.END; the flag button, list taps and back
     * handling all act on that side.
     */
    private DrawerLayout mDrawerLayout;
    private static final int UPDATE_INTERVAL = 1000 * 60 * 10; // 10 minutes
    /**
     * This is created only when more than one language exists, so it stays null otherwise;
     * changeLanguage is reached only from that list, so it never sees the null.
     */
    private MenuLanguageAdapter mLanguageAdapter;

	/* activity life cycle */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);

        // Background and logo images
        String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getBackgroundBlur());
        final SimpleDraweeView draweeViewBg = (SimpleDraweeView) findViewById(R.id.root);
        draweeViewBg.setImageURI(Uri.parse(url));

        url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getLogo(), 0, 0);
        final SimpleDraweeView draweeViewLogo = (SimpleDraweeView) findViewById(R.id.logo);
        draweeViewLogo.setImageURI(Uri.parse(url));

        // Drawer Layout
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // Get list view adapter for language menu
        if (DataManager.getInstance().getApp().getLanguages().size() > 1) {

            // Languages list
            ListView listLanguageMenu = (ListView) findViewById(R.id.list_language_menu);
            mLanguageAdapter = new MenuLanguageAdapter(this);
            listLanguageMenu.setAdapter(mLanguageAdapter);
            listLanguageMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    mDrawerLayout.closeDrawers();
                    // changeLanguage looks the code up by position in mLanguageAdapter, so list
                    // positions must match the adapter's order.
                    changeLanguage(position);
                }
            });

            ImageView flagImageView = (ImageView) findViewById(R.id.flag_image);
            flagImageView.setVisibility(View.VISIBLE);
            // setCorrectLanguage also applies the saved or fallback locale as a side effect, so
            // this one call both fixes the current language and picks the flag; it runs only when
            // the language drawer is enabled.
            flagImageView.setImageResource(MenuLanguageAdapter.languageStringToResource(getString(R.string.gfi_app_id), setCorrectLanguage()));
            flagImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDrawerLayout.openDrawer(Gravity.END);
                }
            });
        } else {
            // keep the language drawer locked closed
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        }

		//home menu list
		ListView listView = (ListView) findViewById(R.id.menu_items);
        DataManager.getInstance().getApp().getFrontPage().ignoreGetStartedSlot();
		MenuHomeAdapter adapter = new MenuHomeAdapter(this);
		listView.setAdapter(adapter);
		adapter.addOnItemClickListener(new MenuHomeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int type) {

				// Types map to sections through lookForFragment; a null result means nothing
				// more to open.
				Fragment fragment = lookForFragment(type);

                if (fragment != null) {
                    // The fragment built by lookForFragment is used only for its class name and
                    // arguments; this instance is then dropped.
                    Intent intent = new Intent(NewHomeActivity.this, DummyFragmentActivity.class);
                    intent.putExtra("toolbar_activated", true);
                    // The fragment's class name and arguments go into the intent; DummyFragmentActivity
                    // hands the extras back to a new instance as its arguments.
                    intent.putExtra("fragment_name", fragment.getClass().getName());
                    if (fragment.getArguments() != null)
                        intent.putExtras(fragment.getArguments());
                    startActivity(intent);
                }

			}
		});

        // Close drawer on start
        mDrawerLayout.closeDrawer(Gravity.END);

        // Ask user to enable bluetooth for beacons
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Both API 18+ and the beacons flag are needed; a device without Bluetooth has a null
            // default adapter and gets no dialog.
            if (DataManager.getInstance().getApp().getFlags().getBeaconsEnabled()) {
                final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled())
                    new BluetoothDialog().checkAndShow(getFragmentManager());
            }
        }
        // tag hotelWifi UA
        String hotelSSIDWifis = DataManager.getInstance().getApp().getWifi();
        String currentWifiSSID = DeviceHelper.getCurrentSSID(getApplicationContext());

        // The hotel Wi-Fi value is a comma-separated SSID list. A match adds the tag and ends
        // onCreate, no match removes it, and a null list or no current SSID leaves the tag as it was.
        if(hotelSSIDWifis != null && currentWifiSSID != null){
            // Each entry is trimmed before comparing, so the list "Lobby, Pool" matches a current
            // SSID of "Pool"; the current SSID itself is compared as returned.
            String[] SSIDArray = hotelSSIDWifis.split(",");

            if(SSIDArray.length > 0){
                for (String SSID : SSIDArray){
                    Log.d(TAG, SSID);
                    if(currentWifiSSID.equals(SSID.trim())){
                        UAHelper.addTag("IS_USED_HOTEL_WIFI");
                        return;
                    }
                }
                UAHelper.removeTag("IS_USED_HOTEL_WIFI");
            }
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
        _lastUpdate = System.currentTimeMillis();

        // All three reloads start on every resume with empty callbacks, so a finished reload
        // changes nothing on this screen directly.
        DataManager.getInstance().reloadHotelContent(this, new DataManager.OnReloadFinishedCallback() {
            @Override
            public void reloadFinished() {

            }
        });

        DataManager.getInstance().reloadTodayContent(this, new DataManager.OnReloadFinishedCallback() {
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

    @Override
    public void onBackPressed() {
        // If the drawer is open, back will close it
        if (mDrawerLayout.isDrawerOpen(Gravity.END)) {
            mDrawerLayout.closeDrawers();
        }
        // Otherwise, it may return to the previous fragment stack
        else {
            super.onBackPressed();
        }
    }

    /**
     * Menu entry type to section: 1 get started, 2 hotel, 3 hotel with the secondary flag, 4
     * explore, 5 map, 6 magazine. Any other type gives null.
     */
    private Fragment lookForFragment(int type){

        // A new fragment is built on each call; SECOND_HOTEL differs from HOTEL only by the
        // secondaryHotelSection argument, which reaches DummyFragmentActivity through the intent
        // extras.
        switch (type){
            case MenuEntry.Types.GET_STARTED: return new GetStartedMenuFragment();
            case MenuEntry.Types.HOTEL: return new HotelSectionAsFragment();
            case MenuEntry.Types.SECOND_HOTEL: {
                HotelSectionAsFragment secondaryHotelFragment = new HotelSectionAsFragment();
                Bundle args = new Bundle();
                args.putBoolean("secondaryHotelSection", true);
                secondaryHotelFragment.setArguments(args);
                return secondaryHotelFragment;
            }
            case MenuEntry.Types.EXPLORE: return new ExploreSectionAsFragment();
            case MenuEntry.Types.MAP: return new MapSectionAsFragment();
            case MenuEntry.Types.MAGAZINE: return new MagazineSectionAsFragment();

            // Type 0 opens the reservation URL in a WebViewActivity, so the caller receives
            // null and starts no DummyFragmentActivity.
            case MenuEntry.Types.BOOK_NOW: {
                // Opens the reservation page and falls through to return no fragment
                Intent intent = new Intent(this, WebViewActivity.class);
                // The reservation URL comes from DataManager and is passed as the "url" extra.
                String url = DataManager.getInstance().getGeneralReservationURL();
                intent.putExtra("url", url);
                startActivity(intent);
            }
            default:
                return null;
        }
    }

    /**
     * Picks the active language. It takes the saved choice and applies it with setLocale, or else
     * the device default without applying it. If the result is not among the app's languages, it
     * falls back to "en" and applies that. For example, with nothing saved, a device set to "fr"
     * and languages [en, de], it returns "en" and switches the locale to English.
     */
    private String setCorrectLanguage() {

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String lang = settings.getString(PREFS_KEY_LANGUAGE, null);
        if (lang != null)
            setLocale(lang);
        else
            lang = Locale.getDefault().getLanguage();

        // Check if language is included in cms
        boolean langFounded = false;
        // The loop keeps scanning after a match, so duplicate codes in the list do not change the
        // result.
        for (String value : DataManager.getInstance().getApp().getLanguages())
            if (value.equals(lang))
                langFounded = true;

        if (!langFounded) {
            lang = "en";
            setLocale(lang);
        }

        return lang;
    }

    private void setLocale(String lang) {
        // This sets the JVM default Locale, which changeLanguage later compares against. It also
        // sets the resources configuration, including layout direction on API 17+, so strings and
        // direction follow the new language.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLayoutDirection(locale);
        }
        config.locale = locale;
        // Views already inflated are not refreshed here; changeLanguage calls recreate for that.
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
    }

    private void changeLanguage(int position) {

        final String lang = mLanguageAdapter.getItem(position);
        // Picking the language already in use does nothing: no dialog and no reset. For example,
        // with default "de", tapping "de" returns at once.
        if (! Locale.getDefault().getLanguage().equals(lang)) {
            // Change text content to new language
            final ProgressDialog switchLanguageProgressDialog = new ProgressDialog(this);
            switchLanguageProgressDialog.setIndeterminate(true);
            switchLanguageProgressDialog.setMessage("Switching language");
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            switchLanguageProgressDialog.setCancelable(false);

            AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {

                public String newLanguage = null;

                @Override
                protected void onPreExecute() {
                    switchLanguageProgressDialog.show();
                }

                @Override
                protected Void doInBackground(String... params) {
                    // The locale change, preference write and data resets all run in
                    // doInBackground, between the dialog showing and recreate.
                    setLocale(params[0]);
                    newLanguage = params[0];
                    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString(PREFS_KEY_LANGUAGE, params[0]);
                    // apply() writes to disk asynchronously, but the in-memory value is updated at
                    // once, so setCorrectLanguage sees it after recreate.
                    editor.apply();

                    try {
                        // Cached hotel, today and strings data are reset for the new language. Any
                        // IOException, ParseException or JSONException is swallowed, so the
                        // activity is recreated even when a reset fails.
                        DataManager.getInstance().resetHotelData();
                        DataManager.getInstance().resetTodayData(true);
                        DataManager.getInstance().resetStringsData();
                    } catch (IOException | ParseException | JSONException e) {
                        // Ignore errors
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    switchLanguageProgressDialog.dismiss();

                    // recreate rebuilds the activity, so onCreate runs again and
                    // setCorrectLanguage reads the saved code, and onResume then starts the
                    // reloads.
                    recreate();
                }
            };
            task.execute(lang);
        }
    }

}
