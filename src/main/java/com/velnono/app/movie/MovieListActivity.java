/*
 * Lists one section's movies in expandable categories, with a search box that filters them.
 * onCreate runs loadViews, setTexts, setActions and then displayList. The search listeners use
 * _categoriesAdapter, which is only created in displayList; they fire only after onCreate has
 * finished. The grid button finishes with no result, which returns to the grid. The back button
 * sets RESULT_OK, so the grid that started this screen finishes too. Each text change or submit
 * filters the adapter and expands every group, and closing the search clears the filter and
 * collapses all groups.
 */
package com.velnono.app.movie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.adapter.MovieCategoriesAdapter;
import com.velnono.core.helper.GFIStringUtil;

public class MovieListActivity extends GFIActivity {

	private ExpandableListView _movieCategorieExpandableListView;
	private ImageView _movieGridMovieImageView;
	private ImageView _movieBackMovieImageView;
	private SearchView _movieSearchView;

	private TextView _movieListTitleTextView;

	/**
	 * Holds the section's categories and the current filter; expandAll and collapseAll take their
	 * group count from it.
	 */
	private MovieCategoriesAdapter _categoriesAdapter;

	// ||--------------------------------------------------------------------------------------------------------------------------------||
	// | Life Cycle |
	// ||--------------------------------------------------------------------------------------------------------------------------------||

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TAG = "com.velnono.activity.movie.MovieListActivity";

		setContentView(R.layout.movie_list_activity_layout);

		loadViews();
		setTexts();
		setActions();

		displayList();
	}

	private void displayList()
	{
		// The same "sectionID" extra that the grid screen forwards.
		String sectionId = getIntent().getStringExtra("sectionID");
		_categoriesAdapter = new MovieCategoriesAdapter(sectionId, MovieListActivity.this);
		_movieCategorieExpandableListView.setAdapter(_categoriesAdapter);
		// Removes the default indicator; the arrow image in each group row is swapped by hand in
		// the listener below.
		_movieCategorieExpandableListView.setGroupIndicator(null);
		_movieCategorieExpandableListView.setClickable(true);
		_movieCategorieExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				parent.smoothScrollToPosition(groupPosition);

				// The group row layout must contain a movie_category_arrow view.
				ImageView image = (ImageView) v.findViewById(R.id.movie_category_arrow);

				// The state is checked before toggling, so the arrow shows the new state: right
				// when collapsed, down when expanded.
				if (parent.isGroupExpanded(groupPosition))
				{
					image.setImageResource(R.drawable.icon_arrow_right_small);
					parent.collapseGroup(groupPosition);
					parent.collapseGroup(groupPosition);
				}
				else
				{
					image.setImageResource(R.drawable.icon_arrow_down_small);
					parent.expandGroup(groupPosition);

				}

				// Returning true marks the click as handled, so the list's own expand toggle does
				// not also run and undo this one.
				return true;
			}

		});

		registerForContextMenu(_movieCategorieExpandableListView);
	}

	private void loadViews()
	{
		_movieListTitleTextView = (TextView) findViewById(R.id.movie_list_title_text_view);

		_movieBackMovieImageView = (ImageView) findViewById(R.id.movie_close_button);

		_movieGridMovieImageView = (ImageView) findViewById(R.id.movie_grid_button);

		_movieSearchView = (SearchView) findViewById(R.id.movie_search_view);

		_movieCategorieExpandableListView = (ExpandableListView) findViewById(R.id.movie_categories_expandable_list_view);

		// The query field inside the SearchView is found by the framework resource name
		// search_src_text and its text is turned white.
		int id = _movieSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView searchTextView = (TextView) _movieSearchView.findViewById(id);
		searchTextView.setTextColor(getResources().getColor(android.R.color.white));
	}

	private void setTexts()
	{
		_movieListTitleTextView.setText(GFIStringUtil.GFIgetString("movieLibrary"));

		_movieSearchView.setQueryHint(GFIStringUtil.GFIgetString("searchPlaceholder"));
	}

	private void setActions()
	{
		_movieGridMovieImageView.setClickable(true);

		_movieGridMovieImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				FlurryAgent.logEvent("Hotel_Section_SubSection_Listable_ModeGrid");

				// Finishing without setResult gives the grid a cancelled result, so the grid stays
				// open.
				finish();
			}
		});

		_movieBackMovieImageView.setClickable(true);

		_movieBackMovieImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				// RESULT_OK makes the grid's onActivityResult finish it as well.
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		_movieSearchView.setOnCloseListener(new SearchView.OnCloseListener() {

			@Override
			public boolean onClose()
			{
				Toast.makeText(MovieListActivity.this, "close", Toast.LENGTH_LONG).show();

				// An empty filter restores the full list before the groups are collapsed.
				_categoriesAdapter.filterData("");

				collapseAll();

				return false;
			}
		});

		_movieSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query)
			{

				_categoriesAdapter.filterData(query);

				// Every group is opened so matches inside categories are visible without tapping
				// each one.
				expandAll();

				return false;
			}

			@Override
			public boolean onQueryTextChange(String query)
			{

				// Filtering runs on every keystroke, not only on submit.
				_categoriesAdapter.filterData(query);

				expandAll();

				return false;
			}
		});
	}

	private void expandAll()
	{
		// The count is read after filtering, so only the groups that remain are touched.
		int count = _categoriesAdapter.getGroupCount();

		for (int i = 0; i < count; i++)
		{
			_movieCategorieExpandableListView.expandGroup(i);
		}

	}

	private void collapseAll()
	{
		int count = _categoriesAdapter.getGroupCount();

		for (int i = 0; i < count; i++)
		{
			_movieCategorieExpandableListView.collapseGroup(i);
			_movieCategorieExpandableListView.collapseGroup(i);
		}

	}
}
