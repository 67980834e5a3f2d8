/*
 * Shows one category's books as a paged list with pull-to-refresh and load-more. The category id
 * comes from the "cid" argument set by getiniturl. initData builds the presenter and starts an
 * automatic refresh. The refresh listener asks for page 1, and load-more asks for the page after
 * currentPage. setStoreCategoryListData receives each page: page 1 replaces the adapter, later
 * pages are appended, and load-more stays on while pages remain. finshReference stops both
 * spinners.
 */
package com.ixderen.read.noveltells.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.activity.adapter.StoreMoreAdapter;
import com.ixderen.read.noveltells.book.been.StoriescateBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StoreCategoryListPresenter;
import com.ixderen.read.noveltells.presenter.ui.StoreCategoryListUI;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.smartnovel.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseFragment;

public class StoreCategoryFragment extends BaseFragment implements StoreCategoryListUI {


    //分类id
    private String cid;
    //页码
    private int currentPage = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StoreMoreAdapter adapter;
    private StoreCategoryListPresenter presenter;
    /**
     * Never reassigned in this class, so the adapter always receives -1.
     */
    private int hasSort = -1;
    private int appTheme;

    /**
     * 传参数
     */
    public static StoreCategoryFragment getiniturl(String cid) {
        StoreCategoryFragment fragment = new StoreCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void finshReference() {
        // Both are stopped, so whichever of refresh or load-more was running ends.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public List<StroreBookcLable.Book> getBooks() {
        if(adapter!=null){
            // Null until the first non-empty page or empty state builds an adapter.
            return adapter.getDatas();
        }
        return null;
    }

    @Override
    protected void initData() {
        presenter = new StoreCategoryListPresenter(this);
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so this relies on the bundle set by
        // getiniturl, and refreshLayout relies on initView having run.
        cid = bundle.getString("cid");
        refreshLayout.autoRefresh();
    }

    @Override
    public void setStoreCategoryListData(StoriescateBean storiescateBean) {
        StroreBookcLable book_list = storiescateBean.getBook_list();
        ArrayList<StroreBookcLable.Book> list = book_list.list;
        // currentPage takes the server's page number even when that page has no books.
        currentPage = book_list.current_page;
        //小说列表不为空
        if (list != null && list.size() > 0) {
            //分页第一页 则直接添加到adapter
            if (book_list.current_page == 1) {
                // Page 1 builds a new adapter, so a refresh drops the old rows instead of
                // appending to them.
                adapter = new StoreMoreAdapter(book_list.list,hasSort, presenter);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.addItems(book_list.list, false);
            }

            // Load-more stays on while pages remain: page 2 of 3 enables it, page 3 of 3 disables
            // it.
            if (book_list.current_page < book_list.total_page) {
                refreshLayout.setEnableLoadMore(true);
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
        } else {//小说列表为空
            // An empty first page shows the empty state in place of any books and stops load-more.
            // An empty later page leaves load-more as it was.
            if (book_list.current_page == 1) {//第一页的时候添加空的view
                // An empty adapter is built only when there is none or the current one holds
                // books, so repeated empty refreshes do not rebuild it.
                if(adapter==null || !adapter.isEmpty()){
                    adapter = new StoreMoreAdapter(null,hasSort, presenter);
                    adapter.setEmpty(true);
                    recyclerView.setAdapter(adapter);
                    refreshLayout.setEnableLoadMore(false);
                }

            }

        }

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshLayout = view.findViewById(R.id.stories_sma);
        recyclerView = view.findViewById(R.id.stories_re);
        LinearLayoutManager layoutManage = new MyContentLinearLayoutManager(getContext());
        layoutManage.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManage);

    }



    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        if(appTheme ==2){
            return R.layout.fragment_storiescate_h;
        }
        return R.layout.fragment_storiescate;
    }

    @Override
    protected void handleClick(View v) {
    }

    @Override
    protected void initListener() {

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The next page is asked for; currentPage advances only when it arrives.
                presenter.requestStoreCategoryData(cid, currentPage + 1, false);


            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                presenter.requestStoreCategoryData(cid, currentPage, false);
            }
        });

    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
