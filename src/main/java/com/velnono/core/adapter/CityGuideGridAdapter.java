/*
 * Feeds a grid of explore items, each cell half the screen's width and half its height. getView
 * reuses recycled views through a ViewHolder kept in the view's tag, sets the item name, looks up
 * the item's category title in the local database and loads the image at the cell's pixel size.
 * The count and item lookups treat a null list as empty.
 */
package com.velnono.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.TodayCategory;

import java.util.ArrayList;

public class CityGuideGridAdapter extends BaseAdapter {

    private static final String TAG = CityGuideGridAdapter.class.getSimpleName();
    private ArrayList<ExploreObject> mData;
    private Context mContext;
    /**
     * Static, so every instance shares one inflater, and each new construction replaces it.
     */
    private static LayoutInflater sInflater;

    public CityGuideGridAdapter(Context context, ArrayList<ExploreObject> data) {
        this.sInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // On a 1080 x 1920 screen, for example, each cell is 540 x 960.
        int columnWidth = DisplayUtil.getInstance().getScreenWidth() / 2;
        int columnHeight = DisplayUtil.getInstance().getScreenHeight() / 2;
        ViewHolder holder;
        if (convertView == null) {

            convertView = sInflater.inflate(R.layout.frame_infos_details_template_b, parent, false);
            holder = new ViewHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.check_out_title_text_view);
            holder.categoryTitleTextView = (TextView) convertView.findViewById(R.id.check_in_value_text_view);
            holder.imageView = (ImageView) convertView.findViewById(R.id.element_book_name_value_text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Layout params are reset on every call, for new and recycled views alike, so each cell
        // takes the current half-screen size.
        convertView.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnHeight));

        ExploreObject item = mData.get(position);

        holder.titleTextView.setText(item.getName());

        TodayDatabaseHelper db = TodayDatabaseHelper.getInstance(mContext);
        // The category is looked up by the item's explore type converted to a string.
        TodayCategory category = db.getCategory().getTodayCategoryById(item.getExploreType().toString());

        String todayCatTitle = category.getTitle();
        // A category with a null title falls back to the localized "homeTodayButton" string.
        holder.categoryTitleTextView.setText(todayCatTitle != null ? todayCatTitle : GFIStringUtil.GFIgetString("homeTodayButton"));
        // The image is requested at the same width and height as the cell.
        ImageUtil.displayImageForSize(holder.imageView, item.getImage(), columnWidth, columnHeight);
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the grid never calls getView on it.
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

    static class ViewHolder {
        TextView titleTextView;
        TextView categoryTitleTextView;
        ImageView imageView;
    }
}
