/*
 * Models a sightseeing place as an ExploreObject with an optional metro station and ticket URL,
 * and draws it with the sightseeing pin on both Google Maps and osmdroid markers.
 */
package com.velnono.core.model;

import android.content.Context;

import com.velnono.R;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import net.minidev.json.JSONObject;

import org.osmdroid.views.overlay.OverlayItem;

public class Sightseeing extends ExploreObject {

	private static final String _objectType = "sightseeing";	
	private String _subwayStation;
	private String _ticketUrl;
	
	public Sightseeing(JSONObject object) {
		super(object);
		
		if(object.containsKey("metro")) {
			_subwayStation = (String)object.get("metro");
		}
		if(object.containsKey("ticket_url")) {
			_ticketUrl = (String)object.get("ticket_url");
		}
		// An empty ticket_url is turned into null, so callers only need to test getTicketUrl for
		// null to know whether a ticket link exists.
		if (_ticketUrl != null && _ticketUrl.length() == 0) _ticketUrl = null;
	}

	@Override
	public String getObjectType() {
		return _objectType;
	}
	
	@Override
    public MarkerOptions getMarkerOptions(Address address) {
		MarkerOptions options = super.getMarkerOptions(address);  
		return options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sightseeing));
	}
	
	@Override
	public OverlayItem getOverlayItem(Context context) { 
		// Keeps everything the base overlay item sets and replaces only its marker drawable.
		OverlayItem item = super.getOverlayItem(context);
		item.setMarker(context.getResources().getDrawable(R.drawable.pin_sightseeing));
		return item;
	}

    public String getTicketUrl() {
        return _ticketUrl;
    }
	
}
