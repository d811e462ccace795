/*
 * Holds a location's coordinates plus street, postcode, city and free-form address text, filled
 * from a JSON object or through setters. The coordinates can be handed out as a Google Maps LatLng
 * or an osmdroid GeoPoint.
 */
package com.velnono.core.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.math.BigDecimal;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.osmdroid.util.GeoPoint;

public class Address implements Serializable {

	private Double _latitude;
	
	private Double _longitude;
	
	private String _street;
	
	private String _postcode;
	
	private String _city;
	
	private String _address;
	
	/**
	 * A null json, or any absent key, leaves that field null.
	 */
	public Address(JSONObject json) {
		if (json != null) {			

			if (json.containsKey("coordinates")) {							
				JSONArray coordinates = (JSONArray) json.get("coordinates");
				// Coordinates are read only from a two-element array, latitude first: [48.85,
				// 2.35] gives latitude 48.85 and longitude 2.35; any other length leaves both
				// null.
				if (coordinates != null && coordinates.size() == 2) {
					
					try {
						// The JSON parser may give a number as Double or as BigDecimal, so a
						// failed Double cast falls back to BigDecimal.
						_latitude = (Double) coordinates.get(0);
					}
					// FIXME
					// may throw a casting error
					catch (Exception e) {						
						_latitude = ((BigDecimal) coordinates.get(0)).doubleValue();						
					}
					
					try {
						_longitude = (Double) coordinates.get(1);
					}
					// FIXME
					// may throw an casting error
					catch (Exception e) {
						_longitude = ((BigDecimal) coordinates.get(1)).doubleValue();						
					}
				}
			}
			
			if (json.containsKey("street")) {
				_street = (String) json.get("street");
			}		
			
			if (json.containsKey("postcode")) {
				_postcode = (String) json.get("postcode");
			}
			
			if (json.containsKey("city")) {
				_city = (String) json.get("city");
			}
			
			if (json.containsKey("address")) {
				_address = (String) json.get("address");
			}
		}
	}
	
	public Address() {
	}
	
	public void setLongitude(double longitude) {
		_longitude = longitude;
	}
	
	public void setLatitude(double latitude) {
		_latitude = latitude;
	}
	
	public void setStreet(String street) {
		_street = street;
	}
	
	public void setPostcode(String postcode) {
		_postcode = postcode;
	}
	
	public void setCity(String city) {
		_city = city;
	}
	
	public void setAddress(String address) {
		_address = address;
	}
	
	/**
	 * Both coordinates are unboxed here, so they must be set, from JSON or the setters, before
	 * this, getGeoPoint, getLatitude or getLongitude is called.
	 */
	public LatLng getLatLng() {
		return new LatLng(_latitude, _longitude);
	}
	
	public GeoPoint getGeoPoint() {
		return new GeoPoint(_latitude.doubleValue(), _longitude.doubleValue());
	}
	
	public double getLongitude() {
		return _longitude;
	}
	
	public double getLatitude() {
		return _latitude;
	}
	
	public String getStreet() {
		return _street;
	}
	
	public String getPostcode() {
		return _postcode;
	}
	
	public String getCity() {
		return _city;
	}
	
	public String getAddress() {
		return _address;
	}
}
