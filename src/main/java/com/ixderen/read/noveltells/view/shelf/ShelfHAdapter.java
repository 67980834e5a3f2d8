package com.ixderen.read.noveltells.view.shelf;

import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.BookMarkBean;
import com.ixderen.read.noveltells.presenter.ShelfPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePal;

/**
 * The shelf grid. It keeps every shelf book (the source list) and shows the grid list (the books
 * not on the last-read card); in edit mode the shown books are selectable and can be deleted.
 */
public class ShelfHAdapter extends RecyclerView.Adapter<ShelfHAdapter.BookViewHolder> {

    private final List<BaseBook> allBooks = new ArrayList<>();
    private final List<BaseBook> gridBooks = new ArrayList<>();
    private final ShelfPresenter presenter;
    /** Selected and updated books, by book_id, so they survive a reload of the lists. */
    private final Set<String> selectedIds = new LinkedHashSet<>();
    private final Set<String> updatedIds = new HashSet<>();
    private boolean editMode;

    public ShelfHAdapter(List<BaseBook> all, List<BaseBook> grid, ShelfPresenter presenter) {
        this.presenter = presenter;
        setLists(all, grid);
    }

    /**
     * Replaces both lists (showLayoutMain, set after an add, needs nothing more); a selection is
     * kept for the books still shown.
     */
    public void addItems(List<BaseBook> all, List<BaseBook> grid, boolean showLayoutMain) {
        setLists(all, grid);
        Set<String> shown = new HashSet<>();
        for (BaseBook book : gridBooks) {
            shown.add(book.getBook_id());
        }
        selectedIds.retainAll(shown);
        notifyDataSetChanged();
    }

    private void setLists(List<BaseBook> all, List<BaseBook> grid) {
        allBooks.clear();
        gridBooks.clear();
        if (all != null) allBooks.addAll(all);
        if (grid != null) gridBooks.addAll(grid);
    }

    /** Marks the books whose server mark says newer chapters came out (is_update 1). */
    public void referenceShelfMarks(ArrayList<BookMarkBean> marks) {
        updatedIds.clear();
        if (marks != null) {
            for (BookMarkBean mark : marks) {
                if (mark != null && mark.getIs_update() == 1) {
                    updatedIds.add(mark.getBook_id());
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Leaving edit mode clears the selection. */
    public void setShelfEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selectedIds.clear();
        }
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return editMode;
    }

    /** The books the grid shows. */
    public List<BaseBook> getAllBooKData() {
        return gridBooks;
    }

    /** Every shelf book, the last-read card's book first. */
    public List<BaseBook> getAllSourceBooKData() {
        return allBooks;
    }

    /** Toggles the book's selection. */
    public void setSelectItem(BaseBook book) {
        if (book == null) return;
        if (!selectedIds.remove(book.getBook_id())) {
            selectedIds.add(book.getBook_id());
        }
        notifyDataSetChanged();
    }

    public List<BaseBook> getSelectedItems() {
        List<BaseBook> selected = new ArrayList<>();
        for (BaseBook book : gridBooks) {
            if (selectedIds.contains(book.getBook_id())) {
                selected.add(book);
            }
        }
        return selected;
    }

    /**
     * Takes the selected books off the shelf in LitePal (isAddBookSelf 0: the row and its reading
     * position stay), tells the server, then the presenter that the delete is done.
     */
    public void deleteSelectedItems() {
        List<BaseBook> selected = getSelectedItems();
        if (selected.isEmpty()) return;
        StringBuilder ids = new StringBuilder();
        for (BaseBook book : selected) {
            ContentValues values = new ContentValues();
            values.put("isAddBookSelf", 0);
            LitePal.updateAll(BaseBook.class, values, "book_id = ?", book.getBook_id());
            ids.append(ids.length() == 0 ? "" : ",").append(book.getBook_id());
        }
        allBooks.removeAll(selected);
        gridBooks.removeAll(selected);
        selectedIds.clear();
        notifyDataSetChanged();
        presenter.synDeleteBookToServer(ids.toString());
        presenter.deleteBooksSuccess();
    }

    @Override
    public int getItemCount() {
        return gridBooks.size();
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shelf_book, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        final BaseBook book = gridBooks.get(position);
        GlideImageLoader.setRadiusCacheImage(holder.itemView.getContext(), 4, book.getCover(), holder.cover);
        holder.name.setText(book.getName());
        holder.update.setVisibility(!editMode && updatedIds.contains(book.getBook_id()) ? View.VISIBLE : View.GONE);
        holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.check.setChecked(selectedIds.contains(book.getBook_id()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    presenter.setSelectItem(book);
                } else {
                    presenter.jumpToReader(book);
                }
            }
        });
    }

    /** One book of the grid: cover, name, update mark and the edit-mode check box. */
    static class BookViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView update;
        final CheckBox check;

        BookViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.book_ima);
            name = itemView.findViewById(R.id.book_name);
            update = itemView.findViewById(R.id.shelf_update);
            check = itemView.findViewById(R.id.shelfitem_check);
            check.setClickable(false);
        }
    }
}
