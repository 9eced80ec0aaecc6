package com.belronor.android.framework.map.overlay.geodata.model;

/**
 * Base of the geo data shown on the map; asX() gives the object as that kind and throws when it
 * is another.
 */
public abstract class GeoObject {

    /**
     * Subclasses expose this under their own names, such as getStormName and getDesc.
     */
    final String mDescription;

    protected GeoObject(String description) {
        mDescription = description;
    }

    /**
     * The default for every kind; each subclass overrides only its own method to return itself.
     */
    public TrafficIncident asTrafficIncident() {
        throw new UnsupportedOperationException();
    }

    public TropicalModelTrack asTropicalModelTrack() {
        throw new UnsupportedOperationException();
    }

    public WatchWarningPolygon asWatchWarningPolygon() {
        throw new UnsupportedOperationException();
    }
}
