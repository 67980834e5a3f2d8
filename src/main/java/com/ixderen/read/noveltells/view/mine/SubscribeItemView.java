/*
 * Draws one tappable subscription offer: a description line and an optional badge. bindData stores
 * the offer bean, logs it, and writes "<sub_title> for <content_label>" into the description. It
 * shows the badge only when the bean has a non-empty free label. A tap passes the stored bean to
 * SubscribePresenter.startSubscribe, but only after both a presenter and a bean have been set.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;
import com.ixderen.read.noveltells.utils.Utils;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class SubscribeItemView extends BaseViewGroup {

    private int appTheme;
    private TextView textViewDesc;
    private TextView textViewMark;
    private ConstraintLayout layoutHot;
    private SubscribePresenter presenter;
    private SubscribeInfoBean.SubscribeDetailInfoBean infoBean;

    public SubscribeItemView(@NonNull Context context) {
        this(context,null);
    }

    public SubscribeItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SubscribeItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        // Uses MarginLayoutParams instead of plain LayoutParams, so margins can be set on the
        // item.
        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return R.layout.view_subscribe_item;
    }

    @Override
    protected void initView(View contentView) {
        layoutHot = contentView.findViewById(R.id.layout_hot);
        textViewDesc = contentView.findViewById(R.id.textview_suscrib_desc);
        textViewMark = contentView.findViewById(R.id.textview_suscrib_mark);
    }

    public void setPresenter(SubscribePresenter presenter) {
        this.presenter = presenter;
    }

    public void bindData(SubscribeInfoBean.SubscribeDetailInfoBean infoBean){
        this.infoBean = infoBean;
        Utils.printLogByE("ReaderParams","订阅数据："+infoBean.toString());
        // For example, sub title "1 month" and content label "all books" give "1 month for all
        // books". A null part shows as "null" through string concatenation.
        textViewDesc.setText(infoBean.getSub_title()+" for "+infoBean.getContent_label());
        if (!TextUtils.isEmpty(infoBean.getFree_label())){
            textViewMark.setText(infoBean.getFree_label());
            layoutHot.setVisibility(VISIBLE);
        }else{
            // INVISIBLE instead of GONE keeps the badge's space, so rows with and without a label
            // have the same layout.
            layoutHot.setVisibility(INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        if (presenter != null && infoBean != null){
            presenter.startSubscribe(infoBean);
        }
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void initListener() {
        setOnClickListener(this);
    }
}
