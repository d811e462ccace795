/*
 * Describes a push trigger: an id, an integer type, a section and item reference, a delay and an
 * enabled flag. Instances come from Gson through the SerializedName fields, from a Parcel, or from
 * the builder. Factory uses the builder to read a trigger from either JSON library or from a
 * database cursor. The builder starts from defaults, so any setter left uncalled keeps its
 * default.
 */
package com.velnono.core.model;

import android.database.Cursor;
import android.os.Parcel;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Triggers implements Serializable {

  private static final String TAG = Triggers.class.getSimpleName();

  @SerializedName("_id")
  private String mId;

  @SerializedName("ofType")
  private int mOfType;

  @SerializedName("section")
  private String mSection;

  @SerializedName("item")
  private String mItem;

  @SerializedName("delay")
  private int mDelay;

  @SerializedName("enabled")
  private boolean mEnabled;



  /**
   * Reads the fields in this order: id, type, section, item, delay, then enabled as 0 or 1; any
   * writer must match this order.
   */
  protected Triggers(Parcel in) {
    this.mId = in.readString();
    this.mOfType = in.readInt();
    this.mSection = in.readString();
    this.mItem = in.readString();
    this.mDelay = in.readInt();
    this.mEnabled = in.readInt() == 1;
  }

  /**
   * Copies every value from the builder; the outer class can read the builder's private fields
   * because the builder is nested inside it.
   */
  protected Triggers(Init<?> init) {
    this.mId = init.mId;
    this.mOfType = init.mOfType;
    this.mSection = init.mSection;
    this.mItem = init.mItem;
    this.mDelay = init.mDelay;
    this.mEnabled = init.mEnabled;
  }

  /**
   * Self-typed so the setters declared here return the concrete subclass, and chained calls keep
   * the subclass type; each subclass supplies self.
   */
  protected abstract static class Init<T extends Init<T>> {

    private String mId;
    private int mOfType;
    private String mSection;
    private String mItem;
    private int mDelay;
    private boolean mEnabled;


    /**
     * Defaults are type 0, no section or item, delay 300 and enabled true.
     */
    public Init(String id) {
      this.mId = id;
      this.mOfType = 0;
      this.mSection = null;
      this.mItem = null;
      this.mDelay = 300;
      this.mEnabled = true;
    }

    protected abstract T self();

    public T setOfType(int ofType) {
      this.mOfType = ofType;
      return self();
    }

    public T setSection(String section) {
      this.mSection = section;
      return self();
    }

    public T setItem(String item) {
      this.mItem = item;
      return self();
    }

    public T setDelay(int delay) {
      this.mDelay = delay;
      return self();
    }

    public T setEnabled(boolean enabled) {
      this.mEnabled = enabled;
      return self();
    }

    public Triggers build() {
      return new Triggers(this);
    }
  }

  public static class Builder extends Init<Builder> {

    public Builder(String id) {
      super(id);
    }

    @Override
    protected Builder self() {
      return this;
    }
  }

  public void setId(String id) {
    this.mId = id;
  }

  public String getId() {
    return this.mId;
  }

  public int getOfType() {
    return this.mOfType;
  }

  public String getSection() {
    return this.mSection;
  }

  public String getItem() {
    return this.mItem;
  }

  public int getDelay() {
    return this.mDelay;
  }

  public boolean isEnabled() {
    return this.mEnabled;
  }

  public static class Factory {

    /**
     * Returns null for a null object, or when any required key is missing or of the wrong type;
     * the JSONException is logged, not thrown.
     */
    public static Triggers fromJSON(org.json.JSONObject joTriggers) {
      Triggers triggers = null;
      if (joTriggers == null) {
        return null;
      }
      try {
        String id = joTriggers.getString("_id");
        // The id sits at the top level, while the other values live in the nested triggers object.
        org.json.JSONObject triggersJson = joTriggers.getJSONObject("triggers");
        Triggers.Builder builder = new Triggers.Builder(id)
            .setOfType(triggersJson.getInt("ofType"))
            .setSection(triggersJson.getString("section"))
            .setItem(triggersJson.getString("item"))
            .setDelay(triggersJson.getInt("delay"))
            .setEnabled(triggersJson.getBoolean("enabled"));
        triggers = builder.build();
      } catch (org.json.JSONException e) {
        Log.e(TAG, "PushTrigger.Factory.fromJSON:" + e.getMessage());
      }
      return triggers;
    }

    public static Triggers fromJSON(net.minidev.json.JSONObject joTriggers) {
      // This variant catches nothing and trims id, section and item; ofType and delay must be
      // Integer and enabled Boolean, or the casts throw.
      String id = joTriggers.getAsString("_id").trim();
      net.minidev.json.JSONObject triggersJson = (net.minidev.json.JSONObject) joTriggers.get("triggers");
      Triggers.Builder builder = new Triggers.Builder(id)
          .setOfType((Integer) triggersJson.get("ofType"))
          .setSection(triggersJson.getAsString("section").trim())
          .setItem(triggersJson.getAsString("item").trim())
          .setDelay((Integer) triggersJson.get("delay"))
          .setEnabled((Boolean) triggersJson.get("enabled"));
      return builder.build();
    }

    public static Triggers fromCursor(Cursor cursor) {
      // Columns are read by position: 0 id, 1 type, 2 section, 3 item, 4 delay, and 5 enabled
      // stored as 1 for true, so the query must select them in that order.
      Triggers.Builder builder = new Triggers.Builder(cursor.getString(0))
          .setOfType(cursor.getInt(1))
          .setSection(cursor.getString(2))
          .setItem(cursor.getString(3))
          .setDelay(cursor.getInt(4))
          .setEnabled(cursor.getInt(5) == 1);
      return builder.build();
    }
  }
}
