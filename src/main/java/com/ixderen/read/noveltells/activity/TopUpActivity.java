/*
 * initData creates a TopUpPresenter and asks it for the coin packages. The presenter answers
 * through setPayItems, which rebuilds one row per package. Each row gets the presenter and
 * PAY_TYPE, so a tap reaches the presenter. The same MineMessage that closes SubscribeActivity
 * closes this screen.
 */
package com.ixderen.read.noveltells.activity;

import android.widget.LinearLayout;

import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.presenter.TopUpPresenter;
import com.ixderen.read.noveltells.presenter.ui.TopUpUI;
import com.ixderen.read.noveltells.view.common.RechargeItemView;
import com.smartnovel.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * Top-up screen: the server's coin packages as RechargeItemView rows; a tap opens the purchase
 * confirmation. It closes when a purchase completes.
 */
public class TopUpActivity extends BaseActivity implements TopUpUI {
    private LinearLayout layoutItems;
    private TopUpPresenter presenter;

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.activity_top_up;
    }

    @Override
    protected void initView() {
        layoutItems = findViewById(R.id.layout_recharge_items);
    }

    @Override
    protected void initData() {
        presenter = new TopUpPresenter(this);
        presenter.requestPayItems();
    }

    @Override
    public void setPayItems(List<PurchaseDialogBean.PayInfo.Items> items) {
        // Clearing the rows first means a second answer replaces them instead of adding
        // duplicates.
        layoutItems.removeAllViews();
        for (PurchaseDialogBean.PayInfo.Items item : items) {
            RechargeItemView itemView = new RechargeItemView(this);
            itemView.setPayID(TopUpPresenter.PAY_TYPE);
            itemView.setPresenter(presenter);
            itemView.bindData(item);
            layoutItems.addView(itemView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineMessage(MineMessage message) {
        // Other messages are ignored; this text closes the screen, as in SubscribeActivity.
        if ("mine_message_closed_recharge".equals(message.getMessage())) finish();
    }
}
