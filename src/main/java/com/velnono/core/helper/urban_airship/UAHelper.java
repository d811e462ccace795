/*
 * Adds and removes push tags on the device's channel through the push library, and reads the
 * channel ID. Each tag edit reads the current set, changes it and writes the whole set back.
 */
package com.velnono.core.helper.urban_airship;

import com.urbanairship.UAirship;

import java.util.Set;

public class UAHelper {
    private static final String TAG = UAHelper.class.getSimpleName();

    public static final String UA_WIFI_TAG = "IS_USED_HOTEL_WIFI";

    public static void addTag(String tag) {
        // Does nothing while the library is not running; adding a duplicate or removing an absent
        // tag leaves the set unchanged.
        if (UAirship.isFlying()) {
            Set<String> tags = UAirship.shared().getPushManager().getTags();
            tags.add(tag);
            UAirship.shared().getPushManager().setTags(tags);
        }
    }

    public static String getChannelId() {
        return UAirship.shared().getPushManager().getChannelId();
    }

    public static void removeTag(String tag) {
        if (UAirship.isFlying()) {
            Set<String> tags = UAirship.shared().getPushManager().getTags();
            tags.remove(tag);
            UAirship.shared().getPushManager().setTags(tags);
        }
    }
}
