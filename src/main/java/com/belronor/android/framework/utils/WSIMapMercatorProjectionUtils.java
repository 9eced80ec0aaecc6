package com.belronor.android.framework.utils;

import com.google.android.gms.maps.model.LatLng;

/**
 * Geometry on the map's spherical Mercator projection.
 */
public class WSIMapMercatorProjectionUtils {

    private static final double EARTH_RADIUS_METERS = 6378137;

    /**
     * Moves a point by ground metres: xMeters to the east, measured along the point's parallel,
     * and yMeters to the north.
     */
    public static LatLng getDistancedGeoPointByMetersOffset(LatLng point, double xMeters,
            double yMeters) {
        // Metres per radian of longitude shrink as latitude grows. At 60° cos is 0.5, so 1000 m
        // east moves about 0.018°, twice the 0.009° at the equator. At ±90° this divides by zero.
        double metersPerRadianLng = EARTH_RADIUS_METERS * Math.cos(Math.toRadians(point.latitude));
        // Neither result is wrapped or clamped, so latitude can pass ±90 and longitude can pass
        // ±180.
        return new LatLng(point.latitude + Math.toDegrees(yMeters / EARTH_RADIUS_METERS),
                point.longitude + Math.toDegrees(xMeters / metersPerRadianLng));
    }
}
