/*
 * Binds a list of TodayItem entries into a grid of cells, each half the screen wide and half the
 * usable screen tall, and reuses cell views through a ViewHolder kept in the view's tag. Each
 * bound cell shows the item's title, its category title looked up through DataManager, and an
 * image requested at the cell's own size. Tapping a cell opens MagazineDetailFragmentActivity with
 * the item's id. Borders appear only on the first cells, and only when the current template asks
 * for grid borders.
 */
package com.velnono.core.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.velnono.app.magazine.MagazineDetailFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.TodayCategory;
import com.velnono.core.model.TodayItem;

import java.util.ArrayList;

public class MagazineGridAdapter extends BaseAdapter {
    private final static String TAG = MagazineGridAdapter.class.getSimpleName();

    /**
     * The inflater of this adapter's own context.
     */
    private LayoutInflater mInflater = null;
    private Context mContext;
    /**
     * May be null, in which case getCount reports zero cells and getView is never asked for a
     * position.
     */
    private ArrayList<TodayItem> mData;

    /**
     * Computed once in the constructor, so they reflect the screen at that moment; on a
     * 1080-pixel-wide screen each cell is 540 pixels wide. The same size is passed to urlForSize
     * so the fetched image matches the cell.
     */
    private final int width;
    private final int height;

    public MagazineGridAdapter(Context context, ArrayList<TodayItem> data) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mData = data;

        width = DisplayUtil.getInstance().getScreenWidth() / 2;
        height = DisplayUtil.getInstance().getScreenHeightWithNoStatusBar() / 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TodayItem todayItem;
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(TemplateHelper.getGridLayoutId(), parent, false);
            // Only freshly inflated cells get these params; recycled cells already carry them.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));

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

        todayItem = mData.get(position);

        holder.titleTextView.setText(todayItem.getTitle());
        // The category is looked up on every bind; a missing category or a null title falls back
        // to the localized "homeTodayButton" string below.
        final TodayCategory category = DataManager.getInstance().getTodayCategoryById(todayItem.getCategoryId());
        final String title = ((category != null) ? category.getTitle() : null);
        // findViewById returns null when the template's layout has no such view, so the category
        // line is skipped in that case.
        if (holder.categoryTitleTextView != null) {
            holder.categoryTitleTextView.setText((title == null) ? GFIStringUtil.GFIgetString("homeTodayButton") : title);
            // The underline flag is added on top of the title view's paint flags, not the category
            // view's own.
            holder.categoryTitleTextView.setPaintFlags(holder.titleTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        final String url = ImageUtil.urlForSize(todayItem.getImage(), width, height);
        holder.imageView.setImageURI(Uri.parse(url));

        // Set on every bind because a recycled cell would otherwise keep the listener, and so the
        // item, of the position it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, MagazineDetailFragmentActivity.class);
                i.putExtra("PARAM_ID", todayItem.getId());
                mContext.startActivity(i);
            }
        });

        // Positions 0 and 1 form the top row of the two-column grid. With grid borders on, the
        // break inside the if is taken and the bottom border shows. Without borders, control falls
        // through to default and hides it. For example, position 1 with borders shows the border,
        // while position 3 hides it. Hiding explicitly matters because a recycled cell may still
        // be VISIBLE from an earlier position.
        switch (position) {
            case 0:
            case 1:
                if (TemplateHelper.hasGridBorder()) {
                    holder.bottomBorder.setVisibility(View.VISIBLE);
                    break;
                }
            default:
                holder.bottomBorder.setVisibility(View.GONE);
                break;
        }

        // Positions 0 and 2 are the left column of the first two rows. The same fall-through
        // pattern shows their right border only when the template has grid borders.
        switch (position) {
            case 0:
            case 2:
                if (TemplateHelper.hasGridBorder()) {
                    holder.rightBorder.setVisibility(View.VISIBLE);
                    break;
                }
            default:
                holder.rightBorder.setVisibility(View.GONE);
                break;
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
        // The id is just the position, so it changes whenever the list changes.
        return position;
    }

    /**
     * Holds the cell's child views so each bind skips repeated findViewById lookups.
     */
    static class ViewHolder {
        TextView categoryTitleTextView;
        TextView titleTextView;
        SimpleDraweeView imageView;
        View bottomBorder;
        View rightBorder;
    }
}
