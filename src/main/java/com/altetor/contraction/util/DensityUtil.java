/*
 * Converts dp to pixels using the display density, which is read once and cached in static fields.
 */
package com.altetor.contraction.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {

    private static float scaledDensity;
    private static float density ;

	public static int dpToPx(Context context, int dp) {
        ensureDisplayMetrics(context);
        // Rounds half away from zero: at density 1.5, 3 dp gives 4.5 + 0.5 = 5, and -3 dp gives
        // -4.5 - 0.5 = -5.
        return (int) (density * dp + (dp >= 0 ? 0.5f : -0.5f));
    }

    private static void ensureDisplayMetrics(Context context) {
        // Static floats start at 0, so a value of zero or less means the metrics have not been
        // loaded yet.
        if (scaledDensity <= 0 || density <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            density = metrics.density;
            scaledDensity = metrics.scaledDensity;
        }
    }
}
