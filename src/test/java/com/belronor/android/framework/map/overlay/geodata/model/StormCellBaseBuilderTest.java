/*
 * Tests the storm cell builder base through an empty subclass. One test checks that a direction
 * yields cone and arrow angles. Another checks that reset clears every field set through the
 * chained setters. The last checks that the base reports it is no storm cell builder and refuses
 * to convert to one.
 */
package com.belronor.android.framework.map.overlay.geodata.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.belronor.android.framework.map.overlay.geodata.GeoDataType;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import java.util.Date;

public class StormCellBaseBuilderTest {

    /** Nothing in the project builds storm cells; this is the least builder on the base. */
    private static class Builder extends AbstractStormCellBaseBuilderImpl {
    }

    @Test
    public void directionGivesConeAndArrowAngles() {
        Builder builder = new Builder();
        // For a direction of 100.7 the test expects cone 340 and arrow 370, both whole numbers,
        // while the raw direction is stored unchanged.
        builder.setDirection(100.7f);
        assertEquals(340, builder.mConeAngle);
        assertEquals(370, builder.mArrowAngle);
        assertEquals(100.7f, builder.mDirection, 0f);
    }

    @Test
    public void resetClearsAllFields() {
        Builder builder = new Builder();
        builder.setStormId("cell-1").setValidTime(new Date()).setSpeed(30).setDirection(90)
                .setGeoDataType(GeoDataType.STORM_CELL).setPosition(new LatLng(35, -97));
        builder.reset();
        assertNull(builder.mStormId);
        assertNull(builder.mValidTime);
        // Adding the four numeric fields lets a single assertion cover speed, direction and both
        // derived angles after reset.
        assertEquals(0, builder.mSpeed + builder.mDirection + builder.mConeAngle + builder.mArrowAngle, 0f);
        assertNull(builder.mGeoDataType);
        assertNull(builder.mPosition);
    }

    @Test(expected = UnsupportedOperationException.class)
    public void baseIsNoStormCellBuilder() {
        Builder builder = new Builder();
        assertFalse(builder.isStormCellBuilder());
        // The test passes only if this call throws UnsupportedOperationException; the
        // isStormCellBuilder check runs first.
        builder.asStormCellBuilder();
    }
}
