// Stand-in for Urban Airship's PushMessage (com.urbanairship.android:urbanairship-sdk), which can't
// be had here. Wraps the push payload Bundle. Parcelable, so it can travel in an Intent under
// BaseIntentReceiver.EXTRA_PUSH_MESSAGE.
package com.urbanairship.push;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PushMessage implements Parcelable {

    private final Bundle mPushBundle;

    public PushMessage(Bundle pushBundle) {
        mPushBundle = pushBundle != null ? new Bundle(pushBundle) : new Bundle();
    }

    public Bundle getPushBundle() {
        return new Bundle(mPushBundle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(mPushBundle);
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in.readBundle(PushMessage.class.getClassLoader()));
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    @Override
    public String toString() {
        return "PushMessage" + mPushBundle;
    }
}
