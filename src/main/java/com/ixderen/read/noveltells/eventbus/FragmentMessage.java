package com.ixderen.read.noveltells.eventbus;

/**
 * A fragment's request to the main screen: a target tag ("fragment_message_shelf",
 * "fragment_message_mine"), an action tag, and the action's value.
 */
public class FragmentMessage {

    private final String firstMsg;
    private final String secMsg;
    private int deleteCount;
    private boolean showRedPoint;

    public FragmentMessage(String firstMsg, String secMsg) {
        this.firstMsg = firstMsg;
        this.secMsg = secMsg;
    }

    /** With the number of items selected for deletion. */
    public FragmentMessage(String firstMsg, String secMsg, int deleteCount) {
        this(firstMsg, secMsg);
        this.deleteCount = deleteCount;
    }

    public String getFirstMsg() {
        return firstMsg;
    }

    public String getSecMsg() {
        return secMsg;
    }

    public int getDeleteCount() {
        return deleteCount;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    /** Whether the red dot shows on the mine and rewards tabs. */
    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }
}
