package com.ixderen.read.noveltells.bean;

import java.util.ArrayList;

/**
 * A book's fans, shown as heads on the book-info page.
 */
public class FansBean {

    private ArrayList<List> list;

    public ArrayList<List> getList() {
        return list;
    }

    /** One fan. */
    public static class List {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
