/*
 * Converts dp to pixels with the display density. For example, 10 dp at density 2.625 gives 26.25
 * + 0.5, which is truncated to 26.
 */
package app.core.ui.view.util;

import android.content.Context;

/**
 * Unit conversion for views built in code.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to nearest, as CircleIndicator.dpToPx does.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
