package com.velnono.app;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * Time picker dialog for bookings. Callers open it on a minute rounded up to the next step of
 * MINUTE_INTERVAL with getRoundedMinute.
 */
public class TimePickerDialogFragment extends TimePickerDialog {

    private static final String TAG = TimePickerDialogFragment.class.getSimpleName();

    /**
     * Step, in minutes, that getRoundedMinute rounds up to.
     */
    public static final int MINUTE_INTERVAL = 5;

    public TimePickerDialogFragment(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }

    /**
     * Rounds a minute up to the next multiple of MINUTE_INTERVAL, within the hour: 1 gives 5, 5
     * stays 5, and 56 to 60 give 0.
     */
    public static int getRoundedMinute(int minute) {
        int rounded = ((minute + MINUTE_INTERVAL - 1) / MINUTE_INTERVAL) * MINUTE_INTERVAL;
        return rounded % 60;
    }
}
