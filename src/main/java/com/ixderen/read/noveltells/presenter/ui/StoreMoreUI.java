package com.ixderen.read.noveltells.presenter.ui;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The "more" list of one store section: a page of its books, the books shown and the end of a
 * refresh.
 */
public interface StoreMoreUI extends BaseUI {

    List<StroreBookcLable.Book> getBooks();

    void finshReference();

    void setStoreData(StroreBookcLable bookcLable);
}
