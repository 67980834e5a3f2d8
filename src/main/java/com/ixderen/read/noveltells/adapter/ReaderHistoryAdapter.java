package com.ixderen.read.noveltells.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.presenter.ReaderHistoryPresenter;
import com.ixderen.read.noveltells.presenter.ShelfPresenter;
import com.ixderen.read.noveltells.view.mine.ReaderHistoryItemView;
import com.ixderen.read.noveltells.view.mine.ReaderHistorySelectAllView;
import com.smartnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading-history list: an optional select-all header (shown in edit mode) at position 0, one
 * ReaderHistoryItemView per book, and a "no more" footer once the last page is loaded.
 */
public class ReaderHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_FOOTER = 3;
    private final List<ReadHistory.ReadHistoryBook> list = new ArrayList<>();
    private final ReaderHistoryPresenter presenter;
    private final ShelfPresenter shelfPresenter;
    private final int adapterType;
    private final int headerCount;
    private boolean editMode;
    private boolean hasMoreData = true;

    /**
     * adapterType is handed to the select-all header; headerCount 1 puts that header at position 0
     * (rows then start at 1, so every row can start edit mode by a long press), 0 leaves it out.
     */
    public ReaderHistoryAdapter(List<ReadHistory.ReadHistoryBook> list, ReaderHistoryPresenter presenter,
                                int adapterType, int headerCount, ShelfPresenter shelfPresenter) {
        if (list != null) {
            this.list.addAll(list);
        }
        this.presenter = presenter;
        this.adapterType = adapterType;
        this.headerCount = headerCount == 1 ? 1 : 0;
        this.shelfPresenter = shelfPresenter;
    }

    /** clear replaces the rows (page 1); otherwise the page is appended. */
    public void addItems(List<ReadHistory.ReadHistoryBook> items, boolean clear) {
        if (clear) {
            list.clear();
        }
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** The books of the list, without header and footer. */
    public List<ReadHistory.ReadHistoryBook> getData() {
        return list;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Leaving edit mode clears the selection. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            for (ReadHistory.ReadHistoryBook book : list) {
                book.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        notifyDataSetChanged();
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public void setAllItemSelectStatus(boolean isSelected) {
        for (ReadHistory.ReadHistoryBook book : list) {
            book.setSelected(isSelected);
        }
        notifyDataSetChanged();
    }

    public void setItemSelectStatus(ReadHistory.ReadHistoryBook book) {
        if (book == null) return;
        book.setSelected(!book.isSelected());
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return getSelectedItems().size();
    }

    /** Asks the presenter to delete the selected books; it calls back deleteSuccess. */
    public void deleteSelectedItems() {
        presenter.deleteReaderHistory(getSelectedItems());
    }

    /** Removes the deleted books from the list. */
    public void deleteSuccess(List<ReadHistory.ReadHistoryBook> books) {
        if (books != null) {
            list.removeAll(books);
        }
        notifyDataSetChanged();
    }

    private List<ReadHistory.ReadHistoryBook> getSelectedItems() {
        List<ReadHistory.ReadHistoryBook> selected = new ArrayList<>();
        for (ReadHistory.ReadHistoryBook book : list) {
            if (book.isSelected()) {
                selected.add(book);
            }
        }
        return selected;
    }

    /** Header (if any) + rows + the footer when there is no more data. */
    @Override
    public int getItemCount() {
        return headerCount + list.size() + (hasMoreData ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount) return VIEW_TYPE_HEADER;
        if (position - headerCount < list.size()) return VIEW_TYPE_ITEM;
        return VIEW_TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_HEADER) {
            // The header sits in a wrap_content frame, so hiding it leaves a row of no height.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            frame.addView(new ReaderHistorySelectAllView(parent.getContext(), presenter, adapterType));
            view = frame;
        } else if (viewType == VIEW_TYPE_ITEM) {
            view = new ReaderHistoryItemView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_readerhistory_footer, parent, false);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_HEADER) {
            ReaderHistorySelectAllView header = (ReaderHistorySelectAllView) ((ViewGroup) holder.itemView).getChildAt(0);
            header.setVisibility(editMode && !list.isEmpty() ? View.VISIBLE : View.GONE);
            header.bindSelectAllData(!list.isEmpty() && getSelectedCount() == list.size());
        } else if (type == VIEW_TYPE_ITEM) {
            ReaderHistoryItemView itemView = (ReaderHistoryItemView) holder.itemView;
            itemView.setLocation(position);
            itemView.setPresenter(presenter);
            itemView.setShelfPresenter(shelfPresenter);
            itemView.bindData(list.get(position - headerCount), editMode);
        }
    }
}
