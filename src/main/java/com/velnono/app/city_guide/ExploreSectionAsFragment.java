/*
 * Builds the explore section screen as a list of cells from the sections held by DataManager. The
 * first section is shown as a header cell and every later one as a regular item cell. A tap logs
 * an analytics event and chooses a target activity from the section type, and for neighborhood and
 * shopping sections also from how many categories exist. Scrolling fades the global toolbar over
 * half a screen height. Before any view is built, onCreate applies the app language from saved
 * preferences, the system default or English.
 */
package com.velnono.app.city_guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.city_guide.favorites.FavoritesActivity;
import com.velnono.app.city_guide.good_to_know.GoodToKnowListActivity;
import com.velnono.app.city_guide.neighborhood.NeighborhoodActivity;
import com.velnono.app.city_guide.neighborhood.NeighborhoodCategoriesActivity;
import com.velnono.app.city_guide.shopping.ShoppingCategoriesActivity;
import com.velnono.app.hotel.gallery.GalleryListActivity;
import com.velnono.core.GFICellAdapter;
import com.velnono.core.cell.ExploreItemCell;
import com.velnono.core.cell.ExploreItemHeaderCell;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.GfxUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.ExploreSectionItem;
import com.velnono.core.model.NeighborhoodCategory;
import com.velnono.core.model.ShoppingCategory;

