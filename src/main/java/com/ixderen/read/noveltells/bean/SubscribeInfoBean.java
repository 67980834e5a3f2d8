package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * The subscription plans shown on the subscribe page.
 */
public class SubscribeInfoBean {

    private List<SubscribeDetailInfoBean> list;

    public List<SubscribeDetailInfoBean> getList() {
        return list;
    }

    /** A plan: its title ("Weekly"), what it covers ("All books") and an optional free-trial label. */
    public static class SubscribeDetailInfoBean {

        private String goods_id;
        /** Carried over to the SubscriptionItem the confirmation dialog shows and pays. */
        private String goods_price;
        private String sub_title;
        private String content_label;
        private String free_label;

        public String getGoods_id() {
            return goods_id;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getContent_label() {
            return content_label;
        }

        public String getFree_label() {
            return free_label;
        }

        @Override
        public String toString() {
            return "{goods_id=" + goods_id + ", sub_title=" + sub_title + ", content_label=" + content_label
                    + ", free_label=" + free_label + "}";
        }
    }
}
