package com.belronor.android.framework.utils;

import com.google.android.gms.maps.model.LatLng;

/**
 * Geometry on the map's spherical Mercator projection.
 */
public class WSIMapMercatorProjectionUtils {

    private static final double EARTH_RADIUS_METERS = 6378137;

    /**
     * Moves a point by ground metres: xMeters to the east and yMeters to the north. At latitude
     * phi the projection stretches ground distances by 1 / cos(phi).
     */
    public static LatLng getDistancedGeoPointByMetersOffset(LatLng point, double xMeters,
            double yMeters) {
        double lat = Math.toRadians(point.latitude);
        double scale = 1 / Math.cos(lat);
        double mercatorX = Math.toRadians(point.longitude) * EARTH_RADIUS_METERS + xMeters * scale;
        double mercatorY = EARTH_RADIUS_METERS * Math.log(Math.tan(Math.PI / 4 + lat / 2))
                + yMeters * scale;
        double newLat = 2 * Math.atan(Math.exp(mercatorY / EARTH_RADIUS_METERS)) - Math.PI / 2;
        return new LatLng(Math.toDegrees(newLat),
                Math.toDegrees(mercatorX / EARTH_RADIUS_METERS));
    }
}
