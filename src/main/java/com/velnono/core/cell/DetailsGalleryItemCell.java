/*
 * Shows a gallery in a recycler cell that reports view type 23. Its holder inflates the
 * cell_details_location layout. Binding only checks the holder type and sets no views, so the
 * layout appears as inflated.
 */
package com.velnono.core.cell;

import android.view.ViewGroup;

import com.velnono.R;
import com.velnono.core.ViewType;

import fr.pridenix.recyclerview_helper.RecyclerCell;

public class DetailsGalleryItemCell extends RecyclerCell {

    private static final String TAG = DetailsGalleryItemCell.class.getSimpleName();

    @Override
    public int getViewType() {
        return ViewType.CELL_DETAILS_GALLERY;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {
        if (holder instanceof DetailsGalleryViewHolder) {
            DetailsGalleryViewHolder viewHolder = (DetailsGalleryViewHolder) holder;
        }
    }

    /* Cell */

    public static class DetailsGalleryViewHolder extends BaseHolder {

        /**
         * Inflates cell_details_location. The view lookup block assigns no fields.
         */
        public DetailsGalleryViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_details_location);

            if (getView() != null) {

            }
        }
    }

}
