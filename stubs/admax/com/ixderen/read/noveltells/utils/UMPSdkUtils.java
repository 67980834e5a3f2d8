// Plain stand-in for the app's ad-consent check (UMP), written for this project: only the members the
// app calls. No consent form is needed or shown; the check reports done so the ad flow goes on.
package com.ixderen.read.noveltells.utils;

import android.app.Activity;

/** Ad-consent check: here consent is not required, so the check ends at once. */
public class UMPSdkUtils {

    /** Told when the consent check ends (dismissed) or fails. */
    public interface UMPDismissListener {
        void onUmpDismiss();

        void onUmpError();
    }

    private static final UMPSdkUtils INSTANCE = new UMPSdkUtils();
    private boolean checked;

    private UMPSdkUtils() {
    }

    public static UMPSdkUtils getInstance() {
        return INSTANCE;
    }

    /** Whether the consent check has been done. */
    public boolean isCheckUMP() {
        return checked;
    }

    /** Runs the consent check: nothing to ask, so it is done and reported dismissed. */
    public void umpSdkCheck(Activity activity, UMPDismissListener listener) {
        checked = true;
        if (listener != null) {
            listener.onUmpDismiss();
        }
    }
}
