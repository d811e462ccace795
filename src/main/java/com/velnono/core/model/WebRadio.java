/*
 * A stream entry made of a title, a subtitle and a URL. It can be created directly, through a
 * chained builder, or rebuilt from a Parcel. writeToParcel writes the three strings in the order
 * title, subtitle, URL, and the Parcel constructor reads them back in that same order, so the two
 * methods must change together.
 */
package com.velnono.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WebRadio implements Parcelable{

    private static final String TAG = WebRadio.class.getSimpleName();

    private String mTitle = null;
    private String mSubtitle = null;
    private String mURL = null;

    public WebRadio(String title, String subtitle, String URL) {

        this.mTitle = title;
        this.mSubtitle = subtitle;
        this.mURL = URL;

    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public void setURL(String URL) {
        mURL = URL;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getURL() {
        return mURL;
    }

    /**
     * WebRadio Builder
     */
    protected WebRadio(Init<?> builder) {
        this.mTitle = builder.mTitle;
        this.mSubtitle = builder.mSubtitle;
        this.mURL = builder.mURL;
    }

    /**
     * The read order must match writeToParcel exactly. Any swap would put the strings into the
     * wrong fields, with no error raised.
     */
    protected WebRadio(Parcel src){
        this.mTitle = src.readString();
        this.mSubtitle = src.readString();
        this.mURL = src.readString();
    }

    /**
     * The self-typed parameter lets each setter return T through self(), so a chain keeps the
     * subclass type and stays usable for setters a subclass adds.
     */
    protected abstract static class Init <T extends Init<T>> {

        private String mTitle = null;
        private String mSubtitle = null;
        private String mURL = null;

        public Init() {}

        public T setTitle(String title) {
            mTitle = title;
            return self();
        }

        public T setSubtitle(String subtitle) {
            mSubtitle = subtitle;
            return self();
        }

        public T setURL(String URL) {
            mURL = URL;
            return self();
        }

        /**
         * Copies the builder's current values through the protected constructor. Fields that were
         * never set stay null.
         */
        public WebRadio build() {
            return new WebRadio(this);
        }

        protected abstract T self();

    }

    /**
     * Binds T to itself, so a chain such as new Builder().setTitle(..).setURL(..).build() compiles
     * without casts.
     */
    public static class Builder extends Init<Builder> {
        @Override
        protected Builder self() {
            return this;
        }
    }

    /**
     * WebRadio Factory
     */
    public static class Factory {
    }

    /**
     * Parcelable interface
     */

    public static final Parcelable.Creator<WebRadio> CREATOR = new Parcelable.Creator<WebRadio>() {
        @Override
        public WebRadio createFromParcel(Parcel in) {
            return new WebRadio(in);
        }

        @Override
        public WebRadio[] newArray(int size) {
            return new WebRadio[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, so no special objects such as file
        // descriptors are held.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTitle);
        dest.writeString(this.mSubtitle);
        dest.writeString(this.mURL);
    }
}
