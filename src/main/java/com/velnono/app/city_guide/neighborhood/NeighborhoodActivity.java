/*
 * Shows a map of the neighborhoods in one category, plus the hotel. onCreate reads a category id
 * from the launching intent and looks up the category and its neighborhoods through the
 * DataManager singleton. It then drops one marker per neighborhood address and one for the hotel.
 * Last, it posts a camera move that frames every marker once the map view has been laid out. The
 * Up button finishes the activity.
 */
package com.velnono.app.city_guide.neighborhood;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Address;
import com.velnono.core.model.Neighborhood;
import com.velnono.core.model.NeighborhoodCategory;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

public class NeighborhoodActivity extends GFIActivity {
    /**
     * Stays null when the category id is unknown or the category has no id; in that case only the
     * hotel marker is drawn.
     */
    ArrayList<Neighborhood> _neighborhoods;
    NeighborhoodCategory _neighborhoodCategory;
    private GoogleMap _map;
    /**
     * Kept as a field so the posted Runnable can build the camera bounds from every marker added
     * in onCreate.
     */
    private ArrayList<Marker> mMarkers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        setContentView(R.layout.neighborhood_activity_layout);

        MapFragment _mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.map));
        _map = _mapFragment.getMap();

        Intent callerIntent = getIntent();
        // Despite its key, this extra carries a category id, as put by
        // NeighborhoodCategoriesActivity, and is used to index categories.
        String neighborhoodId = callerIntent.getStringExtra("neighborhoodId");

        _neighborhoodCategory = DataManager.getInstance().getNeighborhoodCategoryIndex().get(neighborhoodId);
        if (_neighborhoodCategory != null && _neighborhoodCategory.getId() != null) {
            _neighborhoods = DataManager.getInstance().getNeighborhoodsByCategory().get(_neighborhoodCategory.getId());
        }

        mMarkers = new ArrayList<>();
        if (_neighborhoods != null) {
            for (Neighborhood n : _neighborhoods) {
                // A neighborhood with several addresses gets one marker per address.
                for (Address address : n.getAddresses()) {
                    Marker marker = _map.addMarker(n.getMarkerOptions(address));
                    mMarkers.add(marker);
                }
            }
        }

        //add Hotel pin
        mMarkers.add(_map.addMarker(DataManager.getInstance().getHotel().getMarkerOptions(null)));

        // newLatLngBounds without a size needs the map to be laid out, so the fit waits on the
        // view's message queue; with no view the camera is left where it is.
        if (null != _mapFragment.getView()) {
            // Fit the camera to all markers once the map view has been laid out
            _mapFragment.getView().post(new Runnable() {
                @Override
                public void run() {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (Marker marker : mMarkers) {
                        builder.include(marker.getPosition());
                    }

                    // The hotel position is also included directly, so the bounds always cover it.
                    builder.include(DataManager.getInstance().getHotel().getAddress().getLatLng());

                    // 200 is the padding in pixels kept between the bounds and the map edges.
                    _map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

}
