/*
 * Resolves a string resource in the language saved in the app's preferences rather than the system
 * language. It copies the current configuration, sets that locale on the copy, and reads the
 * string through a configuration context.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.ixderen.read.noveltells.config.ReaderApplication;

import java.util.Locale;

import ixderen.read.lib_common.utils.InternationalUtils;

/**
 * Strings in the language chosen in the app (AppPrefs locale_key, "en" by default).
 */
public class LanguageUtil {

    public static String getString(Context context, int resId) {
        // A null context falls back to the application context.
        Context ctx = context != null ? context : ReaderApplication.getAppContext();
        Configuration config = new Configuration(ctx.getResources().getConfiguration());
        config.setLocale(new Locale(AppPrefs.getSharedString(ctx, InternationalUtils.LOCALE_KEY, "en")));
        return ctx.createConfigurationContext(config).getString(resId);
    }
}
