/*
 * Root of the beacon settings: a global push period in seconds and the list of regions, read by
 * Gson from "globalPushPeriod" and "regions". startService starts monitoring each region in the
 * list. createBeaconNotification reads the period from the copy held by DataManager, not from the
 * instance passed to startService. Both fields go into the parcel in declaration order.
 */
package com.velnono.core.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GFIBeacons implements android.os.Parcelable {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Members
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @SerializedName("globalPushPeriod")
    private int mGlobalPushPeriod;

    @SerializedName("regions")
    private ArrayList<GFIBeaconRegion> mBeaconRegions;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Parcelable
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static final Parcelable.Creator<GFIBeacons> CREATOR = new Parcelable.Creator<GFIBeacons>() {

        public GFIBeacons createFromParcel(Parcel in) {
            return new GFIBeacons(in);
        }

        public GFIBeacons[] newArray(int size) {
            return new GFIBeacons[size];
        }

    };

    protected GFIBeacons(Parcel in) {

        // Read in the order writeToParcel writes: the period first, then the regions through the
        // GFIBeaconRegion creator.
        mGlobalPushPeriod = in.readInt();
        mBeaconRegions = in.createTypedArrayList(GFIBeaconRegion.CREATOR);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Public Methods
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public GFIBeacons(int globalPushPeriod) {

        // The list starts empty and there is no setter. getBeaconRegions returns this same list,
        // so callers add regions to it directly.
        mGlobalPushPeriod = globalPushPeriod;
        mBeaconRegions = new ArrayList<>();

    }

    // Setters / Getters

    public int getGlobalPushPeriod() {
        return mGlobalPushPeriod;
    }

    public ArrayList<GFIBeaconRegion> getBeaconRegions() {
        return mBeaconRegions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(mGlobalPushPeriod);
        dest.writeTypedList(mBeaconRegions);

    }

}
