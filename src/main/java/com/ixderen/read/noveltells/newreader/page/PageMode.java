package com.ixderen.read.noveltells.newreader.page;

/**
 * How pages turn: page curl, cover, slide (drawn as cover), none, or vertical scrolling.
 */
public enum PageMode {
    SIMULATION, COVER, SLIDE, NONE, SCROLL
}
