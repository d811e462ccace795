/*
 * Builds a hotel from JSON: name, contact details, address, localized body and a gallery of
 * captioned images. It also supplies map markers for the hotel, both as Google Maps MarkerOptions
 * and as an osmdroid overlay. Marker positions come from the hotel's own Address unless another
 * address is passed in.
 */
package com.velnono.core.model;

import android.content.Context;

import com.velnono.R;
import com.velnono.core.helper.I18n;
import com.velnono.core.helper.JsonPathExt;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jayway.jsonpath.JsonPath;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.osmdroid.views.overlay.OverlayItem;

public class Hotel implements MarkerOptionsProvider {
    @SuppressWarnings("unused")
    private static final String TAG = Hotel.class.getSimpleName();

    private String _name;
    private String _email;
    private String _phone;
    private Address _address;
    private String _body;

    private ArrayList<CaptionImage> _images;

    /**
     * data must not be null. Email and phone are only looked up when a "contact" key exists, and
     * the address only when "address" exists; otherwise they stay null.
     */
    public Hotel(JSONObject data) {
        _name = (String)data.get("name");
        if (data.containsKey("contact")){
            _email = (String) JsonPathExt.readOpt(data, "$.contact.email");
            _phone = (String) JsonPathExt.readOpt(data, "$.contact.phone");
        }
        if (data.containsKey("address"))
            _address = new Address((JSONObject)data.get("address"));

        _body = I18n.valueForKey("body", data, true);

        // Unlike the fields above, the gallery is required: JsonPath.read throws when
        // "$.asset.gallery" is absent, and the constructor fails. Each element must be a JSON
        // object, and the list is presized to the gallery count.
        JSONArray gallery = (JSONArray) JsonPath.read(data, "$.asset.gallery");

        _images = new ArrayList<CaptionImage>(gallery.size());
        for (Object aGallery : gallery) {
            _images.add(new CaptionImage((JSONObject) aGallery));
        }
    }

    public Address getAddress() {
        return _address;
    }

    @Override
    public MarkerOptions getMarkerOptions(Address address) {
        // A null argument falls back to the hotel's own address. If that is also null, getLatLng
        // throws NullPointerException.
        if (address == null)
            address = _address;
        return new MarkerOptions().position(address.getLatLng()).title(_name).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_hotel));
    }

    @Override
    public ArrayList<MarkerOptions> getAllMarkersOptions() {
        ArrayList<MarkerOptions> options = new ArrayList<MarkerOptions>();
        options.add(getMarkerOptions(_address));

        return options;
    }

    @Override
    public OverlayItem getOverlayItem(Context context) {
        // _address must be set here, or building the overlay throws NullPointerException.
        OverlayItem overlay = new OverlayItem(getName(), _address.getAddress(), _address.getGeoPoint());
        // BOTTOM_CENTER places the pin's lower tip, rather than its middle, on the geo point.
        overlay.setMarkerHotspot(OverlayItem.HotspotPlace.BOTTOM_CENTER);
        overlay.setMarker(context.getResources().getDrawable(R.drawable.pin_hotel));

        return overlay;
    }

    public ArrayList<CaptionImage> getImages() {
        return _images;
    }

    public String getName() {
        return _name;
    }

    public String getEmail() {
        return _email;
    }

    public String getPhone() {
        return _phone;
    }

    public String getBody() {
        return _body;
    }
}
