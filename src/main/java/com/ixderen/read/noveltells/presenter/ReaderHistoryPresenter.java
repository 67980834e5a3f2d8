/*
 * Drives the reading-history list of a ReaderHistoryUI: it requests pages of history, deletes
 * chosen books on the server, passes selection toggles to the UI, and opens a book from a row.
 * Each request runs on the io scheduler, answers on the main thread, and is bound to this scope
 * through RxLife, so its callbacks end with the UI's lifecycle owner. The UI holds the list and
 * its selection state. The presenter only builds the request parameters and hands results and
 * commands back to the UI.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;

import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.ReaderHistoryUI;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.net.BaseResponse;

/**
 * Reading history ("Viewed"): pages of the server's history, selection and delete for the list's
 * edit mode, and opening a book from it.
 */
public class ReaderHistoryPresenter extends BaseScope {
    /**
     * Sent as page_size with every history request; it is kept as a string because ReaderParams
     * extra values are strings.
     */
    private static final String PAGE_SIZE = "10";
    private ReaderHistoryUI historyUI;

    public ReaderHistoryPresenter(ReaderHistoryUI historyUI) {
        super(historyUI.getLifecycleOwner());
        this.historyUI = historyUI;
    }

    /**
     * Requests one page (from 1) of the history; the UI gets the page and then the end of its
     * refresh. showLoading also shows the loading dialog while the request runs.
     */
    public void requestReaderHistoryData(int page, final boolean showLoading) {
        // The same captured flag gates the hide in finish(), so a call with showLoading false
        // (such as a pull-to-refresh) never touches the dialog.
        if (showLoading) {
            historyUI.showLoaddingDialog("");
        }
        ReaderParams params = new ReaderParams(historyUI.getActivityContext());
        params.putExtraParams("page_num", String.valueOf(page));
        params.putExtraParams("page_size", PAGE_SIZE);
        ShelfApiLibUtils.getInstance().requestReaderHistory(params.generateParamsJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<ReadHistory>>() {
                    @Override
                    protected void onSuccess(BaseResponse<ReadHistory> response) {
                        // Runs before the null check and on the error path too, so the dialog and
                        // the refresh indicator always end, even when the server sends no data.
                        finish();
                        if (response.getData() != null) {
                            historyUI.setReaderHistoryData(response.getData());
                        }
                    }

                    @Override
                    protected void onError(Throwable e, String errorType, String message) {
                        finish();
                    }

                    // This is the shared closer for success and error, so both paths end the
                    // refresh the same way and only hide a dialog that this call showed.
                    private void finish() {
                        if (showLoading) {
                            historyUI.hideLoaddingDialog();
                        }
                        historyUI.finshRefersh();
                    }
                });
    }

    /** Deletes the books from the server's history, then hands them to the UI. */
    public void deleteReaderHistory(final List<ReadHistory.ReadHistoryBook> books) {
        // With nothing to delete, no request is sent. The dialog is still hidden, as it is on
        // every other path of this method, because this method never shows it itself.
        if (books == null || books.isEmpty()) {
            historyUI.hideLoaddingDialog();
            return;
        }
        // Joins the ids with commas. For ids 12, 7 and 30 the loop builds "12,7,30", and no
        // separator is added while the builder is still empty.
        StringBuilder ids = new StringBuilder();
        for (ReadHistory.ReadHistoryBook book : books) {
            ids.append(ids.length() == 0 ? "" : ",").append(book.getBook_id());
        }
        ReaderParams params = new ReaderParams(historyUI.getActivityContext());
        params.putExtraParams("book_id", ids.toString());
        ShelfApiLibUtils.getInstance().deleteReaderHistory(params.generateParamsJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        historyUI.hideLoaddingDialog();
                        // The UI gets the same list the request was built from, so it removes
                        // exactly those rows. On error the list is left untouched and only the
                        // message is shown.
                        historyUI.deleteSuccess(books);
                    }

                    @Override
                    protected void onError(Throwable e, String errorType, String message) {
                        historyUI.hideLoaddingDialog();
                        ToastUtil.showToast(historyUI.getActivityContext(), message);
                    }
                });
    }

    /** Toggles one row's selection (edit mode). */
    public void setItemSelectStatus(ReadHistory.ReadHistoryBook book) {
        historyUI.setItemSelectStatus(book);
    }

    /** Selects or clears every row (the select-all header). */
    public void selectedAllItems(boolean isSelected) {
        historyUI.setAllItemSelectStatus(isSelected);
    }

    /** Opens the book: its info page or the reader, as SystemSettingUtis decides. */
    public void skipToInfoOrReaderPage(ReadHistory.ReadHistoryBook book) {
        // When there is no attached activity, or no book, nothing opens.
        Activity activity = historyUI.getActivity();
        if (activity == null || book == null) return;
        // jumpToBookinfoOrRead takes a list and an index, so the single history row is wrapped as
        // a one-element list at index 0. Only the id, name and cover are copied.
        ArrayList<StroreBookcLable.Book> books = new ArrayList<>();
        StroreBookcLable.Book item = new StroreBookcLable.Book();
        item.setBook_id(book.getBook_id());
        item.setName(book.getName());
        item.setCover(book.getCover());
        books.add(item);
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(activity, 0, books);
    }
}
