/*
 * A Serializable category holding a name read through I18n and an optional "_id", which stays null
 * when the JSON object lacks that key.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class Category implements Serializable {
    
    private String _name;
    private String _id;
        
    public Category(JSONObject json) {
        _name = I18n.valueForKey("name", json, true);
        if (json.containsKey("_id")) {
        	_id = (String) json.get("_id");
        }
    }
    
    public String getId() {
    	return _id;
    }
    
    public String getName() {
        return _name;
    }
}
