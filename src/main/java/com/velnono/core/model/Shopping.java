/*
 * Models a shopping place as an ExploreObject that keeps its subcategory id and draws the shopping
 * pin on both Google Maps and osmdroid markers.
 */
package com.velnono.core.model;

import android.content.Context;

import com.velnono.R;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import net.minidev.json.JSONObject;

import org.osmdroid.views.overlay.OverlayItem;

public class Shopping extends ExploreObject {

	private int	_categoryId;

	public Shopping(JSONObject object) {
		super(object);

		if(object.containsKey("subcategory")){
			Object obj = object.get("subcategory");
			
			// A subcategory key mapped to null leaves the id at 0.
			if (obj != null) _categoryId = (Integer)obj;
		}
	}

	@Override
	public String getObjectType() {
		return "shopping";
	}
	
	@Override
    public MarkerOptions getMarkerOptions(Address address) {
		// Starts from the base marker built for the address and swaps in only the shopping icon.
		MarkerOptions options = super.getMarkerOptions(address);  
		return options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_shopping));
	}
	
	@Override
	public OverlayItem getOverlayItem(Context context) { 
		OverlayItem item = super.getOverlayItem(context);
		item.setMarker(context.getResources().getDrawable(R.drawable.pin_shopping));
		return item;
	}

	public int getCategoryId() {
		return _categoryId;
	}
}
