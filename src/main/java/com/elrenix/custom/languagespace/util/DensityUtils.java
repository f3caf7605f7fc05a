/*
 * Turns dp and sp lengths into whole pixels using the current display metrics, and reports the
 * screen width in pixels.
 */
package com.elrenix.custom.languagespace.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversions against the screen's density.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the density and Math.round goes to the nearest pixel, so 10
        // dp at density 1.5 gives 15 and 0.3 dp gives 0.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
