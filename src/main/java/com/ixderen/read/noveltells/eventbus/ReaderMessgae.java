package com.ixderen.read.noveltells.eventbus;

/**
 * A request to the reader, e.g. "reader_message_user_amount_refresh".
 */
public class ReaderMessgae {

    private final String message;
    public boolean isCheckLogin;

    public ReaderMessgae(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
