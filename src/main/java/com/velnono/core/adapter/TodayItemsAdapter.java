/*
 * Binds TodayItem entries into full-width article rows showing a cover image, title, intro and
 * body, with buttons for map, ticket, video and sharing. getView shows each optional button only
 * when the item carries the matching data: non-zero coordinates, a ticket URL, or a video URL. It
 * wires each button to one of the public on…Selected handlers, which start the matching activity
 * or view from the adapter's context. Each bind also logs an analytics event with the item's id
 * through FlurryAgent.
 */
package com.velnono.core.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.MediaVideoActivity;
import com.velnono.app.magazine.TodayItemListByCategory;
import com.velnono.app.map.MapActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.model.TodayItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TodayItemsAdapter extends BaseAdapter {
	private final static String TAG = TodayItemsAdapter.class.getSimpleName();
	
	private LayoutInflater _inflater;
	private Context _context;
	/**
	 * Null until setData is called; getCount then reports no rows.
	 */
	private ArrayList<TodayItem> _data;
	
	public TodayItemsAdapter(Context context) {
		this._inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this._context = context;
	}
	
	/**
	 * Only swaps the reference. Callers must call notifyDataSetChanged for the list to redraw.
	 */
	public void setData(ArrayList<TodayItem> data) {
		this._data = data;
	}

	@Override
	public int getCount() {
		return (this._data == null)?0:this._data.size();
	}

	@Override
	public TodayItem getItem(int position) {
		return (this._data == null)?null:this._data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TodayItem item = _data.get(position);
		ItemViewHolder holder;

		if(convertView == null) {
			holder = new ItemViewHolder();
			convertView = _inflater.inflate(R.layout.today_item_row_layout, parent, false);
			holder.imageView = (ImageView)convertView.findViewById(R.id.item_cover_image_view);
			holder.titleTextView = (TextView)convertView.findViewById(R.id.item_title_text_view);
			holder.introTextView = (TextView)convertView.findViewById(R.id.item_intro_text_view);
			holder.descriptionTextView = (TextView)convertView.findViewById(R.id.item_desc_text_view);
			// Setting the tag before the remaining lookups works because the same holder object is
			// filled in place.
			convertView.setTag(holder);

			holder.locateImageView = (ImageView)convertView.findViewById(R.id.item_locate_image_view);
			holder.shareImageView = (ImageView)convertView.findViewById(R.id.item_share_image_view);
			holder.ticketImageView = (ImageView)convertView.findViewById(R.id.item_ticket_image_view);
			holder.videoImageView = (ImageView)convertView.findViewById(R.id.item_video_image_view);			
		} else
			holder = (ItemViewHolder)convertView.getTag();

		// Logged on every bind, so scrolling a row off screen and back logs the read again.
		Map<String, String> articleParams = new HashMap<String, String>();
		if (item != null && item.getId() != null) {
			articleParams.put("ItemId", item.getId());
			FlurryAgent.logEvent("Today_Section_Article_Read", articleParams);
		}

		// Cleared first so a recycled row does not show the previous item's image while the new
		// one loads.
		holder.imageView.setImageDrawable(null);
		holder.titleTextView.setText(item.getTitle());
		holder.introTextView.setText(item.getIntro());
		holder.descriptionTextView.setText(item.getBody());

		// The image is requested at full screen width and at the height fixed by the image view's
		// layout params.
		String url = ImageUtil.urlForSize(item.getImage(), DisplayUtil.getInstance().getScreenWidth(), holder.imageView.getLayoutParams().height);
		holder.imageView.setImageURI(Uri.parse(url));
		
		// A latitude or longitude of zero counts as missing, and either one missing hides the map
		// button.
		if(item.getLatitude()==null || item.getLatitude()==0 || item.getLongitude()==null || item.getLongitude()==0) 
			holder.locateImageView.setVisibility(View.GONE);
		else {
			holder.locateImageView.setVisibility(View.VISIBLE);
			// Listeners are replaced on each bind. A hidden button may keep an old listener, but a
			// GONE view receives no taps.
			holder.locateImageView.setClickable(true);
			holder.locateImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					TodayItemsAdapter.this.onMapButtonSelected(item);
				}
			});
		}
		
		// ticket
		if(item.getTicketUrl() == null || item.getTicketUrl().length()==0) 
			holder.ticketImageView.setVisibility(View.GONE);
		else {
			// The ticket button shows only for a non-empty ticket URL.
			holder.ticketImageView.setVisibility(View.VISIBLE);
			holder.ticketImageView.setClickable(true);
			holder.ticketImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					TodayItemsAdapter.this.onTicketButtonSelected(item);
				}
			});
		}
		
		//video
		if(item.getVideo() == null || item.getVideo().length()==0)
			holder.videoImageView.setVisibility(View.GONE);
		else {
			// The video button shows only for a non-empty video URL.
			holder.videoImageView.setVisibility(View.VISIBLE);
			holder.videoImageView.setClickable(true);
			holder.videoImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					TodayItemsAdapter.this.onVideoSelected(item);
				}
			});
		}
		
		// Sharing is offered for every item, whatever data it carries.
		holder.shareImageView.setClickable(true);
		holder.shareImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				TodayItemsAdapter.this.onShareButtonSelected(item);
				
			}
		});

		return convertView;
	}
	
	public void onVideoSelected(TodayItem item) {
		// Repeats the video check, so calling this directly with an item without video does
		// nothing.
		if (item != null && item.getVideo() != null && item.getVideo().length() > 0) {
			Intent intent = new Intent(_context, MediaVideoActivity.class);
			intent.putExtra("VIDEO_URL", item.getVideo());
			_context.startActivity(intent);
		}
	}
	
	public void onMapButtonSelected(TodayItem item) {
		
		// Getting status
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(_context);

		// When Play Services is missing or unusable, the platform error dialog is shown instead of
		// the map. The cast requires the adapter's context to be a TodayItemListByCategory
		// activity, which receives request code 1.
		if (result != ConnectionResult.SUCCESS) {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result, (TodayItemListByCategory)_context, 1);
			dialog.show();
		
		} else {
		
			// The map-click event is logged only when Play Services is available.
			Map<String, String> articleParams = new HashMap<String, String>();
			if (item != null && item.getId() != null) {
				articleParams.put("ItemId", item.getId());
				FlurryAgent.logEvent("Today_Section_Map_Button_Clicked", articleParams);
			}
	
			Intent intent = new Intent(_context, MapActivity.class);
			// NEW_TASK allows the start even when the context is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Coordinates go across as strings. When they are missing or zero, no activity is
			// started.
			if(item != null && item.getLatitude()!=null && item.getLatitude()!=0 && item.getLongitude()!=null && item.getLongitude()!=0) {
				intent.putExtra("latitude", item.getLatitude().toString());
				intent.putExtra("longitude", item.getLongitude().toString());
				intent.putExtra("title", item.getTitle());
				intent.putExtra("address", item.getAddress());
				_context.startActivity(intent);
			}
		}
	}
	
	public void onShareButtonSelected(TodayItem item) {
		
		Intent intent = new Intent(_context, ShareActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The share payload is a ShareMessage built from the item.
		intent.putExtra("shareMessage", new ShareMessage(item));
		_context.startActivity(intent);
	}
	
	public void onTicketButtonSelected(TodayItem item) {
		// ACTION_VIEW hands the ticket URL to whatever app handles it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Needs a non-null ticket URL; getView wires this button only when one is present.
		intent.setData(Uri.parse(item.getTicketUrl()));					
		_context.startActivity(intent);
	}
	
	private static class ItemViewHolder {
		public ImageView imageView;
		public TextView titleTextView;
		public TextView introTextView;
		public TextView descriptionTextView;
		public ImageView locateImageView;
		public ImageView shareImageView;
		public ImageView ticketImageView;
		public ImageView videoImageView;
	}

}
