/*
 * Converts dp to px and back with the factor densityDpi / 160, so at 480 dpi, 10 dp is 30 px.
 */
package com.drarefen.app.utils;

import android.content.Context;

public class DimensionUtils {

    public static float dp2px(float dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static float px2dp(float px, Context context) {
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }
}
