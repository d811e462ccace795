/*
 * Shows an article title in a recycler cell that reports view type 27. Its holder inflates
 * cell_details_location. Binding only confirms the holder type and sets no data, so the inflated
 * layout appears unchanged.
 */
package com.velnono.core.cell;

import android.view.ViewGroup;

import com.velnono.R;
import com.velnono.core.ViewType;

import fr.pridenix.recyclerview_helper.RecyclerCell;

public class DetailsArticleTitleCell extends RecyclerCell {

    private static final String TAG = DetailsArticleTitleCell.class.getSimpleName();

    @Override
    public int getViewType() {
        return ViewType.CELL_DETAILS_ARTICLE_TITLE;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {
        if (holder instanceof DetailsArticleTitleViewHolder) {
            DetailsArticleTitleViewHolder viewHolder = (DetailsArticleTitleViewHolder) holder;
        }
    }

    /* Cell */

    public static class DetailsArticleTitleViewHolder extends BaseHolder {

        /**
         * Uses the cell_details_location layout, and the block that runs on a non-null view
         * assigns nothing.
         */
        public DetailsArticleTitleViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_details_location);

            if (getView() != null) {

            }
        }
    }

}
