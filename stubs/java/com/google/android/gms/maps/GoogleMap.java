// Stand-in for Google Maps' GoogleMap (play-services-maps), which can't be had here: the map
// renderer is a device service. This map draws nothing but keeps what the app gives it: markers,
// camera position (camera updates are applied for real, zoom kept within [2, 21]), UI settings
// and listeners. While my-location is enabled it takes the fixes of the platform
// LocationManager's GPS provider (its last known fix, posted, then its updates) and hands each to
// getMyLocation() and the my-location-change listener. After each camera move the camera-change
// listener is called once, posted to the main thread (several moves before it runs give one call
// with the latest position). Tests drive it with simulateInfoWindowClick and read it with
// getMarkers and the getters.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    private final List<Marker> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LocationManager mLocationManager;
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private boolean mMyLocationEnabled;
    private Location mMyLocation;
    private boolean mCameraChangePending;

    private OnInfoWindowClickListener mInfoWindowClickListener;
    private OnMyLocationChangeListener mMyLocationChangeListener;
    private OnCameraChangeListener mCameraChangeListener;

    private final Marker.RemoveHandler mRemoveHandler = new Marker.RemoveHandler() {
        @Override
        public void onRemove(Marker marker) {
            mMarkers.remove(marker);
        }
    };

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mMyLocationEnabled) {
                mMyLocation = location;
                if (mMyLocationChangeListener != null) {
                    mMyLocationChangeListener.onMyLocationChange(location);
                }
            }
        }
    };

    GoogleMap(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Marker addMarker(MarkerOptions options) {
        if (options == null) {
            throw new NullPointerException("MarkerOptions must not be null");
        }
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        Marker marker = new Marker(options, mRemoveHandler);
        mMarkers.add(marker);
        return marker;
    }

    public void clear() {
        mMarkers.clear();
    }

    public void moveCamera(CameraUpdate update) {
        applyCameraUpdate(update);
    }

    /** No animation here: the camera ends where the update puts it, at once. */
    public void animateCamera(CameraUpdate update) {
        applyCameraUpdate(update);
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public void setMapType(int type) {
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        if (enabled) {
            final Location last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);
            if (last != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLocationListener.onLocationChanged(last);
                    }
                });
            }
        } else {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    /** The last fix taken, or null while my-location is off. */
    public Location getMyLocation() {
        return mMyLocationEnabled ? mMyLocation : null;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mMyLocationChangeListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    // ---- stand-in hooks for tests and runs ----

    /** The markers now on the map (added, not removed, not cleared), in the order added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }

    /**
     * A user taps the info window of the marker: calls the info-window-click listener when the
     * marker is on this map and visible. Returns whether the listener was called.
     */
    public boolean simulateInfoWindowClick(Marker marker) {
        if (mInfoWindowClickListener == null || !mMarkers.contains(marker) || !marker.isVisible()) {
            return false;
        }
        mInfoWindowClickListener.onInfoWindowClick(marker);
        return true;
    }

    private void applyCameraUpdate(CameraUpdate update) {
        CameraPosition next = update.applyTo(mCameraPosition);
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        mCameraPosition = new CameraPosition(next.target, zoom);
        if (!mCameraChangePending) {
            mCameraChangePending = true;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCameraChangePending = false;
                    if (mCameraChangeListener != null) {
                        mCameraChangeListener.onCameraChange(mCameraPosition);
                    }
                }
            });
        }
    }
}
