// Stand-in for Google Maps' LatLngBounds (play-services-maps), which can't be had here. A plain
// rectangle given by its south-west and north-east corners (no wrapping across the 180th
// meridian). Builder.build() throws IllegalStateException when no point was included.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (southwest == null || northeast == null) {
            throw new NullPointerException("southwest and northeast must not be null");
        }
        if (northeast.latitude < southwest.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * A box whose west longitude is above its east, such as 170 to -170, contains no point here,
     * while the real class reads it as crossing the 180th meridian.
     */
    public boolean contains(LatLng point) {
        return point.latitude >= southwest.latitude && point.latitude <= northeast.latitude
                && point.longitude >= southwest.longitude && point.longitude <= northeast.longitude;
    }

    public LatLng getCenter() {
        return new LatLng((southwest.latitude + northeast.latitude) / 2.0,
                (southwest.longitude + northeast.longitude) / 2.0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLngBounds)) {
            return false;
        }
        LatLngBounds other = (LatLngBounds) o;
        return southwest.equals(other.southwest) && northeast.equals(other.northeast);
    }

    @Override
    public int hashCode() {
        return 31 * southwest.hashCode() + northeast.hashCode();
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    public static final class Builder {

        private boolean mEmpty = true;
        private double mSouth;
        private double mWest;
        private double mNorth;
        private double mEast;

        public Builder() {
        }

        public Builder include(LatLng point) {
            if (mEmpty) {
                mSouth = mNorth = point.latitude;
                mWest = mEast = point.longitude;
                mEmpty = false;
            } else {
                mSouth = Math.min(mSouth, point.latitude);
                mNorth = Math.max(mNorth, point.latitude);
                // Points at longitude 170 and -170 give west -170 and east 170 here; the real
                // Builder takes the narrower box across the meridian.
                mWest = Math.min(mWest, point.longitude);
                mEast = Math.max(mEast, point.longitude);
            }
            return this;
        }

        public LatLngBounds build() {
            if (mEmpty) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds(new LatLng(mSouth, mWest), new LatLng(mNorth, mEast));
        }
    }
}
