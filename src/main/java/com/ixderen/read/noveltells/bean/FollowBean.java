/*
 * Holds the list of followed authors. Each entry carries the author's fields and a selected flag;
 * selected is the only field with a setter.
 */
package com.ixderen.read.noveltells.bean;

import java.util.ArrayList;

/**
 * The authors the user follows.
 */
public class FollowBean {

    /**
     * The element type is the nested class named List, not java.util.List.
     */
    private ArrayList<List> list;

    public ArrayList<List> getList() {
        return list;
    }

    /** A followed author; selected is the row's state in edit mode. */
    public static class List {

        private String author_id;
        private String avatar;
        private String username;
        private int book_num;
        private int follow_num;
        private boolean selected;

        public String getAuthor_id() {
            return author_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public int getBook_num() {
            return book_num;
        }

        public int getFollow_num() {
            return follow_num;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Only selected can be changed after the object is built; every other field is read-only.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
