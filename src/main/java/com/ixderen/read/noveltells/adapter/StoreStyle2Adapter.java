package com.ixderen.read.noveltells.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle2Or3ItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Books of a style-2 section, or of a style-3 section after its first book, one cover cell each
 * in a horizontal list. Every row gets the section label with its book.
 */
public class StoreStyle2Adapter extends RecyclerView.Adapter<StoreStyle2Adapter.ViewHolder> {

    private final List<StroreBookcLable.Book> list = new ArrayList<>();
    private final StorePresenter presenter;
    private StroreBookcLable item;

    public StoreStyle2Adapter(StroreBookcLable item, StorePresenter presenter) {
        this(item.list, item, presenter);
    }

    /**
     * Books and label arrive apart: style 3 passes the books after its first one.
     */
    public StoreStyle2Adapter(List<StroreBookcLable.Book> infos, StroreBookcLable item, StorePresenter presenter) {
        this.item = item;
        this.presenter = presenter;
        if (infos != null) list.addAll(infos);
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
        return new ViewHolder(new StoreStyle2Or3ItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.view.setPresenter(presenter);
        holder.view.bindData(list.get(position), position, item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final StoreStyle2Or3ItemView view;

        ViewHolder(StoreStyle2Or3ItemView view) {
            super(view);
            this.view = view;
        }
    }
}
