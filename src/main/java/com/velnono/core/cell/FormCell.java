/*
 * Shows a request form with a seven-day date and time picker plus name, first name and room number
 * fields, and hands the entered values to a listener on confirm. Each bind resets the picked
 * moment to today at 00:00 and wires three wheels whose listeners write the shared day, hour and
 * minute state and then call updateDate, which rebuilds the date text. The confirm handler checks
 * each text field, then runs the date text through the validator given to setValidator. It submits
 * only when everything passes, so a validator must be set before any submission can happen.
 */
package com.velnono.core.cell;

import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.ViewType;
import com.velnono.core.helper.DataValidator;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.widget.Wheel;

import fr.pridenix.recyclerview_helper.RecyclerCell;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class FormCell extends RecyclerCell
{
    private static final String         TAG              = FormCell.class.getSimpleName();

    /**
     * Receives the collected values; if it is unset, confirm still checks the fields and marks
     * errors but submits nothing.
     */
    private OnSubmitFormListener        mOnSubmitFormListener;

    /**
     * Month name and two-digit day of month in US English, used for the header text and the day
     * wheel labels.
     */
    private final SimpleDateFormat      MONTH_DATE_FORMAT    = new SimpleDateFormat("MMMM", Locale.US);
    private final SimpleDateFormat      DAY_DATE_FORMAT      = new SimpleDateFormat("dd", Locale.US);

    /**
     * Day part of the picked date; updateDate overwrites its time fields from mHour and mMinutes.
     */
    private Calendar                    mCalendar;
    /**
     * Hour of day from 0 to 23, taken straight from the hour wheel position in both the 12-hour
     * and 24-hour displays.
     */
    private Integer                     mHour;
    /**
     * Minutes in steps of ten, from 0 to 50.
     */
    private Integer                     mMinutes;

    /**
     * Checks mDate before submit; without one, confirm never submits.
     */
    private DataValidator               mCalendarValidator;
    /**
     * Latest formatted date text rebuilt by updateDate; this is the value validated and sent under
     * the key date.
     */
    private String                      mDate;

    @Override
    public int getViewType()
    {
        return ViewType.FORM;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder)
    {
        if (holder instanceof FormViewHolder)
        {
            final FormViewHolder formViewHolder = (FormViewHolder) holder;

            // Picker state is reset on every bind, so a rebound form starts over at today 00:00.
            mCalendar = Calendar.getInstance();

            mHour = Integer.valueOf(0);
            mMinutes = Integer.valueOf(0);

            // The device's 12/24-hour setting is read once per bind; the hour labels and the AM/PM
            // label depend on it.
            final boolean is24HourFormat = DateFormat.is24HourFormat(formViewHolder.getContext());

            formViewHolder.mMonthTextView.setText(MONTH_DATE_FORMAT.format(mCalendar.getTime()));

            formViewHolder.mHour12FormatTextView.setVisibility(is24HourFormat ? View.GONE : View.VISIBLE);

            final ArrayList<String> days = new ArrayList<String>();

            // Labels the day wheel with today and the next six days, so wheel position i stands
            // for today plus i days and the labels roll over at a month end.
            for (int i = 0; i < 7; i++)
            {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, i);

                days.add(DAY_DATE_FORMAT.format(calendar.getTime()));
            }

            formViewHolder.mDayWheel.setData(days);
            formViewHolder.mDayWheel.setListener(new Wheel.OnPositionChangedListener()
            {
                @Override
                public void positionChanged(int position)
                {
                    // Rebuilds the date from the current moment plus the position in days;
                    // updateDate then replaces its time of day with the picked hour and minutes.
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_YEAR, position);
                    mCalendar = calendar;
                    updateDate();
                }
            });
            // Starts on today, the date stored above; setPosition does not fire the listener.
            formViewHolder.mDayWheel.setPosition(0);

            // Both label lists have 24 entries, so a wheel position always equals the 24-hour
            // hour; the 12-hour list repeats 12, 1 to 11 for the morning and afternoon halves.
            formViewHolder.mHourWheel.setData(is24HourFormat ? Arrays.asList(HOURS_24) : Arrays.asList(HOURS_12));
            // Starts on hour 0, the hour stored above, which is a morning hour.
            formViewHolder.mHourWheel.setPosition(0);
            formViewHolder.mHour12FormatTextView.setText("AM");
            formViewHolder.mHourWheel.setListener(new Wheel.OnPositionChangedListener()
            {
                @Override
                public void positionChanged(int position)
                {
                    if (!is24HourFormat)
                    {
                        // Positions 0 to 11 are morning hours and 12 to 23 afternoon ones, e.g.
                        // position 13 shows 1 with PM and stores hour 13.
                        if (position <= 11)
                        {
                            formViewHolder.mHour12FormatTextView.setText("AM");
                        }
                        else
                        {
                            formViewHolder.mHour12FormatTextView.setText("PM");
                        }
                    }

                    mHour = position;
                    updateDate();
                }
            });

            formViewHolder.mMinWheel.setData(Arrays.asList(MINUTES));
            // Starts on minute 0, the minutes stored above.
            formViewHolder.mMinWheel.setPosition(0);
            formViewHolder.mMinWheel.setListener(new Wheel.OnPositionChangedListener()
            {
                @Override
                public void positionChanged(int position)
                {
                    // Turns the wheel position into minutes, e.g. position 3 gives 30, matching
                    // the MINUTES labels.
                    mMinutes = position * 10;
                    updateDate();
                }
            });

            /* sets up language strings */
            formViewHolder.mNameEditText.setHint(GFIStringUtil.GFIgetString("Services_lastname"));
            formViewHolder.mFirstNameEditText.setHint(GFIStringUtil.GFIgetString("Services_name"));
            formViewHolder.mRoomNumberEditText.setHint(GFIStringUtil.GFIgetString("Services_roomnumber"));
            formViewHolder.mConfirmButton.setText(GFIStringUtil.GFIgetString("Services_btnTitle"));

            formViewHolder.mConfirmButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    final HashMap<String, String> values = new HashMap<String, String>();

                    // Every field is checked even after one fails, so each field's border shows
                    // its own state.
                    boolean hasAnEntryEmptyOrError = false;

                    if (formViewHolder.mNameEditText.getText() != null && formViewHolder.mNameEditText.getText().toString().length() > 0)
                    {
                        values.put("name", formViewHolder.mNameEditText.getText().toString());
                        // A filled field gets its normal border back, which clears an error border
                        // left by an earlier try.
                        formViewHolder.mNameEditText.setBackgroundResource(R.drawable.transparent_edit_text_border);
                    }
                    else
                    {
                        formViewHolder.mNameEditText.setBackgroundResource(R.drawable.transparent_edit_text_border_error);
                        hasAnEntryEmptyOrError = true;
                    }

                    if (formViewHolder.mFirstNameEditText.getText() != null && formViewHolder.mFirstNameEditText.getText().toString().length() > 0)
                    {
                        values.put("firstName", formViewHolder.mFirstNameEditText.getText().toString());
                        formViewHolder.mFirstNameEditText.setBackgroundResource(R.drawable.transparent_edit_text_border);
                    }
                    else
                    {
                        formViewHolder.mFirstNameEditText.setBackgroundResource(R.drawable.transparent_edit_text_border_error);
                        hasAnEntryEmptyOrError = true;
                    }

                    if (formViewHolder.mRoomNumberEditText.getText() != null && formViewHolder.mRoomNumberEditText.getText().toString().length() > 0)
                    {
                        values.put("roomId", formViewHolder.mRoomNumberEditText.getText().toString());
                        formViewHolder.mRoomNumberEditText.setBackgroundResource(R.drawable.transparent_edit_text_border);
                    }
                    else
                    {
                        formViewHolder.mRoomNumberEditText.setBackgroundResource(R.drawable.transparent_edit_text_border_error);
                        hasAnEntryEmptyOrError = true;
                    }

                    // The date is only validated when all three fields are filled; a failed check
                    // or a missing validator blocks submission.
                    if (!hasAnEntryEmptyOrError && mCalendarValidator != null && mCalendarValidator.isValid(mDate))
                    {
                        values.put("date", mDate);
                    }
                    else
                        hasAnEntryEmptyOrError = true;


                    if (mOnSubmitFormListener != null && !hasAnEntryEmptyOrError)
                    {
                        mOnSubmitFormListener.submit(values);
                    }

                }
            });

            // Computes mDate for the starting day and time, so a submit without touching the
            // wheels still has a date.
            updateDate();
        }
    }

    public void setListener(OnSubmitFormListener onSubmitFormListener)
    {
        mOnSubmitFormListener = onSubmitFormListener;
    }

    /**
     * Only the type date, in any letter case, is stored; any other type is ignored.
     */
    public void setValidator(String type, DataValidator validator)
    {
        if (type.equalsIgnoreCase("date"))
        {
            mCalendarValidator = validator;
        }
    }

    private void updateDate()
    {
        Log.d(TAG, "hour:" + mHour);
        // Replaces the time of day on the picked day and zeroes seconds and milliseconds, so the
        // text always ends in :00.000Z.
        mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
        mCalendar.set(Calendar.MINUTE, mMinutes);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);

        // The Z is a quoted literal and the fields are the calendar's own local values, e.g. hour
        // 14 and minutes 30 give a text ending in T14:30:00.000Z.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        mDate = sdf.format(mCalendar.getTime());
        Log.d(TAG, mDate);
    }

    public interface OnSubmitFormListener
    {
        public void submit(HashMap<String, String> values);
    }

    /**
     * Hour labels indexed by wheel position; index n is always shown for stored hour n.
     */
    private static final String[] HOURS_24 = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23" };
    private static final String[] HOURS_12 = { "12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11" };
    /**
     * Minute labels; position p stands for p times ten minutes.
     */
    private static final String[] MINUTES  = { "0", "10", "20", "30", "40", "50" };

    public static class FormViewHolder extends BaseHolder
    {
        public TextView            mMonthTextView;
        public TextView              mHour12FormatTextView;
        public Wheel mDayWheel;
        public Wheel mHourWheel;
        public Wheel mMinWheel;

        public EditText mNameEditText;
        public EditText mFirstNameEditText;
        public EditText mRoomNumberEditText;

        public Button mConfirmButton;

        /**
         * Lookups only run when the base holder produced a view; otherwise every field stays null.
         */
        public FormViewHolder(ViewGroup parent)
        {
            super(parent, R.layout.cell_form);
            if (getView() != null)
            {
                mMonthTextView = (TextView) getView().findViewById(R.id.cell_date_time_picker_month_text_view);
                mHour12FormatTextView = (TextView) getView().findViewById(R.id.cell_date_time_picker_hour_12_format);
                mDayWheel = (Wheel) getView().findViewById(R.id.cell_date_time_picker_day_wheel);
                mHourWheel = (Wheel) getView().findViewById(R.id.cell_date_time_picker_hour_wheel);
                mMinWheel = (Wheel) getView().findViewById(R.id.cell_date_time_picker_min_wheel);
                mNameEditText = (EditText) getView().findViewById(R.id.cell_form_name_edit_text);
                mFirstNameEditText = (EditText) getView().findViewById(R.id.cell_form_first_name_edit_text);
                mRoomNumberEditText = (EditText) getView().findViewById(R.id.cell_form_room_number_edit_text);
                
                mConfirmButton = (Button) getView().findViewById(R.id.cell_form_confirm_button);
            }
        }

    }
}
