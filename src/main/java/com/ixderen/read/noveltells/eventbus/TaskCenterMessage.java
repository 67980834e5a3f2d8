package com.ixderen.read.noveltells.eventbus;

/**
 * A request to the task center, e.g. "message_on_dismiss_check_in_dialog".
 */
public class TaskCenterMessage {

    public String msg;

    public TaskCenterMessage(String msg) {
        this.msg = msg;
    }
}
