/*
 * Adapts StoreSectionAdapter to style-1 sections. Each row is a new StoreStyle1ItemView, and
 * binding hands it the shared presenter, then its book, its position and the section label.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle1ItemView;

/**
 * Books of a style-1 store section, one row each (a vertical list).
 */
public class StoreStyle1Adapter extends StoreSectionAdapter<StoreStyle1ItemView> {

    public StoreStyle1Adapter(StroreBookcLable item, StorePresenter presenter) {
        super(item, presenter);
    }

    @Override
    protected StoreStyle1ItemView createItemView(Context context) {
        return new StoreStyle1ItemView(context);
    }

    @Override
    protected void bind(StoreStyle1ItemView view, StroreBookcLable.Book book, int position, StroreBookcLable item) {
        // presenter is the protected field of StoreSectionAdapter, set once by its constructor.
        view.setPresenter(presenter);
        view.bindData(book, position, item);
    }
}
