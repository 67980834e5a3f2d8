/*
 * Shows one store section's books, each in a StoreStyle14ItemView, and keeps the section object,
 * which each row receives with its book, position and presenter. Its single constructor takes the
 * books from the section's list, and addItem replaces or extends them with a full redraw.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle14ItemView;

import java.util.ArrayList;

public class StoreStyle14Adapter extends RecyclerView.Adapter<StoreStyle14Adapter.StoreStyle11ViewHolder> {

    private ArrayList<StroreBookcLable.Book> list;
    private StorePresenter presenter;
    /**
     * Section object handed to every row; addItem replaces it.
     */
    private StroreBookcLable item;

    public StoreStyle14Adapter(StroreBookcLable infos, StorePresenter presenter) {
        this.presenter = presenter;
        this.item = infos;
        list = new ArrayList<>();
        // infos and its list must not be null here.
        list.addAll(infos.list);
    }


    public void addItem(ArrayList<StroreBookcLable.Book> infos, StroreBookcLable item,boolean isPull) {
        // With isPull the old books are cleared: 6 present plus 3 new leaves 3, and 9 without
        // isPull.
        if (isPull)
            list.clear();
        this.item = item;
        this.list.addAll(infos);
        // A full refresh rebinds every row with the new section object.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onBindViewHolder(@NonNull StoreStyle11ViewHolder holder, int position) {
        // Skips positions past the list end and null books.
        if (position < list.size()) {
            StroreBookcLable.Book info = list.get(position);
            if (info != null) {
                holder.bindData(info, position,item);
            }
        }
    }

    @NonNull
    @Override
    public StoreStyle11ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StoreStyle14ItemView view = new StoreStyle14ItemView(parent.getContext());
        return new StoreStyle11ViewHolder(view);
    }

    class StoreStyle11ViewHolder extends RecyclerView.ViewHolder {
        private StoreStyle14ItemView itemView;

        public StoreStyle11ViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView != null && itemView instanceof StoreStyle14ItemView) {
                this.itemView = (StoreStyle14ItemView) itemView;
            }
        }

        public void bindData(StroreBookcLable.Book book, int position,StroreBookcLable lable) {
            if (itemView != null) {
                // The presenter is read at bind time, so setPresenter affects rows bound later.
                itemView.setPresenter(presenter);
                itemView.bindData(book, position,lable);
            }
        }
    }
}
