/*
 * A confirmation dialog that appears before a subscription payment. initViews reads a serialized
 * subscription item, pay type, no-pass flag and night-mode flag from the arguments, shows the
 * price and themes the layout. Submit logs a click and calls jumpToPayapl, which sends the goods
 * id and flags through HttpUtils with a callback listener. A response that parses as a JSON object
 * leads to a Facebook purchase log, event-bus refresh messages and dismissal. An error response
 * shows a toast and dismisses. Unlike the top-up dialog, it has no tip text or coin/coupon labels,
 * and night mode comes from the argument alone.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.ixderen.read.noveltells.bean.SubscriptionBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.eventbus.ReaderMessgae;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.smartnovel.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeTipDialog extends BaseDialogFragment {
    private SubscribeTipDialog dialog;
    private boolean isNightMode = true;
    /**
     * Read with getSerializable from "pay_item". initViews, the submit click and reportEvent all
     * dereference it.
     */
    private SubscriptionBean.SubscriptionItem subscriptionItem;

    private int paypal_nopass_pay;
    private int pay_type;

    private void dismissSelf(){
        dismiss();
    }

    /**
     * Posts the same three messages as the top-up dialog, with isCheckLogin set before the reader
     * message is posted.
     */
    private void eventBusMsg( Activity activity){
        //关闭充值页面
        EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_closed_recharge"));
        //刷新个人页面用户信息
        EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
        //刷新阅读器页面用户信息
        ReaderMessgae messgae = new ReaderMessgae("reader_message_user_amount_refresh");
        messgae.isCheckLogin = true;
        EventBusUtils.getInstanse().postEvent(messgae);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.subscribe_tip_dialog;
    }

    @Override
    protected int getDialogHeight() {
        return 500;
    }

    /**
     * Handles the close icon and the submit button, both registered in initViews. Submit logs a
     * click event before starting payment.
     */
    @Override
    public void onClick(View v) {
        Utils.printLogByE("ReaderParams","我单击了订阅二次弹窗");
        switch (v.getId()){
            case R.id.subscribe_dialog_close:
                dismiss();
                break;
            case R.id.submit:
                HashMap<String,String>local = new HashMap<>();
                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "paypal_confirmation_pop_click_continue",local);
                jumpToPayapl(subscriptionItem.getGoods_id());
                break;
        }
    }


    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // A missing key or a failed cast of "pay_item" lands in the catch and dismisses, but view
        // setup still continues below.
        try {
            Bundle bd = getArguments();
            if (bd!=null) {
                isNightMode = bd.getBoolean("isNightMode");
                subscriptionItem = (SubscriptionBean.SubscriptionItem) bd.getSerializable("pay_item");
                paypal_nopass_pay = bd.getInt("show_nopass_pay");
                pay_type = bd.getInt("pay_type");
            }
        } catch (Exception e) {
            dismiss();
        }

        View dialogView = view.findViewById(R.id.subscribe_dialog);
        ImageView close = view.findViewById(R.id.subscribe_dialog_close);
        close.setOnClickListener(this);
        TextView tvTitle = view.findViewById(R.id.textview_title);
        TextView tvDesc = view.findViewById(R.id.textview_desc);
        TextView tbVip2 = view.findViewById(R.id.textview_vip2);
        TextView tbVip3 = view.findViewById(R.id.textview_vip3);
        TextView tbVip4 = view.findViewById(R.id.textview_vip4);

        TextView text_price = view.findViewById(R.id.text_price);
        View lineView = view.findViewById(R.id.view_line);

        View submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        // The price prefix here is "US$ ", so "9.99" displays as "US$ 9.99".
        text_price.setText("US$ "+subscriptionItem.getGoods_price());

        View layoutDesc = view.findViewById(R.id.layout_desc);
        int day =  getContext().getColor(R.color.color_ffffff);
        int night =  getContext().getColor(R.color.color_333333);
        // Night mode colours the title, description and the three VIP texts white. Day mode uses
        // black for the title, grey for the description and dark grey for the VIP texts.
        if(isNightMode){
            dialogView.setBackgroundResource(R.drawable.shape_sb_sec_dia_bk_night);
            close.setImageResource(R.mipmap.subscribe_dialog_close);
            layoutDesc.setBackgroundResource(R.drawable.shape_sb_sec_bk_night);
            tvTitle.setTextColor(day);
            tvDesc.setTextColor(day);
            tbVip2.setTextColor(day);
            tbVip3.setTextColor(day);
            tbVip4.setTextColor(day);
            lineView.setBackgroundColor(getResources().getColor(R.color.color_333333));

        }else{
            dialogView.setBackgroundResource(R.drawable.shape_sb_sec_dia_bk_day);
            close.setImageResource(R.mipmap.subscribe_dialog_close);
            layoutDesc.setBackgroundResource(R.drawable.shape_sb_sec_bk_day);
            tvTitle.setTextColor(Color.parseColor("#ff000000"));
            tvDesc.setTextColor(getContext().getColor(R.color.color_666666));
            tbVip2.setTextColor(night);
            tbVip3.setTextColor(night);
            tbVip4.setTextColor(night);
            lineView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        }

        //上报
        dialog = this;
        HashMap<String,String>local = new HashMap<>();
        // The same show event name as the top-up confirmation dialog, logged each time the views
        // are built.
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "paypal_confirmation_pop_show",local);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }




    private void jumpToPayapl(String goods_id) {

        // Unlike the top-up dialog, there is no null or finishing check on the current activity
        // before the loader is shown.
        Utils.showRechargeDialog(AppManager.getCurrentActivity());

        // The request parameters are built from the application context, not from an activity.
        ReaderParams params = new ReaderParams(ReaderApplication.getAppContext());
        params.putExtraParams("goods_id", goods_id);
        params.putExtraParams("pay_type", pay_type+"");
        params.putExtraParams("paypal_nopass_pay", paypal_nopass_pay + "");

        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/pay/paypal-sub", params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
            @Override
            public void onErrorResponse(String msg) {
                Utils.hideLoadingDialog();

                // The activity is looked up again when the callback runs, so it may differ from
                // the one that showed the loader.
                Activity activity = AppManager.getCurrentActivity();
                String fe = LanguageUtil.getString(activity, R.string.payment_faild);
                // An empty message, or the "nonet" marker, falls back to the localized
                // payment-failure text.
                if (TextUtils.isEmpty(msg) || msg.equals("nonet")) msg = fe;
                ToastUtil.showToast(activity, msg);
                dismissSelf();
            }

            @Override
            public void onResponse(String result) throws JSONException {
                // The loader is hidden before the JSON check, so it is gone even when parsing
                // throws.
                Utils.hideLoadingDialog();

                Activity activity = AppManager.getCurrentActivity();
                // 校验返回内容为合法 JSON
                new JSONObject(result);


                //上报fb
                reportEvent(activity);
                //刷新界面
                eventBusMsg(activity);
                dismissSelf();

            }
        });

    }



    // fb sdk
    private void reportEvent(Activity activity) {
        // Logs a USD purchase for the subscription price, using the same fixed content string as
        // the top-up dialog.
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        Bundle params = new Bundle();

        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"recharge_type\": paypal}]"); // fb_content
        // The float-then-double conversion turns "9.99" into 9.989999771118164. A non-numeric
        // price throws NumberFormatException.
        BigDecimal decimal = BigDecimal.valueOf(Float.valueOf(subscriptionItem.getGoods_price())); // 充值金额
        String currency = "USD"; // 货币单位
        logger.logPurchase(decimal, Currency.getInstance(currency), params);
        List<String> contentData = new ArrayList<>();
        if (null != ChapterManager.getInstance().mBaseBook)
            contentData.add(ChapterManager.getInstance().mBaseBook.book_id);
    }
}
