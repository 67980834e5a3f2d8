/*
 * The calls SubscribePresenter makes on a screen: show the offers as one SubscriptionBean or as a
 * list of detail entries, close the view, and ask whether it belongs to the reader.
 */
package com.ixderen.read.noveltells.presenter.ui;

import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.bean.SubscriptionBean;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * A screen that shows subscription offers for SubscribePresenter.
 */
public interface SubscribeUI extends BaseUI {

    void showSubscribeViewT(SubscriptionBean bean);

    void showSubscribeView(List<SubscribeInfoBean.SubscribeDetailInfoBean> dataList);

    void closedSubscribeView();

    boolean isReaderDialog();

    boolean isFromReader();
}
