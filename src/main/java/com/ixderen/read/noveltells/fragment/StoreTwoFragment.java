/*
 * Shows one store channel as a two-column staggered grid with pull-to-refresh and load-more,
 * driven by StorePresenter. initData reads the cid, position and optional StoreBean from the
 * arguments, then either renders the bean at once or asks the presenter for page 1. The presenter
 * answers through setStoreData, which filters labels and builds a new adapter, or through
 * setStoreLoadMoreData, which appends books and moves pageNum; finshReference stops both spinners.
 * Scrolling up or down posts a show or hide StoreMessage on the event bus, at most once per change
 * of direction.
 */
package com.ixderen.read.noveltells.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixderen.read.noveltells.adapter.StoreTwoAdapter;
import com.ixderen.read.noveltells.bean.StoreBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.eventbus.StoreMessage;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.presenter.ui.StoreSingleUI;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration2;
import com.ixderen.read.noveltells.view.common.ScrollRecyclerview;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.smartnovel.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseFragment;
import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreTwoFragment extends BaseFragment implements StoreSingleUI {
    private StorePresenter presenter;
    private String cid;
    private SmartRefreshLayout refreshLayout;
    private ScrollRecyclerview recyclerView;
    private StoreTwoAdapter adapter;
    /**
     * 1-based index of the last page shown; refresh resets it to 1 and each load-more page that
     * arrives sets it.
     */
    private int pageNum = 1;
    /**
     * Label styles that setStoreData keeps; only 100 is ever added, and only when appTheme is 2,
     * so under any other theme every label is dropped.
     */
    public ArrayList<Integer> suppertStyles = new ArrayList<Integer>();
    /**
     * Taken from the last style-100 label seen and sent with each load-more request.
     */
    private String recommendId;
    /**
     * Shared pool supplied by the owner; it only takes effect if set before initViews runs.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * True once a hide message has been posted, so repeated scroll events of the same direction
     * post nothing more.
     */
    private boolean isOperHide;
    private int appTheme;

    /**
     * Reads appTheme as stored by getLayoutId; while appTheme is still 0 the list stays empty.
     */
    private void addSuppertSttyles() {
        if (appTheme == 2) {
            suppertStyles.add(100);
        }
    }

    /**
     * The bean goes into the bundle as a Serializable and may be null, in which case initData
     * fetches page 1 instead.
     */
    public static StoreTwoFragment getiniturl(String cid, int position, StoreBean bean) {
        StoreTwoFragment fragment = new StoreTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putInt("position", position);
        bundle.putSerializable("storebean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Posts only when the state changes: three scroll-down events in a row post one hide, and the
     * next scroll-up posts one show.
     */
    private void showFirstView(boolean isShow) {
        if (isShow) {
            if (isOperHide) {
                StoreMessage storeMessage = new StoreMessage("store_message_status_show", isShow);
                EventBusUtils.getInstanse().postEvent(storeMessage);
                isOperHide = false;
            }
        } else {
            if (!isOperHide) {
                isOperHide = true;
                StoreMessage storeMessage = new StoreMessage("store_message_status_show", isShow);
                EventBusUtils.getInstanse().postEvent(storeMessage);
            }
        }
    }

    @Override
    public void finshReference() {
        // The presenter calls this for either kind of request, so both the refresh and the
        // load-more indicators are closed.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initData() {
        addSuppertSttyles();
        pageNum = 1;
        presenter = new StorePresenter(this);
        final Bundle bundle = getArguments();
        cid = bundle.getString("cid");
        int position = bundle.getInt("position");
        Serializable serializable = bundle.getSerializable("storebean");
        if (serializable != null) {
            // The passed bean is used only for position 0; any other position fetches page 1 with
            // an empty recommend id even when a bean was given.
            if (serializable instanceof StoreBean && position == 0) {
                StoreBean storeBean = (StoreBean) serializable;
                setStoreData(storeBean);
            } else {
                presenter.requestStoreDataSingle(cid, pageNum, "", false, false);
            }
        } else {
            presenter.requestStoreDataSingle(cid, pageNum, "", false, false);
        }


    }


    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    public void setRecycledViewPool(RecyclerView.RecycledViewPool recycledViewPool) {
        this.recycledViewPool = recycledViewPool;
    }

    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        // Storing appTheme here is what enables style 100 in addSuppertSttyles.
        if (appTheme == 2)
            return R.layout.fragment_store_two_h;

        return R.layout.fragment_store_two;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (ScrollRecyclerview) view.findViewById(R.id.book_city_re);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setItemViewCacheSize(5);
        recyclerView.setHasFixedSize(true);
        // The 8 dp gap is converted to pixels for the current display density.
        recyclerView.addItemDecoration(new HorizontalItemDecoration2((int) DimensionPixelUtil.dip2px(getContext(), 8)));

        if (recycledViewPool != null) {
            recyclerView.setRecycledViewPool(recycledViewPool);
        }
    }


    @Override
    protected void initListener() {
        // Only up and down movement matter: scrolling up asks for the first view to show,
        // scrolling down asks for it to hide.
        recyclerView.setListener(new ScrollRecyclerview.ScrollListener() {
            @Override
            public void onScrollTop() {

            }

            @Override
            public void onScrollBottom() {
            }

            @Override
            public void onScrollUp(int disX, int disY) {
                showFirstView(true);
            }

            @Override
            public void onScrollDown(int disX, int disY) {
                showFirstView(false);
            }

            @Override
            public void onScrollIdleState(int i) {

            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Sends the recommend_id taken from the style 100 label. It stays null if no such
                // label has been seen. pageNum advances only when the page arrives.
                presenter.requestStoreDataSingle(cid, pageNum + 1, recommendId, false, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 with no recommend id; the reply goes through
                // setStoreData and replaces the whole adapter.
                pageNum = 1;
                presenter.requestStoreDataSingle(cid, pageNum, "", false, false);
            }
        });
    }

    @Override
    protected void afterViews(View view) {

    }

    @Override
    public void setStoreData(StoreBean storeBean) {
        //标签数据
        List<StroreBookcLable> labels = storeBean.getLabel();
        List<StroreBookcLable> labels_new = new ArrayList<>();
        // Keeps labels in server order, dropping those whose style is not in suppertStyles; with
        // several style-100 labels the last one's recommend_id wins.
        for (int j = 0; j < labels.size(); j++) {
            StroreBookcLable storeLabel = labels.get(j);
            if (suppertStyles.contains(storeLabel.style)) {
                if (storeLabel.style == 100) {
                    recommendId = storeLabel.recommend_id;
                }
                labels_new.add(storeLabel);
            }
        }
        // The filtered list is written back into the same bean, including a bean that came from
        // the arguments.
        storeBean.setLabel(labels_new);

        // A new adapter on every first-page result discards any pages appended by earlier
        // load-more calls.
        adapter = new StoreTwoAdapter(storeBean, presenter);
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableLoadMore(true);

    }

    @Override
    public void setStoreLoadMoreData(StoreBean storeBean) {
        // pageNum follows the server's page. For example, current 3 of total 3 disables load-more,
        // while current 2 of 3 leaves it on.
        pageNum = storeBean.getCurrent_page();
        if (storeBean.getCurrent_page() >= storeBean.getTotal_page()) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        //猜你喜欢数据
        final List<StroreBookcLable.Book> books = storeBean.getList();
        if (null != books && books.size() > 0) {
            // Books that arrive before any first page has created an adapter are dropped.
            if (adapter != null) {
                adapter.addLastStyle1Data(books);
            }
        }
    }

    /**
     * Writes only into an existing bundle and does nothing when the fragment has no arguments; the
     * new values are read on the next initData.
     */
    public void updateArguments(String cid, int position, StoreBean bean) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("cid", cid);
            bundle.putInt("position", position);
            bundle.putSerializable("storebean", bean);
        }
    }
}
