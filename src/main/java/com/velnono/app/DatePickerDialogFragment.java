package com.velnono.app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker dialog opening on the date given to updateDate (today by default). The chosen day is
 * reported with this fragment, so a caller showing several pickers tells them apart by the tag
 * they were shown with.
 */
public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String TAG = DatePickerDialogFragment.class.getSimpleName();

    private static final String STATE_DATE = "date";

    private OnDateSetListener mListener;
    /**
     * The shown date. The time of day is kept, so only the day changes when a date is picked.
     */
    private Calendar mCalendar = Calendar.getInstance();

    public DatePickerDialogFragment() {
    }

    public void updateDate(Date date) {
        mCalendar.setTime(date);
        if (getDialog() != null) {
            ((DatePickerDialog) getDialog()).updateDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_DATE)) {
            mCalendar.setTimeInMillis(savedInstanceState.getLong(STATE_DATE));
        }
        return new DatePickerDialog(getActivity(), this, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(STATE_DATE, mCalendar.getTimeInMillis());
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        mCalendar.set(year, month, dayOfMonth);
        OnDateSetListener listener = mListener;
        // A dialog recreated without its listener reports to the hosting activity when it listens.
        if (listener == null && getActivity() instanceof OnDateSetListener) {
            listener = (OnDateSetListener) getActivity();
        }
        if (listener != null) {
            listener.onDateSet(this, mCalendar.getTime());
        }
    }

    public interface OnDateSetListener {
        void onDateSet(Fragment fragment, Date date);
    }
}
