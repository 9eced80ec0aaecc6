package com.belronor.android.framework.map.overlay.geodata.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * An item shown on the map as a marker icon.
 */
public class MarkerGeoOverlayItem extends GeoOverlayItem {

    private final int mIconResId;

    /**
     * iconResId is a drawable resource id, resolved only when getDrawable is called.
     */
    public MarkerGeoOverlayItem(GeoObject geoObject, int iconResId) {
        super(geoObject);
        mIconResId = iconResId;
    }

    /** The marker icon, a bitmap drawable. */
    public Drawable getDrawable(Context context) {
        // Resolved anew on each call through the given context, so the theme and density come from
        // that context.
        return ContextCompat.getDrawable(context, mIconResId);
    }

    @Override
    public boolean isMarkerGeoOverlayItem() {
        return true;
    }

    @Override
    public MarkerGeoOverlayItem asMarkerGeoOverlayItem() {
        return this;
    }
}
