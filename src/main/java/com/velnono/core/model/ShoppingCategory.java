/*
 * Builds a shopping category from JSON, taking an integer _id as it is and the name through
 * I18n.valueForKey.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import net.minidev.json.JSONObject;

public class ShoppingCategory {

	private int		_id;
	private String	_name;
	
	public ShoppingCategory(JSONObject object) {
		_id = (Integer)object.get("_id");
		_name = I18n.valueForKey("name", object, true);
	}
	
	public int getId() {
		return _id;
	}
	
	public String getName() {
		return _name;
	}
}
