package com.ixderen.read.noveltells.utils;

import android.text.TextUtils;

/**
 * Null-safe string checks.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /** s, or defValue when s is empty. */
    public static String empytDefaultValue(String s, String defValue) {
        return TextUtils.isEmpty(s) ? defValue : s;
    }
}
