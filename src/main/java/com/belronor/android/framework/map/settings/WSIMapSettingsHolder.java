package com.belronor.android.framework.map.settings;

/**
 * The map's settings, handed by the map to the callout providers and through them to the model.
 */
public class WSIMapSettingsHolder {
}
