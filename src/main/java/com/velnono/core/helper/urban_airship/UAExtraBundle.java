/*
 * Carries a push notification's target type, item ID and URL as a Parcelable so it can travel in
 * an Intent or Bundle. writeToParcel flattens the three fields as strings, and the Parcel
 * constructor, reached through CREATOR, rebuilds them in the same order.
 */
package com.velnono.core.helper.urban_airship;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class UAExtraBundle implements Parcelable {
    private static final String TAG = UAExtraBundle.class.getSimpleName();

    /**
     * CREATOR is the static field Android looks up to unparcel this class; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<UAExtraBundle> CREATOR = new Parcelable.Creator<UAExtraBundle>() {
        @Override
        public UAExtraBundle createFromParcel(Parcel source) {
            return new UAExtraBundle(source);
        }

        @Override
        public UAExtraBundle[] newArray(int size) {
            return new UAExtraBundle[size];
        }
    };

    public enum ExtraBundleType {URL, EXPLORE, HOTEL, TODAY, SIMPLE};
    private ExtraBundleType mType;
    private String mItemID;
    private String mUrlStr;

    public UAExtraBundle() {

    }

    public UAExtraBundle (ExtraBundleType type, String itemID, String urlStr) {
    	Log.d(TAG, type + " " + itemID + " " + urlStr);
        mType = type;
        mItemID = itemID;
        mUrlStr = urlStr;
    }

    protected UAExtraBundle (Parcel parcel) {
        // Reads must follow writeToParcel's order: type, item ID, URL. The type comes back by
        // valueOf on the stored constant name, so HOTEL written as "HOTEL" reads back as HOTEL.
        mType = ExtraBundleType.valueOf(parcel.readString());
        mItemID = parcel.readString();
        mUrlStr = parcel.readString();
    }

    /* Getter / Setter */
    public void setType(ExtraBundleType type) {
        mType = type;
    }

    public void setItemID(String itemID) {
        mItemID = itemID;
    }

    public void setUrlStr(String urlStr) {
        mUrlStr = urlStr;
    }

    public ExtraBundleType getType() {
        return mType;
    }

    public String getItemID() {
        return mItemID;
    }

    public String getUrlStr() {
        return mUrlStr;
    }

    /* Parcelable methods implementation */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type travels as its constant name, not its ordinal.
        dest.writeString(mType.name());
        dest.writeString(mItemID);
        dest.writeString(mUrlStr);
    }
}
