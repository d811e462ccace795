/*
 * Models one day of an opening-hours timetable as a Day, an open flag and a list of TimeSlot
 * intervals. addTimeSlot is what makes a day open. isOpen combines that flag with whether any slot
 * covers the current time, and toString renders the slots or a localized closed label. The object
 * round-trips through a Parcel in a fixed field order.
 */
package com.velnono.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnono.core.helper.GFIStringUtil;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

public class TimetableDay implements Parcelable, Serializable {

  private static final String TAG = TimetableDay.class.getSimpleName();

  private Day mDay;
  /**
   * Starts false and becomes true on the first addTimeSlot call; nothing here resets it.
   */
  private boolean mOpen;
  private ArrayList<TimeSlot> mTimeSlots;


  public TimetableDay(Day day) {
    this.mDay = day;
    this.mOpen = false;
    this.mTimeSlots = new ArrayList<>();
  }

  /**
   * Reads fields in the exact order writeToParcel writes them: day, open flag as 0 or 1, slot
   * count, then each slot.
   */
  protected TimetableDay(Parcel in) {
    this.mDay = in.readParcelable(Day.class.getClassLoader());
    this.mOpen = in.readInt() == 1;
    int size = in.readInt();
    this.mTimeSlots = new ArrayList<>();
    for (int i = 0; i < size; i++) {
      this.mTimeSlots.add(in.readParcelable(TimeSlot.class.getClassLoader()));
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.mDay, flags);
    dest.writeInt(this.mOpen ? 1 : 0);
    // A null list is written as count 0, so the reading constructor rebuilds it as an empty list.
    int size = this.mTimeSlots != null ? this.mTimeSlots.size() : 0;
    dest.writeInt(size);
    for (int i = 0; i < size; i++) {
      dest.writeParcelable(this.mTimeSlots.get(i), flags);
    }
  }

  public static final Parcelable.Creator<TimetableDay> CREATOR = new Parcelable.Creator<TimetableDay>() {
    @Override
    public TimetableDay createFromParcel(Parcel source) {
      return new TimetableDay(source);
    }

    @Override
    public TimetableDay[] newArray(int size) {
      return new TimetableDay[size];
    }
  };

  public void addTimeSlot(String startTime, String endTime) {
    this.mOpen = true;
    this.mTimeSlots.add(new TimeSlot(startTime, endTime));
  }

  public String getDay() {
    int constantDay;
    // Day ordinals run from Monday (0) to Sunday (6)
    switch (this.mDay.ordinal()) {
      case 0:
        constantDay = Calendar.MONDAY;
        break;
      case 1:
        constantDay = Calendar.TUESDAY;
        break;
      case 2:
        constantDay = Calendar.WEDNESDAY;
        break;
      case 3:
        constantDay = Calendar.THURSDAY;
        break;
      case 4:
        constantDay = Calendar.FRIDAY;
        break;
      case 5:
        constantDay = Calendar.SATURDAY;
        break;
      case 6:
        constantDay = Calendar.SUNDAY;
        break;
      default:
        constantDay = Calendar.SUNDAY;
        break;
    }
    // getWeekdays is indexed by Calendar constants, so ordinal 0 maps to Calendar.MONDAY (2) and
    // returns that weekday name in the default locale; any ordinal outside 0 to 6 falls back to
    // Sunday.
    return DateFormatSymbols.getInstance().getWeekdays()[constantDay];
  }

  public boolean isOpen() {
    // True only when the day has been opened and at least one slot reports itself as the current
    // one; with no slots the result is false.
    boolean result = false;
    int size = this.mTimeSlots != null ? this.mTimeSlots.size() : 0;
    for (int i = 0; i < size; i++) {
      result = result || this.mTimeSlots.get(i).isCurrentTimeSlot();
    }
    return this.mOpen && result;
  }

  public boolean isOpenToday() {
    return this.mOpen;
  }

  public ArrayList<TimeSlot> getTimeSlots() {
    return this.mTimeSlots;
  }

  @Override
  public String toString() {
    String timeSlotsString = "";
    int size = this.mTimeSlots != null ? this.mTimeSlots.size() : 0;
    for (int i = 0; i < size; i++) {
      if (i != 0) {
        timeSlotsString += " ";
      }
      timeSlotsString += this.mTimeSlots.get(i).toString();
    }
    // With no slots the output is the localized openingHoursClosed text; two slots are joined by a
    // single space.
    if (timeSlotsString.trim().length() == 0) {
      timeSlotsString = GFIStringUtil.GFIgetString("openingHoursClosed");
    }
    return timeSlotsString;
  }
}
