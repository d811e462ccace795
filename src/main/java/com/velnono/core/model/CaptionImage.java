/*
 * Extends Image with a caption and a body text, both read through I18n from the same JSON object
 * after Image's constructor has read it.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import net.minidev.json.JSONObject;

public class CaptionImage extends Image {
	
    private String _caption;
    private String _body;
    
    public CaptionImage(JSONObject json) {
    	super(json);
    	_caption = I18n.valueForKey("caption", json, true);
    	_body = I18n.valueForKey("body", json, true);
}
    
    public String getBody() {
        return _body;
    }
    
    public String getCaption() {
        return _caption;
    }
}
