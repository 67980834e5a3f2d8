package com.ixderen.read.noveltells.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle5ItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Books of a style-5 store section, one wide card each (a horizontal list). Every row gets the section label with its book.
 */
public class StoreStyle5Adapter extends RecyclerView.Adapter<StoreStyle5Adapter.ViewHolder> {

    private final List<StroreBookcLable.Book> list = new ArrayList<>();
    private final StorePresenter presenter;
    private StroreBookcLable item;

    public StoreStyle5Adapter(StroreBookcLable item, StorePresenter presenter) {
        this.item = item;
        this.presenter = presenter;
        if (item.list != null) list.addAll(item.list);
    }

    /**
     * isPull replaces the books, otherwise they are appended. The label is replaced either way.
     */
    public void addItem(List<StroreBookcLable.Book> infos, StroreBookcLable item, boolean isPull) {
        if (isPull) list.clear();
        this.item = item;
        if (infos != null) list.addAll(infos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new StoreStyle5ItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.view.setPresenter(presenter);
        holder.view.bindData(list.get(position), position, item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final StoreStyle5ItemView view;

        ViewHolder(StoreStyle5ItemView view) {
            super(view);
            this.view = view;
        }
    }
}
