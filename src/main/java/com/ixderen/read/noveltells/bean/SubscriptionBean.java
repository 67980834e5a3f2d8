package com.ixderen.read.noveltells.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The subscriptions on offer.
 */
public class SubscriptionBean {

    private List<SubscriptionItem> list;

    public List<SubscriptionItem> getList() {
        return list;
    }

    /** A subscription goods item; goods_price in US dollars ("9.99"). */
    public static class SubscriptionItem implements Serializable {

        private String goods_id;
        private String goods_price;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_price() {
            return goods_price;
        }
    }
}
