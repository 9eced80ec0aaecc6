/*
 * Subclasses supply only the layout and createListAdapter. The inherited
 * createGeoCalloutContentView inflates that layout and hands its root to prepareContentView. That
 * method binds the adapter once and returns a content view whose updateView redraws the rows from
 * that same adapter.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belronor.android.framework.R;
import com.belronor.android.framework.map.overlay.WSIMapController;
import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.map.settings.WSIMapSettingsHolder;

import java.util.List;

/**
 * Callout content shown as a list: the content layout holds a ListView with the id
 * geo_callout_list, filled by the provider's adapter.
 */
public abstract class AbstractWSIMapGeoCalloutContentListViewProviderImpl
        extends AbstractWSIMapGeoCalloutContentViewProviderImpl {

    protected abstract ListAdapter createListAdapter(Context context,
            WSIMapSettingsHolder settingsManager, List<GeoOverlayItem> items);

    @Override
    protected WSIMapGeoCalloutContentView prepareContentView(View root,
            WSIMapSettingsHolder settingsManager, List<GeoOverlayItem> selectedOverlayItems,
            Object geoData, Bundle savedInstanceState, WSIMapController wsiMapController) {
        // Final so the anonymous content view below can capture it; if the layout lacks this id,
        // the lookup gives null and setAdapter throws.
        final ListView list = (ListView) root.findViewById(R.id.geo_callout_list);
        list.setAdapter(createListAdapter(root.getContext(), settingsManager,
                selectedOverlayItems));
        return new WSIMapGeoCalloutContentView(root, settingsManager, savedInstanceState) {
            @Override
            protected void updateView() {
                // Redraws the visible rows from the adapter's current data without binding a new
                // adapter.
                list.invalidateViews();
            }
        };
    }
}
