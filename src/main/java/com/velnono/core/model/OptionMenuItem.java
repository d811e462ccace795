/*
 * Describes an option-menu button, made of a title, a drawable resource id and a type code, that
 * can pass between Android components as a Parcelable. Items are built through a self-typed
 * builder, and the Factory returns four preset items for search, filters, geolocation and weather.
 * Serialising and restoring use the same field order, title then image id then type.
 */
package com.velnono.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnono.R;

public class OptionMenuItem implements Parcelable {

    private static final String TAG = OptionMenuItem.class.getSimpleName();

    /**
     * Each preset pairs a fixed English title with its icon and matching Type constant.
     */
    public static class Factory {

        public static OptionMenuItem createSearchItem() {
            return new OptionMenuItem.Builder()
                    .setTitle("Search")
                    .setImageResId(R.drawable.ic_option_menu_search)
                    .setType(Type.SEARCH)
                    .build();
        }

        public static OptionMenuItem createFilterItem() {
            return new OptionMenuItem.Builder()
                    .setTitle("Filters")
                    .setImageResId(R.drawable.ic_option_menu_filters)
                    .setType(Type.FILTER)
                    .build();
        }

        public static OptionMenuItem createGeolocItem() {
            return new OptionMenuItem.Builder()
                    .setTitle("Geoloc")
                    .setImageResId(R.drawable.ic_option_menu_geoloc)
                    .setType(Type.GEOLOC)
                    .build();
        }

        public static OptionMenuItem createWeatherItem() {
            return new OptionMenuItem.Builder()
                    .setTitle("Weather")
                    .setImageResId(R.drawable.ic_option_menu_weather)
                    .setType(Type.WEATHER)
                    .build();
        }
    }

    /**
     * Holds only static constants, so callers use them without an OptionMenuItem instance.
     */
    public class Type {
        public static final int SEARCH = 0;
        public static final int FILTER = 1;
        public static final int WEATHER = 2;
        public static final int GEOLOC = 3;
    }

    private String mTitle;
    private int mImageResId;
    private int mType;

    /**
     * Reads title, image id and type in the order writeToParcel writes them. Changing one side
     * without the other scrambles the fields.
     */
    protected OptionMenuItem(Parcel in) {
        mTitle = in.readString();
        mImageResId = in.readInt();
        mType = in.readInt();
    }

    /**
     * Copies the builder's values, so later changes to the builder do not affect an item already
     * built.
     */
    protected OptionMenuItem(Init<?> builder) {

        mTitle = builder.mTitle;
        mImageResId = builder.mImageResId;
        mType = builder.mType;
    }

    /**
     * Android uses CREATOR to rebuild items and arrays of items from a Parcel.
     */
    public static final Creator<OptionMenuItem> CREATOR = new Creator<OptionMenuItem>() {
        @Override
        public OptionMenuItem createFromParcel(Parcel in) {
            return new OptionMenuItem(in);
        }

        @Override
        public OptionMenuItem[] newArray(int size) {
            return new OptionMenuItem[size];
        }
    };

    public String getTitle() {
        return mTitle;
    }

    public int getImageResId() {
        return mImageResId;
    }

    @Override
    public int describeContents() {

        // Returns 0 because the item holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(mTitle);
        dest.writeInt(mImageResId);
        dest.writeInt(mType);
    }

    /**
     * The type parameter T is the concrete builder, and self() returns it. This lets each setter
     * return that subclass for chaining. Unset values default to a null title, image id 0 and type
     * -1.
     */
    protected static abstract class Init<T extends Init<T>> {

        private String mTitle = null;
        private int mImageResId = 0;
        private int mType = -1;

        public Init() {}

        public T setTitle(final String title) {
            mTitle = title;
            return self();
        }

        public T setImageResId(final int imageResId) {
            mImageResId = imageResId;
            return self();
        }

        public T setType(final int type) {

            mType = type;
            return self();
        }

        protected abstract T self();

        public OptionMenuItem build() {
            return new OptionMenuItem(this);
        }
    }

    public static class Builder extends Init<Builder> {

        @Override
        protected Builder self() {
            return this;
        }
    }
}
