/*
 * Builds a model of one child entry from a parsed JSON object; only the constructor fills it, and
 * the rest of the class returns what was stored. The constructor reads each known key and turns
 * nested arrays and objects into Pdf, Category, Item and RoomButton models. A missing key leaves
 * its field null, or 0 for the version number, so callers must null-check the getters. Localized
 * texts go through I18n, and the push trigger block is handed to Gson with an I18nV2Serializer
 * registered.
 */
package com.velnono.core.model;

import android.content.Context;

import com.velnono.core.helper.I18n;
import com.velnono.core.serializer.I18nV2Serializer;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class ChildrenElement implements Serializable {

    private String _id;
    private String _app_id;
    private int __v;
    private String _parent;
    private String _name;
    private String _body;
    private String _price;
    private String _priceType;
    private String _type;
    /**
     * Holds the whole source object re-serialized as JSON text, so keys not modelled here can
     * still be read from it.
     */
    private String _fullJSON;
    private String _externalURL;
    private String[] _gallery;
    private List<Pdf> _pdfs;
    private String[] _features;

    private ArrayList<Category> _categories;
    /**
     * Two-level list: each inner list is one row of the "items" array, and each row is itself an
     * array of item objects.
     */
    private ArrayList<ArrayList<Item>> _items;
    private RoomButton _book;
    private RoomButton _share;

    private String mVideoUrl;
    private String mMediaType;
    private PushTriggers mPushTriggers;
    private String mBodyLabel;
    private String mFeaturesLabel;
    private String mBeginTime;
    private String mEndTime;

    /**
     * The context is used only to build Pdf entries; every other value comes from the JSON object.
     */
    public ChildrenElement(Context context, JSONObject jsonObject) {

        if (jsonObject.containsKey("_id"))
            this._id = (String) jsonObject.get("_id");

        if (jsonObject.containsKey("app_id"))
            this._app_id = (String) jsonObject.get("app_id");

        if (jsonObject.containsKey("__v"))
            this.__v = (Integer) jsonObject.get("__v");

        if (jsonObject.containsKey("parent"))
            this._parent = (String) jsonObject.get("parent");

        // Name and body are assigned whether or not their keys exist, so their value for a missing
        // key is whatever I18n returns.
        this._name = I18n.valueForKey("name", jsonObject, true);
        this._body = I18n.valueForKey("body", jsonObject, true);

        mBodyLabel = I18n.valueForKey("bodyLabel", jsonObject, true);
        mFeaturesLabel = I18n.valueForKey("featuresLabel", jsonObject, true);

        // toString turns a numeric price such as 12.5 into "12.5", so string and number prices
        // both end up as trimmed text.
        if (jsonObject.containsKey("price"))
            this._price = jsonObject.get("price").toString().trim();

        if (jsonObject.containsKey("type"))
            this._type = (String) jsonObject.get("type");

        if (jsonObject.containsKey("priceType"))
            this._priceType = (String) jsonObject.get("priceType");

        this._fullJSON = jsonObject.toJSONString();

        if (jsonObject.containsKey("externalURL"))
            this._externalURL = (String) jsonObject.get("externalURL");

        if (jsonObject.containsKey("gallery")) {
            JSONArray galleryJson = (JSONArray) jsonObject.get("gallery");
            _gallery = new String[galleryJson.size()];
            for (int i = 0; i < galleryJson.size(); i++) {
                _gallery[i] = (String) galleryJson.get(i);
            }

        }

        // Entries whose Pdf has a null or empty URL are dropped, so getPdfs can be shorter than
        // the JSON array, and it is empty but non-null when the key exists with no usable entries.
        if (jsonObject.containsKey("pdf")) {
            JSONArray pdfsJson = (JSONArray) jsonObject.get("pdf");
            _pdfs = new ArrayList<Pdf>();
            for (int i = 0; i < pdfsJson.size(); i++) {
                Pdf pdf = new Pdf(context, (JSONObject) pdfsJson.get(i));
                if (pdf.getUrl() != null && pdf.getUrl().length() > 0)
                    _pdfs.add(pdf);
            }

        }

        this._features = I18n.tableValueForKey("features", jsonObject);

        // The try wraps the whole loop: the first entry that fails to convert stops parsing,
        // keeping the categories added before it and silently dropping the rest.
        if (jsonObject.containsKey("categories")) {
            _categories = new ArrayList<Category>();
            try {
                JSONArray categoriesJSON = (JSONArray) jsonObject.get("categories");
                for (int i = 0; i < categoriesJSON.size(); i++) {
                    _categories.add(new Category((JSONObject) categoriesJSON.get(i)));
                }
            } catch (Exception ex) {
            }
        }

        // Unlike categories, each row has its own try, so a row with a bad item is dropped whole
        // while later rows are still parsed; the cast of the row itself sits outside that try.
        if (jsonObject.containsKey("items")) {
            JSONArray itemJSONArray = (JSONArray) jsonObject.get("items");
            _items = new ArrayList<ArrayList<Item>>();

            for (int i = 0; i < itemJSONArray.size(); i++) {
                JSONArray itemListCell = (JSONArray) itemJSONArray.get(i);
                try {
                    ArrayList<Item> itemArray = new ArrayList<Item>();
                    for (int j = 0; j < itemListCell.size(); j++) {
                        itemArray.add(new Item((JSONObject) itemListCell.get(j)));
                    }
                    _items.add(itemArray);
                } catch (Exception ex) {
                }
            }
        }

        // Either button may be missing on its own; getBookButton and getShareButton return null
        // for an absent one.
        if (jsonObject.containsKey("button")) {
            JSONObject button = (JSONObject) jsonObject.get("button");
            if (button.containsKey("book"))
                _book = new RoomButton((JSONObject) button.get("book"));
            if (button.containsKey("share"))
                _share = new RoomButton((JSONObject) button.get("share"));
        }

        // The video URL and media type are stored separately, and hasVideo needs both.
        if (jsonObject.containsKey("video"))
            mVideoUrl = jsonObject.getAsString("video");
        if (jsonObject.containsKey("mediaType"))
            mMediaType = jsonObject.getAsString("mediaType");


        // getAsString yields the trigger block as text, which Gson maps onto PushTriggers; the
        // adapter is registered so that I18nV2 values inside it are read by I18nV2Serializer.
        if (jsonObject.containsKey("pushTrigger")) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(I18nV2.class, new I18nV2Serializer());
            mPushTriggers = gsonBuilder.create().fromJson(jsonObject.getAsString("pushTrigger"), PushTriggers.class);
        }

        // Begin and end times are kept as the raw strings from the JSON, with no parsing.
        if (jsonObject.containsKey("beginTime")){
            mBeginTime = jsonObject.getAsString("beginTime");
        }
        if (jsonObject.containsKey("endTime")){
            mEndTime = jsonObject.getAsString("endTime");
        }
    }

    public String getId() {
        return _id;
    }

    public String getApp_id() {
        return _app_id;
    }

    public int getV() {
        return __v;
    }

    public String getParent() {
        return _parent;
    }

    public String getName() {
        return _name;
    }

    public String getBody() {
        return _body;
    }

    public String getPrice() {
        return _price;
    }

    public String getPriceType() {
        return _priceType;
    }

    public String getType() {
        return _type;
    }

    public String getFullJSON() {
        return _fullJSON;
    }

    public String[] getGallery() {
        return _gallery;
    }

    public String getExternalURL() {
        return _externalURL;
    }

    public List<Pdf> getPdfs() {
        return _pdfs;
    }

    public String[] getFeatures() {
        return _features;
    }

    public ArrayList<ArrayList<Item>> getItems() {
        return _items;
    }

    public ArrayList<Category> getCategories() {
        return _categories;
    }

    public RoomButton getBookButton() {
        return _book;
    }

    public RoomButton getShareButton() {
        return _share;
    }

    /**
     * True only when mediaType equals "video" in any letter case and a non-empty URL is present;
     * for example, mediaType "VIDEO" with an empty video string gives false.
     */
    public boolean hasVideo() {
        return "video".equalsIgnoreCase(mMediaType) && mVideoUrl != null && mVideoUrl.length() > 0;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    /**
     * Non-null only when the JSON had a "pushTrigger" key and Gson produced an object from it.
     */
    public boolean hasPushTriggers() {
        return mPushTriggers != null;
    }

    public PushTriggers getPushTriggers() {
        return mPushTriggers;
    }

    public String getBodyLabel() {
        return mBodyLabel;
    }

    public String getFeaturesLabel() {
        return mFeaturesLabel;
    }

    public String getBeginTime() {
        return mBeginTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

}
