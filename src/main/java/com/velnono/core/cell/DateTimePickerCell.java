/*
 * Shows a day, hour and minute picker made of three Wheel widgets and records the user's choice in
 * fields. On each bind it resets mCalendar to now and shows the current month name. It offers the
 * next seven days, shows hours in the device's 12- or 24-hour style and offers minutes in steps of
 * ten. Each wheel's listener writes the selected value back into mCalendar, mHour or mMinutes.
 */
package com.velnono.core.cell;

import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.core.widget.Wheel;

import fr.pridenix.recyclerview_helper.RecyclerCell;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class DateTimePickerCell extends RecyclerCell {

    private static final String TAG = DateTimePickerCell.class.getSimpleName();
    /**
     * With "MMMM" and Locale.US, the month is the full English name, such as "March", whatever the
     * device language.
     */
    private final SimpleDateFormat MONTH_DATE_FORMAT = new SimpleDateFormat("MMMM", Locale.US);
    /**
     * "dd" always gives two digits, so the fifth day shows as "05".
     */
    private final SimpleDateFormat DAY_DATE_FORMAT = new SimpleDateFormat("dd", Locale.US);

    /**
     * Index i holds hour i, so a wheel position maps straight to a 24-hour value.
     */
    private static final String[] HOURS_24 = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14","15", "16", "17", "18", "19", "20", "21", "22", "23"};
    /**
     * Both hour arrays have 24 entries, so one wheel position indexes either of them. Position 0
     * shows "12" (midnight) and position 13 shows "1" (1 PM).
     */
    private static final String[] HOURS_12 = {"12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "1", "2","3", "4", "5", "6", "7", "8", "9", "10", "11"};
    /**
     * Six ten-minute steps; 55 or 17 cannot be chosen.
     */
    private static final String[] MINUTES = {"0", "10", "20", "30", "40", "50"};

    /**
     * Set only by the hour listener, always as a 24-hour string from HOURS_24.
     */
    private String mHour;
    private String mMinutes;
    /**
     * Replaced with the current instant on every bind, then replaced again when the day wheel
     * moves, with the current time moved forward by the chosen number of days.
     */
    private Calendar mCalendar;

    @Override
    public int getViewType() {
        return ViewType.DATE_TIME_PICKER;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder) {
        if (holder instanceof DateTimePickerViewHolder) {
            final DateTimePickerViewHolder viewHolder = (DateTimePickerViewHolder) holder;

            // Each bind resets the selection base to now, so an earlier day choice held in the
            // field is lost on rebinding.
            mCalendar = Calendar.getInstance();
            final boolean is24HourFormat = DateFormat.is24HourFormat(viewHolder.getContext());
            viewHolder.mMonthTextView.setText(MONTH_DATE_FORMAT.format(mCalendar.getTime()));
            viewHolder.mHour12FormatTextView.setVisibility(is24HourFormat ? View.GONE : View.VISIBLE);

            /* Day */

            ArrayList<String> days = new ArrayList<>();

            // Index 0 is today and index 6 is six days ahead. Starting on the 30th of a 31-day
            // month gives 30, 31, 01, 02, 03, 04, 05.
            for (int i = 0; i < 7; i++) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, i);
                days.add(DAY_DATE_FORMAT.format(calendar.getTime()));
            }

            viewHolder.mDayWheel.setData(days);
            viewHolder.mDayWheel.setListener(new Wheel.OnPositionChangedListener() {
                @Override
                public void positionChanged(int position) {
                    // The date is rebuilt from the current time rather than from the previous
                    // mCalendar, so position 3 always means three days after today, with the
                    // current time of day.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_YEAR, position);
                    Log.d(TAG, calendar.toString());
                    mCalendar = calendar;
                }
            });
            // The listener is attached before the initial position is set, while the hour and
            // minute wheels set their position before attaching a listener.
            viewHolder.mDayWheel.setPosition(days.size() - 1);

            /* Hour */

            viewHolder.mHourWheel.setData(is24HourFormat ? Arrays.asList(HOURS_24) : Arrays.asList(HOURS_12));
            // Index 23 is 23 in 24-hour mode and "11" (PM) in 12-hour mode.
            viewHolder.mHourWheel.setPosition(HOURS_24.length - 1);
            viewHolder.mHourWheel.setListener(new Wheel.OnPositionChangedListener() {
                @Override
                public void positionChanged(int position) {
                    if (!is24HourFormat) {
                        // Positions 0 to 11 are morning and 12 to 23 are afternoon, which matches
                        // the layout of HOURS_12.
                        if (position <= 11) viewHolder.mHour12FormatTextView.setText("AM");
                        else viewHolder.mHour12FormatTextView.setText("PM");
                    }

                    // The 24-hour value is always stored, so in 12-hour mode position 13 stores
                    // "13" even though "1" is displayed.
                    DateTimePickerCell.this.mHour = HOURS_24[position];
                }
            });

            /* Minutes */

            viewHolder.mMinWheel.setData(Arrays.asList(MINUTES));
            // Index 5 selects "50" initially.
            viewHolder.mMinWheel.setPosition(MINUTES.length - 1);
            viewHolder.mMinWheel.setListener(new Wheel.OnPositionChangedListener() {
                @Override
                public void positionChanged(int position) {
                    DateTimePickerCell.this.mMinutes = MINUTES[position];
                }
            });
        }
    }

    public static class DateTimePickerViewHolder extends BaseHolder {

        public TextView mMonthTextView;
        /**
         * The AM/PM label. Bind hides it when the device uses 24-hour time.
         */
        public TextView mHour12FormatTextView;
        public Wheel mDayWheel;
        public Wheel mHourWheel;
        public Wheel mMinWheel;

        public DateTimePickerViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell_date_time_picker);

            if (getView() != null) {
                mMonthTextView = (TextView) getView().findViewById(R.id.cell_date_time_picker_month_text_view);
                mHour12FormatTextView = (TextView) getView().findViewById(R.id.cell_date_time_picker_hour_12_format);
                mDayWheel = (Wheel) getView().findViewById(R.id.cell_date_time_picker_day_wheel);
                mHourWheel = (Wheel) getView().findViewById(R.id.cell_date_time_picker_hour_wheel);
                mMinWheel = (Wheel) getView().findViewById(R.id.cell_date_time_picker_min_wheel);
            }
        }

    }
}
