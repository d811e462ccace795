/*
 * Reads a tile's active flag and slot from JSON; both keys are required, since their values are
 * unboxed directly.
 */
package com.velnono.core.model;

import net.minidev.json.JSONObject;

public class TileData {

	boolean _active;
	int		_slot;
	
	public TileData(JSONObject object) {
		_active = (Boolean)object.get("active");
		_slot = (Integer)object.get("slot");		
	}
	
	public boolean is_active() {
		return _active;
	}
	
	public int get_slot() {
		return _slot;
	}
}
