/*
 * Models a neighbourhood place with a primary address, an optional list of further addresses and a
 * category string. From these it builds map markers for Google Maps and osmdroid. The category
 * picks the pin drawable through getImageResource, and the marker title comes from looking up the
 * category in DataManager's index. Single-marker calls fall back to the primary address, while
 * getAllMarkersOptions covers only the address list.
 */
package com.velnono.core.model;

import android.content.Context;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.I18n;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.osmdroid.views.overlay.OverlayItem;

public class Neighborhood implements MarkerOptionsProvider
{
    private static final String TAG = Neighborhood.class.getSimpleName();
    private String _name;
    private String _category;
    private Address _address;
    private ArrayList<Address> mAddresses;

    /**
     * The object must not be null. The name goes through I18n, and "type" becomes the category.
     */
    public Neighborhood(JSONObject neighborhood)
    {
        _name = I18n.valueForKey("name", neighborhood, true);

        if (neighborhood.containsKey("type"))
            _category = (String)neighborhood.get("type");

        if (neighborhood.containsKey("address"))
        {
            JSONObject address = (JSONObject)neighborhood.get("address");
            _address = new Address(address);
        }

        // The list is created even when "addresses" is absent, so getAddresses and
        // getAllMarkersOptions see an empty list instead of null.
        mAddresses = new ArrayList<>();

        if (neighborhood.containsKey("addresses"))
        {
            // Each array element must be a JSONObject, or the cast throws ClassCastException.
            JSONArray addresses = (JSONArray) neighborhood.get("addresses");

            for (int i=0; i < addresses.size(); i++)
            {
                JSONObject address = (JSONObject) addresses.get(i);
                mAddresses.add(new Address(address));
            }
        }
    }

    public String getName()
    {
        return _name;
    }

    public String getCategory()
    {
        return _category;
    }

    public Address getAddress()
    {
        return _address;
    }

    public ArrayList<Address> getAddresses()
    {
        return mAddresses;
    }

    // Interface MarkerOptionsProvider
    @Override
    public MarkerOptions getMarkerOptions(Address address)
    {
        // A null argument means the primary address. If that is also null, getLatLng throws
        // NullPointerException.
        if(address == null)
        {
            address = _address;
        }
        // The title is the display name of the matching NeighborhoodCategory, or "" when the index
        // has no entry for this category.
        NeighborhoodCategory category = DataManager.getInstance().getNeighborhoodCategoryIndex().get(_category);
        // Anchor (0.35, 1.0) puts the marker's bottom edge at the point, 35% of the icon width in
        // from its left side.
        return new MarkerOptions()
                .position(address.getLatLng())
                .title(category != null ? category.getName() : "")
                .snippet(address.getAddress())
                .icon(BitmapDescriptorFactory.fromResource(getImageResource()))
                .anchor(0.35f, 1.0f);
    }

    // Interface MarkerOptionsProvider
    @Override
    public ArrayList<MarkerOptions>getAllMarkersOptions()
    {
        // Produces one marker per entry in the address list and never includes the primary
        // address. An empty list gives an empty result.
        ArrayList<MarkerOptions> markersOptions = new ArrayList<MarkerOptions>();
        Address address;

        for(int i = 0; i < mAddresses.size(); i++)
        {
            address = mAddresses.get(i);
            markersOptions.add(getMarkerOptions(address));
        }
        return markersOptions;
    }

    @Override
    public OverlayItem getOverlayItem(Context context)
    {
        // Uses only the primary address, so the "address" key must have been present in the JSON.
        OverlayItem overlayItem = new OverlayItem(getName(),
                _address.getAddress(),
                _address.getGeoPoint());

        overlayItem.setMarkerHotspot(OverlayItem.HotspotPlace.BOTTOM_CENTER);
        overlayItem.setMarker(context.getResources().getDrawable(getImageResource()));
        return overlayItem;
    }

    public int getImageResource()
    {
        // Needs a non-null category, since a string switch on null throws NullPointerException.
        // Any category not listed, for example "cafe", gets the shopping pin.
        switch (_category)
        {
            case "atm": return R.drawable.pin_atm;
            case "bakery": return R.drawable.pin_bakery;
            case "bank": return R.drawable.pin_bank;
            case "foreign_exchange": return R.drawable.pin_foreign_exchange;
            case "grocery_or_supermarket": return R.drawable.pin_grocery_or_supermarket;
            case "hair_care": return R.drawable.pin_hair_care;
            case "parking": return R.drawable.pin_parking;
            case "pharmacy": return R.drawable.pin_pharmacy;
            case "post_office": return R.drawable.pin_post_office;

            default: return R.drawable.pin_shopping;
        }
    }
}
