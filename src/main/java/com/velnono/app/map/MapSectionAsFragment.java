/*
 * Shows a city map with category filters for the hotel, sightseeing, neighborhoods, shopping,
 * restaurants and nightlife, on either a Google map or an osmdroid offline map, and opens a detail
 * screen when a place is tapped. onCreateView wires the buttons, onStart adds the Google map
 * fragment, and onMapReady stores the map and applies the filters recorded so far. Every checkbox
 * goes through enableFilter or disableFilter, which keep _enabledFilters as the set of active
 * categories and show or hide cached markers on whichever map is visible. Switching maps calls
 * resetFilters, which clears the current display and replays _enabledFilters onto the newly shown
 * map. Maps from marker to provider let info-window clicks and overlay taps find the place to
 * open.
 */
package com.velnono.app.map;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.OfflineMapFragment;
import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.PDFTools;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.Hotel;
import com.velnono.core.model.MarkerOptionsProvider;
import com.velnono.core.model.Neighborhood;
import com.velnono.core.model.Nightlife;
import com.velnono.core.model.Restaurant;
import com.velnono.core.model.Shopping;
import com.velnono.core.model.Sightseeing;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

public class MapSectionAsFragment extends Fragment implements GoogleMap.OnInfoWindowClickListener, OfflineMapFragment.OnOverlayItemTapListener, CustomMapFragment.MapCallback {

    private static final String TAG = MapSectionAsFragment.class.getSimpleName();

    private CustomMapFragment _mapFragment;
    private OfflineMapFragment _offlineMapFragment;

    /**
     * True while the offline fragment is the one shown; enableFilter, disableFilter and
     * resetFilters pick their branch by it, so it must be flipped before resetFilters runs, as
     * both switch paths do.
     */
    private boolean _offlineMapVisible = false;

    /**
     * Null until onMapReady gets a map; while it is null, enableFilter only records the filter
     * class.
     */
    private GoogleMap _googleMap;

    /**
     * Per filter class, the Google markers built for it; a list is made once and afterwards only
     * hidden or shown, never removed.
     */
    private HashMap<Class, ArrayList<Marker>> _markers;
    /**
     * Maps each Google marker back to its provider; a provider with several MarkerOptions has
     * several markers as keys here.
     */
    private HashMap<Marker, MarkerOptionsProvider> _markerProviderIndex;

    /**
     * Per filter class, the offline overlay items built for it; they stay cached after the class
     * is disabled, so re-enabling reuses the same objects.
     */
    private HashMap<Class, ArrayList<OverlayItem>> _offlineMarkers;
    /**
     * Items currently on the offline overlay, across all enabled classes, kept sorted by latitude.
     */
    private ArrayList<OverlayItem> _offlineOverlayItems;
    /**
     * Only providers that are ExploreObject get an entry here, so taps on any other offline item
     * find nothing.
     */
    private HashMap<OverlayItem, MarkerOptionsProvider> _offlineMarkersIndex;

    private LinearLayout _filterMenuFilters;
    private Button _offlineOnlineButton;
    /**
     * Active filter classes in the order they were first enabled; resetFilters replays them in
     * this order.
     */
    private ArrayList<Class> _enabledFilters;
    private CheckBox hotelButton;

