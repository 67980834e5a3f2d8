package com.ixderen.read.noveltells.presenter.ui;

import com.ixderen.read.noveltells.bean.PurchaseDialogBean;

import java.util.List;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The top-up screen as TopUpPresenter sees it: it shows the server's coin packages.
 */
public interface TopUpUI extends BaseUI {

    void setPayItems(List<PurchaseDialogBean.PayInfo.Items> items);
}
