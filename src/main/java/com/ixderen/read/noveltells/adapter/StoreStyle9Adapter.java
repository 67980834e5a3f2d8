/*
 * Keeps a style-9 section's books in one list with two empty Book entries always at its tail.
 * Every change goes through setBooks, which rebuilds the list and re-adds those entries. The
 * layout manager given to the constructor is passed to every cell view, and each bind gives the
 * view the presenter, the book, its position and the current label.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle9ItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers of a style-9 carousel, a third of the list's width each. Two invisible placeholders
 * (isServerData() false) follow the books, so the carousel can settle on its last books too.
 */
public class StoreStyle9Adapter extends RecyclerView.Adapter<StoreStyle9Adapter.ViewHolder> {

    /**
     * Number of empty Book entries kept at the end of list; addItem strips exactly this many
     * before appending.
     */
    private static final int PLACEHOLDERS = 2;
    private final List<StroreBookcLable.Book> list = new ArrayList<>();
    private final StorePresenter presenter;
    private final LinearLayoutManager layoutManager;
    /**
     * Replaced on every setBooks call, so cells bound afterwards see the newest label.
     */
    private StroreBookcLable item;

    public StoreStyle9Adapter(StroreBookcLable item, StorePresenter presenter, LinearLayoutManager layoutManager) {
        this.presenter = presenter;
        this.layoutManager = layoutManager;
        setBooks(item.list, item);
    }

    /**
     * isPull replaces the books, otherwise they are appended before the placeholders. The label is
     * replaced either way.
     */
    public void addItem(List<StroreBookcLable.Book> infos, StroreBookcLable item, boolean isPull) {
        List<StroreBookcLable.Book> books = new ArrayList<>();
        // Copies the books without the tail entries, e.g. 5 books plus 2 entries gives subList(0,
        // 5). A copy is needed because setBooks clears list, which would break a subList view of
        // it.
        if (!isPull) books.addAll(list.subList(0, list.size() - PLACEHOLDERS));
        if (infos != null) books.addAll(infos);
        setBooks(books, item);
        notifyDataSetChanged();
    }

    private void setBooks(List<StroreBookcLable.Book> books, StroreBookcLable item) {
        this.item = item;
        list.clear();
        if (books != null) list.addAll(books);
        // New empty entries are made each time, so none are shared between rebuilds.
        for (int i = 0; i < PLACEHOLDERS; i++) list.add(new StroreBookcLable.Book());
    }

    /**
     * Positions at the tail return one of the empty entries, not a real book.
     */
    public StroreBookcLable.Book getBook(int position) {
        return list.get(position);
    }

    public StroreBookcLable getItem() {
        return item;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each cell gets the shared layout manager along with the context.
        return new ViewHolder(new StoreStyle9ItemView(parent.getContext(), layoutManager));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.view.setPresenter(presenter);
        holder.view.bindData(list.get(position), position, item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final StoreStyle9ItemView view;

        ViewHolder(StoreStyle9ItemView view) {
            super(view);
            this.view = view;
        }
    }
}
