package com.belronor.android.framework.map.overlay.geodata.model;

/**
 * A watch or warning area. The type is a number (a higher one is more severe) and the subtype the
 * hazard; both appear in the names of their string resources.
 */
public class WatchWarningPolygon extends GeoObject {

    private final String mType;
    private final String mSubType;

    public WatchWarningPolygon(String type, String subType, String desc) {
        // desc is stored as the description and is returned by getDesc.
        super(desc);
        mType = type;
        mSubType = subType;
    }

    @Override
    public WatchWarningPolygon asWatchWarningPolygon() {
        return this;
    }

    public String getType() {
        return mType;
    }

    public String getSubType() {
        return mSubType;
    }

    /**
     * "3" gives 3. A null type, or one that is not a decimal integer, throws
     * NumberFormatException.
     */
    public int getTypeAsInt() {
        return Integer.parseInt(mType);
    }

    public String getDesc() {
        return mDescription;
    }
}
