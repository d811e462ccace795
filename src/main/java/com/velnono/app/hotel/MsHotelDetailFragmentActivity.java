package com.velnono.app.hotel;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.FileUtil;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Section;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

/**
 * A hotel item opened from outside the section list (a notification or a rich page): the pages of
 * the item's section, opened at the item given in PARAM_ITEM_ID. With PARAM_OUTSIDE_ACCESS the
 * build document is parsed again first, as the app may not have loaded it in this process.
 */
public class MsHotelDetailFragmentActivity extends newDynamicSectionFragmentActivity {

	public static final String PARAM_ITEM_ID = "PARAM_ITEM_ID";
	public static final String PARAM_OUTSIDE_ACCESS = "PARAM_OUTSIDE_ACCESS";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getIntent().getBooleanExtra(PARAM_OUTSIDE_ACCESS, false)) {
			try {
				JSONObject json = (JSONObject) FileUtil.openJSONFile(this, "content_vi.json");
				if (json != null && json.size() > 0) {
					DataManager.getInstance().resetHotelDataModel(this, json);
				}
			} catch (Exception e) {
				Log.e(TAG, "Cannot reload the build document", e);
			}
		}

		// The item's section gives the pages; the section list reads its id and title from the
		// intent.
		String itemId = getIntent().getStringExtra(PARAM_ITEM_ID);
		int itemIndex = -1;
		ChildrenElement item = null;

		if (itemId != null && DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null) {
			for (ArrayList<ChildrenElement> children : DataManager.getInstance().getChildrens().values()) {
				for (int i = 0; i < children.size(); i++) {
					if (itemId.equals(children.get(i).getId())) {
						item = children.get(i);
						itemIndex = i;
						break;
					}
				}
				if (item != null) {
					break;
				}
			}
		}

		if (item != null) {
			getIntent().putExtra(SECTION_ID, item.getParent());
			Section section = DataManager.getInstance().getApp().getSectionById(item.getParent());
			if (section != null) {
				getIntent().putExtra(TITLE_CATEGORY, section.getTitle());
			}
		}

		super.onCreate(savedInstanceState);

		if (item == null) {
			Log.e(TAG, "No hotel item " + itemId);
			finish();
			return;
		}

		((ViewPager) findViewById(R.id.pager)).setCurrentItem(itemIndex);
	}
}
