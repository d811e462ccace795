/*
 * Creates the view holder for each view type in the instant-services list and gives every holder a
 * reference to this adapter. Types without a specific case fall back to a default holder labelled
 * with the type number.
 */
package com.velnono.app.instant_services;

import android.view.ViewGroup;

import com.velnono.core.ViewType;
import com.velnono.core.cell.ButtonCell;
import com.velnono.core.cell.DateTimePickerCell;
import com.velnono.core.cell.FormCell;
import com.velnono.core.cell.HeaderFullScreenCell;
import com.velnono.core.cell.TextCell;

import fr.pridenix.recyclerview_helper.CellAdapter;
import fr.pridenix.recyclerview_helper.DefaultCell;
import fr.pridenix.recyclerview_helper.RecyclerCell;

public class InstantServicesCellAdapter extends CellAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = InstantServicesCellAdapter.class.getSimpleName();

    @Override
    public RecyclerCell.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerCell.BaseHolder viewHolder;
        switch (viewType) {
            // The view types must match those reported by the cells placed in the list.
            case ViewType.FULL_SCREEN_HEADER:
                viewHolder = new HeaderFullScreenCell.HeaderFullScreenViewHolder(parent);
                // Only the full-screen header holder receives mBehindView, which the fragment sets
                // before the list is built.
                viewHolder.setBehindView(mBehindView);
                break;
            case ViewType.FORM:
                viewHolder = new FormCell.FormViewHolder(parent);
                break;
            case ViewType.DATE_TIME_PICKER:
                viewHolder = new DateTimePickerCell.DateTimePickerViewHolder(parent);
                break;
            case ViewType.BUTTON:
                viewHolder = new ButtonCell.ButtonViewHolder(parent);
                break;
            case ViewType.TEXT:
                viewHolder = new TextCell.TextCellViewHolder(parent);
                break;
            default:
                // An unhandled type still gets a holder, which shows the type number as text, for
                // example type 7 shows "7".
                viewHolder = new DefaultCell.DefaultViewHolder(parent);
                ((DefaultCell.DefaultViewHolder) viewHolder).setViewTypeText(String.valueOf(viewType));
                break;
        }
        // Every holder, including the default one, gets this adapter.
        viewHolder.setAdapter(this);
        return viewHolder;
    }

}
