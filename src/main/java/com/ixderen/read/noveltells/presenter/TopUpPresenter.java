/*
 * Fetches the coin packages from the server and hands them to the screen, and opens the purchase
 * confirmation dialog for the package the user picks. requestPayItems builds the common request
 * params from the screen's activity, runs the call on an io thread and delivers the result on the
 * main thread. The subscription is tied to the screen's lifecycle through RxLife, so it ends with
 * the screen. startPay only fills in the dialog's arguments and shows it; any payment happens
 * inside the dialog.
 */
package com.ixderen.read.noveltells.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.newreader.dialog.PurcherTipDialog;
import com.ixderen.read.noveltells.presenter.ui.TopUpUI;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ixderen.read.lib_common.net.BaseResponse;

/**
 * Top-up: loads the server's coin packages and opens the purchase confirmation for a chosen one.
 */
public class TopUpPresenter extends BaseScope {
    /** The pay channel the coin packages are paid through, sent as pay_type. */
    public static final int PAY_TYPE = 1;
    private final TopUpUI topUpUI;

    public TopUpPresenter(TopUpUI topUpUI) {
        // The scope is bound to the screen's lifecycle owner, and RxLife.as(this) below uses that
        // owner to end the request when the screen goes away.
        super(topUpUI.getLifecycleOwner());
        this.topUpUI = topUpUI;
    }

    public void requestPayItems() {
        // The request body is the common param JSON built from the activity, with nothing added
        // for this call.
        String json = new ReaderParams(topUpUI.getActivity()).generateParamsJson();
        MineApiLibUtils.getInstance().getPayItems(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<List<PurchaseDialogBean.PayInfo.Items>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<PurchaseDialogBean.PayInfo.Items>> response) {
                        // A response without data leaves the shown list as it is rather than
                        // clearing it.
                        if (response != null && response.getData() != null) {
                            topUpUI.setPayItems(response.getData());
                        }
                    }

                    @Override
                    protected void onError(Throwable e, String errorCode, String errorMsg) {
                        // An error without a message shows nothing; otherwise its message is
                        // toasted.
                        if (!TextUtils.isEmpty(errorMsg)) ToastUtil.showToast(topUpUI.getActivity(), errorMsg);
                    }
                });
    }

    /**
     * Opens PurcherTipDialog for the package; the dialog itself calls the pay endpoint.
     */
    public void startPay(int payID, PurchaseDialogBean.PayInfo.Items items) {
        // The dialog reads these keys: day mode, the chosen package, the no-password-pay option
        // turned off (0), and the pay channel taken from payID.
        Bundle args = new Bundle();
        args.putBoolean("isNightMode", false);
        args.putParcelable("pay_item", items);
        args.putInt("show_nopass_pay", 0);
        args.putInt("pay_type", payID);
        PurcherTipDialog dialog = new PurcherTipDialog();
        dialog.setArguments(args);
        // The cast requires the screen's activity to be a FragmentActivity; the tag names the
        // dialog in its fragment manager.
        dialog.show(((FragmentActivity) topUpUI.getActivity()).getSupportFragmentManager(), "PurcherTipDialog");
    }
}
