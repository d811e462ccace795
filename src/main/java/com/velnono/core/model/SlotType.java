/*
 * Lists contact and social slot kinds, each with a fixed integer code, and that code is what
 * travels through a Parcel. Writing stores only the code, and CREATOR turns it back into a
 * constant via Factory.fromInt.
 */
package com.velnono.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum SlotType implements Parcelable {
    PHONE(0), MAIL(1), LOCATE(2), INSTAGRAM(3), TWITTER(4), PINTEREST(5), GOOGLEPLUS(6), TRIPADVISOR(7), FACEBOOK(8), LINKEDIN(9), KAKAO(10);
    private final int mValue;

    public int getValue() {
        return mValue;
    }

    SlotType(int inValue) {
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

    public static final Creator<SlotType> CREATOR = new Creator<SlotType>() {
        @Override
        public SlotType createFromParcel(Parcel in) {
            return SlotType.Factory.fromInt(in.readInt());
        }

        @Override
        public SlotType[] newArray(int size) {
            return new SlotType[size];
        }
    };

    public static class Factory {
        /**
         * Scans every constant for a matching code; an unknown code such as 11 returns null, so a
         * parcel holding such a code yields a null SlotType.
         */
        public static SlotType fromInt(int inValue) {
            for(SlotType e : SlotType.values()) {
                if(e.getValue() == inValue)
                    return e;
            }
            return null;
        }
    }
}
