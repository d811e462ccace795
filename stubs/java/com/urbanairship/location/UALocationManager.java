// Stand-in for Urban Airship's location manager (com.urbanairship.android:urbanairship-sdk), which
// can't be had here. Accepts the location-updates flag; nothing is sent anywhere.
package com.urbanairship.location;

public class UALocationManager {

    public UALocationManager() {
    }

    public void setLocationUpdatesEnabled(boolean enabled) {
    }
}
