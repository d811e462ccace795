/*
 * Reads tile image metadata from a nested image object; a missing image object or key leaves the
 * matching field at null, false or 0.
 */
package com.velnono.core.model;

import net.minidev.json.JSONObject;

public class Tile {
	String _id;
	String _extension;
	boolean _isDefault;
	int _slot;

	public Tile(JSONObject object) {
		if(object.containsKey("image")) {
			JSONObject image = (JSONObject)object.get("image");
			if(image.containsKey("_id")) {
				_id = (String)image.get("_id");
			}
			if(image.containsKey("extension")) {
				_extension = (String)image.get("extension");
			}
			if(image.containsKey("isDefault")) {
				_isDefault = (Boolean)image.get("isDefault");
			}
			if(image.containsKey("slot")) {
				_slot = (Integer)image.get("slot");
			}
		}
	}

	public String getId() {
		return _id;
	}

	public String getExtension() {
		return _extension;
	}

	public int getSlot() {
		return _slot;
	}
}
