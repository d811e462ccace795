/*
 * Holds a week of TimetableDay entries, built with seven days that get time slots added per day
 * index through a builder. Factory.fromJSON accepts either a net.minidev or an org.json array in
 * which each entry is [day indexes, start, end], and adds that interval to each listed day.
 * getCurrentTimetableDay maps today's Calendar weekday onto those indexes, with index 0 standing
 * for Monday.
 */
package com.velnono.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import net.minidev.json.JSONArray;

import org.json.JSONException;

public class Timetable implements Parcelable, Serializable {

    private static final String TAG = Timetable.class.getSimpleName();

    private ArrayList<TimetableDay> mTimetableDays;

    /**
     * Takes the builder's own list rather than a copy, so calling addTimeSlot on the same builder
     * after build also changes this timetable.
     */
    protected Timetable(Init<?> builder) {
        mTimetableDays = builder.mTimetableDays;
    }

    /**
     * Reads a count followed by that many TimetableDay parcelables, in order.
     */
    protected Timetable(Parcel in) {
        int size = in.readInt();
        mTimetableDays = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            mTimetableDays.add(in.<TimetableDay>readParcelable(TimetableDay.class.getClassLoader()));
        }
    }

    public static final Creator<Timetable> CREATOR = new Creator<Timetable>() {
        @Override
        public Timetable createFromParcel(Parcel in) {
            return new Timetable(in);
        }

        @Override
        public Timetable[] newArray(int size) {
            return new Timetable[size];
        }
    };

    public TimetableDay getCurrentTimetableDay() {
        // Calendar numbers Sunday 1 through Saturday 7, so adding 5 modulo 7 gives Monday (2+5)%7
        // = 0 and Sunday (1+5)%7 = 6.
        final int currentTimetableDayIndex = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        return mTimetableDays.get(currentTimetableDayIndex);
    }

    /**
     * For a builder-made timetable, day must be 0 to 6 in the same order; any other value throws
     * IndexOutOfBoundsException.
     */
    public TimetableDay getTimetableDay(int day) {
        return mTimetableDays.get(day);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Concrete builder; self returns this, so chained addTimeSlot calls keep the Builder type.
     */
    public static class Builder extends Init<Builder> {

        @Override
        protected Builder self() {
            return this;
        }
    }

    /**
     * Generic base for builders: T is the concrete subclass, which lets addTimeSlot return it for
     * chaining.
     */
    protected static abstract class Init<T extends Init<T>> {

        private ArrayList<TimetableDay> mTimetableDays = new ArrayList<>();

        /**
         * Creates one TimetableDay per index 0 to 6 from Day.Factory.fromInt, so every valid day
         * index exists before any slot is added.
         */
        public Init() {
            mTimetableDays.add(new TimetableDay(Day.Factory.fromInt(0)));
            mTimetableDays.add(new TimetableDay(Day.Factory.fromInt(1)));
            mTimetableDays.add(new TimetableDay(Day.Factory.fromInt(2)));
            mTimetableDays.add(new TimetableDay(Day.Factory.fromInt(3)));
            mTimetableDays.add(new TimetableDay(Day.Factory.fromInt(4)));
            mTimetableDays.add(new TimetableDay(Day.Factory.fromInt(5)));
            mTimetableDays.add(new TimetableDay(Day.Factory.fromInt(6)));
        }

        protected abstract T self();

        /**
         * Adds the slot to the day at that index; an index outside 0 to 6 throws
         * IndexOutOfBoundsException.
         */
        public T addTimeSlot(int day, String startTime, String endTime) {
            mTimetableDays.get(day).addTimeSlot(startTime, endTime);
            return self();
        }

        public Timetable build() {
            return new Timetable(this);
        }
    }

    public static class Factory {

        /**
         * A null array gives null. An entry with fewer than three items is skipped, while
         * [[0,4],"09:00","18:00"] adds 09:00-18:00 to days 0 and 4. An empty array still gives a
         * timetable of seven days with no slots added.
         */
        public static Timetable fromJSON(JSONArray jsonArray) {
            Timetable result;
            if (jsonArray == null) {
                result = null;
            }
            else {
                Builder timetableBuilder = new Builder();
                int timetableCount = (jsonArray != null) ? jsonArray.size() : 0;
                for (int i = 0; i < timetableCount; ++i) {
                    JSONArray dayItems = (JSONArray)jsonArray.get(i);
                    if (dayItems != null && dayItems.size() >= 3) {
                        JSONArray weeks = (JSONArray)dayItems.get(0);
                        String startTime = (String)dayItems.get(1);
                        String endTime = (String)dayItems.get(2);
                        int weekCount = (weeks != null) ? weeks.size() : 0;
                        for (int weekIdx = 0; weekIdx < weekCount; ++weekIdx) {
                            final int day = (Integer)weeks.get(weekIdx);
                            timetableBuilder = timetableBuilder.addTimeSlot(day, startTime, endTime);
                        }
                    }
                }
                result = timetableBuilder.build();
            }

            return result;
        }

        /**
         * Uses the same layout as the other overload. A JSONException while reading stops the
         * loop, but slots added before it are kept and a timetable is still returned.
         */
        public static Timetable fromJSON(org.json.JSONArray jsonArray) {
            Timetable result;
            if (jsonArray == null) {
                result = null;
            }
            else {
                Builder timetableBuilder = new Builder();
                try {
                    int timetableCount = (jsonArray != null) ? jsonArray.length() : 0;
                    for (int i = 0; i < timetableCount; ++i) {
                        org.json.JSONArray dayItems = jsonArray.getJSONArray(i);
                        if (dayItems != null && dayItems.length() >= 3) {
                            org.json.JSONArray weeks = dayItems.getJSONArray(0);
                            String startTime = dayItems.getString(1);
                            String endTime = dayItems.getString(2);
                            int weekCount = (weeks != null) ? weeks.length() : 0;
                            for (int weekIdx = 0; weekIdx < weekCount; ++weekIdx) {
                                final int day = weeks.getInt(weekIdx);
                                timetableBuilder = timetableBuilder.addTimeSlot(day, startTime, endTime);
                            }
                        }
                    }
                }
                catch (JSONException e) {
                    Log.e(TAG, "fromJSON", e);
                }
                result = timetableBuilder.build();
            }

            return result;
        }

    }
}
