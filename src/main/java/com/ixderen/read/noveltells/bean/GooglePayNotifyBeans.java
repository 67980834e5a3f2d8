package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * The Google Play payments still waiting for the server, as the app saves them to resend.
 */
public class GooglePayNotifyBeans {

    private List<GooglePayNotifyBean> list;

    public void setList(List<GooglePayNotifyBean> list) {
        this.list = list;
    }

    /** One pending payment, kept as the server sent it back. */
    public static class GooglePayNotifyBean {

        private String order_id;
        private String goods_id;
        private String purchase_token;
    }
}
