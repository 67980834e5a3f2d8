package com.ixderen.read.noveltells.presenter.ui;

import com.ixderen.read.noveltells.bean.StoreBean;
import com.ixderen.read.noveltells.book.been.BaseBook;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The store page as StorePresenter drives it: the store data, the "continue reading" bar and the
 * no-network view.
 */
public interface StoreUI extends BaseUI {

    void setFirstBook(BaseBook baseBook, String durChapterName);

    void setStoreData(StoreBean storeBean);

    void showFirstView(boolean isShow);

    void showNoNetView();
}
