/*
 * Creates RecyclerView holders for a list of social buttons. View type 4 gets a social slot
 * holder, 16 gets a slot header holder, and any other type gets a default holder.
 */
package com.velnono.app.hotel;

import android.view.ViewGroup;

import com.velnono.core.ViewType;
import com.velnono.core.cell.SocialSlotCell;
import com.velnono.core.cell.SocialSlotHeaderCell;

import fr.pridenix.recyclerview_helper.CellAdapter;
import fr.pridenix.recyclerview_helper.DefaultCell;
import fr.pridenix.recyclerview_helper.RecyclerCell;

public class SocialButtonAdapter extends CellAdapter {

    private static final String TAG = SocialButtonAdapter.class.getSimpleName();

    @Override
    public RecyclerCell.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerCell.BaseHolder holder;

        switch (viewType) {
            case ViewType.CELL_SOCIAL_SLOT:
                holder = new SocialSlotCell.SocialSlotViewHolder(parent);
                break;
            case ViewType.CELL_SOCIAL_HEADER:
                holder = new SocialSlotHeaderCell.SocialSlotHeaderViewHolder(parent);
                break;

            default:
                holder = new DefaultCell.DefaultViewHolder(parent);
                break;
        }

        // Runs for every branch, so holders of every type are linked to this adapter.
        holder.setAdapter(this);
        return holder;
    }
}
