package com.ixderen.read.noveltells.utils;

import android.content.Context;

/**
 * Per-user flags kept in AppPrefs.
 */
public class ShareUitls {

    /** Whether the user with this uid has not yet synced a shelf for the first time. */
    public static boolean getFirstAddShelf(Context context, String uid, boolean defValue) {
        return AppPrefs.getSharedBoolean(context, "first_add_shelf_" + uid, defValue);
    }

    public static void putFirstAddShelf(Context context, String uid, boolean value) {
        AppPrefs.putSharedBoolean(context, "first_add_shelf_" + uid, value);
    }
}
