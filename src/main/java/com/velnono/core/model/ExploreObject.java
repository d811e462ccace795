/*
 * Abstract base for places shown on explore screens and maps. The constructor parses the shared
 * JSON fields and subclasses supply only their type name. The marker methods turn stored addresses
 * into Google Maps marker options or an osmdroid overlay item. A primary address always comes from
 * "address", while the optional "addresses" list feeds the multi-marker view. Localized texts come
 * from I18n, push triggers from Gson with an I18nV2 adapter, and opening hours from
 * Timetable.Factory.
 */
package com.velnono.core.model;

import android.content.Context;

import com.estimote.sdk.repackaged.gson_v2_3_1.com.google.gson.annotations.SerializedName;
import com.velnono.core.helper.I18n;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.serializer.I18nV2Serializer;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.osmdroid.views.overlay.OverlayItem;

public abstract class ExploreObject implements MarkerOptionsProvider, Serializable {

    private static final String TAG = ExploreObject.class.getSimpleName();

    @SerializedName("_id")
    private String _id = null;

    private String _name = null;

    private String _intro = null;

    private String _body = null;

    private String _metro = null;

    private String mCategory = null;

    private Address _address = null;

    private Image _image = null;

    private int _likes;

    private List<Address> _addresses;

    private PushTriggers mPushTriggers;

    private Timetable mTimetable;

    public ExploreObject(JSONObject jsonObject) {

        if(jsonObject.containsKey("_id"))
            this._id = (String) jsonObject.get("_id");

        // Only name has a presence check; intro and body are always assigned from I18n.
        if(jsonObject.containsKey("name"))
            this._name = I18n.valueForKey("name", jsonObject, true);

        this._intro = I18n.valueForKey("intro", jsonObject, true);

        this._body = I18n.valueForKey("body", jsonObject, true);

        if(jsonObject.containsKey("likes"))
            this._likes = (Integer) jsonObject.get("likes");

        if(jsonObject.containsKey("metro"))
            this._metro = (String) jsonObject.get("metro");

        // The "address" key is read without a presence check, so Address receives the value even
        // when the key is missing.
        this._address = new Address((JSONObject) jsonObject.get("address"));

        // Always a non-null list, empty when the key is missing or the array is empty, so
        // getAddresses and getAllMarkersOptions can iterate without a null check.
        _addresses = new ArrayList<>();
        if(jsonObject.containsKey("addresses")) {
            JSONArray addressArray = (JSONArray) jsonObject.get("addresses");
            if (addressArray.size() > 0) {
                for(Object address : addressArray.toArray()) {
                    _addresses.add(new Address((JSONObject) address));
                }
            }
        }
        if (jsonObject.containsKey("pushTrigger")) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(I18nV2.class, new I18nV2Serializer());
            mPushTriggers = gsonBuilder.create().fromJson(jsonObject.getAsString("pushTrigger"), PushTriggers.class);
        }

        if (jsonObject.containsKey("openAt")) {
            mTimetable = Timetable.Factory.fromJSON((JSONArray) jsonObject.get("openAt"));
        }

        if (jsonObject.containsKey("category")) {
            mCategory = jsonObject.getAsString("category");
        }

        this._image = ImageUtil.imageFromJson(jsonObject);
    }

    public abstract String getObjectType();

    /**
     * Maps the subclass's type name through ExploreType's string lookup, so a name it does not
     * know gives null.
     */
    public ExploreType getExploreType() {
        return ExploreType.getExploreType(getObjectType());
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public String getIntro() {
        return _intro;
    }

    public String getBody() {
        return _body;
    }

    public Address getAddress() {
        return _address;
    }

    public Image getImage() {
        return _image;
    }

    public int getLikes() {
        return _likes;
    }

    /**
     * The only setter, so the like count can change after parsing while every other field is fixed
     * by the constructor.
     */
    public void setLikes(int likes) {
        this._likes = likes;
    }

    public String getMetro() {
        return _metro;
    }

    public List<Address>getAddresses() {
        return _addresses;
    }

    public boolean hasPushTriggers() {
        return mPushTriggers != null;
    }

    public PushTriggers getPushTriggers() {
        return mPushTriggers;
    }

    public boolean hasTimetable() {
        return mTimetable != null;
    }

    public Timetable getTimetable() {
        return mTimetable;
    }

    public String getCategory() {
        return mCategory;
    }

    /**
     * A null address means the primary one. The anchor puts the address point 35% across the icon
     * from its left edge, at its bottom.
     */
    @Override
    public MarkerOptions getMarkerOptions(Address address) {
        address = address == null ? _address : address;
        return new MarkerOptions().position(address.getLatLng()).title(this._name).snippet(address.getAddress()).anchor(0.35f, 1f);
    }

    /**
     * Covers only the "addresses" list, not the primary address, so the result is empty when that
     * list was absent.
     */
    @Override
    public ArrayList<MarkerOptions> getAllMarkersOptions() {
        ArrayList<MarkerOptions> markerOptions = new ArrayList<>();
        for(Address address : _addresses) {
            markerOptions.add(getMarkerOptions(address));
        }
        return markerOptions;
    }

    /**
     * Always uses the primary address and anchors the item at its bottom center; the context is
     * not used.
     */
    @Override
    public OverlayItem getOverlayItem(Context context) {
        OverlayItem item = new OverlayItem(getName(), _address.getAddress(), _address.getGeoPoint());
        item.setMarkerHotspot(OverlayItem.HotspotPlace.BOTTOM_CENTER);
        return item;
    }


    /**
     * A null or empty query matches everything. Otherwise the match is case-insensitive over name,
     * intro and body; a missing one does not match.
     */
    public boolean contains(String text) {
        // Both sides are lower-cased first, so a query "PARK" matches a name "Central Park".
        return text == null || text.length() < 1 ||
                (_name != null && _name.toLowerCase().contains(text.toLowerCase())) ||
                (_intro != null && _intro.toLowerCase().contains(text.toLowerCase())) ||
                (_body != null && _body.toLowerCase().contains(text.toLowerCase()));
    }

}
