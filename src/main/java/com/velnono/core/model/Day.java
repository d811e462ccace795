/*
 * Weekdays that carry an explicit number, Monday 0 to Sunday 6, and write that number to a Parcel.
 * Reading back goes through Factory.fromInt, which scans all seven values for the one with that
 * number.
 */
package com.velnono.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Days of the week as the opening hours number them, Monday (0) to Sunday (6).
 */
public enum Day implements Parcelable {
    MONDAY(0), TUESDAY(1), WEDNESDAY(2), THURSDAY(3), FRIDAY(4), SATURDAY(5), SUNDAY(6);
    private final int mValue;

    public int getValue() {
        return mValue;
    }

    Day(int inValue) {
        mValue = inValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mValue);
    }

    public static final Creator<Day> CREATOR = new Creator<Day>() {
        @Override
        public Day createFromParcel(Parcel in) {
            return Day.Factory.fromInt(in.readInt());
        }

        @Override
        public Day[] newArray(int size) {
            return new Day[size];
        }
    };

    public static class Factory {
        public static Day fromInt(int inValue) {
            for(Day e : Day.values()) {
                if(e.getValue() == inValue)
                    return e;
            }
            // Any number outside 0..6 ends here, so a Parcel holding such a value yields a null
            // Day rather than an exception.
            return null;
        }
    }
}