    /**
     * Set by the first location fix, so the camera is fitted to the user and the hotel only once
     * for this fragment instance.
     */
    private boolean mIsAlreadyLocated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.custom_filter_map_as_fragment_layout, container, false);
        // Uses the app's own map title when it has one, otherwise the string looked up for the key
        // homeMapButton.
        String title = DataManager.getInstance().getApp().getHomeMapButton();
        getActivity().setTitle(title == null ? GFIStringUtil.GFIgetString("homeMapButton") : title);

        FlurryAgent.logEvent("Online_Map_shown");

        // Find the filters section and all its buttons
        LinearLayout filterMenuContainer = (LinearLayout) rootView.findViewById(R.id.filter_map_filter_menu);
        _filterMenuFilters = (LinearLayout) filterMenuContainer.findViewById(R.id.filter_map_filters);
        // The filter list and the offline/online toggle start hidden; onFilterButtonSelected shows
        // and hides them together.
        _filterMenuFilters.setVisibility(View.GONE);
        _offlineOnlineButton = (Button) filterMenuContainer.findViewById(R.id.filter_map_offline_button);
        _offlineOnlineButton.setVisibility(View.GONE);

        // Initialize variables
        _markers = new HashMap<Class, ArrayList<Marker>>();
        _markerProviderIndex = new HashMap<Marker, MarkerOptionsProvider>();

        _offlineMarkers = new HashMap<Class, ArrayList<OverlayItem>>();
        _offlineOverlayItems = new ArrayList<OverlayItem>();
        _offlineMarkersIndex = new HashMap<OverlayItem, MarkerOptionsProvider>();

        _enabledFilters = new ArrayList<Class>();

        hotelButton = ((CheckBox) rootView.findViewById(R.id.filter_map_filter_hotel_button));
        // The leading space separates the label text from the checkbox's box.
        hotelButton.setText(" " + GFIStringUtil.GFIgetString(getString(R.string.filter_map_the_hotel)));
        // The hotel is shown from the start
        hotelButton.setChecked(true);

        // Map buttons (filter menu, subway map, bus map, own location)
        ImageButton filterButton = (ImageButton) rootView.findViewById(R.id.filter_map_filter_button);
        ImageButton subwayButton = (ImageButton) rootView.findViewById(R.id.filter_map_metro_button);
        // The subway and bus buttons appear only when the app data has a value for that map; their
        // handlers pass that value to PDFTools.showPDFUrl.
        if (DataManager.getInstance().getApp().getMetro() == null) {
            subwayButton.setVisibility(View.GONE);
        }
        
        ImageButton busButton = (ImageButton) rootView.findViewById(R.id.filter_map_bus_button);
        if (DataManager.getInstance().getApp().getBus() == null) {
            busButton.setVisibility(View.GONE);
        }
        
        ImageButton myLocationButton = (ImageButton) rootView.findViewById(R.id.filter_map_location_button);
        CheckBox hotelButton = (CheckBox) rootView.findViewById(R.id.filter_map_filter_hotel_button);
        CheckBox sightSeeingButton = (CheckBox) rootView.findViewById(R.id.map_filter_sightseeing_button);
        CheckBox neighborhoodButton = (CheckBox) rootView.findViewById(R.id.map_filter_neighborhood_button);
        CheckBox shoppingButton = (CheckBox) rootView.findViewById(R.id.map_filter_shopping_button);
        CheckBox restaurantsButton = (CheckBox) rootView.findViewById(R.id.map_filter_restaurants_button);
        CheckBox nightlifeButton = (CheckBox) rootView.findViewById(R.id.map_filter_nightlife_button);

        // Set button labels
        _offlineOnlineButton.setText(GFIStringUtil.GFIgetString(getString(_offlineMapVisible ? R.string.filter_map_online_map : R.string.filter_map_offline_map)));
        sightSeeingButton.setText(GFIStringUtil.GFIgetString(getString(R.string.filter_map_sightseeing)));
        neighborhoodButton.setText(GFIStringUtil.GFIgetString(getString(R.string.filter_map_neighborhood)));
        shoppingButton.setText(GFIStringUtil.GFIgetString(getString(R.string.filter_map_shopping)));
        restaurantsButton.setText(GFIStringUtil.GFIgetString(getString(R.string.filter_map_restaurants)));
        nightlifeButton.setText(GFIStringUtil.GFIgetString(getString(R.string.filter_map_nightlife)));

        // Register click handlers for filter buttons
        filterButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onFilterButtonSelected(view); } });
        subwayButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onMetroButtonSelected(); } });
        busButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onBusButtonSelected(); } });
        myLocationButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onLocationButtonSelected(view); } });
        _offlineOnlineButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onOfflineOnlineMapSelected(view); } });
        hotelButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onHotelFilterSelected(view); } });
        sightSeeingButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onSightseeingFilterSelected(view); } });
        neighborhoodButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onNeighborhoodFilterSelected(view); } });
        shoppingButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onShoppingFilterSelected(view); } });
        restaurantsButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onRestaurantsFilterSelected(view); } });
        nightlifeButton.setOnClickListener(new View.OnClickListener() { public void onClick(View view) { onNightlifeFilterSelected(view); } });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Builds the map fragment on the first start only and puts it in the map container; later
        // starts (back from a detail) keep it, with the markers and filters set on it. onMapReady
        // reports back when it is ready.
        if (getView() != null && _mapFragment == null) {
            _mapFragment = CustomMapFragment.newInstance();
            _mapFragment.setMapCallback(this);

            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.map, _mapFragment);
            ft.commit();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A null map leaves _googleMap unset, so filters stay recorded but no markers are drawn.
        if (googleMap != null) {
            _googleMap = googleMap;
            _googleMap.setOnInfoWindowClickListener(this);
            _googleMap.setMyLocationEnabled(true);

            _googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    // Only the first fix moves the camera: it builds the smallest box that holds
                    // both the user and the hotel and animates to it with 200 pixels of padding on
                    // each side. Later fixes leave the camera where the user put it.
                    if(!mIsAlreadyLocated) {
                        mIsAlreadyLocated = true;

                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
                        builder.include(DataManager.getInstance().getHotel().getAddress().getLatLng());

                        _googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
                    }
                }
            });
            // The built-in button is off; myLocationButton in the layout does the same job through
            // onLocationButtonSelected.
            _googleMap.getUiSettings().setMyLocationButtonEnabled(false);

            // The hotel checkbox starts checked in onCreateView, so this adds the hotel marker as
            // soon as the map exists. It uses the field, which points to the same view as the
            // local variable of the same name. The filters tapped before the map was ready get
            // their markers then.
            onHotelFilterSelected(hotelButton);
            resetFilters();

            // The map starts centred on the hotel at zoom 12; the first location fix then animates
            // out to the box holding both points.
            _googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DataManager.getInstance().getHotel().getAddress().getLatLng(), 12.0f));
        }
    }

    public void onFilterButtonSelected(View view) {
        // Shows the filter list if it was hidden and hides it if shown; the offline/online button
        // then follows the list's new visibility.
        _filterMenuFilters.setVisibility(_filterMenuFilters.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        _offlineOnlineButton.setVisibility(_filterMenuFilters.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
        // Redraws the offline map after the menu's visibility has changed above it.
        if (_offlineMapVisible) {
            _offlineMapFragment.getMapView().invalidate();
        }
    }

    public void onMetroButtonSelected() {
        FlurryAgent.logEvent("Subway_Map_Shown");
        PDFTools.showPDFUrl(getActivity(), DataManager.getInstance().getApp().getMetro());
    }

    public void onBusButtonSelected() {
        FlurryAgent.logEvent("Bus_Map_Shown");
        PDFTools.showPDFUrl(getActivity(), DataManager.getInstance().getApp().getBus());
    }

    public void onLocationButtonSelected(View view) {
        // getMyLocation gives null before the first fix, and the map is null before onMapReady;
        // both cases show a short toast instead of moving the camera.
        Location location = _googleMap != null ? _googleMap.getMyLocation() : null;
        if (location != null) {
            _googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
        else {
            String noLocationSTR = GFIStringUtil.GFIgetString(getString(R.string.nolocation));
            Toast nolocation = Toast.makeText(getActivity(), noLocationSTR, Toast.LENGTH_SHORT);
            nolocation.show();
        }
    }

    public void onOfflineOnlineMapSelected(View view) {
        // The same event is logged for both directions of the switch.
        FlurryAgent.logEvent("Offline_Map_Download");
        Button button = (Button) view;

        FragmentManager fm = getChildFragmentManager();

        if (_offlineMapVisible) {
            // Switches to Google map. Sets up the button with Offline Map tag
            if (_mapFragment.getView() != null) {
                _mapFragment.getView().setVisibility(View.VISIBLE);
            }
            // The offline fragment is removed from the container but kept in the field, so the
            // next switch re-adds the same instance with its cached items.
            fm.beginTransaction().remove(_offlineMapFragment).commit();
            button.setText(GFIStringUtil.GFIgetString(getString(R.string.filter_map_offline_map)));
            _offlineMapVisible = false;
            // _offlineMapVisible is already false here, so resetFilters hides all Google markers
            // and shows those of the enabled classes again.
            resetFilters();

        } else {
            // Switches to Offline Map. Sets up the button with Online Map tag
            if (_offlineMapFragment == null) {
                _offlineMapFragment = new OfflineMapFragment();
            }
            _offlineMapFragment.setOnOverlayItemTapListener(this);
            // The Google map fragment stays in the container under the offline one, hidden, and is
            // shown again on the way back. The offline fragment is set up at once, so its overlay
            // is there for the filters below.
            if (_mapFragment.getView() != null) {
                _mapFragment.getView().setVisibility(View.GONE);
            }
            fm.beginTransaction().add(R.id.map, _offlineMapFragment).commit();
            fm.executePendingTransactions();
            button.setText(GFIStringUtil.GFIgetString(getString(R.string.filter_map_online_map)));

            _offlineMapVisible = true;
            // Carries the Google camera's centre over to the offline map so both show the same
            // place; this is skipped when the offline controller is not available.
            if (_offlineMapFragment.getMapController() != null) {
                LatLng currentLatLng = _mapFragment.getMap().getCameraPosition().target;
                GeoPoint newPos = new GeoPoint(currentLatLng.latitude, currentLatLng.longitude);
                _offlineMapFragment.getMapController().setCenter(newPos);
            }
            // Puts the active filters' items on the offline map.
            resetFilters();
        }
    }

    /**
     * Forwards to the offline fragment; this needs _offlineMapFragment, which stays null until the
     * offline map has been opened once.
     */
    public void onDownloadMapButtonSelected(View view) {
        _offlineMapFragment.onDownloadMapButtonSelected(view);
    }

    public void onCancelButtonSelected(View view) {
        _offlineMapFragment.onCancelButtonSelected(view);
    }

    /**
     * Checked enables the class with the neighborhood providers, unchecked disables it; the box is
     * dimmed to 30% opacity when off. The other five filter handlers follow the same pattern.
     */
    public void onNeighborhoodFilterSelected(View view) {
        CheckBox checkBox = (CheckBox) view;
        if (checkBox.isChecked()) {
            enableFilter(Neighborhood.class, DataManager.getInstance().getNeighborhoods());
        } else {
            disableFilter(Neighborhood.class);
        }

        view.setAlpha(checkBox.isChecked() ? 1.0f : 0.3f);
    }

    public void onSightseeingFilterSelected(View view) {
        CheckBox checkBox = (CheckBox) view;
        if (checkBox.isChecked()) {
            enableFilter(Sightseeing.class, DataManager.getInstance().getSightseeing());
        } else {
            disableFilter(Sightseeing.class);
        }

        view.setAlpha(checkBox.isChecked() ? 1.0f : 0.3f);
    }

    public void onHotelFilterSelected(View view) {
        CheckBox checkBox = (CheckBox) view;
        if (checkBox.isChecked()) {
            ArrayList<MarkerOptionsProvider> providers = new ArrayList<MarkerOptionsProvider>();
            // The hotel is a single provider, so it is wrapped in a one-element list for
            // enableFilter.
            providers.add(DataManager.getInstance().getHotel());
            enableFilter(Hotel.class, providers);
        } else {
            disableFilter(Hotel.class);
        }

        view.setAlpha(checkBox.isChecked() ? 1.0f : 0.3f);
    }

    public void onShoppingFilterSelected(View view) {
        CheckBox checkBox = (CheckBox) view;
        if (checkBox.isChecked()) {
            enableFilter(Shopping.class, DataManager.getInstance().getShopping());
        } else {
            disableFilter(Shopping.class);
        }

        view.setAlpha(checkBox.isChecked() ? 1.0f : 0.3f);
    }

    public void onRestaurantsFilterSelected(View view) {
        CheckBox checkBox = (CheckBox) view;
        if (checkBox.isChecked()) {
            enableFilter(Restaurant.class, DataManager.getInstance().getRestaurants());
        } else {
            disableFilter(Restaurant.class);
        }

        view.setAlpha(checkBox.isChecked() ? 1.0f : 0.3f);
    }

    public void onNightlifeFilterSelected(View view) {
        CheckBox checkBox = (CheckBox) view;
        if (checkBox.isChecked()) {
            enableFilter(Nightlife.class, DataManager.getInstance().getNightlife());
        } else {
            disableFilter(Nightlife.class);
        }

        view.setAlpha(checkBox.isChecked() ? 1.0f : 0.3f);
    }

    /**
     * Clears what the visible map shows, then re-enables each recorded class, so the visible map
     * ends up with exactly the active filters. On the offline map the shown items are removed from
     * the overlay; on the Google map every cached marker is hidden.
     */
    private void resetFilters() {
        if (_offlineMapVisible) {
            for (OverlayItem oi : _offlineOverlayItems) {
                _offlineMapFragment.getMapOverlay().removeItem(oi);
            }
            _offlineOverlayItems.clear();

        } else {
            // Hides all the markers on the screen
            for (ArrayList<Marker> markerList : _markers.values()) {
                if (markerList != null) {
                    for (Marker m : markerList) {
                        m.setVisible(false);
                    }
                }
            }
        }

        // Reenables the ones that should be rendered
        ArrayList<Class> filtersCopy = new ArrayList<Class>(_enabledFilters);
        _enabledFilters.clear();
        for (Class clazz : filtersCopy) {
            enableFilter(clazz);
        }
    }

    /**
     * Finds the provider list for a class, so resetFilters can replay a filter from its class
     * alone; a class not listed here gives null and nothing is enabled.
     */
    private void enableFilter(Class clazz) {
        // Gets the right provider
        ArrayList providers = null;
        if (clazz == Neighborhood.class) {
            providers = DataManager.getInstance().getNeighborhoods();
        } else if (clazz == Sightseeing.class) {
            providers = DataManager.getInstance().getSightseeing();
        } else if (clazz == Hotel.class) {
            providers = new ArrayList<MarkerOptionsProvider>();
            providers.add(DataManager.getInstance().getHotel());
        } else if (clazz == Shopping.class) {
            providers = DataManager.getInstance().getShopping();
        } else if (clazz == Restaurant.class) {
            providers = DataManager.getInstance().getRestaurants();
        } else if (clazz == Nightlife.class) {
            providers = DataManager.getInstance().getNightlife();
        }

        if (providers != null) {
            enableFilter(clazz, providers);
        }
    }

    /**
     * Records clazz as active (once), then shows its markers on whichever map is visible. Markers
     * are built once per class and cached, so later calls only show them again. Before the Google
     * map is ready the class is only recorded.
     */
    private void enableFilter(Class clazz, ArrayList<? extends MarkerOptionsProvider> providers) {
        // Adds the filter to the list of active filters
        if (!_enabledFilters.contains(clazz)) {
            _enabledFilters.add(clazz);
        }

        // On the offline map, the class's overlay items are built on its first enable and cached
        // in _offlineMarkers.
        if (_offlineMapVisible) {
            // Initialize the offline marker list, if necessary
            ArrayList<OverlayItem> markerList = _offlineMarkers.get(clazz);
            if (markerList == null) {
                markerList = new ArrayList<OverlayItem>();
                for (MarkerOptionsProvider p : providers) {
                    OverlayItem item = p.getOverlayItem(getActivity());
                    markerList.add(item);

                    // Only ExploreObject providers are indexed, because onOverlayTapped casts what
                    // it finds to ExploreObject.
                    if (p instanceof ExploreObject) {
                        _offlineMarkersIndex.put(item, p);
                    }
                }
                _offlineMarkers.put(clazz, markerList);
            } else {
                markerList = _offlineMarkers.get(clazz);
            }

            // The class's items are appended to the shown list, the list is sorted by latitude,
            // and the overlay is emptied and refilled from it, so the overlay always matches
            // _offlineOverlayItems.
            _offlineOverlayItems.addAll(markerList);
            Collections.sort(_offlineOverlayItems, new OverlayItemGeopointComparator());

            _offlineMapFragment.getMapOverlay().removeAllItems();
            _offlineMapFragment.getMapOverlay().addItems(_offlineOverlayItems);
            if (_offlineMapFragment.getMapView() != null) {
                _offlineMapFragment.getMapView().invalidate();
            }

        } else if (_googleMap != null) {
            // Initialize the marker list, if necessary
            ArrayList<Marker> markerList = _markers.get(clazz);
            // On a class's first enable on the Google map, every MarkerOptions of every provider
            // becomes one marker: for example, 3 providers with 2 options each give 6 markers, all
            // 6 mapped back to their provider.
            if (markerList == null) {
                markerList = new ArrayList<Marker>();
                for (MarkerOptionsProvider p : providers) {
                    for (MarkerOptions mo : p.getAllMarkersOptions()) {
                        Marker m = _googleMap.addMarker(mo);
                        _markerProviderIndex.put(m, p);
                        markerList.add(m);
                    }
                }
                _markers.put(clazz, markerList);
            } else {
                // Makes all the current markers visible
                for (Marker m : _markers.get(clazz)) {
                    m.setVisible(true);
                }
            }
        }
    }

    /**
     * Removes clazz from the active set and takes its markers off the visible map, keeping the
     * cached markers for the next enable.
     */
    private void disableFilter(Class clazz) {
        // Removes them from the global list of active filters
        _enabledFilters.remove(clazz);

        if (_offlineMapVisible) {
            // Removes all the markers from the screen
            ArrayList<OverlayItem> markerList = _offlineMarkers.get(clazz);
            if (markerList != null) {
                // Each item leaves both the overlay and the shown list; it stays in
                // _offlineMarkers, so re-enabling adds back the same objects.
                for (OverlayItem i : markerList) {
                    _offlineMapFragment.getMapOverlay().removeItem(i);
                    _offlineOverlayItems.remove(i);
                }
            }

            _offlineMapFragment.getMapView().invalidate();
        } else {
            // Makes all those markers invisible
            ArrayList<Marker> markers = _markers.get(clazz);
            if (markers != null) {
                for (Marker m : markers) {
                    m.setVisible(false);
                }
            }
        }
    }


    @Override
    public void onInfoWindowClick(Marker marker) {
        // A marker missing from the index gives null, and instanceof is false for null, so such
        // markers and those of non-ExploreObject providers open nothing.
        MarkerOptionsProvider provider = _markerProviderIndex.get(marker);
        if (provider instanceof ExploreObject) {
            ExploreObject exploreObject = (ExploreObject)provider;
            Intent openExploreDetailActivity = new Intent(getActivity(), MsCityGuideDetailFragmentActivity.class);
            // The detail activity gets the explore type and id as the extras PARAM_TYPE and
            // PARAM_ID.
            openExploreDetailActivity.putExtra("PARAM_TYPE", exploreObject.getExploreType());
            openExploreDetailActivity.putExtra("PARAM_ID", exploreObject.getId());
            startActivity(openExploreDetailActivity);
        }
    }

    /**
     * Offline taps open the same detail activity as info-window clicks.
     */
    @Override
    public void onOverlayTapped(OverlayItem item) {
        // The cast holds because enableFilter only indexes ExploreObject providers; any other item
        // gives null and the tap is ignored.
        MarkerOptionsProvider provider = _offlineMarkersIndex.get(item);
        if (provider != null) {
            ExploreObject exploreObject = (ExploreObject)provider;
            Intent openExploreDetailActivity = new Intent(getActivity(), MsCityGuideDetailFragmentActivity.class);
            openExploreDetailActivity.putExtra("PARAM_TYPE", exploreObject.getExploreType());
            openExploreDetailActivity.putExtra("PARAM_ID", exploreObject.getId());
            startActivity(openExploreDetailActivity);
        }
    }

    /**
     * Orders overlay items by latitude in millionths of a degree, ascending, and ignores
     * longitude; for example, 44500000 sorts before 45000000. Equal latitudes compare as 0, and
     * since Collections.sort is stable, they keep the order in which they were added.
     */
    private class OverlayItemGeopointComparator implements Comparator<OverlayItem> {
        @Override
        public int compare(OverlayItem lhs, OverlayItem rhs) {
            int lhsLatitude = lhs.getPoint().getLatitudeE6();
            int rhsLatitude = rhs.getPoint().getLatitudeE6();
            return lhsLatitude < rhsLatitude ? -1 : (lhsLatitude == rhsLatitude ? 0 : 1);
        }
    }

}
