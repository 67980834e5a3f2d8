/*
 * Plugs StoreStyle5ItemView into the shared StoreSectionAdapter base, which holds the section
 * label and the presenter. The base asks createItemView for each new cell and calls bind with a
 * book, its position and the label.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle5ItemView;

/**
 * Books of a style-5 store section, one wide card each (a horizontal list).
 */
public class StoreStyle5Adapter extends StoreSectionAdapter<StoreStyle5ItemView> {

    public StoreStyle5Adapter(StroreBookcLable item, StorePresenter presenter) {
        super(item, presenter);
    }

    @Override
    protected StoreStyle5ItemView createItemView(Context context) {
        // Each call builds a new cell view, since the base class does not keep or reuse one.
        return new StoreStyle5ItemView(context);
    }

    @Override
    protected void bind(StoreStyle5ItemView view, StroreBookcLable.Book book, int position, StroreBookcLable item) {
        // The presenter is handed over on every bind, before the data, so the view has it whenever
        // bindData runs.
        view.setPresenter(presenter);
        view.bindData(book, position, item);
    }
}
