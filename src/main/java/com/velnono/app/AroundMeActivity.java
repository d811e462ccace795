/*
 * Shows a map with markers for restaurant, nightlife, sightseeing and shopping entries from
 * DataManager that have an address within DISTANCE_MAX of the user. The map opens over the hotel.
 * A location fix is accepted when it is the first one or lies more than DISTANCE_MAX from the last
 * accepted fix. An accepted fix becomes mCurrentLocation, recentres the camera at zoom 15 and
 * starts an AroundMeAsyncTask. That task rebuilds mMarkers in the background, and its
 * onPostExecute replaces the map's markers with them. A camera listener keeps the user from
 * zooming out below level 15 once a fix exists.
 */
package com.velnono.app;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.GeoHelper;
import com.velnono.core.model.Address;
import com.velnono.core.model.ExploreObject;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>Map showing around me activity<h1/>
 * <p>
 *     Class for make and manage the map showing around me activity according to the GPS Location map
 * </p>
 */
public class AroundMeActivity extends GFIActivity {
    private static final String TAG = AroundMeActivity.class.getSimpleName();
    /**
     * Serves two purposes: it is the search radius for places and the distance the user must move
     * before a new search starts. It is compared with GeoHelper.getDistance results, so it is in
     * that method's units.
     */
    private static final int DISTANCE_MAX = 500;
    private GoogleMap mGoogleMap;
    private MapFragment mMapFragment;
    /**
     * Each AroundMeAsyncTask swaps in a new list built in the background, and onPostExecute then
     * reads that list.
     */
    private ArrayList<MarkerOptions> mMarkers;
    /**
     * Holds the last accepted fix, not the latest one, and is null until the first fix arrives.
     * checkAndAddPOI reads it without a null check, and the task that calls it starts only after
     * this field has been set.
     */
    private Location mCurrentLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity_layout);
        setTitle( GFIStringUtil.GFIgetString("aroundMeMapTitle") );

        mMapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
        mGoogleMap = mMapFragment.getMap();
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.setMyLocationEnabled(true);
        mGoogleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Example with DISTANCE_MAX 500: a fix 120 away from the last accepted one is
                // ignored, while a fix 600 away becomes the new centre and triggers a new search.
                if (mCurrentLocation == null || GeoHelper.getDistance(mCurrentLocation, location) > DISTANCE_MAX){
                    mCurrentLocation = location;
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(location.getLatitude(), location.getLongitude()), 15));

                    new AroundMeAsyncTask().execute();
                }

            }
        });

        mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                int minZoom = 15;
                // Zooming out below level 15 snaps the camera back to zoom 15 on the last accepted
                // fix. Before any fix exists there is nothing to snap to, so the opening zoom-12
                // view over the hotel stays.
                if (cameraPosition.zoom < minZoom && mCurrentLocation != null) {
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                            mCurrentLocation.getLatitude(),
                            mCurrentLocation.getLongitude()), 15));
                }
            }
        });

        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // This opening view over the hotel lasts until the first accepted location fix moves the
        // camera.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                DataManager.getInstance().getHotel().getAddress().getLatLng(),
                12f));

        if (mMapFragment.getView() != null) {
            // Get the button view
            View locationButton = ((View) mMapFragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
            // and next place it on bottom left
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton
                    .getLayoutParams();
            // position on left bottom
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            // Margins are in raw pixels, 30 from the left and 30 from the bottom, so the gap looks
            // different on screens of different densities.
            rlp.setMargins(30, 0, 0, 30);
        }
        mGoogleMap.getMaxZoomLevel();

    }

    private class AroundMeAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Each run lists the places around the current fix only.
            mMarkers = new ArrayList<>();

            // The lists are scanned in this order, so restaurant markers come first in mMarkers.
            checkAndAddPOI(DataManager.getInstance().getRestaurants());
            checkAndAddPOI(DataManager.getInstance().getNightlife());
            checkAndAddPOI(DataManager.getInstance().getSightseeing());
            checkAndAddPOI(DataManager.getInstance().getShopping());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, where GoogleMap may be modified. The previous fix's places
            // are taken off first.
            mGoogleMap.clear();
            for (MarkerOptions markerOptions : mMarkers) {
                mGoogleMap.addMarker(markerOptions);
            }

        }
    }

    /**
     * Adds all of an entry's markers at most once, as soon as any one of its addresses lies within
     * DISTANCE_MAX of mCurrentLocation. The break stops at the first close address, so an entry
     * with several nearby addresses is not added twice. Null address lists and null addresses are
     * skipped. The method needs mCurrentLocation to be set.
     */
    private void checkAndAddPOI(ArrayList<? extends ExploreObject> pois) {
        List<Address> addresses;
        for (ExploreObject exploreObject : pois) {
            addresses = exploreObject.getAddresses();
            if (addresses != null) {
                for (Address address : addresses) {
                    if (address != null) {
                        // Example: an entry whose addresses lie 800 and 300 away fails the test on
                        // the first and passes on the second. All markers from
                        // getAllMarkersOptions are then added, including any marker for the
                        // address 800 away.
                        if(GeoHelper.getDistance(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), address.getGeoPoint().getLatitude(), address.getGeoPoint().getLongitude()) <= DISTANCE_MAX) {
                            mMarkers.addAll(exploreObject.getAllMarkersOptions());
                            break;
                        }
                    }
                }
            }
        }
    }
}
