package com.belronor.android.framework.map.overlay.geodata.model;

/**
 * Builder of a full storm cell.
 */
public interface StormCellBuilder extends StormCellBaseBuilder {
}
