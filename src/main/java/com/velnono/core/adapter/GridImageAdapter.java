/*
 * Presents the current hotel's images as an effectively endless grid of square cells. It reports
 * Integer.MAX_VALUE rows and maps each position back onto the real list with position % size,
 * while getRealCount gives the true number of images. MIDDLE is a position near the middle of that
 * range that maps to the first image.
 */
package com.velnono.core.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.CaptionImage;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {
    private static final String TAG = GridImageAdapter.class.getSimpleName();
    private ArrayList<CaptionImage> mData;
    private static LayoutInflater sInflater;
    /**
     * Integer.MAX_VALUE / 2, which is 1073741823.
     */
    public static final int HALF_MAX_VALUE = Integer.MAX_VALUE / 2;
    public final int MIDDLE;
    public GridImageAdapter(Context context) {
        this.sInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = DataManager.getInstance().getHotel().getImages();
        // Subtracting the remainder makes MIDDLE a multiple of the list size. With 4 images,
        // 1073741823 % 4 is 3, so MIDDLE is 1073741820 and shows image 0. The image list must be
        // non-null and non-empty here because its size is used as a divisor.
        MIDDLE = HALF_MAX_VALUE - HALF_MAX_VALUE % mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = sInflater.inflate(R.layout.grid_image_adapter_layout, parent, false);
            holder = new ViewHolder();
            holder.bottomDivider = convertView.findViewById(R.id.grid_image_adapter_bottom_divider);
            holder.leftDivider = convertView.findViewById(R.id.grid_image_adapter_left_divider);
            holder.rightDivider = convertView.findViewById(R.id.grid_image_adapter_right_divider);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.grid_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With 4 images, for example, position 9 shows image 1.
        CaptionImage item = mData.get(position % mData.size());

        // The parent must be a GridView. The cell width is the screen width divided by its column
        // count, and the height equals the width, so cells are square: 1080 / 2 gives 540 x 540.
        int width = DisplayUtil.getInstance().getScreenWidth() / ((GridView) parent).getNumColumns();
        int height = width;

        String url = ImageUtil.urlForSize(item, width, height);
        Uri uri = Uri.parse(url);
        holder.imageView.setImageURI(uri);

        convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));

        // Even positions show the right divider and odd positions the left one, which puts the
        // dividers between the two columns of a two-column grid. The bottom divider is not changed
        // here.
        holder.rightDivider.setVisibility(position % 2 == 0 ? View.VISIBLE : View.GONE);
        holder.leftDivider.setVisibility(position % 2 != 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    @Override
    public int getCount() {
        // A non-null list reports Integer.MAX_VALUE rows no matter how many images it holds.
        return mData != null ? Integer.MAX_VALUE : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position % mData.size()) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    static class ViewHolder {
        SimpleDraweeView imageView;
        View bottomDivider;
        View rightDivider;
        View leftDivider;
    }

    /**
     * Returns the number of distinct images, as opposed to the wrapped count from getCount.
     */
    public int getRealCount() {
        return mData != null ? mData.size() : 0;
    }


}
