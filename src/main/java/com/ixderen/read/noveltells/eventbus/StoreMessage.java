package com.ixderen.read.noveltells.eventbus;

/**
 * A request to the store, e.g. "store_message_status_show" with whether the top bar shows.
 */
public class StoreMessage {

    public String message;
    private boolean showFirst;

    public StoreMessage(String message) {
        this.message = message;
    }

    public StoreMessage(String message, boolean showFirst) {
        this.message = message;
        this.showFirst = showFirst;
    }

    public boolean isShowFirst() {
        return showFirst;
    }
}
