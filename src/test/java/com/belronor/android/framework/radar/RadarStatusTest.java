/*
 * Checks RadarStatus parsing of its saved line form,
 * site,status,lastUpdated,lat,lng,range,layerId, its round trip through saveToString, its equality
 * that ignores update time, and the bounds it gives around a radar.
 */
package com.belronor.android.framework.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;

public class RadarStatusTest {

    @Test
    public void savedLineRoundTripsAndRangeIsRounded() {
        // A range of 149.6 is stored as 150, so rangeKm is rounded rather than truncated.
        RadarStatus status = RadarStatus.createFrom("KTLX,online,2026-12-01T10:00:00Z,35.333,-97.278,149.6,layer-ktlx");
        assertEquals(150, status.rangeKm);
        assertEquals(new LatLng(35.333, -97.278), status.center);

        RadarStatus restored = RadarStatus.createFrom(status.saveToString());
        assertEquals(status, restored);
        // Equality ignores the update time, so the timestamp's survival through the round trip is
        // checked on its own.
        assertEquals("2026-12-01T10:00:00Z", restored.lastUpdatedStr);
    }

    @Test
    public void lineWithMissingFieldGivesNull() {
        // Six fields, the server's CSV form without a time, give null, as does a latitude that is
        // not a number on the next line.
        assertNull(RadarStatus.createFrom("KTLX,online,35.333,-97.278,230,layer-ktlx"));
        assertNull(RadarStatus.createFrom("KTLX,online,now,north,-97.278,230,layer-ktlx"));
    }

    @Test
    public void equalsIgnoresUpdateTimeOnly() {
        RadarStatus a = RadarStatus.createFrom("KTLX,online,10:00,35.333,-97.278,230,layer-ktlx");
        assertEquals(a, RadarStatus.createFrom("KTLX,online,10:05,35.333,-97.278,230,layer-ktlx"));
        assertEquals(a.hashCode(), RadarStatus.createFrom("KTLX,online,10:05,35.333,-97.278,230,layer-ktlx").hashCode());
        // A different status breaks equality even though every other field matches.
        assertNotEquals(a, RadarStatus.createFrom("KTLX,offline,10:00,35.333,-97.278,230,layer-ktlx"));
    }

    @Test
    public void boundsSpanRangePlusMarginOrMarginOnly() {
        RadarStatus status = RadarStatus.createFrom("KTLX,online,now,35.333,-97.278,230,layer-ktlx");
        // Meters per degree of latitude on a sphere of radius 6378137 m, about 111319.5; longitude
        // degrees shrink by the cosine of the latitude.
        double metersPerDegreeLat = 6378137 * Math.PI / 180;
        double metersPerDegreeLng = metersPerDegreeLat * Math.cos(Math.toRadians(35.333));

        // With true the half-span is range plus margin, 230 + 20 = 250 km, about 2.246 degrees of
        // latitude each way, within 0.001 degrees.
        LatLngBounds wide = status.getBounds(true, 20);
        assertEquals(250000 / metersPerDegreeLng, wide.northeast.longitude - status.center.longitude, 0.001);
        assertEquals(250000 / metersPerDegreeLng, status.center.longitude - wide.southwest.longitude, 0.001);
        assertEquals(250000 / metersPerDegreeLat, wide.northeast.latitude - status.center.latitude, 0.001);
        assertEquals(250000 / metersPerDegreeLat, status.center.latitude - wide.southwest.latitude, 0.001);

        // With false the half-span is the margin alone, 20 km.
        LatLngBounds narrow = status.getBounds(false, 20);
        assertEquals(20000 / metersPerDegreeLng, narrow.northeast.longitude - status.center.longitude, 0.001);
        assertEquals(20000 / metersPerDegreeLat, narrow.northeast.latitude - status.center.latitude, 0.001);
    }
}
