package com.ixderen.read.noveltells.presenter.ui;

import com.ixderen.read.noveltells.bean.StoreBean;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * One category page of the store (list or grid): a full load, a load-more page and the end of a
 * refresh.
 */
public interface StoreSingleUI extends BaseUI {

    void finshReference();

    void setStoreData(StoreBean storeBean);

    void setStoreLoadMoreData(StoreBean storeBean);
}
