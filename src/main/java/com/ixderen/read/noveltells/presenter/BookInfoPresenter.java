package com.ixderen.read.noveltells.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.bean.FansBean;
import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.eventbus.ShelfMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;
import com.smartnovel.R;

import org.litepal.LitePal;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;

/**
 * Book info screen logic: loads the book and its fans, adds it to the shelf, opens it in the
 * reader, and the title bar's actions. BookDetailPresenter adds the catalogue.
 */
public class BookInfoPresenter extends BaseScope {
    protected final BookInfoActivity infoUI;
    protected String bookId;
    /** The book as the server sent it (null until loaded). */
    protected BaseBook serverBook;
    private int fansCount;

    public BookInfoPresenter(BookInfoActivity infoUI) {
        super(infoUI.getLifecycleOwner());
        this.infoUI = infoUI;
    }

    /** Loads the book's info (one answer read both as BaseBook and as InfoBook), then its fans. */
    public void requestBookInfo(String bookId) {
        if (TextUtils.isEmpty(bookId)) return;
        this.bookId = bookId;
        infoUI.showLoaddingDialog("");
        StoreApiLibUtils.getInstance().requestBookInfo(bookParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<JsonObject>>() {
                    @Override
                    protected void onSuccess(BaseResponse<JsonObject> response) {
                        infoUI.hideLoaddingDialog();
                        JsonObject data = response.getData();
                        if (data == null) return;
                        Gson gson = HttpUtils.getGson();
                        serverBook = gson.fromJson(data, BaseBook.class);
                        infoUI.setBookInfo(serverBook, gson.fromJson(data, InfoBook.class), isOnShelf());
                    }

                    @Override
                    protected void onError(Throwable e, String errorType, String message) {
                        infoUI.hideLoaddingDialog();
                        ToastUtil.showToast(infoUI, message);
                    }
                });
        requestFans();
    }

    private void requestFans() {
        StoreApiLibUtils.getInstance().requestBookFans(bookParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<FansBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<FansBean> response) {
                        FansBean fans = response.getData();
                        if (fans == null) return;
                        fansCount = fans.getList() == null ? 0 : fans.getList().size();
                        infoUI.setFansData(fans);
                    }

                    @Override
                    protected void onError(Throwable e, String errorType, String message) {
                    }
                });
    }

    protected String bookParams() {
        return new ReaderParams(infoUI).putExtraParams("book_id", bookId).generateParamsJson();
    }

    /** Whether this device's shelf holds the book. */
    public boolean isOnShelf() {
        return LitePal.isExist(BaseBook.class, "book_id = ? and isAddBookSelf = ?", bookId, "1");
    }

    /**
     * The book to open or shelve: the device's row when it has one (its own current chapter, else
     * the server's last chapter read), otherwise the server's book. Null until loaded.
     */
    protected BaseBook bookToOpen() {
        if (serverBook == null) return null;
        BaseBook local = LitePal.where("book_id = ?", bookId).findFirst(BaseBook.class);
        if (local == null) return serverBook;
        if (TextUtils.isEmpty(local.current_chapter_id)) local.current_chapter_id = serverBook.current_chapter_id;
        return local;
    }

    /** Opens the reader at the book's current chapter (the first one when it has none). */
    public void readBook() {
        BaseBook book = bookToOpen();
        if (book != null) ChapterManager.getInstance().openBook(book);
    }

    /**
     * Puts the book on top of the shelf: stored on the device, the shelf told with
     * ShelfMessage("shelf_message_add_shelf"), and the server's shelf updated.
     */
    public void addToShelf() {
        BaseBook book = bookToOpen();
        if (book == null || isOnShelf()) return;
        book.setBookselfPosition(LitePal.where("isAddBookSelf = ?", "1").find(BaseBook.class).size() + 1);
        book.saveIsexist(1);
        infoUI.setShelfState(true);
        EventBusUtils.getInstanse().postEvent(new ShelfMessage("shelf_message_add_shelf", book));
        ShelfApiLibUtils.getInstance().addBookToShelf(bookParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                    }

                    @Override
                    protected void onError(Throwable e, String errorType, String message) {
                        // The book stays on the device's shelf; the shelf's own sync sends it later.
                    }
                });
    }

    public void finshSelf() {
        infoUI.finish();
    }

    /** The app has no copyright screen: the book's copyright line is shown in a toast. */
    public void operCopyRight() {
        if (serverBook != null) ToastUtil.showToast(infoUI, serverBook.getCopyright());
    }

    /** Hands the book's title to the platform share chooser (the book-end flag shares the same). */
    public void operShare(boolean isBookEndPage) {
        if (serverBook == null) return;
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, serverBook.getName());
        infoUI.startActivity(Intent.createChooser(send, infoUI.getString(R.string.bookinfo_share)));
    }

    /** The app has no gift screen: a toast says gifts are not available. */
    public void operGift() {
        ToastUtil.showToast(infoUI, infoUI.getString(R.string.bookinfo_gift_none));
    }

    /** The app has no fans list screen: a toast shows how many fans the book has. */
    public void skipToFansListPage() {
        ToastUtil.showToast(infoUI, infoUI.getString(R.string.bookinfo_fans_count, fansCount));
    }
}
