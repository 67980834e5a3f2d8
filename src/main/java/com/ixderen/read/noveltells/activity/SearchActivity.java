/*
 * Connects the search screen to a SearchPresenter. initView builds the result list and starts on
 * the start panel. initData gives the presenter to the title bar, start panel and result adapter,
 * then asks for the start data. The presenter calls back setStartData, showSearchUI,
 * setSearchText, setSearchResult and the history methods. Load-more on the refresh layout asks the
 * presenter for the next page, which returns through setSearchResult with a page above 1.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.activity.adapter.SearchResultAdapter;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.store.SearchRecView;
import com.ixderen.read.noveltells.view.store.SearchTitleView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.smartnovel.R;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * Search screen: the keyword bar, the start panel (hot words, recommended books, history) while
 * the field is empty, and the paged results while it holds text.
 */
public class SearchActivity extends BaseActivity {

    private SearchTitleView titleView;
    private SearchRecView recView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView resultView;
    private SearchResultAdapter resultAdapter;
    private SearchPresenter presenter;

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.search_title);
        recView = findViewById(R.id.search_rec);
        refreshLayout = findViewById(R.id.search_refresh);
        resultView = findViewById(R.id.search_result_re);
        resultView.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new SearchResultAdapter(new ArrayList<>(), null);
        // No review ("check") mode here: the no-result header shows the hot words.
        resultAdapter.setCheckMode(false);
        resultView.setAdapter(resultAdapter);
        // Pull-to-refresh stays off. Load-more stays off until a first page reports that more
        // results exist.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        // The start panel is visible first, with the results hidden.
        showSearchUI(false);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnLoadMoreListener(layout -> presenter.loadMore());
    }

    @Override
    protected void initData() {
        presenter = new SearchPresenter(this);
        titleView.setPresenter(presenter);
        recView.setPresenter(presenter);
        resultAdapter.setPresenter(presenter);
        presenter.requestSearchStartData();
    }

    /** Results while searching, else the start panel. */
    public void showSearchUI(boolean isSearch) {
        recView.setVisibility(isSearch ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isSearch ? View.VISIBLE : View.GONE);
    }

    public void setStartData(SerachItem data) {
        // A null hot word list or book list becomes an empty list. The same hot words feed both
        // the start panel and the adapter's no-result header.
        ArrayList<SerachItem.HotWord> hotWords = data.getHot_word() != null ? data.getHot_word() : new ArrayList<>();
        recView.bindHotData(hotWords);
        recView.bindNovelData(data.getList() != null ? data.getList() : new ArrayList<>());
        resultAdapter.addHotWords(hotWords);
    }

    public void setSearchText(String keyWord) {
        titleView.setEditText(keyWord);
    }

    public void addKeyWordToHistory(String keyWord) {
        recView.addKeyWordToHistory(keyWord);
    }

    public void deleteAllHistory() {
        recView.deleteAllHistory();
    }

    public void deleteHistoryItem(String keyWord) {
        recView.deleteHistoryItem(keyWord);
    }

    /** Page 1 replaces the results (none: the no-result header with the hot words); later pages append. */
    public void setSearchResult(int page, ArrayList<SearchItem> list, ArrayList<SerachItem.HotWord> hotWords, boolean hasMore) {
        if (page == 1) {
            // An empty first page puts the adapter into its no-result state. A null hotWords keeps
            // the words setStartData gave.
            resultAdapter.setHasEmpty(list.isEmpty());
            if (hotWords != null) resultAdapter.addHotWords(hotWords);
            resultAdapter.addItems(list, true, true);
            // A new search starts at the top of the list.
            resultView.scrollToPosition(0);
        } else {
            resultAdapter.addItems(list, false, false);
        }
        refreshLayout.finishLoadMore();
        // With hasMore false, load-more turns off, so the listener stops asking the presenter for
        // pages. For example, a last page sent with hasMore false ends paging.
        refreshLayout.setEnableLoadMore(hasMore);
    }

    public void finishLoadMore() {
        // Stops the load-more spinner and leaves the results as they are.
        refreshLayout.finishLoadMore();
    }

    public ArrayList<SearchItem> getResultBooks() {
        return resultAdapter.getDatas();
    }

    public ArrayList<SearchItem> getRecBooks() {
        return recView.getRecBooks();
    }
}
