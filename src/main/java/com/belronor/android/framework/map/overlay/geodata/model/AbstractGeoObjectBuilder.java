package com.belronor.android.framework.map.overlay.geodata.model;

import com.belronor.android.framework.map.overlay.geodata.GeoDataType;
import com.google.android.gms.maps.model.LatLng;

/**
 * Base of the geo object builders: keeps the fields every geo object has. Each method returns
 * this builder; subclasses narrow the return type to their builder interface.
 */
public abstract class AbstractGeoObjectBuilder {

    /**
     * Package-private, so builders in this package read them directly when building.
     */
    GeoDataType mGeoDataType;
    LatLng mPosition;

    /**
     * Sets both fields back to null, so one builder can be reused for the next object.
     */
    public Object reset() {
        mGeoDataType = null;
        mPosition = null;
        return this;
    }

    public Object setGeoDataType(GeoDataType type) {
        mGeoDataType = type;
        return this;
    }

    public Object setPosition(LatLng position) {
        mPosition = position;
        return this;
    }
}
