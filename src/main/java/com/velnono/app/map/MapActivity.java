/*
 * Shows a Google map with a hotel marker and, depending on the launching intent, a second pin for
 * an explore object or for a given coordinate pair, framing both in view. With neither, it centres
 * on the hotel and keeps it centred whenever the zoom level changes. onCreate picks one of three
 * display methods; each adds its markers at once but posts its camera move to the map view's
 * queue. The Play services check only logs its outcome and does not stop the rest of setup.
 */
package com.velnono.app.map;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapActivity extends GFIActivity {
    /**
     * Zoom level for the first camera move in the hotel-only view.
     */
    private static final float INITIAL_ZOOM_LEVEL_HOTEL_LOCATION_SCREEN = 14.0f;
    private GoogleMap _map;
    private MapFragment _mapFragment;
    private ExploreObject _exploreObject;

    /**
     * Re-centres on a fixed point whenever the zoom differs from the level seen on the previous
     * camera change, so zooming keeps the hotel in the middle while plain panning is left alone.
     */
    private class FocusLatLngWhenZoomChangesListener implements GoogleMap.OnCameraChangeListener {
        /**
         * Starts below any real zoom level, so the very first camera change always counts as a
         * zoom change and re-centres.
         */
        private float previousZoomLevel = -1.0f;
        final LatLng hotelLatLng;

        public FocusLatLngWhenZoomChangesListener(LatLng latLng) {
            super();
            hotelLatLng = latLng;
        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // The re-centre keeps the same zoom, so the camera change it triggers sees an equal
            // level and does not move again.
            if(previousZoomLevel != cameraPosition.zoom)
                moveCameraToRequestedLatLng(hotelLatLng,cameraPosition.zoom);
            previousZoomLevel = cameraPosition.zoom;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = MapActivity.class.getSimpleName();

        FlurryAgent.logEvent("Online_Map_shown");

        setContentView(R.layout.map_activity_layout);

        _mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        _map = _mapFragment.getMap();
        _map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // If any issues with google mapping service.
        String errorMessageFromGoogle = null;
        // Only the four listed results set a message; success and every other result leave it
        // null, and nothing is logged.
        switch(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)) {
            case ConnectionResult.SERVICE_MISSING:
                errorMessageFromGoogle = "Failed to connect to google mapping service: Service Missing";
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                errorMessageFromGoogle = "Failed to connect to google mapping service: Google Play services out of date. Service Version Update Required";
                break;
            case ConnectionResult.SERVICE_DISABLED:
                errorMessageFromGoogle = "Failed to connect to google mapping service: Service Disabled. Possibly app is missing API key or is not a signed app permitted to use API key.";
                break;
            case ConnectionResult.SERVICE_INVALID:
                errorMessageFromGoogle = "Failed to connect to google mapping service: Service Invalid. Possibly app is missing API key or is not a signed app permitted to use API key.";
                break;
        }

        if(errorMessageFromGoogle != null) {
            Log.e(TAG, errorMessageFromGoogle);
        }

        // Explore extras win when both sets are present. The coordinate branch needs all four of
        // its extras, and anything else falls back to the hotel-only view.
        if (getIntent().hasExtra("exploreType") && getIntent().hasExtra("exploreObjectId")) {
            displayPinFromExploreSection();
        }else if(getIntent().hasExtra("latitude") && getIntent().hasExtra("longitude") &&	getIntent().hasExtra("title") && getIntent().hasExtra("address")) {
            displayPinFromLongLat();
        } else {
            default_display();
        }
    }

    private void displayPinFromLongLat() {

        // Coordinates arrive as strings and go through Double.parseDouble, which throws
        // NumberFormatException for non-numeric text. The pin's anchor puts the point 35% across
        // the icon from its left edge, at its bottom edge, on that coordinate.
        String latitude = getIntent().getStringExtra("latitude");
        String longitude = getIntent().getStringExtra("longitude");
        String title = getIntent().getStringExtra("title");
        String address = getIntent().getStringExtra("address");

        // Add markers
        _map.addMarker(new MarkerOptions()
                .position(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)))
                .title(title)
                .snippet(address)
                .anchor(0.35f, 1.0f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sightseeing)));

        _map.addMarker(DataManager.getInstance().getHotel().getMarkerOptions(null));

        // Zoom to marker.
        if(_mapFragment.getView() != null) {
            // newLatLngBounds with padding needs the map to have its size, so the move is posted
            // to run after layout. It frames the pin and the hotel with 100 px of padding; if the
            // fragment has no view yet, the camera is never moved.
            _mapFragment.getView().post(new Runnable() {
                @Override
                public void run() {
                    String latitude = getIntent().getStringExtra("latitude");
                    String longitude = getIntent().getStringExtra("longitude");

                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
                    builder.include(DataManager.getInstance().getHotel().getAddress().getLatLng());
                    _map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
                }
            });
        }
    }

    private void default_display(){
        // zoom to hotel location and focus on that region.
        _map.addMarker(DataManager.getInstance().getHotel().getMarkerOptions(null));
        // to position with border on hotel location when first displaying it.
        final LatLng hotelLatLng = DataManager.getInstance().getHotel().getAddress().getLatLng();
        FocusLatLngWhenZoomChangesListener listener = new FocusLatLngWhenZoomChangesListener(hotelLatLng);
        // NOTE: NEED TO WAIT FOR LAYOUT (PARENT) TO BE LOADED BEFORE YOU SET THE POSITION OF THE CAMERA.
        if(_mapFragment.getView() != null) {
            // Posted so the first zoom onto the hotel happens once the map is laid out, while the
            // listener registered below is already active.
            _mapFragment.getView().post(new Runnable() {
                @Override
                public void run() {
                    moveCameraToRequestedLatLng(hotelLatLng, INITIAL_ZOOM_LEVEL_HOTEL_LOCATION_SCREEN);
                }
            });
        }

        // add listener which listens to the zoom such that we can focus on the hotel location after the user
        // has zoomed out/in of the map.
        _map.setOnCameraChangeListener(listener);

    }

    private void moveCameraToRequestedLatLng(LatLng latLng, float zoomLevel) {
        _map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
    }

    private void displayPinFromExploreSection(){

        // getIntExtra falls back to -1 only if the extra is not an int, since onCreate already
        // checked that it is present.
        int exploreTypeValue = getIntent().getIntExtra("exploreType", -1);
        ExploreType exploreType = ExploreType.getExploreType(exploreTypeValue);

        // Get explore object
        String exploreObjectId = getIntent().getStringExtra("exploreObjectId");
        // Kept in a field so the posted runnable below can read its address when it runs.
        _exploreObject = DataManager.getInstance().getExploreObjectForExploreType(exploreType, exploreObjectId);
        _map.addMarker(_exploreObject.getMarkerOptions(null));
        _map.addMarker(DataManager.getInstance().getHotel().getMarkerOptions(null));

        // Zoom to marker.
        if(_mapFragment.getView() != null) {
            // Frames the explore object and the hotel together with 100 px of padding, as the
            // coordinate branch does.
            _mapFragment.getView().post(new Runnable() {
                @Override
                public void run() {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(_exploreObject.getAddress().getLatLng());
                    builder.include(DataManager.getInstance().getHotel().getAddress().getLatLng());
                    _map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;

        switch (item.getItemId()) {
            // Up in the action bar finishes this activity and reports the item as handled; all
            // other items go to the superclass.
            case android.R.id.home:
                // This is called when the Home (Up) button is pressed in the action bar.
                finish();
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

}
