/*
 * Holds one book's search fields: id, name, author, description, cover, hot count and a flag.
 * There are no setters, so code only reads these values.
 */
package com.ixderen.read.noveltells.bean;

/**
 * A book in search results or in the search page's recommendations.
 */
public class SearchItem {

    private String book_id;
    private String name;
    private String author;
    private String description;
    private String cover;
    /**
     * Kept as a string, exactly as received, not parsed as a number.
     */
    private String hot_num;
    private String flag;
    /**
     * An int kind stored next to the flag text.
     */
    private int flag_type;

    public String getBook_id() {
        return book_id;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getCover() {
        return cover;
    }

    public String getHot_num() {
        return hot_num;
    }

    public String getFlag() {
        return flag;
    }

    public int getFlag_type() {
        return flag_type;
    }
}
