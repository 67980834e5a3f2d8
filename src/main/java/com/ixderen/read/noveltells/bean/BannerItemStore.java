package com.ixderen.read.noveltells.bean;

import java.io.Serializable;

/**
 * A banner of the store or shelf. action 1 opens the book whose id is content, 2 the app link in
 * content, 3 the web page in content (when active_id > 0).
 */
public class BannerItemStore implements Serializable {

    private String id;
    private int action;
    private String content;
    private String bookName;
    private String bookCover;
    private int active_id;
    private String image;

    public String getId() {
        return id;
    }

    public int getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookCover() {
        return bookCover;
    }

    public int getActive_id() {
        return active_id;
    }

    public String getImage() {
        return image;
    }
}
