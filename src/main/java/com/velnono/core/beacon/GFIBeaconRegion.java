/*
 * An Estimote Region, built from an identifier, a proximity UUID and a major with a null minor,
 * that also carries per-event settings. Enter and exit each have a cool-off in seconds and a list
 * of messages. GFIBeaconManager picks one cool-off and one list according to the event. The parcel
 * holds the identifier, the UUID as a string, the major, both cool-offs and both lists, and the
 * Parcel constructor reads them back in that same order.
 */
package com.velnono.core.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import com.estimote.sdk.Region;

import java.util.ArrayList;
import java.util.UUID;

public class GFIBeaconRegion extends Region implements Parcelable {

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Members
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private int coolOffEnter;
    /**
     * Both cool-offs are seconds, and the manager multiplies them by 1000. Each one is measured
     * from the single last-notification time shared by all regions, not from this region's own
     * last event.
     */
    private int coolOffExit;
    /**
     * These lists are walked round-robin by getBeaconNotification; an empty list means the event
     * posts nothing.
     */
    private ArrayList<GFIBeaconNotification> enterInfo;
    private ArrayList<GFIBeaconNotification> exitInfo;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Parcelable
    ///////////////////////////////////////////////////////////////////////////////////////////////

    public static final Creator<GFIBeaconRegion> CREATOR = new Creator<GFIBeaconRegion>() {

        public GFIBeaconRegion createFromParcel(Parcel in) {
            return new GFIBeaconRegion(in);
        }

        public GFIBeaconRegion[] newArray(int size) {
            return new GFIBeaconRegion[size];
        }

    };

    protected GFIBeaconRegion(Parcel in) {

        // The UUID goes through UUID.fromString, which throws IllegalArgumentException on a string
        // that is not in UUID form.
        super(in.readString(), UUID.fromString(in.readString()), in.readInt(), null);

        coolOffEnter = in.readInt();
        coolOffExit = in.readInt();

        enterInfo = in.createTypedArrayList(GFIBeaconNotification.CREATOR);
        exitInfo = in.createTypedArrayList(GFIBeaconNotification.CREATOR);

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// Public Methods
    ///////////////////////////////////////////////////////////////////////////////////////////////


    public GFIBeaconRegion(String identifier, String proximityUUID, Integer major) {

        // The cool-offs start at 0, so only the global push period gates this region until the
        // setters run. Both lists start empty rather than null.
        super(identifier, UUID.fromString(proximityUUID), major, null);

        enterInfo = new ArrayList<>();
        exitInfo = new ArrayList<>();

    }

    // Setters / Getters

    public void setCoolOffEnter(int coolOffEnter) {
        this.coolOffEnter = coolOffEnter;
    }

    public void setCoolOffExit(int coolOffExit) {
        this.coolOffExit = coolOffExit;
    }

    public void setEnterInfo(ArrayList<GFIBeaconNotification> enterInfo) {
        this.enterInfo = enterInfo;
    }

    public void setExitInfo(ArrayList<GFIBeaconNotification> exitInfo) {
        this.exitInfo = exitInfo;
    }

    public int getCoolOffEnter() {
        return coolOffEnter;
    }

    public int getCoolOffExit() {
        return coolOffExit;
    }

    public ArrayList<GFIBeaconNotification> getEnterInfo() {
        return enterInfo;
    }

    public ArrayList<GFIBeaconNotification> getExitInfo() {
        return exitInfo;
    }

    @Override
    public String toString() {

        // The fields are appended to the Region's own text, and each list prints through its
        // elements' toString.
        return super.toString() + "GFIBeaconRegion{" +
                "coolOffEnter=" + coolOffEnter +
                ", coolOffExit=" + coolOffExit +
                ", enterInfo=" + enterInfo +
                ", exitInfo=" + exitInfo +
                '}';

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(getIdentifier());
        dest.writeString(getProximityUUID().toString());
        // getMajor is unboxed into an int here, so a region built with a null major throws
        // NullPointerException when it is parcelled.
        dest.writeInt(getMajor());

        dest.writeInt(coolOffEnter);
        dest.writeInt(coolOffExit);

        // Each message is written with its own writeToParcel, and createTypedArrayList with
        // GFIBeaconNotification.CREATOR reads it back.
        dest.writeTypedList(enterInfo);
        dest.writeTypedList(exitInfo);

    }

}
