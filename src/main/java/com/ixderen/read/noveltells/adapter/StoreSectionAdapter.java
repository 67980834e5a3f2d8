package com.ixderen.read.noveltells.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Books of one store section, one item view each; every row gets the section label with its book.
 * The style adapters name the item view and how it is bound.
 */
public abstract class StoreSectionAdapter<V extends View> extends RecyclerView.Adapter<StoreSectionAdapter.ViewHolder<V>> {

    private final List<StroreBookcLable.Book> list = new ArrayList<>();
    protected final StorePresenter presenter;
    private StroreBookcLable item;

    protected StoreSectionAdapter(StroreBookcLable item, StorePresenter presenter) {
        this(item.list, item, presenter);
    }

    /**
     * Books and label arrive apart: style 3 passes the books after its first one.
     */
    protected StoreSectionAdapter(List<StroreBookcLable.Book> infos, StroreBookcLable item, StorePresenter presenter) {
        this.item = item;
        this.presenter = presenter;
        if (infos != null) list.addAll(infos);
    }

    protected abstract V createItemView(Context context);

    protected abstract void bind(V view, StroreBookcLable.Book book, int position, StroreBookcLable item);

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
    public ViewHolder<V> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder<>(createItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<V> holder, int position) {
        bind(holder.view, list.get(position), position, item);
    }

    static class ViewHolder<V extends View> extends RecyclerView.ViewHolder {
        final V view;

        ViewHolder(V view) {
            super(view);
            this.view = view;
        }
    }
}
