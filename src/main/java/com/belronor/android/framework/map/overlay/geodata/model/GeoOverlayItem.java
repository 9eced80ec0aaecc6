package com.belronor.android.framework.map.overlay.geodata.model;

import android.content.Context;

import com.belronor.android.framework.map.settings.WSIMapSettingsHolder;

/**
 * An item shown on the map for one geo object; asX() gives the item as that kind and throws when
 * it is another.
 */
public class GeoOverlayItem {

    private final GeoObject mGeoObject;

    public GeoOverlayItem(GeoObject geoObject) {
        mGeoObject = geoObject;
    }

    public GeoObject getGeoObject() {
        return mGeoObject;
    }

    /** The geo object's description text. */
    public String getDescription(WSIMapSettingsHolder settingsHolder, Context context) {
        // Returns the stored description; this class does not use the settings or the context.
        return mGeoObject.mDescription;
    }

    /**
     * Check this before calling asMarkerGeoOverlayItem, which throws for any item that is not a
     * marker.
     */
    public boolean isMarkerGeoOverlayItem() {
        return false;
    }

    public MarkerGeoOverlayItem asMarkerGeoOverlayItem() {
        throw new UnsupportedOperationException();
    }

    public PolygonOverlayItem asPolygonOverlayItem() {
        throw new UnsupportedOperationException();
    }
}
