/*
 * Builds a room button from a JSON object, copying each optional key only when it is present, so
 * absent keys leave their fields null. Title and URL go through I18n.valueForKey. Email and phone
 * come from a nested contact object.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class RoomButton implements Serializable {

    private Boolean _active;
    private String _title;
    private String _action;
    private String _url;
    private String _fullVideoURL;
    private String _email;
    private String _phone;

    public RoomButton(JSONObject object) {
        if(object.containsKey("active")) {
            _active = (Boolean)object.get("active");
        }
        _title = I18n.valueForKey("title", object, true);
        if(object.containsKey("action")) {
            _action = (String)object.get("action");
        }
        // When the I18n lookup yields null, the plain url value is used instead, provided the key
        // exists.
        _url = I18n.valueForKey("url", object, true);
        if (_url == null && object.containsKey("url")) {
            _url = (String)object.get("url");
        }
        if(object.containsKey("fullVideoURL")) {
            _fullVideoURL = (String)object.get("fullVideoURL");
        }
        if(object.containsKey("contact")) {
            JSONObject contact = (JSONObject)object.get("contact");

            // A contact key mapped to null is skipped, which leaves email and phone null.
            if (contact != null) {
                if(contact.containsKey("email")) {
                    _email = (String)contact.get("email");
                }
                if(contact.containsKey("phone")) {
                    _phone = (String)contact.get("phone");
                }
            }
        }
    }

    /**
     * A button built without "active" is inactive.
     */
    public boolean isActive() {
        return _active != null && _active;
    }

    /**
     * Gives the same result as isActive.
     */
    @Deprecated
    public boolean getActive() {
        return _active != null && _active;
    }

    public String getTitle() {
        return _title;
    }

    public String getAction() {
        return _action;
    }

    public String getUrl() {
        return _url;
    }

    public String getEmail() {
        return _email;
    }

    public String getPhone() {
        return _phone;
    }

    public String getFullVideoURL() {
        return _fullVideoURL;
    }

}
