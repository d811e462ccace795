/*
 * Holds an opening interval as two HH:mm strings and tells whether the current device time falls
 * inside it, including intervals that cross midnight. It passes through a Parcel by writing and
 * reading the start string, then the end string.
 */
package com.velnono.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSlot implements Parcelable, Serializable {

    private static final String TAG = TimeSlot.class.getSimpleName();

    private String mStartTime;
    private String mEndTime;

    public TimeSlot(String startTime, String endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
    }

    protected TimeSlot(Parcel in) {
        mStartTime = in.readString();
        mEndTime = in.readString();
    }

    public static final Creator<TimeSlot> CREATOR = new Creator<TimeSlot>() {
        @Override
        public TimeSlot createFromParcel(Parcel in) {
            return new TimeSlot(in);
        }

        @Override
        public TimeSlot[] newArray(int size) {
            return new TimeSlot[size];
        }
    };

    /**
     * Compares minutes since midnight, with start inclusive and end exclusive: 09:00-17:00 gives
     * 540-1020, so 17:00 is outside. When start is not before end, the slot wraps past midnight:
     * 22:00-02:00 matches at 23:30 (1410 >= 1320) and at 01:00 (60 < 120), and equal times match
     * all day. A string that does not parse is logged and gives false.
     */
    public boolean isCurrentTimeSlot() {
        Calendar now = Calendar.getInstance();
        int currentTimeMin = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);

        SimpleDateFormat inFormat = new SimpleDateFormat("HH:mm", Locale.US);

        try {
            Date startDate = inFormat.parse(mStartTime);

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startDate);

            Date endDate = inFormat.parse(mEndTime);

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endDate);

            int startTimeMin = startCalendar.get(Calendar.HOUR_OF_DAY) * 60 + startCalendar.get(Calendar.MINUTE);
            int endTimeMin = endCalendar.get(Calendar.HOUR_OF_DAY) * 60 + endCalendar.get(Calendar.MINUTE);

            // Both parsed dates share the same base day, so comparing them orders the two times of
            // day.
            if (startCalendar.getTime().before(endCalendar.getTime())) {
                if (currentTimeMin >= startTimeMin && currentTimeMin < endTimeMin) {
                    return true;
                }
            }
            else {
                if ((currentTimeMin >= startTimeMin && currentTimeMin <= 1440) || (currentTimeMin >= 0 && currentTimeMin < endTimeMin)) {
                    return true;
                }
            }
        }
        catch (ParseException e) {
            Log.e(TAG, "isCurrentTimeSlot", e);
        }

        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStartTime);
        dest.writeString(mEndTime);
    }

    /**
     * Formats the slot as start - end, for example 09:00 - 17:00.
     */
    @Override
    public String toString() {
        return mStartTime + " - " + mEndTime;
    }
}
