package com.belronor.android.framework.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

public class RadarStatusTest {

    @Test
    public void savedLineRoundTripsAndRangeIsRounded() {
        RadarStatus status = RadarStatus.createFrom("KTLX,online,2026-12-01T10:00:00Z,35.333,-97.278,149.6,layer-ktlx");
        assertEquals(150, status.rangeKm);
        assertEquals(new LatLng(35.333, -97.278), status.center);

        RadarStatus restored = RadarStatus.createFrom(status.saveToString());
        assertEquals(status, restored);
        assertEquals("2026-12-01T10:00:00Z", restored.lastUpdatedStr);
    }

    @Test
    public void lineWithMissingFieldGivesNull() {
        assertNull(RadarStatus.createFrom("KTLX,online,35.333,-97.278,230,layer-ktlx"));
        assertNull(RadarStatus.createFrom("KTLX,online,now,north,-97.278,230,layer-ktlx"));
    }
}
