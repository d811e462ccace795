/*
 * Holds opening hours for a details recycler cell that reports view type 26 and inflates
 * cell_details_opening_hours. The Timetable passed at construction is stored, but binding only
 * checks the holder type and writes nothing to the view.
 */
package com.velnono.core.cell;

import android.view.ViewGroup;

import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.core.model.Timetable;

import fr.pridenix.recyclerview_helper.RecyclerCell;

public class DetailsOpenHourCell extends RecyclerCell {

    private static final String TAG = DetailsOpenHourCell.class.getSimpleName();

    /**
     * Set once by the constructor. No shown code reads it.
     */
    private Timetable mTimetable;

    public DetailsOpenHourCell(Timetable timetable) {
        super();
        mTimetable = timetable;
    }

    @Override
    public int getViewType() {
        return ViewType.CELL_DETAILS_OPENING_HOURS;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {
        if (holder instanceof DetailsOpenHourViewHolder) {
            DetailsOpenHourViewHolder viewHolder = (DetailsOpenHourViewHolder) holder;
        }
    }

    /* Cell */

    public static class DetailsOpenHourViewHolder extends BaseHolder {

        /**
         * Inflates the opening hours layout. The block that runs on a non-null view is empty.
         */
        public DetailsOpenHourViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_details_opening_hours);

            if (getView() != null) {

            }
        }
    }

}
