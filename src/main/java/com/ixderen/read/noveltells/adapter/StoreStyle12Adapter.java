/*
 * Shows one store section's books, each in a StoreStyle12ItemView. The adapter copies the books
 * into its own list and also keeps the section object, which every row gets along with its book,
 * position and presenter. addItem swaps in a new section object, replaces or extends the books,
 * and redraws every row.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle12ItemView;

import java.util.ArrayList;
import java.util.List;

public class StoreStyle12Adapter extends RecyclerView.Adapter<StoreStyle12Adapter.StoreStyle2ViewHolder> {

    private List<StroreBookcLable.Book> list;
    private StorePresenter presenter;
    /**
     * Section object handed to every row; addItem replaces it.
     */
    private StroreBookcLable item;
    public StoreStyle12Adapter(StroreBookcLable infos, StorePresenter presenter) {
        this.presenter = presenter;
        this.item = infos;
        list = new ArrayList<>();
        // infos and its list must not be null here.
        list.addAll(infos.list);
    }

    public StoreStyle12Adapter(List<StroreBookcLable.Book> infos, StroreBookcLable item, StorePresenter presenter) {
        this.presenter = presenter;
        this.item = item;
        list = new ArrayList<>();
        list.addAll(infos);
    }

    public void addItem(List<StroreBookcLable.Book> infos,StroreBookcLable item,boolean isPull) {
        // With isPull the old books go first: 10 present plus 5 new leaves 5, and 15 without
        // isPull.
        if (isPull)
            list.clear();
        this.item = item;
        this.list.addAll(infos);
        // A full refresh rebinds every row, so each row also gets the new section object.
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
    public void onBindViewHolder(@NonNull StoreStyle2ViewHolder holder, int position) {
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
    public StoreStyle2ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StoreStyle12ItemView view = new StoreStyle12ItemView(parent.getContext());
        return new StoreStyle2ViewHolder(view);
    }

    class StoreStyle2ViewHolder extends RecyclerView.ViewHolder {
        private StoreStyle12ItemView itemView;

        public StoreStyle2ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Rows are always created as StoreStyle12ItemView, so the cast succeeds for them.
            if (itemView != null && itemView instanceof StoreStyle12ItemView) {
                this.itemView = (StoreStyle12ItemView) itemView;
            }
        }

        public void bindData(StroreBookcLable.Book book, int position, StroreBookcLable lable) {
            if (itemView != null) {
                // The presenter is read at bind time, so setPresenter affects rows bound later.
                itemView.setPresenter(presenter);
                itemView.bindData(book, position,lable);
            }
        }
    }
}
