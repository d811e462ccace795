// Stand-in for Urban Airship's PushManager (com.urbanairship.android:urbanairship-sdk), which can't
// be had here. Holds the tag set in memory. getTags() returns a copy the caller may change and
// give back with setTags(). The channel id is made locally (a random UUID) the first time push is
// enabled; null before that.
package com.urbanairship.push;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushManager {

    private final Set<String> mTags = new HashSet<>();
    private String mChannelId;

    public PushManager() {
    }

    public synchronized Set<String> getTags() {
        return new HashSet<>(mTags);
    }

    public synchronized void setTags(Set<String> tags) {
        mTags.clear();
        if (tags != null) {
            mTags.addAll(tags);
        }
    }

    public synchronized void setPushEnabled(boolean enabled) {
        if (enabled && mChannelId == null) {
            mChannelId = UUID.randomUUID().toString();
        }
    }

    public void setUserNotificationsEnabled(boolean enabled) {
    }

    public synchronized String getChannelId() {
        return mChannelId;
    }
}
