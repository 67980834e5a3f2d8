package com.ixderen.read.noveltells.eventbus;

/**
 * A request to the mine tab and its screens, e.g. "mine_message_reference_userinfo".
 */
public class MineMessage {

    private final String message;

    public MineMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
