package com.ixderen.read.noveltells.bean;

import java.io.Serializable;

/**
 * A store category tab: type 0 shows a page of sections, any other type a two-column grid.
 */
public class CategoryBean implements Serializable {

    private String id;
    private String title;
    private int type;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
