// Plain stand-in for the ad module (com.ixderen.read.lib_admax.ad.MaxAppOpenAdManager), written for this project:
// only the listener type the app implements.
package com.ixderen.read.lib_admax.ad;

/** Open-app-ad manager of the ad module; the app uses only its listener. */
public class MaxAppOpenAdManager {

    /** Reports of one open-app-ad show. */
    public interface OnShowAdCompleteListener {
        void onShowStart();

        void onShowAdComplete(boolean success);

        void uploadOpenAdEvent(String eventName, String adValue);
    }
}
