/*
 * Holds one explore section parsed from JSON: its id, type, slot, localized titles and an image
 * name. For custom sections it also holds a list of explore objects found through DataManager's
 * per-type index. ExploreSection creates these items and calls setCustomList with the referenced
 * entries. A null JSON object leaves every field at its default.
 */
package com.velnono.core.model;

import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.I18n;

import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class ExploreSectionItem {

    private String _id;

    private ExploreType _type;

    private int _slot;

    private String _title;

    private String _subtitle;

    private String _extension;

    private boolean _isDefault;

    private String _image;

    /**
     * Captures the last path segment before any query string.
     */
    private static final String LAST_PATH_COMPONENT_REGEXP = ".*/([^/?]+).*";
    //dynamic exploreObject
    private ArrayList<ExploreObject> customList = null;

    public ExploreSectionItem(JSONObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.containsKey("isDefault"))
                this._isDefault = (Boolean) jsonObject.get("isDefault");
            else
                this._isDefault = false;
            // For default sections the id is cut down with that pattern:
            // "api/sections/top_ten?lang=en" becomes "top_ten", and an id with no slash is left as
            // is. Non-default ids are kept whole.
            this._id = this._isDefault ? ((String) jsonObject.get("_id")).replaceFirst(LAST_PATH_COMPONENT_REGEXP, "$1"): (String) jsonObject.get("_id");
            if(jsonObject.containsKey("image")) {
                this._image = (String) jsonObject.get("image");
            } else  if(jsonObject.containsKey("defaultImage")) {
                 String defaultImage = jsonObject.getAsString("defaultImage");
                // Keeps the last path segment, e.g. "img/x.jpg" becomes "x.jpg".
                _image = defaultImage.substring(defaultImage.lastIndexOf('/') + 1);
            }

            // Slot stays 0 when absent, which sorts such items ahead of any positive slot in
            // ExploreSection.
            if(jsonObject.containsKey("slot"))
                this._slot = (Integer) jsonObject.get("slot");

            // A missing "type" key passes null to the string lookup, which throws.
            this._type = ExploreType.getExploreType((String)jsonObject.get("type"));
            this._title = I18n.valueForKey("title", jsonObject, true);
            this._subtitle = I18n.valueForKey("subtitle", jsonObject, true);
            // The extension is fixed to "jpeg" for every item.
            this._extension = "jpeg";
        }
    }

    public String getId() {
        return _id;
    }

    public ArrayList<ExploreObject> getCustomList() {
        return customList;
    }

    public void setCustomList(ArrayList<ExploreObject> customList) {
        this.customList = customList;
    }

    public String getExtension() {
        return _extension;
    }

    public boolean isDefault() {
        return _isDefault;
    }

    public String getTitle() {
        return _title;
    }

    public String getSubtitle() {
        return _subtitle;
    }

    public void setId(String id) {
        this._id = id;
    }

    public ExploreType get_type() {
        return _type;
    }

    public void set_type(ExploreType _type) {
        this._type = _type;
    }

    public int get_slot() {
        return _slot;
    }

    public void set_slot(int _slot) {
        this._slot = _slot;
    }

    public String get_image() {
        return _image;
    }

    public void set_image(String _image) {
        this._image = _image;
    }

    /**
     * Always replaces the list with a new one, so a null array leaves it empty rather than null.
     * Each reference is resolved through its category's index in DataManager, and references whose
     * category has no index are skipped.
     */
    public void setCustomList(JSONArray jsonArray) {
        customList = new ArrayList<ExploreObject>();
        if(jsonArray != null) {
            for (Object obj : jsonArray) {
                CustomExploreSectionItems customExploreSectionItems = new CustomExploreSectionItems((JSONObject) obj);
                HashMap<String, ?> map = DataManager.getInstance().getExploreObjectIndexForExploreType(customExploreSectionItems.getCategory());
                if (map != null) {
                    customList.add((ExploreObject) map.get(customExploreSectionItems.getId()));
                }
            }
        }
    }

    /**
     * Pairs a referenced object's id with its category, read from the "_id" and "category" keys.
     */
    private class CustomExploreSectionItems {
        private String id;
        private ExploreType category;

        public CustomExploreSectionItems(JSONObject jsonObject) {
            this.id = (String) jsonObject.get("_id");
            this.category = ExploreType.getExploreType((String)jsonObject.get("category"));
        }

        private String getId() {
            return id;
        }

        private void setId(String id) {
            this.id = id;
        }

        private ExploreType getCategory() {
            return category;
        }

        private void setCategory(ExploreType category) {
            this.category = category;
        }

    }
}
