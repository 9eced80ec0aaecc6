package com.belronor.android.framework.map.overlay;

/**
 * The map that shows geo callouts; implemented by the map that hands it to a callout provider.
 */
public interface WSIMapController {

    /** Closes the callout that the map shows. */
    void dismissMapGeoCallout(boolean animate);
}
