package com.ixderen.read.noveltells.presenter.ui;

import com.ixderen.read.noveltells.bean.TaskCenterBean;

import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The task center (tab or screen): its data, the check-in dialog, the coupons animation and the
 * jumps to a main-screen tab.
 */
public interface TaskCenterUI extends BaseUI {

    /** isRefresh false keeps the shown balance until the coupons animation reveals it. */
    void setTaskCenterData(TaskCenterBean bean, boolean isRefresh);

    /** Switches the main screen to the tab at this position (0 shelf, 1 store). */
    void skipToShelf(int position);

    void showFirstSignDislog(String reward);

    void showGetCouponsView(String couponsNum);

    /** True when the screen was opened from the reader. */
    boolean isFromReader();
}
