package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * An ExploreObject whose only difference is the fixed type tag "gallery".
 */
public class GalleryItem extends ExploreObject
{
    public GalleryItem(JSONObject data)
    {
        super(data);
    }

    @Override
    public String getObjectType()
    {
        return "gallery";
    }
}
