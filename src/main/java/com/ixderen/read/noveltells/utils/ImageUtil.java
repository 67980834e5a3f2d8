package com.ixderen.read.noveltells.utils;

import android.content.Context;

/**
 * Converts dp to pixels for the context's display.
 */
public class ImageUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
