package com.belronor.android.framework.map.settings;

import android.util.Log;

/**
 * The framework's debug switch and log calls.
 */
public class MapConfigInfo {

    /** Turns on the framework's extra debug output. */
    public static boolean DEBUG = false;

    /**
     * These log whether or not DEBUG is set; callers check the flag themselves.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
