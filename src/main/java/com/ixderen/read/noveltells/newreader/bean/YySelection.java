package com.ixderen.read.noveltells.newreader.bean;

/**
 * Text the reader selected, with the chapter it came from, handed to share or correct.
 */
public class YySelection {
    public final String content;
    public final String bookId;
    public final String chapterId;

    public YySelection(String content, String bookId, String chapterId) {
        this.content = content;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }
}
