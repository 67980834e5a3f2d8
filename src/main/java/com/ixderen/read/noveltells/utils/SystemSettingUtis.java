package com.ixderen.read.noveltells.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;

import org.litepal.LitePal;

import java.util.List;

/**
 * The app's run-time settings, and the one jump every book tap takes (store, shelf banners, search):
 * to the book's info screen or straight into the reader.
 */
public class SystemSettingUtis {

    private static final SystemSettingUtis instance = new SystemSettingUtis();
    private final SystemSettings systemSettings = new SystemSettings();

    public static SystemSettingUtis getInstance() {
        return instance;
    }

    /** The settings of this run, kept in memory (no server call sets them). */
    public SystemSettings getSystemSettings() {
        return systemSettings;
    }

    /**
     * Opens books.get(position). The rule: a book on this device's shelf (isAddBookSelf 1) that has a
     * current chapter goes to the reader at that chapter; any other book opens BookInfoActivity.
     * A position outside the list or a book without an id opens nothing.
     */
    public void jumpToBookinfoOrRead(Activity activity, int position, List<StroreBookcLable.Book> books) {
        if (activity == null || books == null || position < 0 || position >= books.size()) return;
        StroreBookcLable.Book book = books.get(position);
        if (book == null || TextUtils.isEmpty(book.getBook_id())) return;
        BaseBook shelfBook = LitePal.where("book_id = ? and isAddBookSelf = ?", book.getBook_id(), "1")
                .findFirst(BaseBook.class);
        if (shelfBook != null && !TextUtils.isEmpty(shelfBook.current_chapter_id)) {
            ChapterManager.getInstance().openBook(shelfBook);
        } else {
            activity.startActivity(new Intent(activity, BookInfoActivity.class)
                    .putExtra(BookInfoActivity.EXTRA_BOOK_ID, book.getBook_id()));
        }
    }

    /** Run-time settings: show_pop_task 1 = the task pop may show, 0 = the task center has been opened. */
    public static class SystemSettings {
        public int show_pop_task = 1;
    }
}
