/*
 * Value holder for one model-track point: the storm name is stored as the base description, so
 * getStormName and GeoOverlayItem.getDescription return the same text.
 */
package com.belronor.android.framework.map.overlay.geodata.model;

/**
 * A point of a tropical storm's model track, drawn in its track's colour.
 */
public class TropicalModelTrack extends GeoObject {

    public enum ReportType {
        TROPICAL_DEPRESSION, TROPICAL_STORM, HURRICANE
    }

    private final String mStormNumber;
    private final ReportType mReportType;
    /**
     * A colour resource id, not a colour value; a caller resolves it through a context.
     */
    private final int mColorResID;

    public TropicalModelTrack(String stormName, String stormNumber, ReportType reportType,
            int colorResID) {
        super(stormName);
        mStormNumber = stormNumber;
        mReportType = reportType;
        mColorResID = colorResID;
    }

    @Override
    public TropicalModelTrack asTropicalModelTrack() {
        return this;
    }

    public int getColorResID() {
        return mColorResID;
    }

    public String getStormName() {
        return mDescription;
    }

    public String getStormNumber() {
        return mStormNumber;
    }

    public ReportType getReportType() {
        return mReportType;
    }
}
