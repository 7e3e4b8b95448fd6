/*
 * Converts dp to pixels using the display's density scale, rounding half up for non-negative
 * input.
 */
package util;

import android.content.Context;

public class DensityUtil {

    /**
     * Rounds to the nearest pixel: 56 dp is 168 px at density 3.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