import fr.pridenix.recyclerview_helper.CellAdapter;
import fr.pridenix.recyclerview_helper.CellList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ExploreSectionAsFragment extends Fragment {
	public static final String TAG = ExploreSectionAsFragment.class.getSimpleName();
	/** Shared Preferences name */
	private final static String PREFS_NAME = "gfiPrefs";
	
	/** Language key */
	private final static String PREFS_KEY_LANGUAGE = "language";

    /**
     * mScrollY holds the summed vertical scroll of the list; mOldY holds the last positive value
     * that was applied to the toolbar.
     */
    private int mOldY = 0, mScrollY = 0;

	/** Image size used by the category adapter */
	int IMAGE_SIZE;

	public ExploreSectionAsFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Set the language according to what is saved in the preference.
		setCorrectLanguage();
	}

	/**
	 * Filled only by the ExploreCategoryAdapter constructor, with one title per section in section
	 * order.
	 */
	private String[] mTitles;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_section, container,
				false);

		String title = DataManager.getInstance().getApp().getHomeStartExploringButton();
		
		getActivity().setTitle(title != null ? title : GFIStringUtil.GFIgetString("homeStartExploringButton"));
		
		FlurryAgent.logEvent("Explore_Section_Opened");

		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.fragment_section_recycler_view);

		GFICellAdapter cellAdapter = new GFICellAdapter();
		recyclerView.setLayoutManager(TemplateHelper.getExploreLayoutManager(getActivity(), cellAdapter));

		CellList cellList = new CellList();

        final ExploreSectionItem[] sectionItems = DataManager.getInstance().get_exploreSection().get_sections();

		// A null section array gives zero cells rather than a failure.
		int size = sectionItems == null ? 0 : sectionItems.length;

		for (int i = 0; i < size; i++) {
			if (i == 0)
				cellList.add(new ExploreItemHeaderCell(sectionItems[i]));
			else
				cellList.add(new ExploreItemCell(sectionItems[i]));
		}

		recyclerView.setAdapter(cellAdapter);

		cellAdapter.setData(cellList);

		cellAdapter.setOnItemClickListener(new CellAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, int view) {
				if (sectionItems != null) {
					// The click position indexes sectionItems directly, which holds because
					// cellList gets exactly one cell per section in the same order.
					ExploreSectionItem item = sectionItems[position];
					Intent intent = null;
					Map<String, String> articleParams = new HashMap<String, String>();
					articleParams.put("ItemId", item.getId());
					
					FlurryAgent.logEvent("Explore_Section_SubSection_Clicked", articleParams);
					switch (item.get_type()) {
					case CUSTOM:
					case TOP_TEN:
					case RESTAURANT:
					case NIGHTLIFE:
					case SIGHTSEEING:
						intent = new Intent(
								getActivity(),
								ExploreGridActivity.class);
						intent.putExtra("exploreType", item.get_type().getType());
						intent.putExtra("customList", item.getCustomList());
						break;
					// More than one neighborhood category opens the category list, exactly one
					// opens that neighborhood by id, and null or empty still opens the category
					// list.
					case NEIGHBORHOOD:
						ArrayList<NeighborhoodCategory> neighborhoods = DataManager.getInstance().getNeighborhoodCategories();
						if (neighborhoods != null && neighborhoods.size() > 1) {
							intent = new Intent(
									getActivity(),
									NeighborhoodCategoriesActivity.class);			
						} else {
							if (neighborhoods != null && neighborhoods.size()==1) {
								intent = new Intent(
										getActivity(),
										NeighborhoodActivity.class);
								intent.putExtra("neighborhoodId", neighborhoods.get(0).getId());	
							} else {
								intent = new Intent(
										getActivity(),
										NeighborhoodCategoriesActivity.class);
							}
						}
						break;
					// Unlike neighborhoods, shopping with null or no categories leaves intent
					// null, so the tap only logs the analytics event and opens nothing.
					case SHOPPING:
						ArrayList<ShoppingCategory> shoppings = DataManager.getInstance().getShoppingCategories();
						if (shoppings != null && shoppings.size() > 1) {
							intent = new Intent(
									getActivity(),
									ShoppingCategoriesActivity.class);
						} else {
							if (shoppings != null && shoppings.size() == 1) {
								intent = new Intent(
										getActivity(),
										ExploreGridActivity.class);
								intent.putExtra("exploreType", item.get_type().getType());
								intent.putExtra("shoppingCategoryId", shoppings.get(0).getId());
								intent.putExtra("TITLE_CATEGORY", item.getTitle());
							}
						}
						break;
					case GALLERY:
						intent = new Intent(
							getActivity(), GalleryListActivity.class);
						break;
					case GOOD_TO_KNOW:
						intent = new Intent(
							getActivity(), GoodToKnowListActivity.class);
						break;	
					case FAVORITES:
						intent = new Intent(
							getActivity(), FavoritesActivity.class);
						break;
					}

					if (intent != null && position < sectionItems.length) {
						// The section title is always added as TITLE_CATEGORY here, so the value
						// set in the single-shopping case is written again with the same title.
						intent.putExtra("TITLE_CATEGORY", sectionItems[position].getTitle());
						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}
			}
		});

		final View toolbarView = getActivity().findViewById(R.id.toolbar_global);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				mScrollY += dy;

				if (mScrollY != mOldY) {
					// Fades the toolbar over half the screen height. On a 1920 px screen the
					// threshold is 960, so a scroll of 480 gives alpha 0.5 and toolbar opacity
					// 0.5, and 960 or more makes it fully transparent.
					int threshold = DisplayUtil.getInstance().getScreenHeight() / 2;

					float alpha = GfxUtil.clamp((float) mScrollY / threshold, 0, 1);

					// Only a positive summed offset updates the toolbar, so mOldY keeps the last
					// positive value.
					if (mScrollY > 0) {
						mOldY = mScrollY;

						toolbarView.setAlpha(1 - alpha);
					}
				}
			}
		});

		return view;
	}

	/**
	 * ArrayAdapter over the same section array. Its constructor also fills the fragment's mTitles
	 * as a side effect, and each row shows the section image at IMAGE_SIZE and its title.
	 */
	private class ExploreCategoryAdapter extends ArrayAdapter<ExploreSectionItem> {
		private Context _context;
		private int _layoutResourceid;
		private ExploreSectionItem[] _data = null;

		public ExploreCategoryAdapter(Context context, int layoutResourceId) {
			super(context, layoutResourceId);

			_context = context;
			_layoutResourceid = layoutResourceId;
			_data = DataManager.getInstance().get_exploreSection().get_sections();

			if (_data != null) {
				mTitles = new String[_data.length];
				for (int i = 0; i < _data.length; i++) {
					mTitles[i] = _data[i].getTitle();
				}				
			}
		}

		@Override
		public ExploreSectionItem getItem(int index) {
			return _data[index];
		}

		@Override
		public int getCount() {
			return _data.length;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ExploreCategoryHolder holder = null;

			// Rows are inflated only when no recycled view is given; recycled rows reuse the
			// holder stored in their tag and skip the findViewById lookups.
			if (row == null) {
				LayoutInflater inflater = ((LayoutInflater) _context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
				row = inflater.inflate(_layoutResourceid, parent, false);

				holder = new ExploreCategoryHolder();
				holder.imageView = (ImageView) row.findViewById(R.id.imageBackgroundOverlay);
				holder.textView = (TextView) row.findViewById(R.id.textAboveTitle);

				row.setTag(holder);
			} else {
				holder = (ExploreCategoryHolder) row.getTag();
			}

			ExploreSectionItem item = _data[position];

			ImageUtil.displayImageForSize(holder.imageView,
					item.get_image(),
					IMAGE_SIZE);

			holder.textView.setText(item.getTitle());

			return row;
		}
	}

	static class ExploreCategoryHolder {
		public ImageView imageView;
		public TextView textView;
	}

	private void setLocale(String lang) {
		// Sets both the JVM default locale and the base context's resource configuration, so later
		// string lookups and Locale.getDefault() calls use the new language.
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getActivity().getBaseContext().getResources().updateConfiguration(config, 
				getActivity().getBaseContext().getResources().getDisplayMetrics());
	}

	/**
	 * Get the last saved language and set the app language accordingly. If not found, get the default one and set the application as well.
	 * If even the default one are not found in the languages provided, then set the application language to English. 
	 *
	 * @return the correct language used.
	 */
	private String setCorrectLanguage() {
		//Get the saved language
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// The saved language is applied right away. Without one, the system language is used as is
		// and setLocale is not called, since it is already the default.
		String lang = sharedPreferences.getString(PREFS_KEY_LANGUAGE, null);
		
		if(lang != null) {
			setLocale(lang);
		} else {
			//If it doesn't exist, use the default system language.
			Locale systemLocale = Locale.getDefault();
			String systemLanguage = systemLocale.getLanguage();
			lang = systemLanguage;
		}
		
		//Check if the language we want to set is available in the list of languages provided.
		boolean isLanguageAvailable = false;
		// The loop compares exact language codes and does not stop early. If the app's language
		// list is null, the loop throws.
		for(String l : DataManager.getInstance().getApp().getLanguages()) {
			if(l.equals(lang)) {
				isLanguageAvailable = true;
			}
		}
		
		//If we can't find the language we want to set, set it to English.
		if(!isLanguageAvailable) {
			// A language missing from the app's list falls back to English. For example, a saved
			// "de" with the list ["en","fr"] is applied first and then replaced by "en", and "en"
			// is returned.
			setLocale("en");
			lang = "en";
		}
		
		return lang;
	}
}
