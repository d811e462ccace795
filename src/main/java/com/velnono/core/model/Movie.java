/*
 * Holds a movie's descriptive fields, taken as strings from a JSONObject, and can copy them into
 * an Android Bundle. Fields whose key is absent stay null, and toBundle writes them as null too.
 */
package com.velnono.core.model;

import android.os.Bundle;

import net.minidev.json.JSONObject;

public class Movie
{
    String _title;
    String _descBig;
    String _image;
    String _year;
    String _score;
    String _rating;
    String _genre;
    String _duration;
    String _id;
    String _link;
    
    public Movie(JSONObject movie)
    {
        
        // A null object leaves every field null.
        if(movie != null)
        {
            
            // Each value must be a String when its key is present, or the cast throws
            // ClassCastException.
            if(movie.containsKey("title")) _title = (String)movie.get("title");
            if(movie.containsKey("descBig"))  _descBig = (String)movie.get("descBig");
            if(movie.containsKey("image")) _image = (String)movie.get("image");
            if(movie.containsKey("year")) _year = (String)movie.get("year");
            if(movie.containsKey("score")) _score = (String)movie.get("score");
            if(movie.containsKey("rating")) _rating = (String)movie.get("rating");
            if(movie.containsKey("genre")) _genre = (String)movie.get("genre");
            if(movie.containsKey("duration")) _duration = (String)movie.get("duration");
            if(movie.containsKey("id")) _id = (String)movie.get("id");
            if(movie.containsKey("link")) _link = (String)movie.get("link");
            
        }
        
    }
    
    public String getTitle() {
        return _title;
    }
    
    public String getDescBig() {
        return _descBig;
    }
    
    public String getImage() {
        return _image;
    }
    
    public String getYear() {
        return _year;
    }

    public String getScore() {
        return _score;
    }
    
    public String getRating() {
        return _rating;
    }
    
    public String getGenre() {
        return _genre;
    }
    
    public String getDuration() {
        return _duration;
    }
    
    public String getId() {
        return _id;
    }
    
    public String getLink() {
        return _link;
    }

    /**
     * Uses the same ten keys the constructor reads from JSON. Absent fields are stored as null
     * entries rather than left out.
     */
    public Bundle toBundle()
    {
        final Bundle bundle = new Bundle();

        bundle.putString("title", this._title);
        bundle.putString("descBig", _descBig);
        bundle.putString("image", _image);
        bundle.putString("year", _year);
        bundle.putString("score", _score);
        bundle.putString("rating", _rating);
        bundle.putString("genre", _genre);
        bundle.putString("duration", _duration);
        bundle.putString("id", _id);
        bundle.putString("link", _link);

        return bundle;
    }


    
}
