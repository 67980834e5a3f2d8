/*
 * Keeps search keywords in memory for a RecyclerView, index 0 on top, and reports each change with
 * the narrowest notify call: one insert, move or removal, or a full redraw for clearAll and
 * setPresenter. The constructor copies the caller's list, so later changes to that list are not
 * seen here. Each row is bound with the current presenter and its keyword.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.store.SearchRecHistoryItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history rows (SearchRecHistoryItemView), the latest keyword first.
 */
public class SearchHisAdapter extends RecyclerView.Adapter<SearchHisAdapter.HistoryViewHolder> {
    private final List<String> list = new ArrayList<>();
    private SearchPresenter presenter;

    public SearchHisAdapter(List<String> datas, SearchPresenter presenter) {
        if (datas != null) list.addAll(datas);
        this.presenter = presenter;
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
        // Rows receive the presenter only in onBindViewHolder, so a full rebind is what reaches
        // the rows already on screen.
        notifyDataSetChanged();
    }

    /** A new keyword goes to the top. */
    public void addItem(String keyWord) {
        list.add(0, keyWord);
        notifyItemInserted(0);
    }

    /** Moves a keyword already listed to the top. */
    public void adjustKeyPosition(String keyWord) {
        int index = list.indexOf(keyWord);
        // Example: with [a, b, c] and keyword c, index is 2, so c is removed and reinserted to
        // give [c, a, b], and notifyItemMoved(2, 0) animates that one row. Index 0 is already on
        // top and changes nothing.
        if (index < 0) {
            addItem(keyWord);
        } else if (index > 0) {
            list.remove(index);
            list.add(0, keyWord);
            notifyItemMoved(index, 0);
        }
    }

    public void deleteHistoryItem(String keyWord) {
        // indexOf uses equals, so only the first exact match is removed. With no match, nothing is
        // notified.
        int index = list.indexOf(keyWord);
        if (index >= 0) {
            list.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clearAll() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(new SearchRecHistoryItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        holder.rowView.setPresenter(presenter);
        holder.rowView.bindData(list.get(position));
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        final SearchRecHistoryItemView rowView;

        HistoryViewHolder(@NonNull SearchRecHistoryItemView itemView) {
            super(itemView);
            this.rowView = itemView;
        }
    }
}
