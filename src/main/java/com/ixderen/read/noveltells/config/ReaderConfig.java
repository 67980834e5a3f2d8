package com.ixderen.read.noveltells.config;

/**
 * AppPrefs keys shared across screens.
 */
public class ReaderConfig {

    /** The main screen's last tab: 1 shelf, 2 store, 3 mine, 4 rewards. */
    public static final String intoActivity = "into_activity";

    /** The logged-in user's token and uid; empty when nobody is logged in. */
    public static final String TOKEN = "token";
    public static final String UID = "uid";
}
