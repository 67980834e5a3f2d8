package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * The daily check-in state: sign_status 1 = checked in today, then the ad bonus (ad_play_status,
 * ad_reward_status "0" = not yet rewarded) worth coupons; award_type 1 = coupons, else points.
 */
public class SignInfoBean {

    private int sign_status;
    private int ad_play_status;
    private String ad_reward_status;
    private String coupons;
    private int sign_days;
    private int award_type;
    private List<SignDay> sign_day;

    public int getSign_status() {
        return sign_status;
    }

    public int getAd_play_status() {
        return ad_play_status;
    }

    public String getAd_reward_status() {
        return ad_reward_status;
    }

    public String getCoupons() {
        return coupons;
    }

    public int getSign_days() {
        return sign_days;
    }

    public boolean isCoupons() {
        return award_type == 1;
    }

    public List<SignDay> getSign_day() {
        return sign_day;
    }

    /** One day of the 7-day check-in: is_sign 0 not signed, 1 signed, 2 can sign. */
    public static class SignDay {

        private int is_sign;

        public int getIs_sign() {
            return is_sign;
        }
    }
}
