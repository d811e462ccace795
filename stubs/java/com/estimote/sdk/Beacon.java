// Stand-in for Estimote SDK's Beacon (com.estimote:sdk), which can't be had here. A plain value:
// proximity UUID, major and minor of a seen beacon.
package com.estimote.sdk;

import java.util.UUID;

public class Beacon {

    private final UUID mProximityUUID;
    private final int mMajor;
    private final int mMinor;

    public Beacon(UUID proximityUUID, int major, int minor) {
        mProximityUUID = proximityUUID;
        mMajor = major;
        mMinor = minor;
    }

    public UUID getProximityUUID() {
        return mProximityUUID;
    }

    public int getMajor() {
        return mMajor;
    }

    public int getMinor() {
        return mMinor;
    }

    @Override
    public String toString() {
        return "Beacon{proximityUUID=" + mProximityUUID + ", major=" + mMajor + ", minor=" + mMinor + "}";
    }
}
