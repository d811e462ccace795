/*
 * Backs a grid of explore objects whose cell layout is chosen by TemplateHelper. Each cell is half
 * the screen width by half the screen height without the status bar, and that size is set once,
 * when the view is inflated. getView sets the name, an underlined section title found in
 * DataManager by the item's category, a Fresco image sized to the cell, and optional borders
 * around the first four cells. setData swaps the list, and the count and item lookups treat null
 * as empty.
 */
package com.velnono.core.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreSectionItem;

import java.util.ArrayList;

public class ExploreGridAdapter extends BaseAdapter {

    private static final String TAG = ExploreGridAdapter.class.getSimpleName();
    private ArrayList<? extends ExploreObject> mData;
    private static LayoutInflater sInflater;

    public ExploreGridAdapter(Context context) {
        this.sInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        int columnWidth = DisplayUtil.getInstance().getScreenWidth() / 2;
        // A width of 1080 and a status-bar-free height of 1776, for example, give 540 x 888 cells.
        int columnHeight = DisplayUtil.getInstance().getScreenHeightWithNoStatusBar() / 2;
        if (convertView == null) {
            convertView = sInflater.inflate(TemplateHelper.getGridLayoutId(), parent, false);
            // Only newly inflated views get layout params; recycled views keep the size they were
            // given when inflated.
            convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnHeight));
            holder = new ViewHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.textTitle);
            holder.categoryTitleTextView = (TextView) convertView.findViewById(R.id.textAboveTitle);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.imageBackground);
            holder.bottomBorder = convertView.findViewById(R.id.ms_city_detail_thumbnail_bottom_border);
            holder.rightBorder = convertView.findViewById(R.id.ms_city_detail_thumbnail_right_border);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExploreObject item = mData.get(position);

        holder.titleTextView.setText(item.getName());
        // The section title view may be absent from the template layout, so this part is skipped
        // when findViewById returned null.
        if (holder.categoryTitleTextView != null) {
            ExploreSectionItem sectionItem = DataManager.getInstance().getExploreSectionItemByType(item.getCategory());
            // When no section matches the category, the text view is left as it was.
            if (sectionItem != null) {
                holder.categoryTitleTextView.setText(sectionItem.getTitle());
            }
            // The flags come from the title view's paint flags with underline added, so the
            // section title is underlined.
            holder.categoryTitleTextView.setPaintFlags(holder.titleTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

        String url = ImageUtil.urlForSize(item.getImage(), columnWidth, columnHeight);
        Uri uri = Uri.parse(url);
        holder.imageView.setImageURI(uri);
        // With borders enabled and cells half the screen wide, positions 0 and 1 form the top row
        // and get a bottom border, and positions 0 and 2 form the left column and get a right
        // border, drawing a cross between the first four cells. Every other position hides both
        // borders, and both branches set visibility because views are recycled.
        if (TemplateHelper.hasGridBorder() && (position == 0 || position == 1)) {
            holder.bottomBorder.setVisibility(View.VISIBLE);
        } else {
            holder.bottomBorder.setVisibility(View.GONE);
        }
        if (TemplateHelper.hasGridBorder() && (position == 0 || position == 2)) {
            holder.rightBorder.setVisibility(View.VISIBLE);
        } else {
            holder.rightBorder.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only replaces the reference; observers of the adapter are not notified here.
     */
    public void setData(ArrayList<? extends ExploreObject> data) {
        mData = data;
    }

    static class ViewHolder {
        TextView titleTextView;
        TextView categoryTitleTextView;
        SimpleDraweeView imageView;
        View bottomBorder;
        View rightBorder;
    }
}
