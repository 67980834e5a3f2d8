package com.ixderen.read.noveltells.presenter;

import com.ixderen.read.noveltells.activity.SearchActivity;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ixderen.read.lib_common.net.BaseResponse;

/**
 * Search screen logic: the start data (hot words, recommended books), the keyword search paged
 * from the server, the history on the device, and opening a book through the store's jump.
 */
public class SearchPresenter extends BaseScope {
    public static final int PAGE_SIZE = 10;

    private final SearchActivity searchUI;
    private String keyWord = "";
    private int pageNum = 1;

    public SearchPresenter(SearchActivity searchUI) {
        super(searchUI.getLifecycleOwner());
        this.searchUI = searchUI;
    }

    /** Loads the hot words and the recommended books of the start panel. */
    public void requestSearchStartData() {
        String json = new ReaderParams(searchUI).generateParamsJson();
        StoreApiLibUtils.getInstance().requestSearchStartData(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<SerachItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<SerachItem> response) {
                        if (response.getData() != null) searchUI.setStartData(response.getData());
                    }

                    @Override
                    protected void onError(Throwable e, String errorType, String message) {
                        // The start panel keeps the history only.
                    }
                });
    }

    /** true while the field holds text (the results show), false for the start panel. */
    public void showSearchUI(boolean isSearch) {
        searchUI.showSearchUI(isSearch);
    }

    /**
     * Puts the keyword at the top of the history. fromTap (a hot word or a history row, not typed)
     * also writes it into the search field.
     */
    public void addKeyWordToHistory(String keyWord, boolean fromTap) {
        if (keyWord == null || keyWord.trim().isEmpty()) return;
        if (fromTap) searchUI.setSearchText(keyWord.trim());
        searchUI.addKeyWordToHistory(keyWord.trim());
    }

    /**
     * Searches the server's books (name or author) for the keyword: page 1 starts the results over,
     * later pages append. showLoading shows the loading dialog. A blank keyword searches nothing.
     */
    public void searchDataByKeyWord(String keyWord, int page, boolean showLoading) {
        if (keyWord == null || keyWord.trim().isEmpty()) return;
        final String word = keyWord.trim();
        this.keyWord = word;
        if (showLoading) searchUI.showLoaddingDialog("");
        ReaderParams params = new ReaderParams(searchUI);
        params.putExtraParams("keyword", word);
        params.putExtraParams("page_num", String.valueOf(page));
        params.putExtraParams("page_size", String.valueOf(PAGE_SIZE));
        StoreApiLibUtils.getInstance().requestSearchBooks(params.generateParamsJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<SerachItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<SerachItem> response) {
                        searchUI.hideLoaddingDialog();
                        // An answer for a keyword searched before the current one is dropped.
                        if (!word.equals(SearchPresenter.this.keyWord)) return;
                        SerachItem data = response.getData();
                        ArrayList<SearchItem> list = data == null || data.getList() == null ? new ArrayList<>() : data.getList();
                        pageNum = page;
                        // A full page means there may be more.
                        searchUI.setSearchResult(page, list, data == null ? null : data.getHot_word(), list.size() >= PAGE_SIZE);
                    }

                    @Override
                    protected void onError(Throwable e, String errorType, String message) {
                        searchUI.hideLoaddingDialog();
                        searchUI.finishLoadMore();
                    }
                });
    }

    /** Loads the next page of the current keyword. */
    public void loadMore() {
        searchDataByKeyWord(keyWord, pageNum + 1, false);
    }

    public void closedSearch() {
        searchUI.finish();
    }

    /** Asks in a dialog, then clears the history. */
    public void deleteAllHistory() {
        searchUI.deleteAllHistory();
    }

    /** Asks in a dialog, then removes the keyword from the history. */
    public void deleteHistoryItem(String keyWord) {
        searchUI.deleteHistoryItem(keyWord);
    }

    /**
     * Opens a book through the store's jump (info screen or reader). fromResults is true for a
     * results row (SearchResultAdapter builds them so) and false for a recommended book.
     */
    public void skipToInfoOrReaderPage(int position, boolean fromResults) {
        List<SearchItem> items = fromResults ? searchUI.getResultBooks() : searchUI.getRecBooks();
        if (items == null || position < 0 || position >= items.size()) return;
        SearchItem item = items.get(position);
        StroreBookcLable.Book book = new StroreBookcLable.Book();
        book.setBook_id(item.getBook_id());
        book.setName(item.getName());
        book.setCover(item.getCover());
        ArrayList<StroreBookcLable.Book> books = new ArrayList<>();
        books.add(book);
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(searchUI, 0, books);
    }
}
