/*
 * Shows the books of all labels as one flat run of StoreTwoView cards, in label order, without
 * copying them into a flat list. Counts and positions are worked out each time by walking the
 * labels and summing their list sizes, so label lists are the only state. addLastStyle1Data grows
 * a label's list in place and reports just the inserted range.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.StoreBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreTwoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid page of the store: every book of every label (style 100), one StoreTwoView card each,
 * in label order.
 */
public class StoreTwoAdapter extends RecyclerView.Adapter<StoreTwoAdapter.ViewHolder> {

    private final List<StroreBookcLable> labels = new ArrayList<>();
    private final StorePresenter presenter;

    public StoreTwoAdapter(StoreBean storeBean, StorePresenter presenter) {
        this.presenter = presenter;
        if (storeBean.getLabel() != null) labels.addAll(storeBean.getLabel());
    }

    /**
     * Appends a load-more page to the last style-100 label and inserts its cards.
     */
    public void addLastStyle1Data(List<StroreBookcLable.Book> books) {
        int last = -1;
        // Keeps the index of the last label whose style is 100, scanning the whole list.
        for (int i = 0; i < labels.size(); i++) if (labels.get(i).style == 100) last = i;
        // With no style-100 label the books are dropped and nothing is notified.
        if (last < 0) return;
        int insertAt = 0;
        // Finds where the new books start: the sum of sizes up to and including that label. For
        // sizes 3 and 4 with last = 1, insertAt = 7. This must run before addAll, or the new books
        // would be counted too.
        for (int i = 0; i <= last; i++) insertAt += size(labels.get(i));
        StroreBookcLable label = labels.get(last);
        // A label with no list gets an empty one, so addAll has a target.
        if (label.list == null) label.list = new ArrayList<>();
        label.list.addAll(books);
        notifyItemRangeInserted(insertAt, books.size());
    }

    /**
     * Null-safe size; a label with a null list adds no cards.
     */
    private static int size(StroreBookcLable label) {
        return label.list == null ? 0 : label.list.size();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StroreBookcLable label : labels) count += size(label);
        return count;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new StoreTwoView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Subtracts each label's size until the position fits. With sizes 3 and 4, position 5
        // skips the first label and lands on index 2 of the second.
        for (StroreBookcLable label : labels) {
            if (position < size(label)) {
                holder.view.setPresenter(presenter);
                holder.view.bindData(label, position, label.list.get(position));
                return;
            }
            position -= size(label);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final StoreTwoView view;

        ViewHolder(StoreTwoView view) {
            super(view);
            this.view = view;
        }
    }
}
