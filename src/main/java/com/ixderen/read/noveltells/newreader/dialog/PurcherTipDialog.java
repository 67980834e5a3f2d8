/*
 * A confirmation dialog that appears before a coin top-up payment. initViews reads the chosen
 * goods item, pay type, no-pass flag, tip text and night-mode flag from the fragment arguments,
 * then fills in and themes the layout. Tapping submit logs a click event and calls jumpToPayapl,
 * which sends the goods id and payment flags through MineApiLibUtils on an IO thread and handles
 * the reply on the main thread. On success it logs a purchase to the Facebook SDK, posts event-bus
 * messages so other screens close or refresh, and dismisses itself. On failure it shows a toast
 * and dismisses.
 */
package com.ixderen.read.noveltells.newreader.dialog;

import android.app.Activity;
import android.content.Context;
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
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.bean.PayUrlBean;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.eventbus.ReaderMessgae;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.smartnovel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class PurcherTipDialog extends BaseDialogFragment {
    private PurcherTipDialog dialog;
    /**
     * Starts as true and is replaced by the "isNightMode" argument, but it is forced to false when
     * the dialog is hosted by TopUpActivity.
     */
    private boolean isNightMode = true;
    /**
     * Comes from the "pay_item" parcelable argument. initViews, the submit click and reportEvent
     * all dereference it, so it must be present.
     */
    private PurchaseDialogBean.PayInfo.Items items;
    private String tips;
    /**
     * Read from the "show_nopass_pay" argument key but sent to the server as "paypal_nopass_pay".
     * Bundle.getInt yields 0 when the key is absent.
     */
    private int paypal_nopass_pay;
    private int pay_type;

    private void dismissSelf(){
        dismiss();
    }

    /**
     * Posts three messages in a fixed order. isCheckLogin is set on the reader message before it
     * is posted, so subscribers receive it with the flag already on.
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
        return R.layout.purcher_tip_dialog;
    }

    @Override
    protected int getDialogHeight() {
        return 500;
    }

    @Override
    public void onClick(View v) {
        Utils.printLogByE("ReaderParams","我单击了订阅二次弹窗");
        // Both the close icon and the submit button route here because initViews registers this
        // dialog as their listener. Any other id is ignored.
        switch (v.getId()){
            case R.id.subscribe_dialog_close:
                dismiss();
                break;
            case R.id.submit:
                HashMap<String,String>local = new HashMap<>();
                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "paypal_confirmation_pop_click_continue",local);
                jumpToPayapl(items.getGoods_id());
                break;
        }
    }


    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // If reading the arguments throws, the dialog is dismissed, but the view setup below still
        // runs in this same call.
        try {
            Bundle bd = getArguments();
            if (bd!=null) {
                isNightMode = bd.getBoolean("isNightMode");
                Context context =getContext();
                // Inside the top-up screen the light theme is used whatever the argument said.
                if (context!= null && context instanceof TopUpActivity) {
                    isNightMode = false;
                }
                items = bd.getParcelable("pay_item");
                paypal_nopass_pay = bd.getInt("show_nopass_pay");
                pay_type = bd.getInt("pay_type");
                tips = bd.getString("tips");
            }
        } catch (Exception e) {
            dismiss();
        }

        View dialogView = view.findViewById(R.id.subscribe_dialog);
        ImageView close = view.findViewById(R.id.subscribe_dialog_close);
        close.setOnClickListener(this);
        TextView tvTitle = view.findViewById(R.id.textview_title);
        TextView tvDesc = view.findViewById(R.id.textview_desc);
        TextView text_price = view.findViewById(R.id.text_price);
        TextView text_price2 = view.findViewById(R.id.text_price2);
        View lineView = view.findViewById(R.id.view_line);
        TextView textview_tips_desc = view.findViewById(R.id.textview_tips_desc);
        // When no "tips" argument was given, or it was empty, a localized template is used with
        // the user's UID inserted by String.format. For example, a template "ID: %s" with UID 123
        // becomes "ID: 123".
        if(TextUtils.isEmpty(tips)){
            tips = LanguageUtil.getString(getActivity(), R.string.str_purcher_tips);
            String uid = Utils.getUID(getContext());
            tips = String.format(tips, uid);
        }
        textview_tips_desc.setText(tips);



        View submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        text_price.setText(items.getGoods_name());
        // Giving is compared as the string "0". "0" shows only " coins". Any other value, such as
        // "50", shows " coins + 50 coupons" with the localized words.
        if("0".equals(items.getGiving())){
            text_price2.setText(" "+text_price2.getContext().getString(R.string.coins));
        }else{
            text_price2.setText(" "+text_price2.getContext().getString(R.string.coins)+" + "
                    +items.getGiving()+" "+text_price2.getContext().getString(R.string.coupons));
        }

        // The price gets a fixed "US $" prefix, so a goods price of "4.99" displays as "US $4.99".
        tvDesc.setText("US $"+items.getGoods_price());
        View layoutDesc = view.findViewById(R.id.layout_desc);
        int day =  getContext().getColor(R.color.color_ffffff);
        int night =  getContext().getColor(R.color.color_333333);
        if(isNightMode){
            dialogView.setBackgroundResource(R.drawable.shape_sb_sec_dia_bk_night);
            close.setImageResource(R.mipmap.subscribe_dialog_close);
            layoutDesc.setBackgroundResource(R.drawable.shape_sb_sec_bk_night);
            tvTitle.setTextColor(day);
            tvDesc.setTextColor(day);
            lineView.setBackgroundColor(getResources().getColor(R.color.color_333333));

        }else{
            dialogView.setBackgroundResource(R.drawable.shape_sb_sec_dia_bk_day);
            close.setImageResource(R.mipmap.subscribe_dialog_close);
            layoutDesc.setBackgroundResource(R.drawable.shape_sb_sec_bk_day);
            tvTitle.setTextColor(Color.parseColor("#ff000000"));
            tvDesc.setTextColor(getContext().getColor(R.color.color_666666));
            lineView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        }
        ImageView image_icon = view.findViewById(R.id.image_icon);
        // Theme 1 is applied after the day/night branch. It overrides the icon, the price colours
        // and the submit background, and it resets the description to grey even in night mode.
        if(AppThemesUtils.getInstance().getAppTheme()== 1){
            image_icon.setImageResource(R.mipmap.splsh_icon_f);
            int textColor =  getContext().getColor(R.color.color_ff447a);
            text_price.setTextColor(textColor);
            text_price2.setTextColor(textColor);
            tvDesc.setTextColor(getContext().getColor(R.color.color_666666));
            submit.setBackgroundResource(R.drawable.shape_ff447a_100);
        }

        //上报
        dialog = this;
        // The show event is logged with an empty map each time the views are built.
        HashMap<String,String>local = new HashMap<>();
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "paypal_confirmation_pop_show",local);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }




    private void jumpToPayapl(String goods_id) {

        // Uses the current foreground activity rather than the dialog's own host. If there is
        // none, or it is finishing, nothing is sent and the dialog stays open.
        final Activity activity = AppManager.getCurrentActivity();
        if(activity == null || activity.isFinishing()){
            return;
        }
        // The loading dialog shown here is hidden at the start of both onSuccess and onError.
        Utils.showRechargeDialog(activity);

        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id", goods_id);
        // The int fields are turned into strings by concatenation, so pay_type 2 is sent as "2".
        params.putExtraParams("pay_type", pay_type+"");
        params.putExtraParams("paypal_nopass_pay", paypal_nopass_pay + "");

        final String json = params.generateParamsJson();
        MineApiLibUtils.getInstance().startStripePay(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<PayUrlBean>>(){

                    // The response body is not read. Success runs in order: hide the loader, log
                    // to Facebook, post refresh messages, then dismiss.
                    @Override
                    protected void onSuccess(BaseResponse<PayUrlBean> tBaseResponse) {
                        Utils.hideLoadingDialog();
                        //上报fb
                        reportEvent(activity);
                        //刷新界面
                        eventBusMsg(activity);
                        dismissSelf();
                    }

                    @Override
                    protected void onError(Throwable e, String errorCode, String msg) {
                        Utils.hideLoadingDialog();
                        String fe = LanguageUtil.getString(activity, R.string.payment_faild);
                        // An empty message, or the "nonet" marker, is replaced with the localized
                        // payment-failure text before the toast.
                        if (TextUtils.isEmpty(msg) || msg.equals("nonet")) msg = fe;
                        ToastUtil.showToast(activity, msg);
                        dismissSelf();
                    }
                });


    }



    // fb sdk
    private void reportEvent(Activity activity) {
        // Logs a USD purchase whose amount is the goods price, with a fixed content string.
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        Bundle params = new Bundle();

        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"recharge_type\": paypal}]"); // fb_content
        // The price string is parsed as a float and then widened to double. "4.99" therefore
        // becomes 4.989999771118164 in the BigDecimal. A non-numeric price throws
        // NumberFormatException.
        BigDecimal decimal = BigDecimal.valueOf(Float.valueOf(items.getGoods_price())); // 充值金额
        String currency = "USD"; // 货币单位
        logger.logPurchase(decimal, Currency.getInstance(currency), params);
        List<String> contentData = new ArrayList<>();
        if (null != ChapterManager.getInstance().mBaseBook)
            contentData.add(ChapterManager.getInstance().mBaseBook.book_id);
    }
}
