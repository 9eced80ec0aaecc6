package com.belronor.android.framework.map.settings.rasterlayer;

/**
 * Speeds of a radar's sweep arm animation.
 */
public enum SweepArmSpeed {
    /**
     * Each radar keeps one of these in RadarAttributes.sweepArmSpeed.
     */
    SLOW, NORMAL, FAST
}
