/*
 * Shows one store category as a refreshable, paged RecyclerView of labels. initData reads cid,
 * position and a StoreBean from the arguments: page 0 with a bean renders that bean at once, and
 * any other page asks the presenter for page 1. setStoreData keeps only the label styles the
 * current theme supports and builds a new adapter. Load-more pages append books to the style-1
 * section, tracked by pageNum and recommendId. Scrolling down or up posts StoreMessage events so
 * StoreFragment hides or shows its first-book card.
 */
package com.ixderen.read.noveltells.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.StoreSingleAdapter;
import com.ixderen.read.noveltells.bean.StoreBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.eventbus.StoreMessage;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.presenter.ui.StoreSingleUI;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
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

public class StoreSingleFragment extends BaseFragment implements StoreSingleUI {
    private String cid;
    private ScrollRecyclerview recyclerView;
    private StoreSingleAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private String recommendId;
    private int pageNum = 1;
    /**
     * Set by setRecycledViewPool before initView. When it is null, the list keeps its own pool.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    private StorePresenter presenter;
    /**
     * True after a hide event has been posted. It makes sure only changes are posted.
     */
    private boolean isOperHide;

    private int appTheme;

    public ArrayList<Integer> suppertStyles = new ArrayList<>();

    /**
     * Style numbers depend on appTheme, which only getLayoutId sets.
     */
    private void addSuppertSttyles() {
        // Themes 5 and 2 allow styles 1 to 11, and other themes allow 1 to 7. A label of style 9
        // is shown under theme 2 and dropped under theme 1.
        if (appTheme == 5 || appTheme == 2) {
            suppertStyles.add(1);
            suppertStyles.add(2);
            suppertStyles.add(3);
            suppertStyles.add(4);
            suppertStyles.add(5);
            suppertStyles.add(6);
            suppertStyles.add(7);
            suppertStyles.add(8);
            suppertStyles.add(9);
            suppertStyles.add(10);
            suppertStyles.add(11);
        } else {
            suppertStyles.add(1);
            suppertStyles.add(2);
            suppertStyles.add(3);
            suppertStyles.add(4);
            suppertStyles.add(5);
            suppertStyles.add(6);
            suppertStyles.add(7);
        }
    }


    /**
     * Writes the same bundle keys that initData reads and updateArguments rewrites.
     */
    public static StoreSingleFragment getiniturl(String cid, int position, StoreBean storeBean) {
        StoreSingleFragment fragment = new StoreSingleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cid", cid);
        bundle.putInt("position", position);
        bundle.putSerializable("storebean", storeBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void finshReference() {
        // Stops whichever indicator is running; calling both covers refresh and load more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initData() {
        addSuppertSttyles();
        pageNum = 1;
        presenter = new StorePresenter(this);
        Bundle arguments = getArguments();
        cid = arguments.getString("cid");
        int position = arguments.getInt("position");
        Serializable serializable = arguments.getSerializable("storebean");
        // instanceof already rules out null. Without a usable bean, or on any position other than
        // 0, page 1 is fetched with an empty recommend id.
        if (serializable != null && serializable instanceof StoreBean && position == 0) {
            StoreBean storeBean = (StoreBean) serializable;
            setStoreData(storeBean);
        } else
            presenter.requestStoreDataSingle(cid, pageNum, "", false, false);
    }

    @Override
    public void setStoreData(StoreBean storeBean) {
        List<StroreBookcLable> storeBookcLables = storeBean.getLabel();
        List<StroreBookcLable> label = new ArrayList<>();
        // Keeps a label only if its style is in suppertStyles, and break adds it at most once.
        // With several style-1 labels, the last one's recommend_id wins.
        for (int i = 0; i < storeBookcLables.size(); i++) {
            StroreBookcLable bookcLable = storeBookcLables.get(i);
            for (int j = 0; j < suppertStyles.size(); j++) {
                int style = bookcLable.style;
                if (style == suppertStyles.get(j)) {
                    if (style == 1)
                        recommendId = bookcLable.recommend_id;
                    label.add(bookcLable);
                    break;
                }
            }
        }
        // The filtered list replaces the label list on the bean object itself.
        storeBean.setLabel(label);
        // A new adapter is built every time, so a refresh replaces the whole content.
        adapter = new StoreSingleAdapter(storeBean, presenter);
        recyclerView.setAdapter(adapter);
        // Load more is enabled again, since an earlier last page may have turned it off.
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void setStoreLoadMoreData(StoreBean storeBean) {
        // pageNum follows the page the server reports. With current 3 of total 3, load more is
        // turned off; with 2 of 5 it stays on.
        pageNum = storeBean.getCurrent_page();
        if (storeBean.getCurrent_page() >= storeBean.getTotal_page()) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        List<StroreBookcLable.Book> list = storeBean.getList();
        if (list != null && list.size() > 0) {
            // Books are appended only when an adapter exists. An empty list changes only the
            // paging state.
            if (adapter != null) adapter.addLastStyle1Data(list);
        }
    }

    /**
     * Writes into the existing bundle and does nothing when there is none. The values take effect
     * when initData reads them.
     */
    public void updateArguments(String cid, int position, StoreBean storeBean) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putString("cid", cid);
            arguments.putInt("position", position);
            arguments.putSerializable("storebean", storeBean);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.book_city_re);
        LinearLayoutManager manager = new MyContentLinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Keeps up to 5 off-screen item views before they go to the pool.
        recyclerView.setItemViewCacheSize(5);
        recyclerView.setHasFixedSize(true);
        // The shared pool lets list pages on different tabs reuse item views.
        if (recycledViewPool != null)
            recyclerView.setRecycledViewPool(recycledViewPool);
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void initListener() {
        recyclerView.setListener(new ScrollRecyclerview.ScrollListener() {
            @Override
            public void onScrollIdleState(int firstVisibleItem) {
            }

            @Override
            public void onScrollDown(int dx, int dy) {
                // Scrolling down hides the parent's card, and scrolling up shows it.
                showFirstView(false);
            }

            @Override
            public void onScrollUp(int dx, int dy) {
                showFirstView(true);
            }

            @Override
            public void onScrollTop() {
            }

            @Override
            public void onScrollBottom() {
            }
        });


        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is asked for; pageNum advances only when it arrives, so a failed
                // page is asked again. Only load more sends recommendId; refresh starts again at
                // page 1 with an empty one.
                presenter.requestStoreDataSingle(cid, pageNum + 1, recommendId, false, true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh goes back to page 1 with an empty recommend id.
                pageNum = 1;
                presenter.requestStoreDataSingle(cid, pageNum, "", false, false);
            }
        });

    }

    private void showFirstView(boolean isShow) {
        if (isShow) {
            // Posts only on a change of state. Three scroll-down callbacks in a row post one hide
            // event.
            if (isOperHide) {
                EventBusUtils.getInstanse().postEvent(new StoreMessage("store_message_status_show", isShow));
                isOperHide = false;
            }
        } else {
            if (!isOperHide) {
                isOperHide = true;
                EventBusUtils.getInstanse().postEvent(new StoreMessage("store_message_status_show", isShow));
            }
        }
    }


    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Must be called before initView, which is the only place that reads the pool.
     */
    public void setRecycledViewPool(RecyclerView.RecycledViewPool viewPool) {
        recycledViewPool = viewPool;
    }

    @Override
    protected int getLayoutId(int themeType) {
        // Saved for addSuppertSttyles. Theme type 2 selects the _h layout.
        appTheme = themeType;
        if (themeType == 2)
            return R.layout.fragment_store_single_h;
        else
            return R.layout.fragment_store_single;
    }
}
