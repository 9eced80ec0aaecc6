package com.belronor.android.framework.utils;

import android.content.Context;
import android.graphics.Color;

/**
 * Colour arithmetic and lookups of resources by name.
 */
public class ResourceUtils {

    /** Luminance above which dark text is the readable one. */
    private static final double LIGHT_BACKGROUND_LUMINANCE = 0.5;

    /** The color with its alpha replaced by alpha (0-255). */
    public static int applyAlpha(int color, int alpha) {
        // alpha must be 0-255 because a larger value is not masked. Example: 0xFF112233 with alpha
        // 128 gives 0x80112233.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /** The string resource of that name, or null when there is none. */
    public static String getString(String resourceName, Context context) {
        int id = context.getResources().getIdentifier(resourceName, "string",
                context.getPackageName());
        // getIdentifier returns 0 when no resource has that name.
        return id == 0 ? null : context.getString(id);
    }

    /** The foreground composited over the background by the foreground's alpha. */
    public static int blendColors(int foreground, int background) {
        // The result is opaque and the background's alpha is ignored. Example: 0x80FF0000 over
        // white gives a≈0.502, so the result is (255, 127, 127).
        float a = Color.alpha(foreground) / 255f;
        float b = 1 - a;
        return Color.rgb(
                Math.round(Color.red(foreground) * a + Color.red(background) * b),
                Math.round(Color.green(foreground) * a + Color.green(background) * b),
                Math.round(Color.blue(foreground) * a + Color.blue(background) * b));
    }

    /** Black on a light background, white on a dark one. */
    public static int getTextColor(int background) {
        // Rec. 601 luma, scaled to 0-1. Yellow (255,255,0) gives 0.886 and so black; pure blue
        // gives 0.114 and so white. Exactly 0.5 gives white.
        double luminance = (0.299 * Color.red(background) + 0.587 * Color.green(background)
                + 0.114 * Color.blue(background)) / 255;
        return luminance > LIGHT_BACKGROUND_LUMINANCE ? Color.BLACK : Color.WHITE;
    }
}
