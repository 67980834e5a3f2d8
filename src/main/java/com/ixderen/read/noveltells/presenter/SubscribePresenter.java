/*
 * Loads subscription offers for a SubscribeUI and turns a chosen offer into a SubscribeTipDialog.
 * requestSubscribeInfo posts the common ReaderParams to the subscribe-items endpoint, on the io
 * scheduler and bound to the UI's lifecycle, and on the main thread hands a non-null list to the
 * UI. startSubscribe converts the chosen offer to the dialog's item type and shows the dialog on
 * the UI's activity.
 */
package com.ixderen.read.noveltells.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.bean.SubscriptionBean;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.newreader.dialog.SubscribeTipDialog;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.presenter.ui.SubscribeUI;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ixderen.read.lib_common.net.BaseResponse;

/**
 * Subscriptions: loads the server's offers for a SubscribeUI and opens the subscription
 * confirmation for a chosen one.
 */
public class SubscribePresenter extends BaseScope {
    /** The pay channel subscriptions are paid through, sent as pay_type. */
    public static final int PAY_TYPE = 1;
    private final SubscribeUI subscribeUI;

    public SubscribePresenter(SubscribeUI subscribeUI) {
        super(subscribeUI.getLifecycleOwner());
        this.subscribeUI = subscribeUI;
    }

    public void requestSubscribeInfo() {
        String json = new ReaderParams(subscribeUI.getActivity()).generateParamsJson();
        MineApiLibUtils.getInstance().getSubscribeItems(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<List<SubscribeInfoBean.SubscribeDetailInfoBean>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<SubscribeInfoBean.SubscribeDetailInfoBean>> response) {
                        // A missing response or list leaves the view as it is. No empty state is
                        // shown.
                        if (response != null && response.getData() != null) {
                            subscribeUI.showSubscribeView(response.getData());
                        }
                    }

                    @Override
                    protected void onError(Throwable e, String errorCode, String errorMsg) {
                        // A blank error message is not toasted, so the failure passes silently.
                        if (!TextUtils.isEmpty(errorMsg)) ToastUtil.showToast(subscribeUI.getActivity(), errorMsg);
                    }
                });
    }

    /**
     * Opens SubscribeTipDialog for the offer; the dialog itself calls the pay endpoint. The offer
     * and the dialog's SubscriptionItem are the same server item (goods_id, goods_price).
     */
    public void startSubscribe(SubscribeInfoBean.SubscribeDetailInfoBean bean) {
        // Converts the offer by writing it to JSON with the shared Gson and reading it back as the
        // dialog's type. Fields with matching JSON names carry over, and the rest keep their
        // defaults.
        SubscriptionBean.SubscriptionItem item = HttpUtils.getGson()
                .fromJson(HttpUtils.getGson().toJson(bean), SubscriptionBean.SubscriptionItem.class);
        Bundle args = new Bundle();
        // Night styling applies only when the UI reports a reader dialog and the reader's night
        // mode is on. Everywhere else the dialog uses day styling.
        args.putBoolean("isNightMode", subscribeUI.isReaderDialog() && ReadSettingManager.getInstance().isNightMode());
        args.putSerializable("pay_item", item);
        args.putInt("show_nopass_pay", 0);
        args.putInt("pay_type", PAY_TYPE);
        SubscribeTipDialog dialog = new SubscribeTipDialog();
        dialog.setArguments(args);
        // The cast requires subscribeUI.getActivity() to return a FragmentActivity, because the
        // dialog is shown through its support fragment manager.
        dialog.show(((FragmentActivity) subscribeUI.getActivity()).getSupportFragmentManager(), "SubscribeTipDialog");
    }
}
