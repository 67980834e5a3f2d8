/*
 * initData creates a SubscribePresenter, gives it to the SubScribeView, and asks for the offers.
 * The presenter answers through SubscribeUI: showSubscribeView fills the view and
 * closedSubscribeView closes the screen. isReaderDialog and isFromReader both answer false to the
 * presenter. A MineMessage post closes the screen too.
 */
package com.ixderen.read.noveltells.activity;

import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.bean.SubscriptionBean;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;
import com.ixderen.read.noveltells.presenter.ui.SubscribeUI;
import com.ixderen.read.noveltells.view.mine.SubScribeView;
import com.smartnovel.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * Subscribe screen (opened by the VIP banner): the server's offers in a SubScribeView; a tap opens
 * the subscription confirmation. It closes when a subscription completes.
 */
public class SubscribeActivity extends BaseActivity implements SubscribeUI {
    private SubScribeView subScribeView;
    private SubscribePresenter presenter;

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.activity_subscribe;
    }

    @Override
    protected void initView() {
        subScribeView = findViewById(R.id.subscribe_view);
    }

    @Override
    protected void initData() {
        presenter = new SubscribePresenter(this);
        subScribeView.setPresenter(presenter);
        presenter.requestSubscribeInfo();
    }

    @Override
    public void showSubscribeView(List<SubscribeInfoBean.SubscribeDetailInfoBean> dataList) {
        subScribeView.bindData(dataList);
    }

    @Override
    public void showSubscribeViewT(SubscriptionBean bean) {
    }

    @Override
    public boolean isReaderDialog() {
        return false;
    }

    @Override
    public boolean isFromReader() {
        return false;
    }

    @Override
    public void closedSubscribeView() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineMessage(MineMessage message) {
        // Only the message "mine_message_closed_recharge" closes the screen; every other message
        // is ignored. EventBus delivers it on the main thread.
        if ("mine_message_closed_recharge".equals(message.getMessage())) finish();
    }
}
