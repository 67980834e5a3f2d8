package com.ixderen.read.noveltells.utils;

import android.content.Context;

/**
 * The app's settings: the same SharedPreferences file as lib_common's AppPrefs, plus the short forms
 * (int default 0, string default "") and booleans.
 */
public class AppPrefs extends ixderen.read.lib_common.utils.AppPrefs {

    public static int getSharedInt(Context context, String key) {
        return getSharedInt(context, key, 0);
    }

    public static String getSharedString(Context context, String key) {
        return getSharedString(context, key, "");
    }

    public static boolean getSharedBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putSharedBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
