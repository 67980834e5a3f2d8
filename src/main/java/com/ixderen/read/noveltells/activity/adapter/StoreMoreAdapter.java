/*
 * Lists books for one of two presenters. Each constructor sets only one of presenter and
 * listPresenter and leaves the other null, and every row view receives both. Pages arrive through
 * addItems. setEmpty switches to a single placeholder row: getItemCount and getItemViewType both
 * read the empty flag, so while it is set no book row is created or bound. hasSort and each row's
 * position go to the row view.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StoreCategoryListPresenter;
import com.ixderen.read.noveltells.presenter.StoreMorePresenter;
import com.ixderen.read.noveltells.view.common.LayoutEmptyView;
import com.ixderen.read.noveltells.view.store.StoreMoreItemView;
import com.smartnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Book list of a "more" screen or a category, one StoreMoreItemView row each, ranked when hasSort
 * is 1. While empty is set it shows one "no data" row instead.
 */
public class StoreMoreAdapter extends RecyclerView.Adapter<StoreMoreAdapter.ViewHolder> {

    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_ITEM = 2;
    private final ArrayList<StroreBookcLable.Book> list = new ArrayList<>();
    private final int hasSort;
    private StoreMorePresenter presenter;
    private StoreCategoryListPresenter listPresenter;
    private boolean empty;

    public StoreMoreAdapter(List<StroreBookcLable.Book> list, int hasSort, StoreMorePresenter presenter) {
        if (list != null) this.list.addAll(list);
        this.hasSort = hasSort;
        this.presenter = presenter;
    }

    public StoreMoreAdapter(List<StroreBookcLable.Book> list, int hasSort, StoreCategoryListPresenter listPresenter) {
        if (list != null) this.list.addAll(list);
        this.hasSort = hasSort;
        this.listPresenter = listPresenter;
    }

    /**
     * isRefresh replaces the books (page 1 again), otherwise the page is appended. Books end the
     * empty state.
     */
    public void addItems(List<StroreBookcLable.Book> items, boolean isRefresh) {
        if (isRefresh) list.clear();
        if (items != null) list.addAll(items);
        // Only a non-empty list clears the flag. An empty refresh keeps the placeholder if it was
        // set and never sets it by itself.
        if (!list.isEmpty()) empty = false;
        notifyDataSetChanged();
    }

    /** The books shown. */
    public List<StroreBookcLable.Book> getDatas() {
        // Returns the live list, not a copy, so a caller's change to it shows only after a notify
        // call.
        return list;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: with empty set and 20 books stored, the count is 1. The books stay in the list
        // and come back when the flag is cleared.
        return empty ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return empty ? TYPE_EMPTY : TYPE_ITEM;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new ViewHolder(new LayoutEmptyView(parent.getContext(), parent.getContext().getString(R.string.str_no_data), false));
        }
        return new ViewHolder(new StoreMoreItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The placeholder needs no binding. This check also keeps list.get from running for that
        // row, where an empty list has no position 0.
        if (!(holder.itemView instanceof StoreMoreItemView)) return;
        StoreMoreItemView view = (StoreMoreItemView) holder.itemView;
        view.setPresenter(presenter);
        view.setListPresenter(listPresenter);
        view.bindData(list.get(position), position, hasSort);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
