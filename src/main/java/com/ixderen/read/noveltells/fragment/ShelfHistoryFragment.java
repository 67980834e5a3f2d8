/*
 * Shows the reading history as a paged list with pull-to-refresh and load-more, and takes part in
 * the shelf's edit mode. A ReaderHistoryPresenter delivers pages to setReaderHistoryData, which
 * builds or fills the ReaderHistoryAdapter and toggles the empty view and load-more. The
 * ShelfPresenter passed to getiniturl receives this fragment as its history UI and drives edit
 * mode, selection and deletion here. This fragment in turn posts FragmentMessage events to update
 * the delete bar and tells the shelf presenter whether to show the edit hint. currentPage is the
 * paging state shared by refresh, load-more, store messages and deletion.
 */
package com.ixderen.read.noveltells.fragment;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.ReaderHistoryAdapter;
import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.eventbus.FragmentMessage;
import com.ixderen.read.noveltells.eventbus.StoreMessage;
import com.ixderen.read.noveltells.presenter.ReaderHistoryPresenter;
import com.ixderen.read.noveltells.presenter.ShelfPresenter;
import com.ixderen.read.noveltells.presenter.ui.ReaderHistoryUI;
import com.ixderen.read.noveltells.presenter.ui.ShelfHistoryUI;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.ixderen.read.noveltells.view.common.LayoutEmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.smartnovel.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseFragment;
import ixderen.read.lib_common.eventbus.EventBusUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShelfHistoryFragment extends BaseFragment implements ReaderHistoryUI, ShelfHistoryUI {
    private View layoutRoot;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ReaderHistoryAdapter adapter;
    private LayoutEmptyView emptyView;
    private ReaderHistoryPresenter presenter;
    private int appTheme;
    /**
     * 1-based page last requested; refresh, the store message and some deletions reset it to 1,
     * load-more increments it before asking.
     */
    private int currentPage = 1;
    private ShelfPresenter shelfPresenter;
    /**
     * The shelf presenter lives only in a field, not in the arguments bundle, so it can be null,
     * which initData checks before registering.
     */
    public static ShelfHistoryFragment getiniturl(ShelfPresenter shelfPresenter){
        ShelfHistoryFragment fragment = new ShelfHistoryFragment();
        fragment.shelfPresenter = shelfPresenter;
        return fragment;
    }

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.fragment_readerhistory;
    }

    @Override
    protected void initViews(View view) {
        layoutRoot = view.findViewById(R.id.layout_root);
        refreshLayout = view.findViewById(R.id.refresh_layout_history);
        recyclerView = view.findViewById(R.id.recyclerview_history);
        emptyView = view.findViewById(R.id.empty_view_history);


        LinearLayoutManager layoutManager = new MyContentLinearLayoutManager(getActivityContext());
        // Rows are laid out in a single vertical list.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onViewClick(View view) {
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 so setReaderHistoryData replaces the rows; load-more
                // asks for the next page, which gets appended.
                currentPage = 1;
                presenter.requestReaderHistoryData(currentPage, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentPage++;
                presenter.requestReaderHistoryData(currentPage, false);
            }
        });
    }

    @Override
    protected void initData() {
        if(shelfPresenter != null)
            shelfPresenter.setHistoryUI(this);
        EventBusUtils.getInstanse().registerClass(this);
        // Created before autoRefresh because the refresh listener bound in bindListeners calls it.
        presenter = new ReaderHistoryPresenter(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.getInstanse().unRegisterClass(this);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void setReaderHistoryData(ReadHistory history) {
        // A null or empty list falls to the else branch.
        if (history.list != null && history.list.size() > 0) {
            // Page 1 creates the adapter on first load or replaces its rows (true); later pages
            // append (false) and assume page 1 already created the adapter.
            if (history.current_page == 1) {
                emptyView.setVisibility(View.GONE);
                if (adapter == null) {
                    adapter = new ReaderHistoryAdapter(history.list, presenter, 1,1, shelfPresenter);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.addItems(history.list, true);
                    // Leaving edit mode also hides the delete bar and resets the title bar.
                    if(adapter.isEditMode()){
                        showEditView();
                    }
                }
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                adapter.addItems(history.list, false);
            }
        } else {
            // An empty later page changes nothing, keeping earlier rows; an empty first page shows
            // the empty view and leaves edit mode.
            if (history.current_page == 1) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                if (adapter != null && adapter.isEditMode()) {
                    showEditView();
                }
            }

        }

        // Load-more stays on while pages remain: page 2 of 3 enables it, 3 of 3 disables it. The
        // adapter flag is set only once the adapter exists.
        if (history.current_page < history.total_page) {
            if (adapter != null) {
                adapter.setHasMoreData(true);
            }
            refreshLayout.setEnableLoadMore(true);
        } else {
            if (adapter != null) {
                adapter.setHasMoreData(false);
            }
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void finshRefersh() {
        // Ends both indicators since either may be running.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoreMsg(StoreMessage message) {
        if (message == null) return;
        if(TextUtils.isEmpty(message.message)) return;
        // Reloads page 1 directly, without the pull-to-refresh animation.
        if(message.message.equals("store_message_reference_first")){
            currentPage = 1;
            presenter.requestReaderHistoryData(currentPage, false);
        }
    }

    @Override
    public void setShelfEditMode(boolean shelfEditMode, int fragmentType) {
        // fragmentType is ignored. Each branch returns when there is no adapter or it is already
        // in the requested mode, so the show or hide delete event is posted only on a real change.
        if(shelfEditMode){
            if(adapter == null || adapter.isEditMode()) return;
            adapter.setEditMode(true);

            EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf",
                    "fragment_message_shelf_show_delete"));
        }else{
            if(adapter == null || !adapter.isEditMode()) return;
            adapter.setEditMode(false);
            EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf",
                    "fragment_message_shelf_hide_delete"));
        }
    }

    @Override
    public void setAllItemSelectStatus(boolean isSelected) {
        if (adapter != null) {
            adapter.setAllItemSelectStatus(isSelected);
            // Posts the new selected count so the delete bar can update its number;
            // setItemSelectStatus below does the same for one row.
            int selectSize = adapter.getSelectedCount();
            EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf",
                    "fragment_message_shelf_reference_delete", selectSize));
        }
    }

    @Override
    public void setItemSelectStatus(ReadHistory.ReadHistoryBook book) {
        if (adapter != null) {
            adapter.setItemSelectStatus(book);
            int selectSize = adapter.getSelectedCount();
            EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf",
                    "fragment_message_shelf_reference_delete", selectSize));
        }
    }

    @Override
    protected void onThemeChanged(int theme) {
        super.onThemeChanged(theme);
        this.appTheme = theme;
    }

    @Override
    public void deleteSelectedItems() {
        // A loading dialog is shown before the adapter deletes the selected rows.
        showLoaddingDialog("");
        adapter.deleteSelectedItems();
    }

    @Override
    public void deleteSuccess(List<ReadHistory.ReadHistoryBook> books) {
        // After the adapter drops the deleted books, its remaining item count picks the next step:
        // with more pages a count of 1, or without them a count of 2, reloads page 1; any other
        // count posts a selected count of 0 to the delete bar.
        adapter.deleteSuccess(books);
        int size = adapter.getItemCount();

        if(adapter.hasMoreData()){
            if(size == 1){
                currentPage = 1;
                presenter.requestReaderHistoryData(currentPage, false);
            }else{
                EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf",
                        "fragment_message_shelf_reference_delete", 0));
            }
        }else{
            if(size == 2){
                currentPage = 1;
                presenter.requestReaderHistoryData(currentPage, false);
            }else{
                EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf",
                        "fragment_message_shelf_reference_delete", 0));
            }
        }
    }

    @Override
    public void showEditView() {
        // Leaves edit mode if it is on, posting the hide event only then, and with no adapter yet
        // the hint is hidden.
        if(adapter != null){
            if (adapter.isEditMode()) {
                adapter.setEditMode(false);
                EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf",
                        "fragment_message_shelf_hide_delete"));
            }

            // The edit hint appears only when the adapter holds books; otherwise it is hidden.
            if (adapter.getData().size() > 0) {
                shelfPresenter.hideEditView(true);
            } else {
                shelfPresenter.hideEditView(false);
            }

        }else{
            shelfPresenter.hideEditView(false);
        }
    }
}
