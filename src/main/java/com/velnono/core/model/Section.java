/*
 * Builds a section from a JSON object and, for sections of kind external, also loads a movie
 * catalogue grouped by category title. The catalogue comes from a cached movies.json file when
 * that file holds a non-empty array. Otherwise it is requested from the section's url through
 * GFIAPIClient, and a successful response is written back to the cache before it is parsed. Both
 * paths end in resetMovieContent, the only place that sets _movieList, so getMovieList returns
 * null for other sections and until one of the paths succeeds.
 */
package com.velnono.core.model;

import android.content.Context;
import android.util.Log;

import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.FileUtil;
import com.velnono.core.helper.I18n;
import com.velnono.core.net.GFIAPIClient;
import com.velnono.core.net.HttpRequest;
import com.velnono.core.net.JSONHTTPResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.parser.ParseException;

public class Section {

    private static final String MOVIE_FILENAME = "movies.json";

	private String _id;
    private String __id;
	private String _image;
	private String _key;
	private String _title;
	private String _text;
    private String _url;
    private String _kind;
    private String _contactMail;
    private String _contactPhone;
	private int _slot;
	private boolean _active;
	private boolean _showForm;
    private boolean _specialOffer;
    private String _externalURL;
    private String mWebRadioSubtitle;
    private String mWebRadioURL;

    /**
     * Maps a category title to its movies; stays null until resetMovieContent runs.
     */
    private HashMap<String, ArrayList<Movie>> _movieList;
    /**
     * Needed by loadMovieFromUrl for file access and the API client; with a null context no movies
     * are loaded.
     */
    private Context _context;

	public Section(JSONObject object, Context context) {
        // Set first, because loadMovieFromUrl is called later in this constructor and reads it.
        _context = context;
		if(object.containsKey("id")) {
			_id = (String)object.get("id");
		}
        if(object.containsKey("_id")) {
            __id = (String)object.get("_id");
        }
		if(object.containsKey("image")) {
			_image = (String)object.get("image");
		}
		if(object.containsKey("key")) {
			_key = (String)object.get("key");
		}
		_title = I18n.valueForKey("title", object, true);
		_text = I18n.valueForKey("text", object, true);
        // url must be read before the kind check below, since the external loader takes it as its
        // source.
        if(object.containsKey("url")) {
            _url = (String)object.get("url");
        }
        if(object.containsKey("kind")) {
            _kind = (String)object.get("kind");
        }
        // Only an external section triggers a movie load, and the load starts inside the
        // constructor.
        if (_kind != null && _kind.equals("external")) {
            loadMovieFromUrl(_url);
        }
        if(object.containsKey("contact")) {
            JSONObject contact = (JSONObject)object.get("contact");
            if(contact.containsKey("email")) {
                _contactMail = (String)contact.get("email");
            }
            if(contact.containsKey("phone")) {
                _contactPhone = (String)contact.get("phone");
            }
        }
		if(object.containsKey("slot")) {
			// slot must be an Integer when present; a missing key leaves slot at 0 and the boolean
			// flags false.
			_slot = (Integer)object.get("slot");
		}
		if(object.containsKey("active")) {
			_active = (Boolean)object.get("active");
		}
        if(object.containsKey("showForm")) {
            _showForm = (Boolean)object.get("showForm");
        }
        if(object.containsKey("specialOffer")) {
            _specialOffer = (Boolean)object.get("specialOffer");
        }
        if(object.containsKey("externalURL")) {
            _externalURL = object.getAsString("externalURL");
        }
        // webradioBody goes through I18n.valueForKey like title and text, while webradioURL is
        // taken as a plain string.
        mWebRadioSubtitle = I18n.valueForKey("webradioBody", object, true);
        if(object.containsKey("webradioURL")) {
            mWebRadioURL = object.getAsString("webradioURL");
        }
	}

    /**
     * Prefers the cached file. An IOException or ParseException while reading it is printed and
     * treated like a missing cache, and only an empty or absent array leads to a network request.
     */
    private void loadMovieFromUrl(String url) {
        if (_context != null) {
            JSONArray movies = null;

            try {
                movies = (JSONArray)FileUtil.openJSONFile(_context, MOVIE_FILENAME);
            }
            catch (IOException | ParseException e1) {
                e1.printStackTrace();
            }

            if (movies != null && movies.size() > 0) {
                resetMovieContent(movies, false);
            }
            else {
                GFIAPIClient client = GFIAPIClient.getInstance(_context);

                // The callback casts the result to a JSONArray; any exception while casting,
                // caching or parsing is logged and leaves _movieList as it was.
                client.getContentFromUrl(url, new JSONHTTPResult() {
                    @Override
                    public void onSuccess(HttpRequest request, int status, Object result) {
                        try {
                            JSONArray json = (JSONArray) result;
                            resetMovieContent(json, true);
                        } catch (Exception e) {
                            Log.e("Section", "Write Movies json fail", e);
                        }
                    }

                    @Override
                    public void onFailed(HttpRequest request, int status, Exception exception) {
                        Log.e("Section", "Movies request failed", exception);
                    }
                });
            }
        }
    }

    /**
     * Rebuilds _movieList from an array of category objects. Downloaded data is first saved to
     * movies.json, and a failed write is only logged, so the map is still built.
     */
    private void resetMovieContent(JSONArray json, boolean fromDownload) {
        if (fromDownload) {
            try {
                DataManager.writeFile(_context, MOVIE_FILENAME, json.toString());
            } catch (IOException e) {
                Log.e("Section", "Cannot write movie.json", e);
            }
        }

        // A fresh map replaces the old one, so categories from earlier loads do not carry over.
        _movieList = new HashMap<>();

        for(int i = 0; i < json.size(); ++i) {
            JSONObject movie = (JSONObject) json.get(i);
            // Items missing catTitle or catArray are skipped, and a repeated catTitle replaces the
            // earlier list; for example [{catTitle:"A",catArray:[m1,m2]}] gives A -> [Movie(m1),
            // Movie(m2)].
            if (movie.containsKey("catTitle") && movie.containsKey("catArray")) {
                ArrayList<Movie> movieList = new ArrayList<>();
                JSONArray catArray = (JSONArray) movie.get("catArray");
                for (int j = 0; j < catArray.size(); ++j) {
                    movieList.add(new Movie((JSONObject) catArray.get(j)));
                }
                _movieList.put((String) movie.get("catTitle"), movieList);
            }
        }
    }

	public String getId() {
		return _id;
	}

	public String getImagePath() {
		return _image;
	}

	public String getKey() {
		return _key;
	}

    public String getContactMail() { return _contactMail; }
    public String getContactPhone() { return _contactPhone; }
	public int getSlot() {
		return _slot;
	}
	public boolean getActive() {
		return _active;
	}
	public String getTitle() {
		return _title;
	}
	public String getText() {
		return _text;
	}
    public String getKind() { return _kind; }
    public boolean getShowForm() { return _showForm; }

    private boolean getSpecialOffer() {
        return _specialOffer;
    }

    private String getUrl() {
        return _url;
    }

    public String get_externalURL() { return _externalURL; }

    public HashMap<String, ArrayList<Movie>> getMovieList() {
        return _movieList;
    }

    public String getWebRadioSubtitle() {
        return mWebRadioSubtitle;
    }

    public String getWebRadioURL() {
        return mWebRadioURL;
    }
}
