/*
 * Represents one radar's status and converts it to and from a seven-field comma-separated string
 * for storage. createFrom parses that form and saveToString writes it; otherwise callers fill the
 * public fields directly. equals and hashCode compare site, status, center, range and tesseraId
 * but ignore lastUpdatedStr. getBounds turns the center and a distance into a bounding box.
 */
package com.belronor.android.framework.radar;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.belronor.android.framework.utils.ObjUtils;
import com.belronor.android.framework.utils.WSIMapMercatorProjectionUtils;

import java.util.Locale;

public class RadarStatus  {
    public static final String STATUS_OFFLINE = "offline";
    public static final String STATUS_ONLINE = "online";
    /**
     * The exact field count createFrom requires, matching the seven placeholders written by
     * saveToString.
     */
    private final static int propertyCnt = 7;
    
    public String site;
    public String status;
    public String lastUpdatedStr;
    public LatLng center;
    public int rangeKm;
    public String tesseraId;

    public static RadarStatus createFrom(String str) {
        RadarStatus bean = null;
        // split drops trailing empty strings, so an input ending in an empty tesseraId yields six
        // parts and the method returns null. Any other count, or a null input, also returns null.
        String[] ss = str != null ? str.split(",") : null;
        if (ss != null && ss.length == propertyCnt) {
            try {
                bean = new RadarStatus();
                bean.site = ss[0];
                bean.status = ss[1];
                bean.lastUpdatedStr = ss[2];
                double lat = Double.parseDouble(ss[3]);
                double lng = Double.parseDouble(ss[4]);
                bean.center = new LatLng(lat, lng);
                // Range is read as a double and rounded, so 150.6 becomes 151. Any parse failure
                // in this block discards the partly filled bean and returns null.
                bean.rangeKm = (int)Math.round(Double.parseDouble(ss[5]));
                bean.tesseraId = ss[6];
            } catch (Exception ex) {
                bean = null;
            }
        }
        return bean;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        
        if (other == null || !(other instanceof RadarStatus)) {
            return false;
        }

        RadarStatus o = (RadarStatus)other;
        return (ObjUtils.equals(site, o.site)
                && ObjUtils.equals(status, o.status)
                && ObjUtils.equals(center, o.center)
                && rangeKm == o.rangeKm
                && ObjUtils.equals(tesseraId, o.tesseraId));
    }

    public LatLngBounds getBounds(boolean includeRange, double plusKm) {
        // Distance in meters. With rangeKm 150, plusKm 10 and includeRange true it is 160000; with
        // includeRange false it is 10000.
        double plusMeter = (includeRange ? rangeKm + plusKm : plusKm) * 1000;
        // Builds the box from two points offset by the same distance in opposite directions from
        // center, so center must be set.
        return LatLngBounds.builder()
                .include(WSIMapMercatorProjectionUtils
                        .getDistancedGeoPointByMetersOffset(center,
                                plusMeter, 
                                plusMeter))
                .include(WSIMapMercatorProjectionUtils
                        .getDistancedGeoPointByMetersOffset(center,
                                -plusMeter,
                                -plusMeter))
                .build();
    }

    @Override
    public int hashCode() {
        // Sums the hashes of exactly the fields equals compares, so equal objects hash alike.
        return ObjUtils.hashCode(site)+
                ObjUtils.hashCode(status)+
                ObjUtils.hashCode(center)+
                ObjUtils.hashCode(rangeKm)+
                ObjUtils.hashCode(tesseraId);
    }

    public boolean isOnline() {
        return status.equals(STATUS_ONLINE);
    }

    /**
     * %f writes six decimals, so a restored center keeps coordinates only to that precision.
     */
    public String saveToString() {
        // Locale.US keeps '.' as decimal separator so the comma-separated form can be parsed back
        return String.format(Locale.US, "%s,%s,%s,%f,%f,%d,%s", site, status, 
                lastUpdatedStr, center.latitude, center.longitude, 
                rangeKm, tesseraId);
    }
}
