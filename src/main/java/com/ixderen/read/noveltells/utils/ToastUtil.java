/*
 * Shows a short toast from any thread. Off the main thread the method re-posts itself to the main
 * looper. A null context or an empty message shows nothing.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a short toast, from any thread.
 */
public class ToastUtil {

    public static void showToast(final Context context, final String msg) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // The application context is used so that the toast does not hold on to the caller.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> showToast(context, msg));
        }
    }
}
