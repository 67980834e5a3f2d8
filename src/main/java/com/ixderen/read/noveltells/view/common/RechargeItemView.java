/*
 * Displays one recharge option as a clickable row and starts a payment through TopUpPresenter when
 * tapped. getLayoutId picks a theme layout and clears useDefaultLayout for themes 2 to 5. initView
 * finds the child views, and initData adjusts the default layout for theme 1. The caller then
 * supplies the item with bindData and provides setPayID and setPresenter before a click can do
 * anything. All state lives in fields of this view.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.presenter.TopUpPresenter;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class RechargeItemView
        extends BaseViewGroup {

    private TextView       textViewGold;
    private TextView       textViewCoupons;
    private TextView       textViewPrice;
    private TextView       textViewPriceFornovel;
    private TextView       textViewHot;

    private View viewLine;

    /**
     * The bound item, held so the click handler can pass it to the presenter. It stays null until
     * bindData is called.
     */
    private PurchaseDialogBean.PayInfo.Items items;
    /**
     * Passed unchanged to presenter.startPay. If setPayID is never called, it is 0.
     */
    private int                              payID;
    private TopUpPresenter                   presenter;

    public RechargeItemView(@NonNull Context context) {
        this(context, null);
    }

    public RechargeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPayID(int payID) {
        this.payID = payID;
    }

    public void setPresenter(TopUpPresenter presenter) {
        this.presenter = presenter;
    }

    public void bindData(PurchaseDialogBean.PayInfo.Items item) {
        items = item;

        textViewGold.setText(item.getGoods_name());
        // The price is shown with a fixed prefix, so a price of "4.99" becomes "US $4.99".
        textViewPrice.setText("US $" + item.getGoods_price());

        // price_fornovel only needs to exist in the default layout. A layout without it gives null
        // here, so it is checked.
        if (textViewPriceFornovel != null) {
            textViewPriceFornovel.setText("US $" + item.getGoods_price());
        }

        // An empty flag text hides the badge with GONE, so it takes up no space.
        if (StringUtil.isNotEmpty(item.getFlag_txt())) {
            textViewHot.setText(item.getFlag_txt());
            textViewHot.setVisibility(VISIBLE);
        } else {
            textViewHot.setVisibility(GONE);
        }

        // Only an empty value or exactly "0" hides the coupon text. INVISIBLE keeps its space so
        // rows stay aligned. A value of "50" shows "+50 Coupons".
        if (TextUtils.isEmpty(item.getGiving()) || item.getGiving().equals("0")) {
            textViewCoupons.setVisibility(INVISIBLE);
        } else {
            textViewCoupons.setText("+" + item.getGiving() + " Coupons");
            textViewCoupons.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // This runs only for the default layout. Its theme 1 variant hides the divider and the
        // normal price and shows the alternate price view instead.
        if (useDefaultLayout) {
            int theme = AppThemesUtils.getInstance().getAppTheme();
            if (theme == 1) {
                viewLine.setVisibility(GONE);
                textViewPrice.setVisibility(GONE);
                textViewPriceFornovel.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    protected void initView(View view) {
        // The row sets its own full-width, wrap-content layout parameters and padding of 8 dp
        // horizontally and 6 dp vertically, with both converted to pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        int paddingVertical = (int) DimensionPixelUtil.dip2px(context, 6);
        int paddingHorizontal = (int) DimensionPixelUtil.dip2px(context, 8);
        this.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        textViewGold = view.findViewById(R.id.gold_num);
        textViewCoupons = view.findViewById(R.id.quan_num);
        textViewPrice = view.findViewById(R.id.price);
        textViewPriceFornovel = view.findViewById(R.id.price_fornovel);
        textViewHot = view.findViewById(R.id.recharge_item_hot);

        viewLine = view.findViewById(R.id.view_line);
    }

    @Override
    protected void initListener() {
        // The whole row is the click target, not just one child view.
        this.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // A click does nothing until both a presenter and a bound item exist.
        if (presenter != null && items != null) {
            presenter.startPay(payID, items);
        }
    }

    @Override
    protected int getLayoutId(int appTheme) {
        // Themes 2 to 5 each use their own layout and clear useDefaultLayout. Theme 0, theme 1 and
        // any other value use view_recharge_item and leave the flag unchanged.
        if (appTheme == 2) {
            useDefaultLayout = false;
            return R.layout.view_recharge_item_heynovel;
        } else if (appTheme == 3) {
            useDefaultLayout = false;
            return R.layout.view_recharge_item_bounovel;
        } else if (appTheme == 4) {
            useDefaultLayout = false;
            return R.layout.view_recharge_item_readfun;
        } else if (appTheme == 5) {
            useDefaultLayout = false;
            return R.layout.view_recharge_item_t;
        }

        return R.layout.view_recharge_item;
    }
}
