package com.ixderen.read.noveltells.bean;

import com.blankj.utilcode.util.Utils;

import org.litepal.crud.LitePalSupport;

import java.io.File;

/**
 * A chapter of a book, stored as a LitePal row. pre_chapter_id "-1" marks the first chapter,
 * next_chapter_id "-2" the last; is_preview "1" means chapter_text is only the unpaid preview.
 */
public class ChapterItem extends LitePalSupport {

    private String chapter_id;
    private String book_id;
    private String chapter_title;
    private String pre_chapter_id;
    private String next_chapter_id;
    private int display_order;
    public String is_preview;
    public String chapter_text;
    public int is_read;
    public int PagePos;
    private int like_count;
    private int comment_count;
    private int status;

    /** The file the chapter's downloaded text is kept in: files/book/<book_id>/<chapter_id>.txt. */
    public String localChapterPath() {
        File dir = new File(new File(Utils.getApp().getFilesDir(), "book"), String.valueOf(book_id));
        return new File(dir, chapter_id + ".txt").getPath();
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public String getPre_chapter_id() {
        return pre_chapter_id;
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public int getDisplay_order() {
        return display_order;
    }

    public String getIs_preview() {
        return is_preview;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    /** 1 when this user likes the chapter. */
    public int getStatus() {
        return status;
    }

    public boolean isLikeed() {
        return status == 1;
    }
}
