/*
 * Shows a VIP entry banner, fixed at 50dp high, that opens the subscription screen when tapped. It
 * starts with the night background set in getLayoutId. operNightMode(false) switches the
 * background and all four images to their day versions. A tap first launches SubscribeActivity,
 * then notifies the optional VipClickAction listener with this view.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.activity.SubscribeActivity;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class VipView extends BaseViewGroup {

    /**
     * Optional listener, called after the subscription screen is started. When it is null there is
     * no callback.
     */
    private VipClickAction action;
    private ImageView imageViewAd;
    private ImageView imageViewVip;
    private ImageView imageViewPhoto;
    private ImageView imageViewJt;

    public VipView(@NonNull Context context) {
        this(context,null);
    }

    public VipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VipClickAction getAction() {
        return action;
    }

    public void setAction(VipClickAction action) {
        this.action = action;
    }

    @Override
    protected int getLayoutId(int viewType) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.bg_vip_10_night);
        return R.layout.view_vip;
    }

    @Override
    protected void initView(View contentView) {
        imageViewAd = contentView.findViewById(R.id.imageview_removead);
        imageViewJt = contentView.findViewById(R.id.imageview_jt);
        imageViewVip = contentView.findViewById(R.id.imageview_vip);
        imageViewPhoto = contentView.findViewById(R.id.imageview_photo);
    }

    /**
     * Only switches toward the day look. Passing true changes nothing, so a view already switched
     * to day stays day.
     */
    public void operNightMode(boolean isNight){
        if (!isNight){
            setBackgroundResource(R.drawable.bg_vip_10_day);
            imageViewAd.setImageResource(R.mipmap.image_remove_ads);
            imageViewVip.setImageResource(R.mipmap.image_vip_day);
            imageViewPhoto.setImageResource(R.mipmap.image_vip_bk_day);
            imageViewJt.setImageResource(R.mipmap.imageview_jt_day);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly 50dp in pixels, whatever the parent's spec; the width is
        // measured normally.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context,50), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void initListener() {
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Explicit intent to SubscribeActivity with no extras, started from the view's own
        // context.
        Intent intent = new Intent();
        intent.setClass(context, SubscribeActivity.class);
        context.startActivity(intent);
        if (action != null){
            action.onClickAction(this);
        }
    }

    /**
     * Callback for a host that must react to a banner tap as well as the screen launch; it
     * receives the banner view itself.
     */
    public interface VipClickAction{
        void onClickAction(View view);
    }

}
