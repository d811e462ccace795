/*
 * Creates the RecyclerView holder for hotel, gallery, social, explore, explore header and voucher
 * cells. onCreateViewHolder maps a ViewType constant to the matching cell's holder class, and
 * every holder, the fallback included, gets this adapter set on it before it is returned.
 */
package com.velnono.core;

import android.view.ViewGroup;

import com.velnono.core.cell.ExploreItemCell;
import com.velnono.core.cell.ExploreItemHeaderCell;
import com.velnono.core.cell.GalleryItemCell;
import com.velnono.core.cell.HotelItemCell;
import com.velnono.core.cell.SocialItemCell;
import com.velnono.core.cell.VoucherCell;

import fr.pridenix.recyclerview_helper.CellAdapter;
import fr.pridenix.recyclerview_helper.DefaultCell;
import fr.pridenix.recyclerview_helper.RecyclerCell;

public class GFICellAdapter extends CellAdapter {
    private static final String TAG = GFICellAdapter.class.getSimpleName();
    public GFICellAdapter() {
        super();
    }



    @Override
    public RecyclerCell.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerCell.BaseHolder holder;

        // Only six ViewType codes are handled here. Any other, such as CELL_SOCIAL_SLOT or
        // CELL_DETAILS_FILES, gets the library's DefaultViewHolder, and unlike DetailsCellAdapter
        // no type text is set on it.
        switch (viewType){
            case ViewType.CELL_SOCIAL:
                holder = new SocialItemCell.SocialViewHolder(parent);
                break;
            case ViewType.CELL_GALLERY:
                holder = new GalleryItemCell.GalleryViewHolder(parent);
                break;
            case ViewType.CELL_HOTEL:
                holder = new HotelItemCell.ItemViewHolder(parent);
                break;
            case ViewType.CELL_EXPLORE :
                holder = new ExploreItemCell.ExploreViewHolder(parent);
                break;
            case ViewType.CELL_EXPLORE_HEADER :
                holder = new ExploreItemHeaderCell.ExploreHeaderViewHolder(parent);
                break;
            case ViewType.CELL_VOUCHER:
                holder = new VoucherCell.VoucherViewHolder(parent);
                break;
            default:
                holder = new DefaultCell.DefaultViewHolder(parent);
                break;
        }

        // Set once for each new holder, so the holder can reach this adapter later.
        holder.setAdapter(this);
        return holder;
    }
}
