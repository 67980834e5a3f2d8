package com.ixderen.read.noveltells.eventbus;

/**
 * Posted when the app language changes ("language_message_change").
 */
public class LanguageMessage {

    private final String message;

    public LanguageMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
