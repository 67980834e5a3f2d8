package com.ixderen.read.noveltells.presenter.ui;

import com.ixderen.read.noveltells.book.been.StoriescateBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The book list of one category: a page of its books, the books shown and the end of a refresh.
 */
public interface StoreCategoryListUI extends BaseUI {

    void finshReference();

    List<StroreBookcLable.Book> getBooks();

    void setStoreCategoryListData(StoriescateBean storiescateBean);
}
