package com.belronor.android.framework.map.overlay.geodata;

/**
 * The kinds of geo data shown on the map.
 */
public enum GeoDataType {
    /**
     * A geo object is tagged with one of these through the builder's setGeoDataType.
     */
    STORM_CELL, TRAFFIC_INCIDENT, TROPICAL_MODEL_TRACK, WATCH_WARNING
}
