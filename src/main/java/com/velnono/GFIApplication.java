/*
 * Sets up process-wide services once, when the application process starts: image loading, the
 * Facebook SDK, the default font, Urban Airship push and location, the data and display helpers,
 * and crash reporting, and it finally records an app open. It also keeps a static reference to
 * itself, which other code reaches through getInstance. The order of onCreate matters where a step
 * needs an earlier one: the UAirship.shared() calls work only after takeOff has run.
 */
package com.velnono;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * <h1>Initialize GFIApplication<h1/>
 * <p>
 *     Class to initialize services for the application (Crashlytics, Fresco, Facebook, Urban Airship, Calligraphy) and generally to prepare the application.
 * </p>
 */
public class GFIApplication extends Application {
	
	private static final String TAG = GFIApplication.class.getSimpleName();
	/**
	 * Set in onCreate, so getInstance returns null if it is called before the application has been
	 * created.
	 */
	private static GFIApplication sInstance;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that any code reached from the later setup steps can already use
		// getInstance.
		sInstance = this;

		Fresco.initialize(this);

		FacebookSdk.sdkInitialize(this);
		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
			.setDefaultFontPath("fonts/GlobalRegular.ttf")
			.setFontAttrId(R.attr.fontPath)
			.build());

		// Create default options
		AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);

		// Set development app credentials
		options.developmentAppKey = BuildConfig.UA_DEV_KEY.length() > 0 ? BuildConfig.UA_DEV_KEY : "YOUR_UA_DEV_KEY";
		options.developmentAppSecret = BuildConfig.UA_DEV_SECRET.length() > 0 ? BuildConfig.UA_DEV_SECRET : "YOUR_UA_DEV_SECRET";

		// Set production app credentials
		options.productionAppKey = BuildConfig.UA_PROD_KEY;
		options.productionAppSecret = BuildConfig.UA_PROD_SECRET;
		// With inProduction set to true, the SDK uses the production key and secret rather than
		// the development pair set above.
		options.inProduction = true;


		// takeOff runs only when the options pass validation. Otherwise only a warning is logged
		// and every UAirship.shared() call is skipped, because those calls need takeOff to have
		// run.
		if (options.isValid()) {
			// TakeOff
			UAirship.takeOff(this, options);
			// Enable Push Notifications
			UAirship.shared().getPushManager().setPushEnabled(true);
			// Enable user notifications and location updates
			UAirship.shared().getPushManager().setUserNotificationsEnabled(true);
			UAirship.shared().getLocationManager().setLocationUpdatesEnabled(true);
			String channelID = UAirship.shared().getPushManager().getChannelId();
			Log.i("UAirship", "My Application Channel ID: " + channelID);
		}
		else {
			Log.w("UAirship.takeOff","Urban Arships keys not defined");
		}


		// DataManager is set up here so that activities can read hotel and app data from it
		// through getInstance.
		DataManager.init(this);
        DisplayUtil.getInstance().initDisplay(this);

		// An exception while setting up crash reporting is logged and swallowed, so start-up
		// continues. The disabled flag comes from a build constant, which lets a build turn
		// reporting off without a code change.
		try {
			//Set up Crashlytics
			Crashlytics crashlyticsKit = new Crashlytics.Builder()
			.core(new CrashlyticsCore.Builder().disabled(BuildConfig.DISABLE_CRASHLYTICS).build())
			.build();
			//Initialize Fabric with the Crashlytics kit.
			Fabric.with(this, crashlyticsKit);

		} catch (Exception ex) {
			Log.e(TAG, "Crashlytics", ex);
		}

		GFISharedPreferencesHelper.appOpened();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Only the language code of the new primary locale is logged. Nothing else here reacts to
		// the change.
		String lang = newConfig.locale.getLanguage();
		Log.d(TAG, lang);
	}

	
	public static GFIApplication getInstance() {
		return sInstance;
	}
}
