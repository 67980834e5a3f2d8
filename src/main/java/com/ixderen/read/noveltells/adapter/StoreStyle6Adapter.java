/*
 * Plugs StoreStyle6ItemView into the shared StoreSectionAdapter base, which holds the section
 * label and the presenter. The base asks createItemView for each new cell, then calls bind with a
 * book, its position and the label.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle6ItemView;

/**
 * Books of a style-6 store section, one cover cell each (a three-column grid).
 */
public class StoreStyle6Adapter extends StoreSectionAdapter<StoreStyle6ItemView> {

    public StoreStyle6Adapter(StroreBookcLable item, StorePresenter presenter) {
        super(item, presenter);
    }

    @Override
    protected StoreStyle6ItemView createItemView(Context context) {
        // Each call builds a new cell view, since the base class does not keep or reuse one.
        return new StoreStyle6ItemView(context);
    }

    @Override
    protected void bind(StoreStyle6ItemView view, StroreBookcLable.Book book, int position, StroreBookcLable item) {
        // The presenter is handed over on every bind, before the data, so the view has it whenever
        // bindData runs.
        view.setPresenter(presenter);
        view.bindData(book, position, item);
    }
}
