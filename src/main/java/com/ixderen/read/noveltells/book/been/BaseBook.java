package com.ixderen.read.noveltells.book.been;

import android.content.res.Resources;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A book as the shelf and the reader keep it: the server's shelf entry, stored as a LitePal row
 * (isAddBookSelf 1 = on the shelf, bookselfPosition higher = nearer the top).
 */
public class BaseBook extends LitePalSupport implements Serializable {

    private long id;
    public String book_id;
    private String name;
    private String author;
    private String description;
    private String cover;
    private String cid_name;
    private String hot_num;
    private String total_favors;
    private String copyright;
    private int total_Chapter;
    public int is_finished;
    public String current_chapter_id;
    private int current_chapter_displayOrder;
    private int bookselfPosition;
    private int isAddBookSelf;

    /**
     * Stores this book as the row of its book_id, updating that row when there is one and
     * inserting it otherwise, with isAddBookSelf set to the given value.
     */
    public boolean saveIsexist(int isAddBookSelf) {
        this.isAddBookSelf = isAddBookSelf;
        BaseBook row = book_id == null ? null : LitePal.where("book_id = ?", book_id).findFirst(BaseBook.class);
        id = row == null ? 0 : row.id;
        return save();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public String getCid_name() {
        return cid_name;
    }

    public String getHot_num() {
        return hot_num;
    }

    public String getTotal_favors() {
        return total_favors;
    }

    public String getCopyright() {
        return copyright;
    }

    public int getTotal_Chapter() {
        return total_Chapter;
    }

    public void setAddBookSelf(int isAddBookSelf) {
        this.isAddBookSelf = isAddBookSelf;
    }

    public void setBookselfPosition(int bookselfPosition) {
        this.bookselfPosition = bookselfPosition;
    }

    /** Height of the device's screen in pixels (the reader's cover page fits its text to it). */
    public int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Density of the device's screen in dpi. */
    public int getDensity() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
