/*
 * Binds one Section as a hotel grid tile. The tile shows a network image sized to the screen width
 * and 170dp tall, plus the section title. Thin border views are shown or hidden based on the
 * tile's adapter position and the grid's span count. The layout id comes from TemplateHelper, so
 * any of the four border views may be missing, and each one is null-checked before use. When the
 * template turns grid borders on, all four borders are styled. Otherwise only the top and bottom
 * borders are styled, and only if the app design defines a border color.
 */
package com.velnono.core.cell;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.TemplateHelper;
import com.velnono.core.model.Section;

import fr.pridenix.recyclerview_helper.RecyclerCell;

public class HotelItemCell extends RecyclerCell {
    private static final String TAG = HotelItemCell.class.getSimpleName();

    /**
     * Set once in the constructor; its image path and title are read again on every bind.
     */
    private Section mSection;

    public HotelItemCell(Section section) {
        mSection = section;
    }

    @Override
    public int getViewType() {
        return ViewType.CELL_HOTEL;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // Requests an image URL sized to the full screen width by 170dp, converted to pixels
            // and rounded to an int.
            String url = ImageUtil.urlForSize(mSection.getImagePath(), DisplayUtil.getInstance().getScreenWidth(), Math.round(DisplayUtil.dpTopx(170, holder.getContext())));
            itemViewHolder.mImageView.setImageURI(Uri.parse(url));
            // A null title becomes an empty string, so a recycled view never keeps the previous
            // tile's title.
            itemViewHolder.mTextView.setText(mSection.getTitle() == null ? "" : mSection.getTitle());

            // This position is treated as a grid index with getSpans() columns by every border
            // rule below.
            int position = holder.getAdapter().getPositionFor(this);

            if (TemplateHelper.hasGridBorder()) {
                if (itemViewHolder.mLeftBorder != null) {
                    // The left border is hidden only when position % spans equals 1. With 2 spans,
                    // positions 1, 3 and 5 hide it, while 0, 2 and 4 show it.
                    if ((position % holder.getAdapter().getSpans()) != 1) {
                        itemViewHolder.mLeftBorder.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.mLeftBorder.setVisibility(View.GONE);
                    }

                    // Color.parseColor throws IllegalArgumentException if the template's color
                    // string cannot be parsed.
                    itemViewHolder.mLeftBorder.setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
                }

                if (itemViewHolder.mTopBorder != null) {
                    // Only the first row (positions 0 to spans - 1) shows a top border. Since
                    // every tile also shows a bottom border, later rows get a single line between
                    // them.
                    if (position < holder.getAdapter().getSpans()) {
                        itemViewHolder.mTopBorder.setVisibility(View.VISIBLE);
                    } else {
                        itemViewHolder.mTopBorder.setVisibility(View.GONE);
                    }

                    itemViewHolder.mTopBorder.setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
                }

                // With grid borders on, the right and bottom borders are shown on every tile.
                if (itemViewHolder.mRightBorder != null) {
                    itemViewHolder.mRightBorder.setVisibility(View.VISIBLE);
                    itemViewHolder.mRightBorder.setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
                }

                if (itemViewHolder.mBottomBorder != null) {
                    itemViewHolder.mBottomBorder.setVisibility(View.VISIBLE);
                    itemViewHolder.mBottomBorder.setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
                }
            } else {
                // Without grid borders, the top and bottom borders are styled only when the app
                // design has a border color, and the color still comes from TemplateHelper. Left
                // and right borders are not touched in this branch.
                if ((DataManager.getInstance().getApp().getDesign() != null) && (DataManager.getInstance().getApp().getDesign().getBorderColor() != null)) {
                    if (itemViewHolder.mTopBorder != null) {
                        if (position < holder.getAdapter().getSpans()) {
                            itemViewHolder.mTopBorder.setVisibility(View.VISIBLE);
                        } else {
                            itemViewHolder.mTopBorder.setVisibility(View.GONE);
                        }

                        itemViewHolder.mTopBorder.setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
                    }

                    if (itemViewHolder.mBottomBorder != null) {
                        itemViewHolder.mBottomBorder.setVisibility(View.VISIBLE);
                        itemViewHolder.mBottomBorder.setBackgroundColor(Color.parseColor(TemplateHelper.getGridBorderColor()));
                    }
                }
            }
        }
    }

    /**
     * Field initializers run after the BaseHolder constructor returns, so getView() already holds
     * the template layout. findViewById returns null for any border id that the layout lacks.
     */
    public static class ItemViewHolder extends BaseHolder {
        private TextView mTextView = (TextView) getView().findViewById(R.id.cell_item_text_view);
        private SimpleDraweeView mImageView = (SimpleDraweeView) getView().findViewById(R.id.cell_item_image_view);
        private View mLeftBorder = getView().findViewById(R.id.cell_item_border_left);
        private View mTopBorder = getView().findViewById(R.id.cell_item_border_top);
        private View mRightBorder = getView().findViewById(R.id.cell_item_border_right);
        private View mBottomBorder = getView().findViewById(R.id.cell_item_border_bottom);

        public ItemViewHolder(ViewGroup parent) {
            super(parent, TemplateHelper.getHotelItemCellLayoutId());
        }
    }
}
