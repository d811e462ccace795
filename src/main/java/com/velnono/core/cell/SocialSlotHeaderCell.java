/*
 * Empty cell of type CELL_SOCIAL_HEADER that SocialItemCell places at both ends of its button
 * strip. Binding does nothing, since the cell_social_slot_header layout shows no data.
 */
package com.velnono.core.cell;

import android.view.ViewGroup;

import com.velnono.R;
import com.velnono.core.ViewType;

import fr.pridenix.recyclerview_helper.RecyclerCell;

public class SocialSlotHeaderCell extends RecyclerCell {
    private static final String TAG = SocialSlotHeaderCell.class.getSimpleName();

    @Override
    public int getViewType() {
        return ViewType.CELL_SOCIAL_HEADER;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {
    }

    public static class SocialSlotHeaderViewHolder extends BaseHolder {
        public SocialSlotHeaderViewHolder(final ViewGroup parent) {
            super(parent, R.layout.cell_social_slot_header);
        }
    }
}
