/*
 * Shows addresses with a map in a details recycler cell. On bind it finds the SupportMapFragment
 * with id map among the host fragment's child fragments and requests its map with the stored
 * callback. It then writes every address into one TextView, with a blank line between addresses.
 * setOnMapReadyCallback must be called before binding for the map request to carry a callback.
 */
package com.velnono.core.cell;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.core.model.Address;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import fr.pridenix.recyclerview_helper.RecyclerCell;

import java.util.List;

public class DetailsLocationItemCell extends RecyclerCell {

    private static final String TAG = DetailsLocationItemCell.class.getSimpleName();

    /**
     * The fragment whose child fragment manager must contain the map fragment with id R.id.map.
     */
    private Fragment mFragment;
    private List<Address> mAddresses;
    private OnMapReadyCallback mOnMapReadyCallback;

    public DetailsLocationItemCell(Fragment fragment, List<Address> addresses) {
        super();
        mFragment = fragment;
        mAddresses = addresses;
    }

    @Override
    public int getViewType() {
        return ViewType.CELL_DETAILS_LOCATION;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {
        if (holder instanceof DetailsLocationViewHolder) {
            DetailsLocationViewHolder viewHolder = (DetailsLocationViewHolder) holder;

            // The lookup and cast need a SupportMapFragment under R.id.map in mFragment's
            // children. The map is requested again on every bind.
            SupportMapFragment mapFragment = (SupportMapFragment) mFragment.getChildFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(mOnMapReadyCallback);

            String text = "";

            // Joins addresses with a blank line between them, so ["A", "B"] becomes "A\n\nB". An
            // empty list yields an empty string.
            for (int i = 0; i < mAddresses.size(); i++) {
                if (i != 0) {
                    text += "\n\n";
                }

                text += mAddresses.get(i).getAddress();
            }

            viewHolder.mTextView.setText(text);
        }
    }

    /**
     * Stores the callback used on the next bind. Setting it after a bind does not affect the map
     * request already made.
     */
    public void setOnMapReadyCallback(OnMapReadyCallback onMapReadyCallback) {
        mOnMapReadyCallback = onMapReadyCallback;
    }

    /* Cell */

    public static class DetailsLocationViewHolder extends BaseHolder {

        public TextView mTextView;

        public DetailsLocationViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_details_location);

            if (getView() != null) {
                mTextView = (TextView) getView().findViewById(R.id.textAddress);
            }
        }
    }

}
