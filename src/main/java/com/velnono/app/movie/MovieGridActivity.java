/*
 * Shows every movie of one section as a grid. The section comes from the "sectionID" intent extra
 * and is looked up through DataManager. Its category map is flattened into one list, and both the
 * grid adapter and the click handler index that list by position. Tapping a cell opens
 * MovieDetailActivity with that movie as a bundle. The list button opens MovieListActivity for the
 * same section; when that screen returns RESULT_OK, this activity finishes too.
 */
package com.velnono.app.movie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.adapter.MovieGridImageAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Movie;
import com.velnono.core.model.Section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MovieGridActivity extends GFIActivity {

	/**
	 * The flattened movie list shared by the adapter and the item click listener; grid positions
	 * are read against this same list.
	 */
	private ArrayList<Movie> _allMovies;

	// ||--------------------------------------------------------------------------------------------------------------------------------||
	// | Life Cycle |
	// ||--------------------------------------------------------------------------------------------------------------------------------||

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_grid_activity_layout);

		FlurryAgent.logEvent("Hotel_Section_Video_Opened");

		GridView gridView = (GridView) findViewById(R.id.grid_view);

		findViewById(R.id.gallery_close_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		findViewById(R.id.list_movie_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				FlurryAgent.logEvent("Hotel_Section_SubSection_Listable_ModeList");

				Intent intent = new Intent(MovieGridActivity.this, MovieListActivity.class);
				intent.putExtra("sectionID", getIntent().getStringExtra("sectionID"));
				// 42 is the request code matched in onActivityResult, so both must stay equal for
				// the chained finish to work.
				startActivityForResult(intent, 42);
			}
		});

		_allMovies = new ArrayList<>();

		String sectionId = getIntent().getStringExtra("sectionID");
		Section section = DataManager.getInstance().getApp().getSectionById(sectionId);

		HashMap<String, ArrayList<Movie>> movieList = section.getMovieList();

		if (movieList != null)
		{
			// Movies are appended category by category in the HashMap's iteration order, which is
			// unsorted. For example, category A with 2 movies and B with 3 gives 5 cells, with
			// either group first.
			for (Map.Entry<String, ArrayList<Movie>> entry : movieList.entrySet())
			{
				ArrayList<Movie> movieFromCateg = entry.getValue();

				for (int i = 0; i < movieFromCateg.size(); i++)
				{
					_allMovies.add(movieFromCateg.get(i));
				}
			}
		}

		gridView.setAdapter(new MovieGridImageAdapter(_allMovies));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// Ignores positions past the end of the list.
				if (_allMovies != null && position < _allMovies.size())
				{
					{
						Movie movie = _allMovies.get(position);

						Map<String, String> articleParams = new HashMap<>();

						// The open is logged only when the movie has a link.
						if (movie != null && movie.getLink() != null)
						{
							articleParams.put("URL", movie.getLink());
							FlurryAgent.logEvent("Hotel_Section_Concierge_View_Opened", articleParams);
						}
					}

					Intent intent = new Intent(MovieGridActivity.this, MovieDetailActivity.class);
					intent.putExtra("movie", _allMovies.get(position).toBundle());
					// onActivityResult reacts only to request code 42, so the detail screen's
					// result is ignored unless this integer is 42.
					startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));

					// The detail screen slides up from the bottom while this screen stays still.
					overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 42:
		{
			// The list screen sets RESULT_OK only from its back button, so leaving it that way
			// closes this grid as well.
			if (resultCode == RESULT_OK)
			{
				finish();
			}
			break;
		}
		default:
			break;
		}
	}

}
