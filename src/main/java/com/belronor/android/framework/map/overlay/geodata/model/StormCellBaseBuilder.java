/*
 * Chained builder contract for storm-cell fields: reset and every setter return the builder, so a
 * caller can clear and refill it in one expression, and isStormCellBuilder lets it check before
 * narrowing with asStormCellBuilder.
 */
package com.belronor.android.framework.map.overlay.geodata.model;

import com.belronor.android.framework.map.overlay.geodata.GeoDataType;
import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

/**
 * Builder of the fields shared by storm-cell style geo objects.
 */
public interface StormCellBaseBuilder {

    StormCellBuilder asStormCellBuilder();

    boolean isStormCellBuilder();

    StormCellBaseBuilder reset();

    StormCellBaseBuilder setDirection(float direction);

    StormCellBaseBuilder setGeoDataType(GeoDataType type);

    StormCellBaseBuilder setPosition(LatLng position);

    StormCellBaseBuilder setSpeed(float speed);

    StormCellBaseBuilder setStormId(String stormId);

    StormCellBaseBuilder setValidTime(Date validTime);
}
