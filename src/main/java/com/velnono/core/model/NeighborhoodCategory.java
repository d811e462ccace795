/*
 * Represents a neighbourhood category with an id, a localised name and an optional icon Image read
 * from the JSON path $.asset.icon. Neighborhood looks categories up by id to title its markers.
 */
package com.velnono.core.model;

import android.content.Context;
import android.util.Log;

import com.velnono.core.helper.DrawableHelper;
import com.velnono.core.helper.I18n;
import com.jayway.jsonpath.InvalidPathException;
import com.jayway.jsonpath.JsonPath;

import net.minidev.json.JSONObject;

public class NeighborhoodCategory
{
    private static final String TAG = NeighborhoodCategory.class.getSimpleName();
    private String _id;
    private String _name;
    private Image _image;

    public NeighborhoodCategory(JSONObject category)
    {
        _id = (String)category.get("_id");
        _name = I18n.valueForKey("name", category, true);

        try
        {
            // When the path cannot be resolved, the InvalidPathException is logged with the id and
            // the image stays null.
            _image = new Image((JSONObject) JsonPath.read(category, "$.asset.icon"));
        }
        catch (InvalidPathException e)
        {
            Log.w(TAG, "id: " + _id, e);
        }
    }

    public String getId()
    {
        return _id;
    }

    public String getName()
    {
        return _name;
    }

    public Image getImage()
    {
        return _image;
    }

    public int getIconResourceId(Context context)
    {
        // Builds the drawable name from the id, so id "bank" looks up "ic_bank_big".
        return DrawableHelper.getDrawableResourceId(context, "ic_" + _id + "_big");
    }
}
