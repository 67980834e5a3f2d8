package ixderen.read.lib_common.utils;

import android.content.Context;

/**
 * Converts dp and sp to pixels and reads the screen width.
 */
public class DimensionPixelUtil {

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
