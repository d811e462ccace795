/*
 * A generic host screen that shows one fragment, chosen at runtime by the class name in the
 * PARAM_FRAGMENT_NAME extra, over the side-menu background image. The fragment is created by
 * reflection and gets the activity's extras as its arguments. PARAM_TOOLBAR_ACTIVATED decides
 * whether the action bar stays visible. The fragment name decides which toolbar button appears: an
 * around-me map button for the explore section, or, when DataManager allows it, a hotel-overview
 * button for the hotel section. The hotel-overview button opens another instance of this activity
 * that hosts HotelOverviewFragment.
 */
package com.velnono.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.app.city_guide.ExploreSectionAsFragment;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.hotel_overview.HotelOverviewFragment;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

public class DummyFragmentActivity extends GFIFragmentActivity {
	
	/**
	 * A boolean extra. If it is absent it counts as false, which hides the action bar.
	 */
	public static final String PARAM_TOOLBAR_ACTIVATED = "toolbar_activated";
	/**
	 * The fully qualified name of a support Fragment subclass that has a public no-argument
	 * constructor. It is resolved with Class.forName.
	 */
	public static final String PARAM_FRAGMENT_NAME = "fragment_name";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy_fragment);
		String url = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
		SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.image_background);
		draweeView.setImageURI(Uri.parse(url));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if(toolbar != null) {
            setSupportActionBar(toolbar);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayShowTitleEnabled(false);
			}
        }

		boolean toolbarActivated = getIntent().getBooleanExtra(PARAM_TOOLBAR_ACTIVATED, false);

		if (!toolbarActivated && getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		// equalsIgnoreCase is called on this value below, so the extra must be present.
		String fragmentName = getIntent().getStringExtra(PARAM_FRAGMENT_NAME);

		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			addFragment(getIntent().getStringExtra(PARAM_FRAGMENT_NAME));
		}

		ImageView aroundMeButton = (ImageView) findViewById(R.id.toolbar_around_me_image_view);

		if (fragmentName.equalsIgnoreCase(ExploreSectionAsFragment.class.getName())) {
			aroundMeButton.setVisibility(View.VISIBLE);

			aroundMeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DummyFragmentActivity.this, AroundMeActivity.class);
					startActivity(intent);
				}
			});
		}

		ImageView hotelOverviewButton = (ImageView) findViewById(R.id.toolbar_hotel_overview_image_view);
		if (fragmentName.equalsIgnoreCase(HotelSectionAsFragment.class.getName())
				&& DataManager.getInstance().isHotelOverviewVisible()) {
			hotelOverviewButton.setVisibility(View.VISIBLE);

			hotelOverviewButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DummyFragmentActivity.this, DummyFragmentActivity.class);
					// Passing false hides the action bar in the new instance, and the fragment
					// name makes that instance host HotelOverviewFragment.
					intent.putExtra(PARAM_TOOLBAR_ACTIVATED, false);
					intent.putExtra(PARAM_FRAGMENT_NAME, HotelOverviewFragment.class.getName());
					startActivity(intent);
				}
			});
		}

    }
	
	/**
	 * Any failure is caught and printed, which leaves the container empty. Failures include an
	 * unknown class name, a missing accessible no-argument constructor, or a class that is not a
	 * support Fragment. The fragment receives the whole extras bundle, including both PARAM_
	 * entries.
	 */
	public void addFragment(String fragmentName) {
		try {
			Class<?> fragmentClass = Class.forName(fragmentName);
            Fragment newFragment = (Fragment) fragmentClass.newInstance();
            newFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
			.add(R.id.container, newFragment)
            .commit();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
