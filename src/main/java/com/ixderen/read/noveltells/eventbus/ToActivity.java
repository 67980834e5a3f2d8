package com.ixderen.read.noveltells.eventbus;

/**
 * Asks the main screen to follow an in-app link (PRODUCT, e.g. "noveltells://category?cid=3").
 */
public class ToActivity {

    public String PRODUCT;

    public ToActivity(String product) {
        this.PRODUCT = product;
    }
}
