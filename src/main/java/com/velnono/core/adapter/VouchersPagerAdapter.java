/*
 * Supplies pages for a voucher carousel. Each page shows a voucher's image, its name and a
 * subtitle shared by all pages, and page views are recycled through RecyclingPagerAdapter with a
 * ViewHolder in the view's tag. With isInfiniteLoop set, the pager is told it has
 * Integer.MAX_VALUE pages, and getPosition folds any page number back onto the list, so swiping
 * seems endless. Tapping a page opens VoucherDetailActivity with that voucher's list index.
 */
package com.velnono.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.hotel.voucher.VoucherDetailActivity;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.RecyclingPagerAdapter;
import com.velnono.core.model.Voucher;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VouchersPagerAdapter extends RecyclingPagerAdapter {
	private final static String TAG = VouchersPagerAdapter.class.getSimpleName();

	/**
	 * The inflater of this adapter's own activity.
	 */
	private LayoutInflater mInflater = null;

	private Activity mActivity;
	/**
	 * When true, getCount and getPosition make the pages wrap around the voucher list.
	 */
	private boolean isInfiniteLoop = true;

	/**
	 * Shown as the subtitle on every page.
	 */
	private String mTitle;
	private List<Voucher> mVouchers;

	public VouchersPagerAdapter(Activity activity, String title, List<Voucher> vouchers) {
		mActivity = activity;
		mInflater = mActivity.getLayoutInflater();

		mTitle = title;
		mVouchers = vouchers;
	}

	@Override
	public int getCount() {
		// An empty list reports no pages, so getPosition never divides by zero.
		return (mVouchers != null) ? (isInfiniteLoop && !mVouchers.isEmpty() ? Integer.MAX_VALUE : mVouchers.size()) : 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {

		final ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.voucher_list_item_layout, container, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.image);
			holder.textViewTitle = (TextView) view.findViewById(R.id.text_title);
			holder.textViewSubTitle = (TextView) view.findViewById(R.id.text_subtitle);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// With 3 vouchers, page 7 maps to index 7 % 3 = 1.
		Voucher voucher = mVouchers.get(getPosition(position));

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mActivity, VoucherDetailActivity.class);
				// Passes the voucher's index rather than the voucher itself; while looping this
				// equals getPosition(position).
				intent.putExtra("PARAM_OFFER", position % mVouchers.size());
				mActivity.startActivity(intent);
			}
		});

		// The image is requested at screen width and at a height of 170 dp converted to pixels and
		// rounded.
		final String url = ImageUtil.urlForSize(voucher.getImage(), DisplayUtil.getInstance().getScreenWidth(), Math.round(DisplayUtil.dpTopx(170.0F, mActivity)));
		// Picasso loads the image into the holder's view, which is re-targeted each time a
		// recycled page is bound.
		Picasso.with(view.getContext()).load(url).into(holder.imageView);

		holder.textViewTitle.setText(voucher.getName());
		holder.textViewSubTitle.setText(mTitle);

		return view;
	}

	private int getPosition(int position) {
		// Without looping, the page number is used directly as the list index.
		return isInfiniteLoop ? position % mVouchers.size() : position;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView textViewTitle;
		TextView textViewSubTitle;
	}
}
