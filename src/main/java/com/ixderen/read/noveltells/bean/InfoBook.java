package com.ixderen.read.noveltells.bean;

/**
 * The book-info page's book: synopsis, latest chapter label and update state.
 * update_time is in epoch seconds.
 */
public class InfoBook {

    public String book_id;
    public String chapter_label;
    public int is_finished;
    public String finished;
    public String update_time;
    public String description2;
    public String update_frequency;
}
