package com.ixderen.read.noveltells.bean;

/**
 * The server's answer to a pay call: the order and the page to finish paying on ("" = nothing
 * left to pay). The app only needs the call to succeed and reads none of it.
 */
public class PayUrlBean {

    private String order_id;
    private String goods_id;
    private String pay_type;
    private String pay_url;
}
