package com.belronor.android.framework.utils;

import android.content.Context;
import android.text.format.DateFormat;

/**
 * Date and time display helpers.
 */
public class DateTimeHelper {

    /** The 24-hour pattern when the device uses 24-hour time, else the 12-hour pattern. */
    public static String chooseFormat(int pattern12ResId, int pattern24ResId, Context context) {
        // Reads the device setting on every call, so a switch between 12-hour and 24-hour time
        // applies to the next format.
        return context.getString(DateFormat.is24HourFormat(context) ? pattern24ResId
                : pattern12ResId);
    }
}
