package com.belronor.android.framework.map.overlay.geodata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belronor.android.framework.map.overlay.WSIMapController;
import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.map.settings.WSIMapSettingsHolder;

import java.util.List;

/**
 * Base of every geo callout content provider: inflates the provider's layout and lets it fill
 * the content view.
 */
public abstract class AbstractWSIMapGeoCalloutContentViewProviderImpl {

    /**
     * A layout resource id; for list providers it must hold the geo_callout_list ListView.
     */
    protected abstract int getGeoCalloutContentViewLayout();

    /**
     * Receives the unattached root and returns the view that will wrap it; subclasses bind their
     * data here.
     */
    protected abstract WSIMapGeoCalloutContentView prepareContentView(View root,
            WSIMapSettingsHolder settingsManager, List<GeoOverlayItem> selectedOverlayItems,
            Object geoData, Bundle savedInstanceState, WSIMapController wsiMapController);

    /**
     * Defaults to true; subclasses override these to change the callout's behaviour.
     */
    public boolean isCalloutCancelable() {
        return true;
    }

    public boolean isViewHolderRequired() {
        return true;
    }

    /**
     * Builds the callout content for the selected items.
     *
     * @param parent the callout's container; the content is inflated for it but not added to it
     */
    public WSIMapGeoCalloutContentView createGeoCalloutContentView(ViewGroup parent,
            WSIMapSettingsHolder settingsManager, List<GeoOverlayItem> selectedOverlayItems,
            Object geoData, Bundle savedInstanceState, WSIMapController wsiMapController) {
        // attachToRoot is false, so parent only supplies layout params. The content view adds root
        // itself, and a view with a parent already would make that addView throw.
        View root = LayoutInflater.from(parent.getContext())
                .inflate(getGeoCalloutContentViewLayout(), parent, false);
        return prepareContentView(root, settingsManager, selectedOverlayItems, geoData,
                savedInstanceState, wsiMapController);
    }
}
