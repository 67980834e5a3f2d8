package com.ixderen.read.noveltells.eventbus;

/**
 * Asks the main screen to switch to a tab (its index in the bottom bar).
 */
public class SelectedTab {

    public int selectedTab;

    public SelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }
}
