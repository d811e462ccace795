/*
 * Holds one category record, filled from a JSON object, by Gson through the SerializedName fields,
 * by setters, or from a Parcel. The JSON constructor picks the localized title, name and
 * description through I18n and reads the activated flag from shared preferences, so a stored user
 * choice wins over the server data. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.velnono.core.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.velnono.core.helper.DrawableHelper;
import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.velnono.core.helper.I18n;
import com.google.gson.annotations.SerializedName;

import net.minidev.json.JSONObject;

public class TodayCategory implements Parcelable {

  @SerializedName("_id")
  private String mId;

  @SerializedName("name")
  private String mName;

  @SerializedName("color")
  private String mColor;

  private String mDescription;

  @SerializedName("slot")
  private int mSlot;

  @SerializedName("type")
  private String mType;

  private String mTitle;

  private String mImageId;

  private boolean mActivated;

  public TodayCategory() {
  }

  public TodayCategory(JSONObject category) {
    // A null object leaves every field at its default: null strings, slot 0 and activated false.
    if (category != null) {
      this.mImageId = I18n.imageIdValueForJSONObject(category);
      this.mId = (String) category.get("_id");
      this.mTitle = I18n.valueForKey("title", category, true);
      this.mName = I18n.valueForKey("name", category, true);
      this.mDescription = I18n.valueForKey("description", category, true);
      // The slot value must be an Integer; the cast unboxes it, throwing ClassCastException for
      // another type and NullPointerException when absent.
      this.mSlot = (int) category.get("slot");
      this.mColor = (String) category.get("color");
      // The preference key is the id plus "_activated", for example "abc_activated" for id abc,
      // and it defaults to true when nothing is stored.
      this.mActivated = GFISharedPreferencesHelper.getBoolean(String.format("%s_activated", category.get("_id")), true);
      this.mType = (String) category.get("type");
    }
  }

  public void setImageId(String imageId) {
    this.mImageId = imageId;
  }

  public void setName(String name) {
    this.mName = name;
  }

  public void setId(String id) {
    this.mId = id;
  }

  public void setTitle(String title) {
    this.mTitle = title;
  }

  public void setDescription(String description) {
    this.mDescription = description;
  }

  public void setColor(String color) {
    this.mColor = color;
  }

  public void setActivated(boolean activated) {
    this.mActivated = activated;
  }

  public void setSlot(int slot) {
    this.mSlot = slot;
  }

  public void setType(String type) {
    this.mType = type;
  }

  public String getId() {
    return mId;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getDescription() {
    return mDescription;
  }

  public String getColor() {
    return mColor;
  }

  public int getSlot() {
    return mSlot;
  }

  public String getName() {
    return mName;
  }

  public String getImageId() {
    return mImageId;
  }

  public boolean isActivated() {
    return mActivated;
  }

  public int getIconId(Context context) {
    // Looks up a drawable named after the type, so type "event" resolves the resource
    // ic_today_event.
    return DrawableHelper.getDrawableResourceId(context, "ic_today_" + this.mType);
  }

  public String getType() {
    return mType;
  }

  /**
   * Reads in the same order writeToParcel writes: id, name, color, slot, type, description, title,
   * image id, then activated as 0 or 1.
   */
  public TodayCategory(Parcel in) {
    this.mId = in.readString();
    this.mName = in.readString();
    this.mColor = in.readString();
    this.mSlot = in.readInt();
    this.mType = in.readString();
    this.mDescription = in.readString();
    this.mTitle = in.readString();
    this.mImageId = in.readString();
    this.mActivated = in.readInt() == 1;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.mId);
    dest.writeString(this.mName);
    dest.writeString(this.mColor);
    dest.writeInt(this.mSlot);
    dest.writeString(this.mType);
    dest.writeString(this.mDescription);
    dest.writeString(this.mTitle);
    dest.writeString(this.mImageId);
    // The boolean travels as an int because the reading side compares it to 1.
    dest.writeInt(this.mActivated ? 1 : 0);
  }

  public static final Parcelable.Creator<TodayCategory> CREATOR = new Parcelable.Creator<TodayCategory>() {
    @Override
    public TodayCategory createFromParcel(Parcel source) {
      return new TodayCategory(source);
    }

    @Override
    public TodayCategory[] newArray(int size) {
      return new TodayCategory[size];
    }
  };
}
