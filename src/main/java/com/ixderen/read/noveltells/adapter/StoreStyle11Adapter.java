/*
 * Adapts StoreSectionAdapter to style-11 sections. Each row is a new StoreStyle11ItemView, and
 * binding hands it the shared presenter, then its book, its position and the section label.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle11ItemView;

/**
 * Books of a style-11 store section, one cover cell each (a four-column grid).
 */
public class StoreStyle11Adapter extends StoreSectionAdapter<StoreStyle11ItemView> {

    public StoreStyle11Adapter(StroreBookcLable item, StorePresenter presenter) {
        super(item, presenter);
    }

    @Override
    protected StoreStyle11ItemView createItemView(Context context) {
        return new StoreStyle11ItemView(context);
    }

    @Override
    protected void bind(StoreStyle11ItemView view, StroreBookcLable.Book book, int position, StroreBookcLable item) {
        // presenter is the protected field of StoreSectionAdapter, set once by its constructor.
        view.setPresenter(presenter);
        view.bindData(book, position, item);
    }
}
