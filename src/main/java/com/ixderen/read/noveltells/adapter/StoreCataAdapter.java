/*
 * Lists books for a store category screen, either as one StoreMoreCataItemView per book or as a
 * single "no data" view while the empty flag is set. The adapter keeps its own copy of the books;
 * addItems appends to it or replaces it and reports ranges so RecyclerView only redraws what
 * changed. The two constructors differ only in which presenter they keep. Each holder passes both
 * presenters, one of which may be null, together with hasSort to its item view on every bind.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StoreCategoryListPresenter;
import com.ixderen.read.noveltells.presenter.StoreMorePresenter;
import com.ixderen.read.noveltells.view.common.LayoutEmptyView;
import com.ixderen.read.noveltells.view.store.StoreMoreCataItemView;
import com.smartnovel.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class StoreCataAdapter extends RecyclerView.Adapter<StoreCataAdapter.StoreMoreViewHolder> {

    private static final int VIEW_TYPE_EMPTY = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private List<StroreBookcLable.Book> list;
    /**
     * When true, getItemCount gives 1 and getItemViewType gives the empty type whatever the list
     * holds.
     */
    private boolean isEmpty = false;
    private StoreMorePresenter presenter;
    private StoreCategoryListPresenter listPresenter;
    /**
     * Passed unchanged to every item view on bind.
     */
    private int hasSort;
    /**
     * List size just before the latest append, which is the first inserted position.
     */
    private int lastItemPosition;

    public StoreCataAdapter(List<StroreBookcLable.Book> list, int hasSort, StoreMorePresenter presenter) {
        // Copies into a fresh list so the caller's list is not changed by later addItems calls; a
        // null argument gives an empty list.
        this.list = new ArrayList<>();
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        this.hasSort = hasSort;
        this.presenter = presenter;
    }

    public StoreCataAdapter(List<StroreBookcLable.Book> list, int hasSort, StoreCategoryListPresenter listPresenter) {
        this.list = new ArrayList<>();
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        this.hasSort = hasSort;
        this.listPresenter = listPresenter;
    }

    /**
     * With isPullUpRefresh the old books are dropped first and reported removed, so insertion
     * starts at 0. Otherwise new books are appended; 20 present plus 10 new reports positions 20
     * to 29.
     */
    public void addItems(List<StroreBookcLable.Book> items, boolean isPullUpRefresh) {
        if (isPullUpRefresh) {
            int removed = list.size();
            this.list.clear();
            notifyItemRangeRemoved(0, removed);
        }
        lastItemPosition = list.size();
        this.list.addAll(items);
        // items must not be null, since both addAll and size are called on it.
        notifyItemRangeInserted(lastItemPosition, items.size());
    }

    public List<StroreBookcLable.Book> getDatas() {
        return list;
    }

    @Override
    public int getItemCount() {
        if (isEmpty)
            return 1;
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmpty)
            return VIEW_TYPE_EMPTY;
        else
            return VIEW_TYPE_ITEM;
    }

    /**
     * Does not notify the RecyclerView, so the caller must trigger a refresh for the change to
     * show.
     */
    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void setPresenter(StoreMorePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onBindViewHolder(@NonNull StoreMoreViewHolder holder, int position) {
        // The guard covers the empty placeholder at position 0 while the list is empty.
        if (position < list.size()) {
            StroreBookcLable.Book item = list.get(position);
            if (item != null) {
                holder.bindData(item, position);
            }
        }
    }

    @NonNull
    @Override
    public StoreMoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewGroup view = null;
        // getItemViewType only returns these two types, so view is always set.
        if (viewType == VIEW_TYPE_EMPTY) {
            view = new LayoutEmptyView(parent.getContext(), parent.getContext().getString(R.string.str_no_data), false);
        } else if (viewType == VIEW_TYPE_ITEM) {
            view = new StoreMoreCataItemView(parent.getContext());
        }
        return new StoreMoreViewHolder(view);
    }

    class StoreMoreViewHolder extends RecyclerView.ViewHolder {
        private StoreMoreCataItemView topItemView;

        public StoreMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            // For the empty view topItemView stays null, so bindData does nothing on that holder.
            if (itemView != null && itemView instanceof StoreMoreCataItemView) {
                topItemView = (StoreMoreCataItemView) itemView;
            }
        }

        public void bindData(StroreBookcLable.Book info, int postion) {
            if (topItemView != null) {
                // The presenter is re-read on each bind, so setPresenter reaches rows bound after
                // it.
                topItemView.setPresenter(presenter);
                topItemView.setListPresenter(listPresenter);
                topItemView.bindData(info, postion, hasSort);
            }
        }
    }
}
