package com.velnono.app.instant_services;

import android.view.ViewGroup;

import com.velnono.core.cell.ButtonCell;
import com.velnono.core.cell.DateTimePickerCell;
import com.velnono.core.cell.FormCell;
import com.velnono.core.cell.HeaderFullScreenCell;
import com.velnono.core.cell.TextCell;

import fr.pridenix.recyclerview_helper.CellAdapter;
import fr.pridenix.recyclerview_helper.DefaultCell;
import fr.pridenix.recyclerview_helper.RecyclerCell;

/**
 * Maps cell view types to holders for the instant service form screen.
 */
public class InstantServicesCellAdapter extends CellAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = InstantServicesCellAdapter.class.getSimpleName();

    @Override
    public RecyclerCell.BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerCell.BaseHolder viewHolder;
        switch (viewType) {
            // The numeric view types must match those reported by the cells placed in the list.
            case 20: // full screen header
                viewHolder = new HeaderFullScreenCell.HeaderFullScreenViewHolder(parent);
                // The full screen header needs the background layout behind the list.
                viewHolder.setBehindView(mBehindView);
                break;
            case 31: // form
                viewHolder = new FormCell.FormViewHolder(parent);
                break;
            case 30: // date time picker
                viewHolder = new DateTimePickerCell.DateTimePickerViewHolder(parent);
                break;
            case 32: // button
                viewHolder = new ButtonCell.ButtonViewHolder(parent);
                break;
            case 33: // text
                viewHolder = new TextCell.TextCellViewHolder(parent);
                break;
            default:
                // Unknown types fall back to a placeholder cell that shows the type number, so a
                // missing mapping is visible rather than fatal.
                viewHolder = new DefaultCell.DefaultViewHolder(parent);
                ((DefaultCell.DefaultViewHolder) viewHolder).setViewTypeText(String.valueOf(viewType));
                break;
        }
        // Every holder gets the adapter, including the fallback.
        viewHolder.setAdapter(this);
        return viewHolder;
    }

}
