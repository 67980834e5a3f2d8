// Plain stand-in for the ad module (com.ixderen.read.lib_admax.ad.MaxAdsManager), written for this project:
// only the listener type the app implements.
package com.ixderen.read.lib_admax.ad;

/** Rewarded-ad manager of the ad module; the app uses only its listener. */
public class MaxAdsManager {

    /** Reports of one rewarded-ad request. */
    public interface ReadAsFinishListener {
        void onEarnedReward();

        void onLoaddingShow();

        void onLoaddingHide();

        void onDismiss();

        void onLoadAd(boolean loadResult);

        void operLoaddingEmpty(boolean isEmpty);

        void uploadReaderEvent(String eventId, String adsposition, String adstype, String bookshelfPos, String chapterPos);

        void uploadFbEvent();

        void uploadTaskEvent(String eventId, String code);
    }
}
