/*
 * Converts density-independent sizes to pixels. The int cast truncates, so 3 dp at density 1.5
 * gives 4.5 and then 4 pixels.
 */
package interstitial;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DisplayUtils {

    /** dp to whole pixels for the given screen metrics. */
    public static int toPixels(DisplayMetrics metrics, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
