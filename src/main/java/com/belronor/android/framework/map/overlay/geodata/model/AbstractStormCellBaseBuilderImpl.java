/*
 * Holds the storm-cell fields shared by a fluent builder. Each setter stores one value and returns
 * the builder so calls can chain, and reset clears these fields after the parent's reset. Setting
 * a direction also derives cone and arrow angles, which subclasses read from the package-visible
 * fields. It reports itself as not a full storm-cell builder, and converting to one throws.
 */
package com.belronor.android.framework.map.overlay.geodata.model;

import com.google.android.gms.maps.model.LatLng;
import com.belronor.android.framework.map.overlay.geodata.GeoDataType;

import java.util.Date;

abstract class AbstractStormCellBaseBuilderImpl extends AbstractGeoObjectBuilder
    implements StormCellBaseBuilder {
    /**
     * Added to the truncated direction to give mConeAngle; the sum is not wrapped into 0 to 359.
     */
    private static final int CONE_ANGLE_CORRECTION = 240;
    private static final int ARROW_ANGLE_CORRECTION = 270;

    String mStormId;
    Date mValidTime;
    float mDirection;
    float mSpeed;
    int mArrowAngle;
    int mConeAngle;

    @Override
    public StormCellBuilder asStormCellBuilder() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isStormCellBuilder() {
        return false;
    }

    @Override
    public StormCellBaseBuilder reset() {
        // The parent resets its own fields first, then the storm-cell fields go back to null or
        // zero.
        super.reset();
        mStormId = null;
        mValidTime = null;
        mDirection = 0;
        mSpeed = 0;
        mConeAngle = 0;
        mArrowAngle = 0;
        return this;
    }

    @Override
    public StormCellBaseBuilder setDirection(final float direction) {
        mDirection = direction;
        // The float is truncated toward zero before the offsets are added. Direction 30.7 gives
        // cone 270 and arrow 300, and 200 gives cone 440 and arrow 470.
        mConeAngle = (int) direction + CONE_ANGLE_CORRECTION;
        mArrowAngle = (int) direction + ARROW_ANGLE_CORRECTION;

        return this;
    }

    @Override
    public StormCellBaseBuilder setGeoDataType(final GeoDataType type) {
        super.setGeoDataType(type);
        return this;
    }

    @Override
    public StormCellBaseBuilder setPosition(final LatLng position) {
        super.setPosition(position);
        return this;
    }

    @Override
    public StormCellBaseBuilder setSpeed(final float speed) {
        mSpeed = speed;
        return this;
    }

    @Override
    public StormCellBaseBuilder setStormId(final String stormId) {
        mStormId = stormId;
        return this;
    }

    @Override
    public StormCellBaseBuilder setValidTime(final Date validTime) {
        mValidTime = validTime;
        return this;
    }
}
