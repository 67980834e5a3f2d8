package com.ixderen.read.noveltells.newreader.utils;

import android.content.Context;

/**
 * Size conversions for the reader's views.
 */
public class ImageUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
