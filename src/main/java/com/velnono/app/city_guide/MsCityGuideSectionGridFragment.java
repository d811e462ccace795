/*
 * Shows one grid page of up to four city-guide objects and opens the detail pager on the tapped
 * one. The factories store the page index and a type in the arguments; the list variant forces
 * CUSTOM and adds the full list. onCreate takes the full data from DataManager by type, or from
 * that list for CUSTOM, and copies out the page's slice. A tap passes the tapped id, plus the full
 * list for CUSTOM or the object's type otherwise, so the detail activity builds the same set of
 * pages.
 */
package com.velnono.app.city_guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velnono.R;
import com.velnono.core.adapter.CityGuideGridAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreType;

import java.util.ArrayList;

public class MsCityGuideSectionGridFragment extends Fragment {

	public static final String PARAM_PAGE = "PARAM_PAGE";
	private static final String PARAM_TYPE = "PARAM_TYPE";
	private static final String PARAM_LIST = "PARAM_LIST";
	/**
	 * Full list for the type or custom list; used to slice pages and passed whole to the detail
	 * screen.
	 */
	private ArrayList<ExploreObject> mFullData;
	/**
	 * The four-item slice shown by this page's grid.
	 */
	private ArrayList<ExploreObject> mSubData;

	public static MsCityGuideSectionGridFragment getInstance(int page, ExploreType type) {
		MsCityGuideSectionGridFragment fragment = new MsCityGuideSectionGridFragment();
		Bundle arguments = new Bundle();
		arguments.putInt(PARAM_PAGE, page);
		arguments.putSerializable(PARAM_TYPE, type);
		fragment.setArguments(arguments);

		return fragment;
	}

	public static MsCityGuideSectionGridFragment getInstance(int page, ArrayList list) {
		MsCityGuideSectionGridFragment fragment = getInstance(page, ExploreType.CUSTOM);

		// getArguments returns the bundle just set, so the list lands beside the page and CUSTOM
		// type.
		fragment.getArguments().putSerializable(PARAM_LIST, list);

		return fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int page = getArguments().getInt(PARAM_PAGE);

		// Identity comparison works for the enum, since deserialized enum values keep their single
		// instances.
		if (getArguments().getSerializable(PARAM_TYPE) != ExploreType.CUSTOM) {
			mFullData = (ArrayList<ExploreObject>) DataManager.getInstance().getExploreObjectsForExploreType((ExploreType) getArguments().getSerializable(PARAM_TYPE));
		} else {
			mFullData = (ArrayList<ExploreObject>) getArguments().getSerializable(PARAM_LIST);
		}

		// The slice runs from page*4 up to four items, clipped to the list size. For example, page
		// 2 of ten items gives subList(8, 10), two items. page*4 must not exceed the size, or
		// subList throws.
		int maxIndex = page * 4 + 4;

		// Copied into a new list, so the grid adapter does not hold a subList view of the full
		// data.
		mSubData = new ArrayList<ExploreObject>(mFullData.subList(page * 4, maxIndex >= mFullData.size() ? mFullData.size() : maxIndex));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.frame_menu, container, false);

		CityGuideGridAdapter adapter = new CityGuideGridAdapter(getActivity(), mSubData);

		GridView gridView = (GridView) v.findViewById(R.id.mail_value_text_view);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), MsCityGuideDetailFragmentActivity.class);
				// The position is within the slice, so the id comes from mSubData, and the detail
				// pager opens on that object.
				intent.putExtra(MsCityGuideDetailFragmentActivity.PARAM_ID, mSubData.get(position).getId());
				if (getArguments().getSerializable(PARAM_TYPE) == ExploreType.CUSTOM) {
					// CUSTOM data exists only in the arguments, so the whole list, not the slice,
					// goes along to let the detail pager swipe across every item.
					intent.putExtra(MsCityGuideDetailFragmentActivity.PARAM_LIST, mFullData);
				} else {
					// Other types are rebuilt by the detail activity from DataManager using this
					// type.
					intent.putExtra(MsCityGuideDetailFragmentActivity.PARAM_TYPE, mSubData.get(position).getExploreType());
				}

				getActivity().startActivity(intent);
			}
		});
		return v;
	}

}
