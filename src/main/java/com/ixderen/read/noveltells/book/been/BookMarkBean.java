package com.ixderen.read.noveltells.book.been;

/**
 * One shelf book's reading mark from the server: the last chapter read and whether newer
 * chapters came out since (is_update 1).
 */
public class BookMarkBean {

    private String book_id;
    private String chapter_id;
    private String last_chapter_id;
    private int new_chapters;
    private int is_update;

    public String getBook_id() {
        return book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getLast_chapter_id() {
        return last_chapter_id;
    }

    public int getNew_chapters() {
        return new_chapters;
    }

    public int getIs_update() {
        return is_update;
    }
}
