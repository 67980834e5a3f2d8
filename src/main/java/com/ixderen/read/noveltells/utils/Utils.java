/*
 * App-wide helpers. Login checks read the token and uid from AppPrefs, and the device fact getters
 * supply the values sent to the server. A single loading dialog is kept in the static mDialog.
 * Context-taking methods go through app(), so a null context falls back to the application
 * context.
 */
package com.ixderen.read.noveltells.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.view.common.RechargeDialog;

import java.io.BufferedReader;
import java.io.StringReader;

/**
 * App-wide helpers: logging, sizes, the login state and device facts sent to the server, and the
 * one loading dialog.
 */
public class Utils {

    /** The loading dialog on screen, or null. */
    public static Dialog mDialog;

    public static void printLog(String tag, String msg) {
        // String.valueOf makes a null message log as the text null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void printLogByE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void showRechargeDialog(Activity activity) {
        // The recharge flow shows the same loading spinner.
        showLoadingDialog(activity);
    }

    /** Shows the (non-cancelable) loading spinner; hideLoadingDialog closes it. */
    public static void showLoadingDialog(Activity activity) {
        if (isDestory(activity)) return;
        // The previous dialog is closed first, so only one spinner exists and mDialog always holds
        // it.
        hideLoadingDialog();
        mDialog = new RechargeDialog(activity);
        mDialog.show();
    }

    public static void hideLoadingDialog() {
        Dialog dialog = mDialog;
        // mDialog is cleared before dismissing, so a repeated call finds nothing to close.
        mDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // its window is already gone
            }
        }
    }

    public static int spToPx(float sp) {
        // The system display metrics are used, not an activity's. Adding 0.5 rounds the result:
        // for example, 2.5dp at density 1.5 is 3.75, plus 0.5 gives 4.25, which becomes 4.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    /** Height of the display cutout at the top of the activity's window, 0 when there is none. */
    public static int GETNotchHeight(Activity activity) {
        // Display cutouts exist only from API 28. Before that, or while the window has no insets
        // yet, the result is 0.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return 0;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public static BufferedReader StringToBufferedReader(String text) {
        // A null text is read as an empty text instead of failing.
        return new BufferedReader(new StringReader(text == null ? "" : text));
    }

    public static boolean isDestory(Activity activity) {
        // A null activity counts as destroyed, so callers can skip UI work with one check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    // ---- login state, kept in AppPrefs under ReaderConfig.TOKEN and ReaderConfig.UID ----
    public static String getToken(Context context) {
        return AppPrefs.getSharedString(app(context), ReaderConfig.TOKEN);
    }

    public static String getUID(Context context) {
        return AppPrefs.getSharedString(app(context), ReaderConfig.UID);
    }

    public static boolean isLogin(Context context) {
        // Login is judged only by a non-empty token; the uid is not checked.
        return !TextUtils.isEmpty(getToken(context));
    }

    // ---- device facts ----
    public static String getOsType() {
        return "android";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getProduct(Context context) {
        return app(context).getPackageName();
    }

    public static String getChannelName(Context context) {
        return "google";
    }

    public static String getAppVersionName(Context context) {
        Context ctx = app(context);
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // A missing versionName, or a failed package lookup, gives an empty string.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static Context app(Context context) {
        return context != null ? context : ReaderApplication.getAppContext();
    }
}
