/*
 * Displays one TodayItem in a row-style layout. onCreateView inflates it and caches its views, and
 * setTodayItem then fills them with the image, title, linked body text, category colours and a
 * reformatted date. The category is looked up in DataManager by id, except for the weather
 * category, which is built on the spot. setTodayItem and setImageHeight both use the cached views,
 * so they must only be called after onCreateView has run.
 */
package com.velnono.app.magazine;

import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.TodayCategory;
import com.velnono.core.model.TodayItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TodayDetailFragment extends Fragment {

	private static final String TAG = TodayDetailFragment.class.getSimpleName();
	
	private SimpleDraweeView 	_imageView;
	private TextView 			_titleTextView;
	private TextView 			_bodyTextView;
	private TextView 			_categoryTextView;
	private View 				_stripeView;
	private TextView 			_dateTextView;
	
	/**
	 * Passed to ImageUtil.urlForSize as its two size arguments when building the image request
	 * URL.
	 */
	private int[] IMAGE_SIZE = {280, 140};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View todayDetailView = inflater.inflate(R.layout.today_list_row_view_layout, container, false);
		_imageView = (SimpleDraweeView) todayDetailView.findViewById(R.id.image_view);
		_titleTextView = (TextView) todayDetailView.findViewById(R.id.title_text_view);
		_bodyTextView = (TextView) todayDetailView.findViewById(R.id.body_text_view);
		_categoryTextView = (TextView) todayDetailView.findViewById(R.id.today_list_row_category_text_view);
		_stripeView = todayDetailView.findViewById(R.id.today_list_row_stripe_view);
		_dateTextView = (TextView) todayDetailView.findViewById(R.id.today_list_row_date_text_view);
		
		return todayDetailView;
	}
	
	public void setTodayItem(TodayItem todayItem) {
		
		TodayCategory showCategory;
		
		// Weather items get a locally built category with a fixed title, colour and id. Any other
		// id is looked up and may come back null, in which case the category text and every colour
		// setting below are skipped and keep whatever they held before.
		if(todayItem.getCategoryId().equals("weatherCategory")) {
			// The weather category is not stored, so build it here.
			showCategory = new TodayCategory();
			showCategory.setTitle(getString(R.string.todayInParisWeatherfilter));
			showCategory.setColor("#66B3FF");
			showCategory.setId("weatherCategory");
		} else {
			showCategory = DataManager.getInstance().getTodayCategoryById(todayItem.getCategoryId());
		}
		
		String finalImageUrl = ImageUtil.urlForSize(todayItem.getImage(), IMAGE_SIZE[0], IMAGE_SIZE[1]);
		_imageView.setImageURI(Uri.parse(finalImageUrl));

		
		_titleTextView.setText(todayItem.getTitle());
		_bodyTextView.setText(todayItem.getBody());

		if(showCategory != null) {
			// Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a
			// stored category needs a well-formed colour.
			int categoryColor = Color.parseColor(showCategory.getColor());
			_categoryTextView.setText(showCategory.getTitle());
			_imageView.setBackgroundColor(categoryColor);
			_categoryTextView.setTextColor(categoryColor);
			_stripeView.setBackgroundColor(categoryColor);
			_dateTextView.setTextColor(categoryColor);
		}
		_bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
		// Linkify scans the text already set, so it must run after setText on the body; the
		// movement method set just before makes the found web links respond to taps.
		Linkify.addLinks(_bodyTextView, Linkify.WEB_URLS);
		
		SimpleDateFormat formatter = new SimpleDateFormat("EEEE d MMMM", Locale.US);
		SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// The stored date is read as year-month-day and shown as full weekday, day of month and
		// full month name in US English. A parse failure or any other exception is logged and
		// leaves the date view empty, not showing the previous item's date.
		_dateTextView.setText("");
		try {
			Date date = dateParser.parse(todayItem.getDate());
			_dateTextView.setText(formatter.format(date));
		} catch (ParseException e) {
			Log.e(TAG, "Failed to parse date: "+todayItem.getDate(), e);			
		} catch(Exception e){
			Log.e(TAG, "Failed to parse date: "+todayItem.getDate(), e);
		}
		
	}
	
	public void setImageHeight(int dp) {
		Resources r = getActivity().getResources(); 
		// Converts dp to pixels and truncates: 133 dp at density 1.5 gives 199.5, then 199 px. The
		// current width is kept, but the new params carry none of the RelativeLayout rules or
		// margins of the old ones.
		float pixels= dp * r.getDisplayMetrics().density;
		int px = (int) pixels;
		int width = _imageView.getLayoutParams().width;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, px);
		_imageView.setLayoutParams(layoutParams);
	}
}
