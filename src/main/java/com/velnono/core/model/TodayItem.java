/*
 * Represents one entry of the today feed, built mostly from a JSON object whose text is localized
 * through I18n. The constructor also derives a Date from the visible_from string and extracts
 * coordinates, the first video URL, a list of Address entries, push triggers parsed with Gson, and
 * an optional Timetable. Map code turns the addresses into Google Maps MarkerOptions. contains
 * supports case-insensitive filtering, and compareTo orders items by date with the newest first.
 */
package com.velnono.core.model;

import android.support.annotation.NonNull;

import com.velnono.R;
import com.velnono.core.helper.DateHelper;
import com.velnono.core.helper.I18n;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.serializer.I18nV2Serializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class TodayItem implements Serializable, Comparable<TodayItem> {
    private static final String TAG = TodayItem.class.getSimpleName();
    private String _id;
    private String _categoryId;
    private String _title;
    private String _intro;
    private String _body;
    private Image _image;
    private String _date;
    /**
     * Parsed form of _date used for sorting; the JSON constructor never leaves it null, but the
     * no-arg constructor and setDate do not set it.
     */
    private Date mDateTime;
    private Double _latitude;
    private Double _longitude;
    private String _address;
    private String _video;
    private String _ticketUrl;
    private PushTriggers mPushTriggers;
    private Timetable mTimetable;
    private List<Address> mAddresses;

    public TodayItem() {
    }

    public TodayItem(JSONObject object) {
        if (object != null) {
            this._id = (String) object.get("_id");
            this._categoryId = (String) object.get("category");
            this._title = I18n.valueForKey("title", object, true);
            this._intro = I18n.valueForKey("intro", object, true);
            this._body = I18n.valueForKey("body", object, true);
            this._image = new Image(ImageUtil.imageNodeFromJson(object));
            this._date = (String) object.get("visible_from");
            mDateTime = DateHelper.parse(this._date);
            // When visible_from is missing or unparsable, the date falls back to the epoch (time
            // 0), so such items sort after every dated item.
            if (mDateTime == null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(0);
                mDateTime = calendar.getTime();
            }
            // The street string below is read whether or not coordinates are present.
            if (object.containsKey("address")) {
                JSONObject address = (JSONObject) object.get("address");
                if (address.containsKey("coordinates")) {
                    JSONArray coordinates = (JSONArray) address.get("coordinates");
                    // Index 0 becomes latitude and index 1 longitude; fewer than two entries leave
                    // both null.
                    if (coordinates != null && coordinates.size() > 1) {
                        try {
                            _latitude = (Double) coordinates.get(0);
                            _longitude = (Double) coordinates.get(1);
                        } catch (Exception e) {
                            // The JSON parser can return a coordinate as Double or BigDecimal, so
                            // a failed Double cast retries with BigDecimal, and a second failure
                            // is swallowed, leaving whatever was assigned before it.
                            try {
                                _latitude = ((BigDecimal) coordinates.get(0)).doubleValue();
                                _longitude = ((BigDecimal) coordinates.get(1)).doubleValue();
                            } catch (Exception e2) {
                            }
                        }
                    }
                }
                this._address = (String) address.get("address");
            }
            if (object.containsKey("video")) {
                JSONArray videosJSON = (JSONArray) object.get("video");
                // Only the first video in the array is used, and only when it has a url key.
                if (videosJSON != null && videosJSON.size() > 0) {
                    JSONObject video = (JSONObject) videosJSON.get(0);
                    if (video != null && video.containsKey("url")) {
                        this._video = (String) video.get("url");
                    }
                }
            }
            // A missing ticket_url becomes an empty string rather than null.
            this._ticketUrl = object.containsKey("ticket_url") ? (String) object.get("ticket_url") : "";
            int addressesSize = 0;
            // Each element must be a JSONObject; a missing addresses key gives an empty list, so
            // mAddresses is non-null after this constructor runs on a non-null object.
            JSONArray addressesArray = (JSONArray) object.get("addresses");
            if (addressesArray != null) {
                addressesSize = addressesArray.size();
            }
            this.mAddresses = new ArrayList<>();
            for (int i = 0; i < addressesSize; ++i) {
                this.mAddresses.add(new Address((JSONObject) addressesArray.get(i)));
            }
            if (object.containsKey("pushTrigger")) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(I18nV2.class, new I18nV2Serializer());
                // The pushTrigger value is taken as a string and handed to Gson, with I18nV2
                // fields decoded by I18nV2Serializer.
                this.mPushTriggers = gsonBuilder.create().fromJson(object.getAsString("pushTrigger"), PushTriggers.class);
            }
            if (object.containsKey("openAt")) {
                this.mTimetable = Timetable.Factory.fromJSON((JSONArray) object.get("openAt"));
            }
        }
    }

    public void setTicketUrl(String ticketUrl) {
        this._ticketUrl = ticketUrl;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setCategoryId(String categoryId) {
        this._categoryId = categoryId;
    }

    public void setTitle(String title) {
        this._title = title;
    }

    public void setIntro(String intro) {
        this._intro = intro;
    }

    public void setBody(String body) {
        this._body = body;
    }

    public void setImage(Image image) {
        this._image = image;
    }

    /**
     * Stores only the raw string; mDateTime keeps its earlier value, and that value is what
     * compareTo uses.
     */
    public void setDate(String date) {
        this._date = date;
    }

    public void setLongitude(Double longitude) {
        this._longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this._latitude = latitude;
    }

    public void setAddress(String address) {
        this._address = address;
    }

    public void setVideo(String video) {
        this._video = video;
    }

    public void setAddresses(List<Address> addresses) {
        this.mAddresses = addresses;
    }

    public void setPushTrigger(PushTriggers triggers) {
        this.mPushTriggers = triggers;
    }

    public void setTimetable(Timetable timetable) {
        this.mTimetable = timetable;
    }

    public String getDate() {
        return this._date;
    }

    public Date getDateTime() {
        return this.mDateTime;
    }

    public String getId() {
        return this._id;
    }

    public String getCategoryId() {
        return this._categoryId;
    }

    public String getTitle() {
        return this._title;
    }

    public String getIntro() {
        return this._intro;
    }

    public String getBody() {
        return this._body;
    }

    public Image getImage() {
        return this._image;
    }

    public Double getLongitude() {
        return this._longitude;
    }

    public Double getLatitude() {
        return this._latitude;
    }

    public String getAddress() {
        return this._address;
    }

    public String getVideo() {
        return this._video;
    }

    public List<Address> getAddresses() {
        return this.mAddresses;
    }

    public ArrayList<MarkerOptions> getAllMarkersOptions() {
        ArrayList<MarkerOptions> markerOptions = new ArrayList<>();
        // Produces one marker per address, in list order; mAddresses must be non-null, which only
        // the JSON constructor with a non-null object or setAddresses ensures.
        for (Address address : this.mAddresses) {
            markerOptions.add(getMarkerOptions(address));
        }
        return markerOptions;
    }

    public MarkerOptions getMarkerOptions(Address address) {
        // Anchor 0.35, 1.0 places the point at 35% of the icon width along its bottom edge on the
        // address position; a null address gives null.
        return address == null ? null : new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sightseeing))
                .position(address.getLatLng())
                .title(this._title)
                .snippet(address.getAddress())
                .anchor(0.35f, 1.0f);
    }

    public LatLng getLatLng() {
        // Both coordinates are unboxed, so they must have been set, either parsed from JSON or
        // through the setters.
        return new LatLng(this._latitude, this._longitude);
    }

    public String getTicketUrl() {
        return this._ticketUrl;
    }

    public boolean hasPushTriggers() {
        return this.mPushTriggers != null;
    }

    public PushTriggers getPushTriggers() {
        return this.mPushTriggers;
    }

    public boolean hasTimetable() {
        return this.mTimetable != null;
    }

    public Timetable getTimetable() {
        return this.mTimetable;
    }

    public boolean contains(String text) {
        // Null or empty text matches everything; otherwise the lowercased text must occur in the
        // lowercased title, intro or body, so "Jazz" matches the title "Late jazz night". Title,
        // intro and body must be non-null.
        return text == null || text.length() < 1 ||
                this._title.toLowerCase().contains(text.toLowerCase()) ||
                this._intro.toLowerCase().contains(text.toLowerCase()) ||
                this._body.toLowerCase().contains(text.toLowerCase());
    }

    @Override
    public int compareTo(@NonNull TodayItem another) {
        // Reverses date order so sorting puts the newest first: if this item is dated before
        // another it returns 1 and goes after it, and equal dates return 0.
        return this.getDateTime().before(another.getDateTime()) ? 1 : this.getDateTime().after(another.getDateTime()) ? -1 : 0;
    }
}
