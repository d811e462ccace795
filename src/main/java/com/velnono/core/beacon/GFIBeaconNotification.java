/*
 * Holds one beacon message: its id, a send-once flag, a title shown as the notification text, and
 * a UAExtraBundle that decides what opens on tap. Gson fills it from JSON using the SerializedName
 * keys, and it moves between components as a Parcel. GFIBeaconManager reads the id and flag to
 * pick messages, and then passes the title and bundle into the notification it posts.
 */
package com.velnono.core.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnono.core.helper.urban_airship.UAExtraBundle;
import com.google.gson.annotations.SerializedName;

public class GFIBeaconNotification implements android.os.Parcelable {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Constants
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private static final String TAG = GFIBeaconNotification.class.getSimpleName();

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Members
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @SerializedName("beacon_id")
    private String mBeaconId;

    /**
     * The id is the entry recorded in the shared sent set. Two send-once messages with the same id
     * therefore count as one, even in different regions.
     */
    @SerializedName("_id")
    private String mId;

    /**
     * When true, getBeaconNotification returns this message only if its id is not yet in the sent
     * set, and records the id as it does so.
     */
    @SerializedName("sendOnce")
    private boolean mSendOnce;

    @SerializedName("trigger")
    private String mTrigger;
    private String mTitle;
    private UAExtraBundle mNotification;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Parcelable
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static final Parcelable.Creator<GFIBeaconNotification> CREATOR = new Parcelable.Creator<GFIBeaconNotification>() {

        public GFIBeaconNotification createFromParcel(Parcel in) {
            return new GFIBeaconNotification(in);
        }

        public GFIBeaconNotification[] newArray(int size) {
            return new GFIBeaconNotification[size];
        }

    };

    /**
     * Fields are read in the order writeToParcel writes them: id, flag as int, title, bundle. The
     * beacon id and trigger are not in the parcel, so they come back null.
     */
    protected GFIBeaconNotification(Parcel in) {

        mId = in.readString();
        // Only 1 reads as true; any other int reads as false.
        this.mSendOnce = in.readInt() == 1;
        mTitle = in.readString();
        mNotification = in.readParcelable(UAExtraBundle.class.getClassLoader());

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Public Methods
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public GFIBeaconNotification(String id, boolean sendOnce, String title, UAExtraBundle notification) {

        this.mId = id;
        this.mSendOnce = sendOnce;
        this.mTitle = title;
        this.mNotification = notification;

    }

    // Setters / Getters

    public void setId(String id) {
        this.mId = id;
    }

    public void setSendOnce(boolean sendOnce) {
        this.mSendOnce = sendOnce;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setNotification(UAExtraBundle notification) {
        this.mNotification = notification;
    }

    public String getId() {
        return mId;
    }

    public boolean isSendOnce() {
        return mSendOnce;
    }

    public String getTitle() { return mTitle; }

    public UAExtraBundle getNotification() {
        return mNotification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(mId);
        // The flag is written as 1 or 0, which matches the == 1 test when it is read back.
        dest.writeInt(mSendOnce ? 1 : 0);
        dest.writeString(mTitle);
        dest.writeParcelable(mNotification, flags);

    }

}
