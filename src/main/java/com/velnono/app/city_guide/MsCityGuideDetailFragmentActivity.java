/*
 * Shows a swipeable pager of explore objects, one detail fragment per object, opened on the object
 * whose id came in the intent. onCreate first reloads data from a bundled JSON file when the
 * outside-access flag is set. It then builds the page list: an intent list wins; otherwise it uses
 * a shopping subcategory or the objects of the given or looked-up type. If no type can be
 * resolved, it uses the first CUSTOM section's list. The activity and its adapter share that same
 * list. A list icon's click fades in a mask and starts SectionListViewActivity, whose result picks
 * the page and clears the mask in onActivityResult.
 */
package com.velnono.app.city_guide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.app.SectionListViewActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.FileUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreSectionItem;
import com.velnono.core.model.ExploreType;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;

import net.minidev.json.JSONObject;

@SuppressWarnings("unchecked")
public class MsCityGuideDetailFragmentActivity extends GFIFragmentActivity {

	/**
	 * Page objects in pager order; every element is cast to ExploreObject when read, and the
	 * adapter holds the same reference.
	 */
	private ArrayList<?> childArr;
	/**
	 * Intent extra keys; callers such as the grid fragment fill them.
	 */
	public static final String PARAM_LIST = "PARAM_LIST";
	public static final String PARAM_TYPE = "PARAM_TYPE";
	public static final String PARAM_SUB_CAT = "PARAM_SUB_CAT";
	public static final String PARAM_ID = "PARAM_ID";
	public static final String PARAM_OUTSIDE_ACCESS = "PARAM_OUTSIDE_ACCESS";
	/**
	 * Set only to true, when the list is opened; from then on onActivityResult uses the list's
	 * slide-out transition pair.
	 */
	private boolean _listOpened;
	/**
	 * Dim overlay faded to 85% before the section list starts, and reset after it returns.
	 */
	private View _maskView;
	private ViewPager mPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_dynamic_section_activity_layout);

		SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.image_background);
		String urlString = ImageUtil.urlForSize(DataManager.getInstance().getApp().getSideMenuBackground());
		imageView.setImageURI(Uri.parse(urlString));

		// finish() does not end onCreate, so after a failed load the rest of setup still runs
		// before the activity closes.
		if (getIntent().getBooleanExtra(PARAM_OUTSIDE_ACCESS, false)) {

			try {
				JSONObject json = (JSONObject) FileUtil.openJSONFile(this, "content_vi.json");
				// A null or empty JSON object leaves the current data model as it is.
				if (json != null && json.size() > 0) {
					DataManager.getInstance().resetHotelDataModel(this, json);
				}
			} catch (Exception e) {
				e.printStackTrace();
				finish();
			}

		}

		ImageView listImageView = (ImageView) findViewById(R.id.toolbar_list_image_view);
		listImageView.setVisibility(View.GONE);

		_maskView = findViewById(R.id.view_mask);
		_maskView.setVisibility(View.GONE);

		MyAdapter adapter = new MyAdapter(getSupportFragmentManager());

		mPager = (ViewPager) findViewById(R.id.pager);

		_listOpened = false;

		ExploreType gotType = (ExploreType) getIntent().getSerializableExtra(PARAM_TYPE);
		// -1 means no shopping subcategory was given.
		int gotSubCat = getIntent().getIntExtra(PARAM_SUB_CAT, -1);
		String gotId = getIntent().getStringExtra(PARAM_ID);

		Log.e(TAG, gotId + " " + gotType);

		// Type resolution runs only when the caller gave no type; an id unknown to DataManager
		// falls through to the CUSTOM section.
		if (gotType == null) {
			gotType = DataManager.getInstance().getExploreTypeForExploreId(gotId);

			if (gotType == null) {

				// The break keeps the first CUSTOM section's list, even if more sections have that
				// type.
				for (ExploreSectionItem aSectionItem : Arrays.asList(DataManager.getInstance().get_exploreSection().get_sections())) {
					if (aSectionItem.get_type() == ExploreType.CUSTOM) {
						childArr = aSectionItem.getCustomList();
						break;

					}
				}

			}
		}

		// An explicit list replaces anything chosen above, including the CUSTOM fallback.
		if (getIntent().getSerializableExtra(PARAM_LIST) != null) {
			childArr = (ArrayList<?>) getIntent().getSerializableExtra(PARAM_LIST);
		}

		if (childArr == null && DataManager.getInstance() != null) {
			// The subcategory is used only for SHOPPING; any other type, or SHOPPING without a
			// subcategory, gets the full list for the type.
			if (gotType == ExploreType.SHOPPING && gotSubCat != -1) {
				childArr = DataManager.getInstance().getShoppingByCategoryIndex().get(gotSubCat);
			} else {
				childArr = DataManager.getInstance().getExploreObjectsForExploreType(gotType);
			}
		}

		adapter.setChildArr(childArr);

		// With fewer than two pages a section list is pointless, so the click listener is attached
		// only for two or more.
		if (childArr == null || childArr.size() < 2) {
			listImageView.setVisibility(View.GONE);
		} else {
			listImageView.setClickable(true);

			listImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FlurryAgent.logEvent("Hotel_Section_List_Opened");
					_listOpened = true;
					_maskView.setVisibility(View.VISIBLE);
					// The listener is added after start() but still receives the end callback,
					// because the animation ends on a later frame.
					ObjectAnimator animBG = ObjectAnimator.ofFloat(_maskView, "alpha", 0, 0.85f);
					animBG.setDuration(700);
					animBG.start();
					animBG.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							Intent aIntent = new Intent(MsCityGuideDetailFragmentActivity.this, SectionListViewActivity.class);
							// Request code 42 is the one onActivityResult checks.
							startActivityForResult(aIntent, 42);

							overridePendingTransition(R.anim.slide_in_top, R.anim.slide_no_anim);
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}
					});
				}
			});
		}

		mPager.setAdapter(adapter);

		UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		// The underline indicator shows only when there is more than one page to swipe between.
		if (adapter.getCount() > 1) {

			indicator.setVisibility(View.VISIBLE);
			indicator.setFades(false);
			indicator.setViewPager(mPager);

		} else {
			indicator.setVisibility(View.GONE);

		}

		setTitle(getIntent().getStringExtra("TITLE_CATEGORY"));

		// The page is found by id, since a list from the intent holds deserialized copies; an
		// absent id opens the first page.
		mPager.setCurrentItem(findCustomItem(childArr, gotId));

		// A page at position exactly 1 or -1 sits one slot off-screen, so its scroll view is reset
		// to the top for the next visit. Any other position fades the global toolbar back to full
		// opacity.
		mPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				if (position == 1f || position == -1) {

					// Every page layout must contain a ParallaxScrollView with id scroll.
					ParallaxScrollView sc = (ParallaxScrollView) page.findViewById(R.id.scroll);
					sc.fullScroll(ParallaxScrollView.FOCUS_UP);
				} else {
					findViewById(R.id.toolbar_global).animate().alpha(1f).setDuration(300).start();
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		childArr = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list returns the chosen index as a string under "result". A non-number leaves -1 and
		// the pager unchanged. For example, "3" with five pages smooth-scrolls to the fourth page.
		if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
			String sectionNum = data.getStringExtra("result");

			int sectionInt = -1;

			try {
				sectionInt = Integer.parseInt(sectionNum);
			} catch (Exception e) {
			}

			if (sectionInt != -1) {
				if (childArr != null && childArr.size() > sectionInt)
					mPager.setCurrentItem(sectionInt, true);
			}

		}

		// Picks the return animation by whether the section list was ever opened.
		if (_listOpened)
			overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
		else
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

		// The mask is reset for any result, including a cancelled one.
		_maskView.setAlpha(0);
		_maskView.setVisibility(View.GONE);
	}

	/**
	 * Builds one MsCityDetailSectionFragment per list element and passes the object under
	 * "PARAM_CHILD".
	 */
	public static class MyAdapter extends FragmentPagerAdapter {
		public ArrayList<?> childArr;

		public MyAdapter(FragmentManager fm) {
			super(fm);

		}

		public void setChildArr(ArrayList<?> aChildArr) {
			childArr = aChildArr;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			return childArr != null ? childArr.size() : 0;
		}

		@Override
		public Fragment getItem(int position) {
			MsCityDetailSectionFragment result = null;

			// A position beyond the list yields null; getCount keeps the pager within range.
			if (childArr != null && childArr.size() > position) {
				result = new MsCityDetailSectionFragment();
				Bundle argument = new Bundle();
				argument.putSerializable("PARAM_CHILD", (ExploreObject) childArr.get(position));
				result.setArguments(argument);
			}
			return result;

		}
	}

	/**
	 * Linear search by id that returns the first matching index, else 0. For example, ids a, b, c
	 * with id "b" give 1; a null or unknown id gives 0.
	 */
	private int findCustomItem(ArrayList<?> childArr, String id) {
		int result = 0;
		for (int i = 0; i < childArr.size(); i++) {
			if (((ExploreObject) childArr.get(i)).getId().equals(id)) {
				return i;
			}
		}
		return result;
	}
}
