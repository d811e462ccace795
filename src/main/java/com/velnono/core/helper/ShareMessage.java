/*
 * Holds the content of one share action: id, title, link, description, an optional message, an
 * analytics category and an image URL. It travels between components as a Parcelable. Constructors
 * build it from explore items, today items, offers or raw values; the explore and today versions
 * build a share-site link from the app id, item id and device language, while offers supply their
 * own share URL. Fields that a constructor does not set stay null, and the getters return them as
 * stored.
 */
package com.velnono.core.helper;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.Image;
import com.velnono.core.model.Offer;
import com.velnono.core.model.TodayItem;

import java.util.Locale;

public class ShareMessage implements Parcelable {

    private final static String TAG = ShareMessage.class.getSimpleName();

    private String _id;
	private String _name;
	private String _link;
	private String _description;
    private String _message;
	private String _flurryId;
    private String mImageURL;

    public ShareMessage(ExploreObject object) {
        // For example, app "a1", type "place", id "42" and language "fr" end with
        // "/share/a1/place/42?lang=fr".
        String url = "http://share.example/share/" +DataManager.getInstance().getApp().getId()+"/"+object.getObjectType()+"/"+object.getId()+"?lang="+ Locale.getDefault().getLanguage();
        _flurryId = "explore";
        _id = object.getId();
        _name = object.getName();
        _link = url;
        _description = object.getBody();
        // urlForSize scales each size by 0.6 and truncates, so 632x316 becomes 379x189 in the file
        // name.
        mImageURL = ImageUtil.urlForSize(object.getImage(), 632, 316);
    }
	
	public ShareMessage(TodayItem object) {
        String url = "http://share.example/share/" + DataManager.getInstance().getApp().getId() + "/today/" + object.getId() + "?lang=" +Locale.getDefault().getLanguage();
        _flurryId = "today";
        _id = object.getId();
        _name = object.getTitle();
        _link = url;
        _description = object.getBody();
        mImageURL = ImageUtil.urlForSize(object.getImage(), 632, 316);
    }
    
	public ShareMessage(Offer object){
        _flurryId = "hotel";
		_id = object.getId();
		_name = object.getTitle();
		_link = object.getShareUrl();
		_description = object.getBody();
        // 500x500 becomes 300x300 after urlForSize scales by 0.6.
        mImageURL = ImageUtil.urlForSize(object.getImage(), 500, 500);
	}

    public ShareMessage(String id, String name, String link, String description, String message){
        // The cast picks the Image overload, since a bare null would match both six-argument
        // constructors.
        this(id, name, link, description, message, (Image) null);
    }

    public ShareMessage(String id, String name, String link, String description, String message, Image image){
        _flurryId = "hotel";
        _id = id;
        _name = name;
        _link = link;
        _description = description;
        _message = message;
        // Without an image, mImageURL stays null.
        if(image != null) {
            mImageURL = ImageUtil.urlForSize(image, 500, 500);
        }
    }

    public ShareMessage(String id, String name, String link, String description, String message, String imageURL){
        _flurryId = "hotel";
        _id = id;
        _name = name;
        _link = link;
        _description = description;
        _message = message;
        mImageURL = imageURL;
    }

    /**
     * Leaves _id, _message and the image URL null.
     */
    public ShareMessage(String flurryId, String name, String link, String description){
		_flurryId = flurryId;
		_name 	= name;
		_link 	= link;
		_description = description;
	}

    // Parcelling part
    public ShareMessage(Parcel in){
        // Reads fields in the same order writeToParcel writes them; changing the order in only one
        // of the two mixes up the fields.
        _id = in.readString();
        _name = in.readString();
        _link = in.readString();
        _description = in.readString();
        _message = in.readString();
        _flurryId = in.readString();
        mImageURL = in.readString();
    }
	
	public void setName(String name) {
		this._name = name;
	}

	public void setLink(String link) {
		this._link = link;
	}

	public void setDescription(String description) {
		this._description = description;
	}

	public void setMessage(String message) {
		this._message = message;
	}

	public String getName() {
		return _name;
	}

	public String getLink() {
		return _link;
	}

	public String getDescription() {
		return _description;
	}

	public String getMessage() {
		return _message;
	}

	public String getId() {
        return _id;
    }

    public String getFlurryId() {
        return _flurryId;
    }

    public String getImageUrl() {
        // String.valueOf logs "null" instead of failing when there is no URL.
        Log.d(TAG, String.valueOf(mImageURL));
        return mImageURL;
    }

    @Override
    public int describeContents() {
        // 0 because none of the parcelled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(_name);
        dest.writeString(_link);
        dest.writeString(_description);
        dest.writeString(_message);
        dest.writeString(_flurryId);
        dest.writeString(mImageURL);
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild a ShareMessage from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ShareMessage createFromParcel(Parcel in) {
            return new ShareMessage(in);
        }
        @Override
        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }
    };
}
