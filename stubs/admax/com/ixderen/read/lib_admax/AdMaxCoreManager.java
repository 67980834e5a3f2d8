// Plain stand-in for the ad module (com.ixderen.read.lib_admax.AdMaxCoreManager), written for this project:
// only the members the app calls. It shows no ad; every request reports that no ad was available.
package com.ixderen.read.lib_admax;

import android.app.Activity;
import android.content.Context;

import com.ixderen.read.lib_admax.ad.MaxAdsManager;
import com.ixderen.read.lib_admax.ad.MaxAppOpenAdManager;

/** Entry point of the ad module: SDK start, ad loading and showing; here no ad is ever filled. */
public class AdMaxCoreManager {

    /** Told when the SDK start is done. */
    public interface SdkInitListener {
        void onSdkInitialized();
    }

    private static final AdMaxCoreManager INSTANCE = new AdMaxCoreManager();

    private AdMaxCoreManager() {
    }

    public static AdMaxCoreManager getInstance() {
        return INSTANCE;
    }

    /** Starts the ad SDK; there is none, so it reports the start done at once. */
    public void initializeSdk(Context context, int adType, SdkInitListener listener) {
        if (listener != null) {
            listener.onSdkInitialized();
        }
    }

    /** Requests ads for later; nothing is filled. */
    public void loadAd(Context context) {
    }

    /** Whether an open-app ad is ready: never. */
    public boolean isAdAvailable() {
        return false;
    }

    /** Shows the open-app ad if one is ready; none is, so it reports the show as not done. */
    public void showAppOpenAd(Activity activity, MaxAppOpenAdManager.OnShowAdCompleteListener listener) {
        if (listener != null) {
            listener.onShowAdComplete(false);
        }
    }

    /** Shows a rewarded ad; none is filled, so it reports an empty load (no reward). */
    public void showAd(Activity activity, MaxAdsManager.ReadAsFinishListener listener, String eventId,
                       String position, String bookId, int adScene, int chapterPos) {
        if (listener != null) {
            listener.operLoaddingEmpty(true);
        }
    }

    /** The ad network name logged with ad events. */
    public String getAdType() {
        return "none";
    }

    /** How long the last ad load took, in milliseconds: no load was made. */
    public long getAdLoadTime() {
        return 0L;
    }
}
