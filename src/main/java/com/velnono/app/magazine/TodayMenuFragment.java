/*
 * Inflates a menu bar of three image buttons (filter, list and cover) and hands them out through
 * getters, so the host activity attaches their listeners and selection state. clearSelections
 * resets all three to unselected.
 */
package com.velnono.app.magazine;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.velnono.R;

public class TodayMenuFragment extends Fragment {
	
	private ImageButton _filterButton;
	private ImageButton _listButton;
	private ImageButton _coverButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View todayMenuView = inflater.inflate(R.layout.today_menu_fragment_layout, container, false);
		
		_filterButton = (ImageButton) todayMenuView.findViewById(R.id.today_menu_filter_image_button);
		_listButton = (ImageButton) todayMenuView.findViewById(R.id.today_menu_list_image_button);
		_coverButton = (ImageButton) todayMenuView.findViewById(R.id.today_menu_cover_image_button);
		
		return todayMenuView;
	}
	
	/**
	 * Uses the buttons cached in onCreateView, so calling this or a getter before that view exists
	 * finds null fields.
	 */
	public void clearSelections() {
		_filterButton.setSelected(false);
		_listButton.setSelected(false);
		_coverButton.setSelected(false);
	}

	public ImageButton getListButton() {
		return _listButton;
	}

	public ImageButton getCoverButton() {
		return _coverButton;
	}
	
	public ImageButton getFilterButton() {
		return _filterButton;
	}
	
}
