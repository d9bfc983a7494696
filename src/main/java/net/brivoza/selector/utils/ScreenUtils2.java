/*
 * Screen height and dp conversion from the system display metrics.
 */
package net.brivoza.selector.utils;

import android.content.res.Resources;

public class ScreenUtils2 {
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.625 gives 26.25 +
        // 0.5, so 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }
}
