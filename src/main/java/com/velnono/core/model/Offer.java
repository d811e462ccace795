/*
 * Parses an offer from a JSONObject: localised title, intro and body, a share URL, an optional
 * image from $.asset.image, and four yyyy-MM-dd dates. Only the visible-from and visible-to dates
 * drive isVisible. The available dates are only exposed through getters.
 */
package com.velnono.core.model;

import android.util.Log;

import com.velnono.core.helper.I18n;
import com.jayway.jsonpath.InvalidPathException;
import com.jayway.jsonpath.JsonPath;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.minidev.json.JSONObject;

public class Offer
{
    private static final String TAG = Offer.class.getSimpleName();
    /**
     * SimpleDateFormat is not thread-safe, and this shared static instance is used by every
     * constructor and by isVisible.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private String _id;
    private String _title;
    private String _intro;
    private String _body;
    private String _shareUrl;
    private Date _availableFrom;
    private Date _availableTo;
    private Date _visibleFrom;
    private Date _visibleTo;
    private Image _image;

    /**
     * A missing or malformed date string aborts construction. A malformed one throws
     * ParseException to the caller, and a missing one gives parse a null.
     */
    public Offer(JSONObject item) throws ParseException
    {
        _id = (String)item.get("_id");
        _title = I18n.valueForKey("title", item, true);
        _intro = I18n.valueForKey("intro", item, true);
        _body = I18n.valueForKey("body", item, true);
        _shareUrl = (String)item.get("share_url");
        // Each date parses to midnight of that day in the default time zone.
        _availableFrom = DATE_FORMAT.parse((String) item.get("available_from"));
        _availableTo = DATE_FORMAT.parse((String) item.get("available_to"));
        _visibleFrom = DATE_FORMAT.parse((String) item.get("visible_from"));
        _visibleTo = DATE_FORMAT.parse((String) item.get("visible_to"));

        try
        {
            // When $.asset.image cannot be resolved, the exception is logged with the id and the
            // image stays null.
            JSONObject image = (JSONObject) JsonPath.read(item, "$.asset.image");
            _image = new Image(image);
        }
        catch(InvalidPathException e)
        {
            Log.w(TAG, "id: " + item.get("_id"), e);
        }
    }

    /**
     * The start is checked as an instant against midnight of the first day. The end is checked as
     * text, which orders correctly because yyyy-MM-dd is fixed-width and zero-padded.
     */
    public boolean isVisible()
    {
        Date today = new Date();

        // Both bounds are inclusive. The dates have midnight as their time, so the end is
        // compared by day: the last visible day lasts until its end.
        if(today.before(_visibleFrom) == false && DATE_FORMAT.format(today).compareTo(DATE_FORMAT.format(_visibleTo)) <= 0)
            return true;

        return false;
    }

    public String getTitle()
    {
        return _title;
    }

    public String getIntro()
    {
        return _intro;
    }

    public String getBody()
    {
        return _body;
    }

    public Date getAvailableFrom()
    {
        return _availableFrom;
    }

    public Date getAvailableTo()
    {
        return _availableTo;
    }

    public Date getVisibleFrom()
    {
        return _visibleFrom;
    }

    public Date getVisibleTo()
    {
        return _visibleTo;
    }

    public Image getImage()
    {
        return _image;
    }

    public String getId() {
        return _id;
    }

    public String getShareUrl() {
        return _shareUrl;
    }
}
