/*
 * Each getInstance call reads the display metrics again into a new object. A size read before a
 * rotation therefore goes stale; call getInstance again to get the current one.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size in pixels, read from the context's display metrics.
 */
public class ScreenSizeUtils {

    private final int screenWidth;
    private final int screenHeight;

    private ScreenSizeUtils(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static ScreenSizeUtils getInstance(Context context) {
        return new ScreenSizeUtils(context);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
