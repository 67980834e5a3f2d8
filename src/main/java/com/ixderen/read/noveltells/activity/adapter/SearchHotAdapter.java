/*
 * Shows a fixed list of hot words in a RecyclerView. The constructor copies the given words, and
 * nothing adds or removes them later, so the row count is set at construction. Each bind passes
 * the shared presenter to the row view, then its word.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.store.SearchRecWordItemView;

import java.util.ArrayList;

/**
 * Hot search word chips (SearchRecWordItemView); a tap searches the word.
 */
public class SearchHotAdapter extends RecyclerView.Adapter<SearchHotAdapter.HotWordViewHolder> {
    private final ArrayList<SerachItem.HotWord> list = new ArrayList<>();
    private final SearchPresenter presenter;

    public SearchHotAdapter(ArrayList<SerachItem.HotWord> datas, SearchPresenter presenter) {
        // A null list leaves the adapter empty instead of failing.
        if (datas != null) list.addAll(datas);
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public HotWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotWordViewHolder(new SearchRecWordItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull HotWordViewHolder holder, int position) {
        holder.rowView.setPresenter(presenter);
        holder.rowView.bindData(list.get(position));
    }

    static class HotWordViewHolder extends RecyclerView.ViewHolder {
        final SearchRecWordItemView rowView;

        HotWordViewHolder(@NonNull SearchRecWordItemView itemView) {
            super(itemView);
            // The holder keeps the typed view, so binding needs no cast.
            this.rowView = itemView;
        }
    }
}
