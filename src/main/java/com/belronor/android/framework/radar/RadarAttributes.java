/*
 * Immutable record: all five fields are public and final and are set once by the constructor
 * without checks, so any null or numeric value is stored exactly as passed and read directly by
 * callers.
 */
package com.belronor.android.framework.radar;

import com.belronor.android.framework.map.settings.rasterlayer.SweepArmSpeed;

/**
 * Display attributes of a registered radar, keyed by its layer id.
 */
public class RadarAttributes {
    public final String radarId;
    public final String radarNameKey;
    public final SweepArmSpeed sweepArmSpeed;
    public final float radarInfoRange;
    public final int daoActivationRange;

    public RadarAttributes(String radarId, String radarNameKey, SweepArmSpeed sweepArmSpeed,
            float radarInfoRange, int daoActivationRange) {
        this.radarId = radarId;
        this.radarNameKey = radarNameKey;
        this.sweepArmSpeed = sweepArmSpeed;
        this.radarInfoRange = radarInfoRange;
        this.daoActivationRange = daoActivationRange;
    }
}
