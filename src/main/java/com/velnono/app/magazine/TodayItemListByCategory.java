/*
 * Lists every TodayItem of one category. It takes the category id and display name from the
 * launching intent, fetches that category's items from DataManager and hands them to a
 * TodayItemsAdapter on the list view.
 */
package com.velnono.app.magazine;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.adapter.TodayItemsAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.TodayItem;

import java.util.ArrayList;

public class TodayItemListByCategory extends GFIActivity {
	
	public static final String CATEGORY_NAME = "category_name";
	public static final String CATEGORY_ID = "category_id";
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		TAG = TodayItemListByCategory.class.getSimpleName();
		setContentView(R.layout.today_items_by_category_activity_layout);
		
		
		// Both extras must be present; if either is missing, the layout stays up with no title set
		// and no adapter on the list.
		if (getIntent().hasExtra(CATEGORY_ID) && getIntent().hasExtra(CATEGORY_NAME)) {
			String categoryName = getIntent().getStringExtra(CATEGORY_NAME);
			String categoryID = getIntent().getStringExtra(CATEGORY_ID);

			// get items for the category id
			ArrayList<TodayItem> loadedItems = DataManager.getInstance().getAllItemsFromCategory(categoryID);

			ListView categoryListView = (ListView) findViewById(R.id.category_list_view);
			TextView categoryTitleTextView = (TextView) findViewById(R.id.category_title_text_view);
			categoryTitleTextView.setText(categoryName);

			final TodayItemsAdapter adapter = new TodayItemsAdapter(this);
			adapter.setData(loadedItems);
			adapter.notifyDataSetChanged();
			categoryListView.setAdapter(adapter);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed has finished the activity, so it replaces the default
		// transition for that finish with the two animations named here.
		overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
	}
	
}
