/*
 * Binds each PurchaseDialogBean.PayInfo.Items entry to the recharge_item_view layout. Each row
 * shows the goods name, a price with a "US $" prefix, an optional flag badge and an optional bonus
 * count, and theme 1 uses a different price block.
 */
package com.ixderen.read.noveltells.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.smartnovel.R;

import java.util.List;

import ixderen.read.lib_common.utils.AppThemesUtils;

public class PayInfoAdapter extends BaseRyAdapter<PurchaseDialogBean.PayInfo.Items> {


    public PayInfoAdapter(List<PurchaseDialogBean.PayInfo.Items> datas) {
        super(R.layout.recharge_item_view, datas);
    }

    @Override
    protected void convertItem(BaseViewHolder helper, PurchaseDialogBean.PayInfo.Items item, int position) {

        // Theme 1 swaps the mony_ll price block for mony_ll_fornovel; other themes keep the
        // layout's default visibility.
        if (AppThemesUtils.getInstance().getAppTheme() == 1){
            helper.getView(R.id.mony_ll).setVisibility(View.GONE);
            helper.getView(R.id.mony_ll_fornovel).setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.gold_num, item.getGoods_name()).setText(R.id.price, "US $"+item.getGoods_price());
        // The price is written to both price views so that whichever block is visible shows it.
        // Example: a price of 4.99 shows as "US $4.99".
        helper.setText(R.id.gold_num, item.getGoods_name()).setText(R.id.price_fornovel, "US $"+item.getGoods_price());
        // When there is no flag text the badge is set to GONE, so a recycled row drops a badge it
        // showed before.
        if( StringUtil.isNotEmpty(item.getFlag_txt())) {
            helper.getView(R.id.recharge_item_hot).setVisibility(View.VISIBLE);
            helper.setText(R.id.recharge_item_hot, item.getFlag_txt());
        }else {
            helper.getView(R.id.recharge_item_hot).setVisibility(View.GONE);
        }

        helper.setText(R.id.gold_num, item.getGoods_name()).setText(R.id.price, "US $"+item.getGoods_price());
        // An empty or "0" bonus uses INVISIBLE, which keeps the row's space; otherwise a value
        // such as "50" shows as "+50".
        if (TextUtils.isEmpty(item.getGiving()) || "0".equals(item.getGiving())) {
            helper.getView(R.id.coupons_ll).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.coupons_ll).setVisibility(View.VISIBLE);
            helper.setText(R.id.quan_num, "+" + item.getGiving());
        }
    }
}
