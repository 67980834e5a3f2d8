package com.ixderen.read.noveltells.adapter;

import android.content.Context;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.store.StoreStyle2Or3ItemView;

import java.util.List;

/**
 * Books of a style-2 section, or of a style-3 section after its first book, one cover cell each
 * in a horizontal list. Every row gets the section label with its book.
 */
public class StoreStyle2Adapter extends StoreSectionAdapter<StoreStyle2Or3ItemView> {

    public StoreStyle2Adapter(StroreBookcLable item, StorePresenter presenter) {
        super(item, presenter);
    }

    public StoreStyle2Adapter(List<StroreBookcLable.Book> infos, StroreBookcLable item, StorePresenter presenter) {
        super(infos, item, presenter);
    }

    @Override
    protected StoreStyle2Or3ItemView createItemView(Context context) {
        return new StoreStyle2Or3ItemView(context);
    }

    @Override
    protected void bind(StoreStyle2Or3ItemView view, StroreBookcLable.Book book, int position, StroreBookcLable item) {
        view.setPresenter(presenter);
        view.bindData(book, position, item);
    }
}
