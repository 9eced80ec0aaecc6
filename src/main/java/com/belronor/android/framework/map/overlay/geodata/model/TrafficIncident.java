/*
 * Immutable incident record whose type and severity resolve to display text through string
 * resources. The type also chooses between elapsed-time and start/end display, and the description
 * goes to the base class, where GeoOverlayItem.getDescription reads it.
 */
package com.belronor.android.framework.map.overlay.geodata.model;

import android.content.Context;

import com.belronor.android.framework.R;

/**
 * A traffic incident; its times are in the feed's "MM/dd/yyyy hh:mm:ss a" form.
 */
public class TrafficIncident extends GeoObject {

    /**
     * Each constant pairs its name string with the display flag: ACCIDENT and CONGESTION show
     * elapsed time, while CONSTRUCTION shows its start and end.
     */
    public enum Type {
        ACCIDENT(R.string.traffic_incident_type_accident, true),
        CONGESTION(R.string.traffic_incident_type_congestion, true),
        CONSTRUCTION(R.string.traffic_incident_type_construction, false);

        private final int mTypeStringNameResId;
        private final boolean mRelativeTimeUsed;

        Type(int typeStringNameResId, boolean relativeTimeUsed) {
            mTypeStringNameResId = typeStringNameResId;
            mRelativeTimeUsed = relativeTimeUsed;
        }

        public int getTypeStringNameResId() {
            return mTypeStringNameResId;
        }

        /** True when the incident shows the time elapsed since its start instead of its times. */
        public boolean isRelativeTimeUsed() {
            return mRelativeTimeUsed;
        }
    }

    /**
     * The resource id is private to the enum but still read by getSeverityStr, because the outer
     * class can reach a nested type's private members.
     */
    public enum Severity {
        MINOR(R.string.traffic_incident_severity_minor),
        MODERATE(R.string.traffic_incident_severity_moderate),
        MAJOR(R.string.traffic_incident_severity_major);

        private final int mStringResId;

        Severity(int stringResId) {
            mStringResId = stringResId;
        }
    }

    private final Type mType;
    private final Severity mSeverity;
    /**
     * Kept as the raw feed strings, unparsed and unchecked, so either may be null or malformed.
     */
    private final String mStartTime;
    private final String mEndTime;

    public TrafficIncident(Type type, Severity severity, String description, String startTime,
            String endTime) {
        super(description);
        mType = type;
        mSeverity = severity;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    @Override
    public TrafficIncident asTrafficIncident() {
        return this;
    }

    public Type getType() {
        return mType;
    }

    public String getSeverityStr(Context context) {
        // Looked up on each call, so the text follows the given context's locale.
        return context.getString(mSeverity.mStringResId);
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }
}
