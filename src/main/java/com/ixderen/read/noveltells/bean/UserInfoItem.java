package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * The user's account data: id, token, name, balance, VIP state, and the sign-in accounts bound to it.
 */
public class UserInfoItem {

    private String uid;
    private String token;
    private String nickname;
    private String gold_remain;
    private String silver_remain;
    private int is_vip;
    private int red_point;
    private List<BindListBean> bind_list;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGold_remain() {
        return gold_remain;
    }

    public String getSilver_remain() {
        return silver_remain;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getRed_point() {
        return red_point;
    }

    public List<BindListBean> getBind_list() {
        return bind_list;
    }

    /** A bindable account: action ("bindFacebook", "bindTiktok", else Google), label, status 1 = bound. */
    public static class BindListBean {

        private String action;
        private String label;
        private int status;

        public String getAction() {
            return action;
        }

        public String getLabel() {
            return label;
        }

        public int getStatus() {
            return status;
        }
    }
}
