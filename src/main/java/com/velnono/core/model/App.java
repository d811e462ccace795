/*
 * Builds the app's whole configuration from one JSON object in the constructor, reading languages,
 * city, sections, assets, social integration, meta flags, tile data, contact and template into
 * fields that the getters then return. The constructor also has side effects: it passes city map
 * addresses to PDFTools.downloadPDF, and when the video id differs from the one stored in the
 * "concierge" shared preferences it downloads the video into the app's files directory before
 * returning. Primary and secondary sections are each sorted by slot, and getSectionById searches
 * them in that order. Button-text getters fall back to GFIStringUtil strings when the JSON gave no
 * text.
 */
package com.velnono.core.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velnono.R;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.I18n;
import com.velnono.core.helper.JsonPathExt;
import com.velnono.core.helper.PDFTools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class App {
    private static final String FACEBOOK_URL = "http://www.facebook.com/";
    private static final String TWITTER_URL = "https://twitter.com/";
    public static final String VIDEO_URL = "http://cms.hotelguide.example/assets/upload/video";
    private static final String TAG = App.class.getSimpleName();
    /**
     * Stays "" unless meta.currency is present and not blank, so callers get an empty string
     * rather than null.
     */
    private String _currencySymbol = "";

    /**
     * Primitive, so it is false unless meta.video_enabled sets it.
     */
    private boolean _videoEnabled = false;
	private String _id;
	private ArrayList<String> _languages;
	private JSONObject _city;
    private String _cityId;
    private String _cityName;
    private String _metro;
    private String _bus;
    private String _videoId;
    private String _homeStartExploringButton;
    private String _homeHotelInfoButton;
    private String _homeMapButton;
    private String _homeTodayButton;
    private String _sideMenuGetStarted;
    private String mHomeBookNowButton;
    private String mHomeSecondaryHotelInfoButton;
	private Flags _flags;
	private FrontPage _frontPage;
	private ArrayList<Section> _sections;
    private WebRadio mWebRadio;
    private ArrayList<Section> mSecondarySections;
	private Image _background;
	private Image _backgroundBlur;
	private Image _logo;
    private Image sideMenuBackground;
	private Tile _instagramTile;
	private Tile _twitterTile;
	private Tile _pinterestTile;
	private Tile _googleplusTile;
	private Tile _tripadvisorTile;
	private Tile _facebookTile;
    private Tile mKakaoTile;
    private Design mDesign;
	private String _facebookId;
	private String _facebookURL;
	private String _facebookAppId;
	private String _tripAdvisorURL;
	private String _googleplusURL;
    private String _linkedinURL;
	private String _instagramURL;
	private String _pinterestURL;
	private String _availproURL;
	private String _twitterId;
    private String mKakaoURL;
    private String mKakaoAppId;
    private String mWifi;
	private String _generalReservationURL;
	private String _flurryApiKey;
	private String _currency;
	/**
	 * Boxed and left null when meta lacks "disable_cart"; getDisableCart turns that null into
	 * false.
	 */
	private Boolean _disableCart;
	/**
	 * Same null-means-false rule as _disableCart, read from meta "disabled_hotel_name" through
	 * getDisableHotelName.
	 */
	private Boolean _disableHotelName;
    private String _PoiButton;

	private TileData _twitterTileData;
	private TileData _pinterestTileData;
	private TileData _googleplusTileData;
	private TileData _tripadvisorTileData;
	private TileData _facebookTileData;
    private TileData _instagramTileData;
    private TileData _facilitiesTileData;
	private TileData _toursTileData;
	private TileData _offersTileData;
	private TileData _aboutusTileData;
    private TileData mKakaoTileData;
	private String _email;
	private String _phone;
    private Template mTemplate;

	@SuppressWarnings("unchecked")
	public App(Context context, JSONObject json){
		// "_id" and "languages" are read with no presence check, so "languages" must exist and
		// hold objects that each have a "code"; the codes keep their JSON order.
		_id = (String) json.get("_id");
		JSONArray languages = (JSONArray) json.get("languages");
		_languages = new ArrayList<String>(languages.size());
		for (int i=0; i<languages.size(); i++){
			_languages.add((String) ((JSONObject) languages.get(i)).get("code"));
		}
        // The video handling sits inside this block, so the video is checked and downloaded only
        // when "city" is present.
        if (json.containsKey("city")) {
            _city = (JSONObject) json.get("city");
            if (_city.containsKey("_id")) {
                _cityId = (String) _city.get("_id");
            }
            if (_city.containsKey("name")) {
                _cityName = (String) _city.get("name");
            }
            if (_city.containsKey("metro")) {
                JSONObject metro = (JSONObject) _city.get("metro");
                // Only the "ios" entry of metro is used; its value is both stored and handed to
                // PDFTools.downloadPDF.
                if (metro.containsKey("ios")) {
                    _metro = (String) metro.get("ios");

                    // download the metro map
                    PDFTools.downloadPDF(context, _metro);
                }
            }
            if (_city.containsKey("bus")) {
                // The bus map follows the same "ios" rule as the metro map.
                JSONObject bus = (JSONObject) _city.get("bus");
                if (bus.containsKey("ios")) {
                    _bus = (String) bus.get("ios");

                    // download the bus map
                    PDFTools.downloadPDF(context, _bus);
                }
            }
            // A top-level "video" wins over the city's "video"; for example, top-level "v2" and
            // city "v1" give _videoId "v2".
            if(json.containsKey("video")) {
                _videoId = json.getAsString("video");
            } else {
                _videoId = (String) _city.get("video");
            }
            SharedPreferences pref =  context.getSharedPreferences("concierge", Context.MODE_PRIVATE);
            // With nothing saved yet, the stored id defaults to the video_id string resource;
            // equal ids skip the download entirely.
            String videoId = pref.getString("video_id", context.getString(R.string.video_id));
            if(!videoId.equals(_videoId)) {
                // The new id is saved only once the video is in place, so a failed download is
                // tried again at the next launch.
                BufferedInputStream videoIn = null;
                FileOutputStream videoOut = null;

                try
                {
                    // The file name is the id plus ".mp4", e.g. id "abc" gives VIDEO_URL +
                    // "/abc.mp4".
                    URL url = new URL(VIDEO_URL + "/" + _videoId + ".mp4");
                    Log.w(TAG, "video download beginning: " + url);

                    URLConnection ucon = url.openConnection();
                    // Waits up to 3 seconds to connect and 5 seconds for each read; a timeout
                    // throws into the catch below, leaving the stored id unchanged.
                    ucon.setReadTimeout(5000);
                    ucon.setConnectTimeout(3000);

                    // One 5120-byte size serves both as the stream's buffer and as the chunk
                    // copied per loop pass.
                    int BUFF_LEN = 5120;
                    videoIn = new BufferedInputStream(ucon.getInputStream(), BUFF_LEN);

                    // download to a temporary file first, then move it into place
                    File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + "video_hotel_temp.mp4");
                    // FileOutputStream truncates, so a leftover temp file from an earlier failed
                    // attempt is overwritten, not appended to.
                    videoOut = new FileOutputStream(file.getAbsolutePath());
                    byte data[] = new byte[BUFF_LEN];
                    int count;
                    // read returns -1 only at end of stream; only count bytes are written because
                    // the last read can fill the buffer partly.
                    while ((count = videoIn.read(data)) != -1)
                    {
                        videoOut.write(data, 0, count);
                    }
                    videoOut.flush();
                    // The rename happens only after a full copy, so "video_hotel.mp4" never holds
                    // a partial download. The stream is still open at this point, and a failed
                    // rename is only logged and leaves the stored id as it was.
                    if(!file.renameTo(new File(context.getFilesDir().getAbsolutePath() + File.separator + "video_hotel.mp4"))) {
                        Log.e(TAG, "renameTo failed");
                    } else {
                        pref.edit().putString("video_id", _videoId).apply();
                    }
                }
                catch(Exception e)
                {
                    // Any failure is printed and swallowed, so construction goes on with the rest
                    // of the JSON.
                    e.printStackTrace();
                }
                finally {
                    // Each stream is closed in its own try, so a failure closing one still lets
                    // the other close, whether or not the download succeeded.
                    if(videoOut != null) {
                        try {
                            videoOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(videoIn != null) {
                        try {
                            videoIn.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // These texts may come back empty or null; the matching getters below then substitute a
        // GFIStringUtil string under the same key name.
        _homeStartExploringButton = I18n.valueForKey("appString.homeStartExploringButton", json, false);
        _homeHotelInfoButton = I18n.valueForKey("appString.homeHotelInfoButton", json, false);
        _homeMapButton = I18n.valueForKey("appString.homeMapButton", json, false);
        _homeTodayButton = I18n.valueForKey("appString.homeTodayButton", json, false);
        _sideMenuGetStarted = I18n.valueForKey("appString.sideMenuGetStarted", json, false);
        mHomeBookNowButton = I18n.valueForKey("appString.homeBookNowButton", json, false);
        mHomeSecondaryHotelInfoButton = I18n.valueForKey("appString.homeSecondaryHotelInfoButton", json, false);
		// _flags stays null without "flags", whereas _frontPage is always set, to an empty
		// FrontPage when the key is missing.
		if (json.containsKey("flags")) {
			_flags = new Flags((JSONObject) json.get("flags"));
		}
		if (json.containsKey("frontPage")) {
			_frontPage = new FrontPage((JSONObject) json.get("frontPage"));
		} else {
            _frontPage = new FrontPage();
        }
		// Created before the key check, so getSections never returns null, only an empty list.
		_sections = new ArrayList<Section>();
		if (json.containsKey("sections")) {
			JSONArray sect = (JSONArray) json.get("sections");	
			for (int i=0; i<sect.size(); i++){
				JSONObject item = (JSONObject) sect.get(i);
				Section s = new Section(item, context);
				_sections.add(s);
                // Kind is matched ignoring case; each matching section replaces mWebRadio, so with
                // several web-radio sections the last one in JSON order is kept.
                if(s.getKind().equalsIgnoreCase("webradio")) {
                    mWebRadio = new WebRadio(s.getTitle(), s.getWebRadioSubtitle(), s.getWebRadioURL());
                }
			}
		}
		// Ascending by slot, e.g. slots 3, 1, 2 become 1, 2, 3; Collections.sort is stable, so
		// equal slots keep their JSON order.
		Collections.sort(_sections, new Comparator<Section>(){
			@Override
			public int compare(Section lhs, Section rhs) {
				return lhs.getSlot() - rhs.getSlot();	
			}
		});
        // Secondary sections are parsed the same way but never set mWebRadio.
        mSecondarySections = new ArrayList<>();
        if (json.containsKey("secondarySections")) {
            JSONArray sect = (JSONArray) json.get("secondarySections");
            for (int i=0; i<sect.size(); i++){
                JSONObject item = (JSONObject) sect.get(i);
                Section s = new Section(item, context);
                mSecondarySections.add(s);
            }
        }
        Collections.sort(mSecondarySections, new Comparator<Section>(){
            @Override
            public int compare(Section lhs, Section rhs) {
                return lhs.getSlot() - rhs.getSlot();
            }
        });
		if (json.containsKey("asset")) {
			JSONObject asset = (JSONObject) json.get("asset");
			// The four images are read with get, so a missing key passes null to the Image
			// constructor.
			_background = new Image((JSONObject) asset.get("background"));
			_backgroundBlur = new Image((JSONObject) asset.get("background-blur"));
			_logo = new Image((JSONObject) asset.get("logo"));
            sideMenuBackground = new Image((JSONObject) asset.get("sidemenuBackground"));
			if (asset.containsKey("tile")){
                // All social tiles share one try: an exception on one tile stops the rest, leaving
                // it and the later tiles null, and is only logged.
                try {
                    JSONObject tile = (JSONObject) asset.get("tile");
                    _instagramTile = new Tile((JSONObject) tile.get("instagram"));
                    _twitterTile = new Tile((JSONObject) tile.get("twitter"));
                    _pinterestTile = new Tile((JSONObject) tile.get("pinterest"));
                    _googleplusTile = new Tile((JSONObject) tile.get("googleplus"));
                    _tripadvisorTile = new Tile((JSONObject) tile.get("tripadvisor"));
                    _facebookTile = new Tile((JSONObject) tile.get("facebook"));
                    // The kakao tile is optional; the other six are always attempted.
                    if(tile.get("kakao") != null) {
                        mKakaoTile = new Tile((JSONObject) tile.get("kakao"));
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Get Social Tiles failed");
                }
			}
		}
        if(json.containsKey("design")) {
            // mDesign stays null without "design".
            mDesign = new Design((JSONObject) json.get("design"));
        }
		if (json.containsKey("integration")){
			final JSONObject integration = (JSONObject) json.get("integration");
            // Each value is looked up by a JSON path inside integration, e.g. "$.facebook.id"
            // reads integration.facebook.id, then cast to String.
            _facebookId = (String) JsonPathExt.readOpt(integration, "$.facebook.id");
            _facebookURL = (String) JsonPathExt.readOpt(integration, "$.facebook.url");
            _facebookAppId = (String) JsonPathExt.readOpt(integration, "$.facebook.app_id");
            _tripAdvisorURL = (String) JsonPathExt.readOpt(integration, "$.tripadvisor.url");
            _googleplusURL = (String) JsonPathExt.readOpt(integration, "$.googleplus.url");
            _linkedinURL = (String) JsonPathExt.readOpt(integration, "$.linkedin.url");
            _instagramURL = (String) JsonPathExt.readOpt(integration, "$.instagram.url");
            _pinterestURL = (String) JsonPathExt.readOpt(integration, "$.pinterest.url");
            _availproURL = (String) JsonPathExt.readOpt(integration, "$.availpro.url");
            _twitterId = (String) JsonPathExt.readOpt(integration, "$.twitter.id");
            mKakaoURL = (String) JsonPathExt.readOpt(integration, "$.kakao.url");
            mKakaoAppId = (String) JsonPathExt.readOpt(integration, "$.kakao.app_id");
            mWifi = (String) JsonPathExt.readOpt(integration, "$.hotel.wifi");
            _generalReservationURL =
					(String) JsonPathExt.readOpt(integration, "$.reservation.url");
			// A missing, null or empty androidFlurryKey all end as the same fixed default string;
			// without "integration" at all, the key stays null.
			_flurryApiKey = integration.containsKey("androidFlurryKey") ? (String) integration.get("androidFlurryKey") : "YOUR_FLURRY_API_KEY";
			if (_flurryApiKey == null || _flurryApiKey.length() == 0) {
				_flurryApiKey = "YOUR_FLURRY_API_KEY";
			}
		}
		if (json.containsKey("meta")) {
			JSONObject meta = (JSONObject) json.get("meta");
			if (meta.containsKey("currency")) {
				_currency = (String) meta.get("currency");
                // Codes of three or more characters go through Currency.getInstance, spaces
                // around them trimmed; a value that is no currency code, and shorter values, are
                // treated as the symbol itself. Example: "EUR" gives the locale's euro symbol,
                // while "$" and "kr." are kept as is.
                if(_currency != null && !_currency.trim().isEmpty()) {
                    if (_currency.length() >= 3) {
                        try {
                            _currencySymbol = Currency.getInstance(_currency.trim()).getSymbol();
                        } catch (IllegalArgumentException e) {
                            // The fallback keeps the untrimmed original, e.g. " ABCD " is rejected
                            // by Currency and stored with its spaces.
                            _currencySymbol = _currency;
                        }
                    } else {
                        _currencySymbol = _currency;
                    }
                }
            }
			if (meta.containsKey("disable_cart")) {
                // These casts need JSON booleans; video_enabled also unboxes into a primitive, so
                // a JSON null there cannot be stored.
                _disableCart = (Boolean) meta.get("disable_cart");
            }
            if (meta.containsKey("disabled_hotel_name")) {
                _disableHotelName = (Boolean) meta.get("disabled_hotel_name");
            }
            if(meta.containsKey("video_enabled")) {
                _videoEnabled = (Boolean) meta.get("video_enabled");
            }
            if(meta.containsKey("POIButton")) {
                // The POI button title is read from the POIButton object itself, not from the root
                // JSON.
                _PoiButton = I18n.valueForKey("title", (JSONObject) meta.get("POIButton"), true);
            }
        }

		if (json.containsKey("tile_data")){
			JSONObject tileData = (JSONObject) json.get("tile_data");
			// The ten tile-data entries are always built, with null passed for any missing key;
			// only kakao is skipped when absent.
			_twitterTileData = new TileData((JSONObject) tileData.get("twitter"));
			_pinterestTileData = new TileData((JSONObject) tileData.get("pinterest"));
			_googleplusTileData = new TileData((JSONObject) tileData.get("googleplus"));
			_tripadvisorTileData = new TileData((JSONObject) tileData.get("tripadvisor"));
			_facebookTileData = new TileData((JSONObject) tileData.get("facebook"));
            _instagramTileData = new TileData((JSONObject) tileData.get("instagram"));
			_facilitiesTileData = new TileData((JSONObject) tileData.get("facilities"));
			_toursTileData = new TileData((JSONObject) tileData.get("tours"));
			_offersTileData = new TileData((JSONObject) tileData.get("offers"));
			_aboutusTileData = new TileData((JSONObject) tileData.get("about_us"));
            if(tileData.get("kakao") != null) {
                mKakaoTileData = new TileData((JSONObject) tileData.get("kakao"));
            }
		}

		if (json.containsKey("contact")){
            // Paths start at the root json, so they read contact.email and contact.phone.
            _email = (String) JsonPathExt.readOpt(json, "$.contact.email");
            _phone = (String) JsonPathExt.readOpt(json, "$.contact.phone");
		}

        // Read with no presence check, so a missing "template" passes null to Template.
        mTemplate = new Template((JSONObject) json.get("template"));
	}
	
	public String getPoiButton() {
		return _PoiButton;
	}
	public String getId() {
		return _id;
	}

	public Image getBackground() {
		return _background;
	}
	
	public Flags getFlags() {
		return _flags;
	}
	
	public FrontPage getFrontPage() {
		return _frontPage;
	}
	
	public Image getBackgroundBlur() {
		return _backgroundBlur;
	}

    public Image getLogo() {
        return _logo;
    }

    public Image getSideMenuBackground() {
        return sideMenuBackground;
    }

    public ArrayList<String> getLanguages() {
		return _languages;
	}
	
	public JSONObject getCity() {
		return _city;
	}
	
	public String getFacebookId() {
		return _facebookId;
	}
	
	public String getFacebookURL() {
		return FACEBOOK_URL + _facebookId;
	}

	public String getFacebookAppId() {
		return _facebookAppId;
	}

	public void setFacebookAppId(String _facebookAppId) {
		this._facebookAppId = _facebookAppId;
	}
    
    public String getTripAdvisorURL() {
        return _tripAdvisorURL;
    }

    public String getInstagramURL() {
        return _instagramURL;
    }
    
    public String getGoogleplusURL() {
        return _googleplusURL;
    }
    
    public String getPinterestURL() {
        return _pinterestURL;
    }

    public String getGeneralReservationURL() {
    	return _generalReservationURL;
    }
    
    public String getAvailproURL() {
        return _availproURL;
    }

    public String getTwitterId() {
        return _twitterId;
    }
    public String getTwitterURL() {
        return TWITTER_URL + _twitterId;
    }
    
    public Tile getInstagramTile()
    {
    	return _instagramTile;
    }
    public Tile getTwitterTile()
    {
    	return _twitterTile;
    }
    public Tile getPinterestTile()
    {
    	return _pinterestTile;
    }
    public Tile getGoogleplusTile()
    {
    	return _googleplusTile;
    }
    public Tile getTripadvisorTile()
    {
    	return _tripadvisorTile;
    }
    public Tile getFacebookTile()
    {
    	return _facebookTile;
    }
    
    public TileData getTwitterTileData()
    {
    	return _twitterTileData;
    }
    public TileData getPinterestTileData()
    {
    	return _pinterestTileData;
    }
    public TileData getGoogleplusTileData()
    {
    	return _googleplusTileData;
    }
    public TileData getTripadvisorTileData()
    {
    	return _tripadvisorTileData;
    }
    public TileData getFacebookTileData()
    {
    	return _facebookTileData;
    }
    public TileData getFacilitiesTileData()
    {
    	return _facilitiesTileData;
    }
    public TileData getToursTileData()
    {
    	return _toursTileData;
    }
    public TileData getOffersTileData()
    {
    	return _offersTileData;
    }
    public TileData getAboutusTileData()
    {
    	return _aboutusTileData;
    }
    public TileData getInstagramTileData()
    {
        return _instagramTileData;
    }
    
    public String getEmail()
    {
    	return _email;
    }

    public String getPhone()
    {
    	return _phone;
    }
    
    public String getFlurryApiKey() {
    	return _flurryApiKey;
    }

    public String getCityName() {
        return _cityName;
    }
    public String getCityId() {
        return _cityId;
    }

    public String getMetro() {
        return _metro;
    }
    public String getBus() {
        return _bus;
    }

    public ArrayList<Section> getSections() {
        // Returns the sorted list itself, so changes made by a caller change this App's sections
        // too.
        return _sections;
    }

    public ArrayList<Section> getSecondarySections() {
        return mSecondarySections;
    }

    public String getCurrency() {
		return _currency;
	}

    public String getCurrencySymbol() {
        return _currencySymbol;
    }

    /**
     * Linear search through primary sections first, then secondary; returns the first id match, or
     * null when neither list has it.
     */
    public Section getSectionById(String sectionID) {
		if (_sections != null) {
			for (int i=0; i<_sections.size(); i++) {
				if (_sections.get(i).getId().equals(sectionID)) {
					return _sections.get(i);
				}
			}
		}
        if (mSecondarySections != null) {
            for (int i=0; i<mSecondarySections.size(); i++) {
                if (mSecondarySections.get(i).getId().equals(sectionID)) {
                    return mSecondarySections.get(i);
                }
            }
        }
		return null;
	}

	/**
	 * Null, meaning the key was absent, is reported as false.
	 */
	public boolean getDisableCart() {
		if (_disableCart != null) {
			try {
				return _disableCart;
			} catch (Exception ex) {
			}
		}

		return false;
	}

    public boolean getDisableHotelName() {
        if (_disableHotelName != null) {
            try {
                return _disableHotelName;
            } catch (Exception ex) {
            }
        }

        return false;
    }

    public String getHomeStartExploringButton() {
        // Null or empty JSON text falls back to
        // GFIStringUtil.GFIgetString("homeStartExploringButton"); the other button getters follow
        // this same pattern with their own keys.
        String buttonText = _homeStartExploringButton;
        if(buttonText == null || buttonText.length() == 0) {
            buttonText = GFIStringUtil.GFIgetString("homeStartExploringButton");
        }
        return buttonText;
    }

    public String getHomeHotelInfoButton() {
        String buttonText = _homeHotelInfoButton;
        if(buttonText == null || buttonText.length() == 0) {
            buttonText = GFIStringUtil.GFIgetString("homeHotelInfoButton");
        }
        return buttonText;
    }
    public String getHomeMapButton() {
        String buttonText = _homeMapButton;
        if(buttonText == null || buttonText.length() == 0) {
            buttonText = GFIStringUtil.GFIgetString("homeMapButton");
        }
        return buttonText;
    }

    public String getHomeTodayButton() {
        String buttonText = _homeTodayButton;
        if(buttonText == null || buttonText.length() == 0) {
            buttonText = GFIStringUtil.GFIgetString("homeTodayButton");
        }
        return buttonText;
    }

    public String getSideMenuGetStarted() {
        String buttonText = _sideMenuGetStarted;
        if(buttonText == null || buttonText.length() == 0) {
            buttonText = GFIStringUtil.GFIgetString("sideMenuGetStarted");
        }
        return buttonText;
    }

    public String getHomeBookNowButton() {
        String buttonText = mHomeBookNowButton;
        if(buttonText == null || buttonText.length() == 0) {
            buttonText = GFIStringUtil.GFIgetString("homeBookNowButton");
        }
        return buttonText;
    }

    public String getHomeSecondaryHotelInfoButton() {
        String buttonText = mHomeSecondaryHotelInfoButton;
        if(buttonText == null || buttonText.length() == 0) {
            buttonText = GFIStringUtil.GFIgetString("homeSecondaryHotelInfoButton");
        }
        return buttonText;
    }

    public Boolean getVideoEnabled() {
        // Boxed from a primitive field, so this never returns null.
        return _videoEnabled;
    }

    public String getLinkedinURL() {
        return _linkedinURL;
    }

    public Design getDesign() {
        return mDesign;
    }

    public WebRadio getWebRadio() {
        // Null when no section has kind "webradio".
        return mWebRadio;
    }

    public String getKakaoURL() {
        return mKakaoURL;
    }
    public String getKakaoAppId() {
        return mKakaoAppId;
    }

    public Template getTemplate() {
        return mTemplate;
    }

    public String getWifi() {
        return mWifi;
    }
}
