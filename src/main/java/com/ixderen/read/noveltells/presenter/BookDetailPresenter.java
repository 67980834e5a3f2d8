package com.ixderen.read.noveltells.presenter;

import android.content.ContentValues;

import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.rxjava.rxlife.RxLife;

import org.litepal.LitePal;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ixderen.read.lib_common.net.BaseResponse;

/**
 * The book info presenter with the catalogue row (the chapter list, a chapter opens the reader
 * there) and the fans row's gift button. One instance serves every block of the screen.
 */
public class BookDetailPresenter extends BookInfoPresenter {

    public BookDetailPresenter(BookInfoActivity infoUI) {
        super(infoUI);
    }

    /** Loads the book's chapter list from the server and shows it. */
    public void showCatalogView(InfoBook infoBook) {
        if (bookId == null) return;
        StoreApiLibUtils.getInstance().getChapterList(bookParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<List<ChapterItem>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<ChapterItem>> response) {
                        List<ChapterItem> chapters = response.getData();
                        if (chapters != null && !chapters.isEmpty()) infoUI.showCatalog(chapters);
                    }

                    @Override
                    protected void onError(Throwable e, String errorType, String message) {
                    }
                });
    }

    /**
     * Opens the reader at this chapter. It becomes the book's current chapter, on the device's row
     * too (the reader opens a stored book at its row's chapter).
     */
    public void openChapter(ChapterItem chapter) {
        BaseBook book = bookToOpen();
        if (book == null || chapter == null) return;
        book.current_chapter_id = chapter.getChapter_id();
        ContentValues values = new ContentValues();
        values.put("current_chapter_id", chapter.getChapter_id());
        LitePal.updateAll(BaseBook.class, values, "book_id = ?", bookId);
        ChapterManager.getInstance().openBook(book);
    }

    /** The fans row's gift button does what the title bar's gift does. */
    public void sendGift() {
        operGift();
    }
}
