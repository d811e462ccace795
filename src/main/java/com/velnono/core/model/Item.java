/*
 * Wraps one catalogue entry parsed from a JSONObject into read-only fields. Plain string keys are
 * copied directly when present, while name, body and features go through I18n, so their values
 * depend on that helper's lookup. Every getter returns the stored value as is, with null for any
 * key that was absent.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class Item implements Serializable {


	// Class variables
	private String _id;
	private String _category;
	private String _app_id;
	private String _name;
	private String _body;
	private String _image;
	private String _parent;
	private String _price;
	private String _priceType;
	
	private String[] _features;

	// Constructors
	public Item(JSONObject item) {

		// The item must not be null. Each optional key leaves its field null when absent, and a
		// present value that is not a String throws ClassCastException.
		if (item.containsKey("_id")) {
			_id = (String) item.get("_id");
		}
		
		if (item.containsKey("category")) {
			_category = (String) item.get("category");
		}

        if (item.containsKey("app_id")) {
            _app_id = (String) item.get("app_id");
        }
		
		// Unlike the directly copied keys, name and body are resolved by I18n with the true flag
		// rather than read from the map.
		_name = I18n.valueForKey("name",item,true);
        _body = I18n.valueForKey("body",item,true);

		if (item.containsKey("image")) {
			_image = (String) item.get("image");
		}

		if (item.containsKey("parent")) {
			_parent = (String) item.get("parent");
		}

		if (item.containsKey("price")) {
			_price = (String) item.get("price");
		}

		if (item.containsKey("priceType")) {
			_priceType = (String) item.get("priceType");
		}

		// Features come back from I18n.tableValueForKey as an array, and the same array is
		// returned by getFeatures.
		_features = I18n.tableValueForKey("features", item);
	}

	// Getters
	public String getId() {
		return _id;
	}
	
	public String getCategory() {
		return _category;
	}

	public String getApp_id() {
		return _app_id;
	}

	public String getName() {
		return _name;
	}

	public String getBody() {
		return _body;
	}

	public String getImage() {
		return _image;
	}

	public String getParent() {
		return _parent;
	}

	public String getPrice() {
		return _price;
	}

	public String getPriceType() {
		return _priceType;
	}

	public String[] getFeatures() {
		return _features;
	}
}
