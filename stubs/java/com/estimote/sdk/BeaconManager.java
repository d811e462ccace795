// Stand-in for Estimote SDK's BeaconManager (com.estimote:sdk), which can't be had here: beacon
// scanning is a device service. connect() calls the ServiceReadyCallback at once; the manager
// keeps the regions it monitors (startMonitoring adds, disconnect clears them) and its monitoring
// listener. A test or run makes a monitored region be entered or left with simulateEnter /
// simulateExit; getLastCreated() reaches the manager the app made last.
package com.estimote.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    public interface MonitoringListener {
        void onEnteredRegion(Region region, List<Beacon> beacons);

        void onExitedRegion(Region region);
    }

    private static BeaconManager sLastCreated;

    private final List<Region> mMonitoredRegions = new ArrayList<>();
    private MonitoringListener mMonitoringListener;
    private boolean mConnected;

    public BeaconManager(Context context) {
        synchronized (BeaconManager.class) {
            sLastCreated = this;
        }
    }

    public void setBackgroundScanPeriod(long scanPeriodMillis, long waitTimeMillis) {
    }

    public void setMonitoringListener(MonitoringListener listener) {
        mMonitoringListener = listener;
    }

    public void connect(ServiceReadyCallback callback) {
        mConnected = true;
        if (callback != null) {
            callback.onServiceReady();
        }
    }

    public void disconnect() {
        mConnected = false;
        mMonitoredRegions.clear();
    }

    public void startMonitoring(Region region) {
        if (region == null) {
            throw new NullPointerException("region must not be null");
        }
        mMonitoredRegions.remove(region);
        mMonitoredRegions.add(region);
    }

    // ---- stand-in hooks for tests and runs ----

    /** The BeaconManager made last (by the app's service or manager), or null. */
    public static synchronized BeaconManager getLastCreated() {
        return sLastCreated;
    }

    /**
     * The device enters the region. When a region equal to it (same identifier) is monitored, the
     * listener's onEnteredRegion gets the monitored Region object itself (so a subclass the app
     * passed to startMonitoring comes back as is) and a list with one Beacon of that region's UUID,
     * major and minor (0 when null). Returns whether the listener was called.
     */
    public boolean simulateEnter(Region region) {
        Region monitored = findMonitored(region);
        if (monitored == null || mMonitoringListener == null) {
            return false;
        }
        List<Beacon> beacons = new ArrayList<>();
        beacons.add(new Beacon(monitored.getProximityUUID(),
                monitored.getMajor() != null ? monitored.getMajor() : 0,
                monitored.getMinor() != null ? monitored.getMinor() : 0));
        mMonitoringListener.onEnteredRegion(monitored, beacons);
        return true;
    }

    /**
     * The device leaves the region: calls onExitedRegion with the monitored Region object when a
     * region equal to it is monitored. Returns whether the listener was called.
     */
    public boolean simulateExit(Region region) {
        Region monitored = findMonitored(region);
        if (monitored == null || mMonitoringListener == null) {
            return false;
        }
        mMonitoringListener.onExitedRegion(monitored);
        return true;
    }

    private Region findMonitored(Region region) {
        if (!mConnected || region == null) {
            return null;
        }
        int index = mMonitoredRegions.indexOf(region);
        return index >= 0 ? mMonitoredRegions.get(index) : null;
    }
}
