/*
 * Adapts StoreSectionAdapter to style-10 sections. Each row is a new StoreStyle10ItemView, and
 * binding hands it the shared presenter, then its book, its position and the section label.
 */
package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle10ItemView;

/**
 * Books of a style-10 store section, one ranked cell each (a four-row horizontal grid).
 */
public class StoreStyle10Adapter extends StoreSectionAdapter<StoreStyle10ItemView> {

    public StoreStyle10Adapter(StroreBookcLable item, StorePresenter presenter) {
        super(item, presenter);
    }

    @Override
    protected StoreStyle10ItemView createItemView(Context context) {
        return new StoreStyle10ItemView(context);
    }

    @Override
    protected void bind(StoreStyle10ItemView view, StroreBookcLable.Book book, int position, StroreBookcLable item) {
        // presenter is the protected field of StoreSectionAdapter, set once by its constructor.
        view.setPresenter(presenter);
        view.bindData(book, position, item);
    }
}
