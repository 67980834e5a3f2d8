/*
 * Plugs StoreStyle7ItemView into the shared StoreSectionAdapter base, which holds the section
 * label and the presenter. The base asks createItemView for each new cell, then calls bind with a
 * book, its position and the label.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle7ItemView;

/**
 * Books of a style-7 store section, one category tile each (the section's "books" are categories).
 */
public class StoreStyle7Adapter extends StoreSectionAdapter<StoreStyle7ItemView> {

    public StoreStyle7Adapter(StroreBookcLable item, StorePresenter presenter) {
        super(item, presenter);
    }

    @Override
    protected StoreStyle7ItemView createItemView(Context context) {
        // Each call builds a new cell view, since the base class does not keep or reuse one.
        return new StoreStyle7ItemView(context);
    }

    @Override
    protected void bind(StoreStyle7ItemView view, StroreBookcLable.Book book, int position, StroreBookcLable item) {
        // The presenter is handed over on every bind, before the data, so the view has it whenever
        // bindData runs.
        view.setPresenter(presenter);
        view.bindData(book, position, item);
    }
}
