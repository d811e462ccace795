/*
 * Feeds an expandable list in which each group is a movie category and each child is a movie in
 * it. The data comes from the category-to-movies map that DataManager holds for the given section
 * id. The adapter keeps that map as an untouched original and displays a working copy, plus a list
 * of category names whose order defines the group positions. filterData rebuilds the copy and the
 * name list together, narrowing them to movies whose titles contain a query. Tapping a movie row
 * opens MovieDetailActivity with the movie passed as a bundle.
 */
package com.velnono.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.movie.MovieDetailActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Movie;
import com.velnono.core.model.Section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MovieCategoriesAdapter extends BaseExpandableListAdapter {
	
	private Context _context;
	
	private Drawable _arrowRight;
	private Drawable _arrowDown;
	
	/**
	 * Group positions index into this list, so it must hold exactly the keys of _moviesCategories,
	 * in the order the groups are shown.
	 */
	private ArrayList<String> _categoriesNames;
	
	/**
	 * Kept unchanged so that an empty filter query can restore every category.
	 */
	private HashMap<String, ArrayList<Movie>> _moviesCategories_original;
	/**
	 * putAll copies only the map entries, so while unfiltered this map shares the same movie lists
	 * as the original.
	 */
	private HashMap<String, ArrayList<Movie>> _moviesCategories;
	
	
	public MovieCategoriesAdapter(String sectionId, Context ctx) {
		this._context = ctx;
		Section section = DataManager.getInstance().getApp().getSectionById(sectionId);
		
		// The movie list stays null while the section's movies have not come from the server; the
		// list then shows no category.
		this._moviesCategories_original = (section.getMovieList() != null) ? section.getMovieList() : new HashMap<String, ArrayList<Movie>>();
		this._moviesCategories = new HashMap<String, ArrayList<Movie>>();
		
		this._moviesCategories.putAll(this._moviesCategories_original);
		if(this._moviesCategories != null) {
			this._categoriesNames = new ArrayList<String>();
			// Names follow HashMap iteration order, so categories are not sorted.
			for(String categoryStr : this._moviesCategories.keySet()) {
				this._categoriesNames.add(categoryStr);
			}
		}
		
		this._arrowRight = this._context.getResources().getDrawable(R.drawable.icon_arrow_right_small);
		this._arrowDown = this._context.getResources().getDrawable(R.drawable.icon_arrow_down_small);
	}

	@Override
	public int getGroupCount() {
		// Equals the size of _categoriesNames, because both are filled together here and in
		// filterData.
		return (this._moviesCategories != null)?this._moviesCategories.size():0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An out-of-range group position yields zero children instead of throwing.
		return (this._moviesCategories != null) && (this._categoriesNames.size()>groupPosition) && (this._moviesCategories.containsKey(this._categoriesNames.get(groupPosition)))?this._moviesCategories.get(this._categoriesNames.get(groupPosition)).size():0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the group's list of movies, not its category name.
		return (this._moviesCategories != null) && (this._categoriesNames.size()>groupPosition) && (this._moviesCategories.containsKey(this._categoriesNames.get(groupPosition)))?this._moviesCategories.get(this._categoriesNames.get(groupPosition)):null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when either the group position or the child position is out of range.
		return (this._moviesCategories != null) && (this._categoriesNames.size()>groupPosition) && (this._moviesCategories.containsKey(this._categoriesNames.get(groupPosition))) && (this._moviesCategories.get(this._categoriesNames.get(groupPosition)).size() > childPosition)?this._moviesCategories.get(this._categoriesNames.get(groupPosition)).get(childPosition):null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift whenever filterData changes the groups.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows are not selectable through the list. Taps are handled instead by the click listener
		// set on each row's layout in getChildView.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = convertView;
		MovieCategoryHolder holder = new MovieCategoryHolder();
		
	    if (convertView == null) {
	      LayoutInflater vi = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	      // Inflated without a parent, so the layout's root layout parameters are not applied.
	      v = vi.inflate(R.layout.movie_category_line_layout, null);
	      
	      LinearLayout movieCategoryLinearLayout = (LinearLayout)v.findViewById(R.id.movie_category_line_linear_layout);
	      TextView movieCategoryTextView = (TextView)v.findViewById(R.id.movie_category_title_text_view);
	      
	      holder._movieCategoryTextView = movieCategoryTextView;
	      holder._movieCategoryLinearLayout = movieCategoryLinearLayout;
	      
	      v.setTag(holder);
	    } else
	    	holder = (MovieCategoryHolder) v.getTag();

	    // Guards against a stale group position after filterData has shrunk the name list.
	    if(groupPosition < this._categoriesNames.size()) {
	    	String category = this._categoriesNames.get(groupPosition);
	    	holder._movieCategoryTextView.setText(category);
	    }
	    
	    return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
	    if (convertView == null) {
	        LayoutInflater infalInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = infalInflater.inflate(R.layout.movie_line_linear_layout, null);
	    }
	       
	    // getChild can return null, so the title is set only for a real movie.
	    final Movie movie = (Movie) getChild(groupPosition, childPosition);
	    TextView movie_title_text_view = (TextView) convertView.findViewById(R.id.movie_title_text_view);
	    LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.movie_line_linear_layout);
	    
	    linearLayout.setClickable(true);
	    // Re-attached on every bind, so a recycled row opens the movie it currently shows.
	    linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(_context, MovieDetailActivity.class);
				intent.putExtra("movie", movie.toBundle());
				_context.startActivity(intent);
			}
		});
	       
	    if (movie != null) 
	    	movie_title_text_view.setText(movie.getTitle());
	    return convertView;
	}
	
	public void filterData(String query) {
		// query must not be null. Both the query and each title are lowercased, so matching is a
		// case-insensitive substring test; for example, "war" matches "Star Wars".
		query = query.toLowerCase();
		
		// Both collections are cleared before rebuilding, so group positions start again from
		// zero.
		this._moviesCategories.clear();
		this._categoriesNames.clear();
		
		// An empty query restores every category with its full, shared movie list.
		if(query.isEmpty() || query.equals("")) {
			this._moviesCategories.putAll(this._moviesCategories_original);
			for(String categoryStr : this._moviesCategories.keySet()) {
				this._categoriesNames.add(categoryStr);
			}
		} else {
			// Each category gets a new list holding only its matching movies, in their original
			// order.
			for (Map.Entry<String, ArrayList<Movie>> entry : this._moviesCategories_original.entrySet()) {
			    ArrayList<Movie> mList = entry.getValue();
			    ArrayList<Movie> mListFiltered = new ArrayList<Movie>();
			    for(int i=0; i<mList.size(); i++) {
			    	Movie movie = mList.get(i);
			    	if(movie.getTitle().toLowerCase().contains(query)) {
			    		mListFiltered.add(movie);
			    	}
			    }
			    
			    // Categories with no match are dropped. A query that matches nothing leaves zero
			    // groups.
			    if(mListFiltered.size()>0) {
			    	this._categoriesNames.add(entry.getKey());
			    	this._moviesCategories.put(entry.getKey(), mListFiltered);
			    }
			}
		}
		// Tells the list to redraw with the rebuilt groups.
		notifyDataSetChanged();
	}
	
	private static class MovieCategoryHolder {
		public TextView _movieCategoryTextView;
		public LinearLayout _movieCategoryLinearLayout;
	}
	
}
