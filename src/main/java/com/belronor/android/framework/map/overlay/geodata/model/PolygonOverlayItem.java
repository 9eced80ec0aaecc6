package com.belronor.android.framework.map.overlay.geodata.model;

import com.belronor.android.framework.map.settings.WSIMapSettingsHolder;

/**
 * An item shown on the map as a filled polygon.
 */
public class PolygonOverlayItem extends GeoOverlayItem {

    /** How the polygon is drawn. */
    public static class Style {
        /**
         * An ARGB colour value, not a resource id; its alpha carries through to the fill.
         */
        public final int fillColor;

        public Style(int fillColor) {
            this.fillColor = fillColor;
        }
    }

    private final Style mStyle;

    public PolygonOverlayItem(GeoObject geoObject, Style style) {
        super(geoObject);
        mStyle = style;
    }

    /**
     * Returns the same style whatever holder is passed; the settings are not consulted here.
     */
    public Style getStyle(WSIMapSettingsHolder settingsHolder) {
        return mStyle;
    }

    @Override
    public PolygonOverlayItem asPolygonOverlayItem() {
        return this;
    }
}
