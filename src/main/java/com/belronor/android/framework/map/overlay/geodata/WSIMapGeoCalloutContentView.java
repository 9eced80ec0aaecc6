package com.belronor.android.framework.map.overlay.geodata;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.belronor.android.framework.map.settings.WSIMapSettingsHolder;

/**
 * The content of a geo callout: holds the inflated content layout as its child.
 */
public class WSIMapGeoCalloutContentView extends FrameLayout {

    public WSIMapGeoCalloutContentView(View root, WSIMapSettingsHolder settingsManager,
            Bundle savedInstanceState) {
        // root must have no parent yet, or addView throws; the providers inflate it unattached for
        // this reason.
        super(root.getContext());
        addView(root);
    }

    /** Saves the content's state into outState, from which the callout can be built again. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Refreshes the content from its data. */
    protected void updateView() {
    }
}
