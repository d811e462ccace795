// Stand-in for Google Maps' Marker (play-services-maps), which can't be had here. A marker kept by
// the stand-in GoogleMap: it copies position, title and snippet from the options it was added
// with, keeps its visibility, and remove() takes it off the map's list. Nothing is drawn.
package com.google.android.gms.maps.model;

public final class Marker {

    /** How the owning map is told that a marker was removed. */
    public interface RemoveHandler {
        void onRemove(Marker marker);
    }

    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private final RemoveHandler mRemoveHandler;
    private boolean mVisible = true;
    private boolean mRemoved;

    /** Made by the stand-in GoogleMap.addMarker. */
    public Marker(MarkerOptions options, RemoveHandler removeHandler) {
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mRemoveHandler = removeHandler;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void remove() {
        if (!mRemoved) {
            mRemoved = true;
            if (mRemoveHandler != null) {
                mRemoveHandler.onRemove(this);
            }
        }
    }

    @Override
    public String toString() {
        return "Marker{title=" + mTitle + ", position=" + mPosition + ", visible=" + mVisible + "}";
    }
}
