/*
 * Shows the user's gold and coupon balances with a top-up button, and flips the coupon figure with
 * a rotation animation. bindData stores the new coupon balance and writes both balances only when
 * asked to update. Otherwise the stored value is applied by interpolatedTime once the animation
 * from startTextCouponsAnim passes its midpoint. The theme number chooses the layout, the
 * background, the icons and a fixed height in onMeasure, and taps on the top-up text go to the
 * presenter.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.ixderen.read.noveltells.view.RotateAnimation;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class TaskCenterTopView extends BaseViewGroup implements RotateAnimation.InterpolatedTimeListener {

    private ImageView viewBk;
    private TextView textViewGold;
    private TextView textViewCoupons;
    private TextView textViewTopUp;
    private ImageView imageViewCoins;
    private ImageView imageViewCoupons;
    private TaskCenterPresenter presenter;

    public TaskCenterTopView(@NonNull Context context) {
        this(context, null);
    }

    public TaskCenterTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCenterTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {
    }

    /**
     * Re-reads the theme from AppThemesUtils and can override what initView set; for theme 1 it
     * replaces the default background color. Themes 3, 4 and 5 need imageViewCoins,
     * imageViewCoupons and textViewTopUp in their layouts, since those are not null-checked here.
     */
    private void setAppTheme(){

        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            setBackgroundColor(getResources().getColor(R.color.color_FA7199));
            if(viewBk != null){
                viewBk.setImageResource(R.mipmap.icon_task_bk_fornovel);
            }
        }else if (appTheme == 3) {
            imageViewCoins.setBackgroundResource(R.mipmap.icon_task_coins_bounovel);
            imageViewCoupons.setBackgroundResource(R.mipmap.icon_task_coupons_bounovel);
            textViewTopUp.setBackgroundResource(R.drawable.bg_b348fe_4);

        }else if (appTheme == 5) {
            imageViewCoins.setBackgroundResource(R.mipmap.icon_task_coins_t);
            imageViewCoupons.setBackgroundResource(R.mipmap.icon_task_coupons_t);
            textViewTopUp.setBackgroundResource(R.drawable.bg_fc7436_4);
        }else if (appTheme == 4) {
            imageViewCoins.setBackgroundResource(R.mipmap.icon_task_coins_readfun);
            // Theme 4 reuses theme 3's coupons icon.
            imageViewCoupons.setBackgroundResource(R.mipmap.icon_task_coupons_bounovel);
            textViewTopUp.setBackgroundResource(R.drawable.bg_9300ff_4);
        }
    }
    @Override
    protected void initListener() {
        // The top-up view may be absent, so the listener is set only when it was found.
        if (textViewTopUp != null)
            textViewTopUp.setOnClickListener(this);
    }
    private int appTheme;
    @Override
    protected int getLayoutId(int appTheme) {
        // Kept so initView and onMeasure can choose the background and the height from it.
        this.appTheme=appTheme;
        // Themes 3 and 4 share one layout; theme 1 and unknown values take the default.
        if (appTheme == 3
                ||appTheme == 4){
            return R.layout.view_taskcenter_top_heynovel;
        }else if (appTheme == 5){
            return R.layout.view_taskcenter_top_t;
        }else if (appTheme == 2){
            return R.layout.view_taskcenter_top_h;
        }
        return R.layout.view_taskcenter_top;
    }

    @Override
    protected void initView(View view) {
        // MATCH_CONSTRAINT lets the width follow the parent ConstraintLayout's constraints; the
        // height is overridden in onMeasure anyway.
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        // Themes outside 2 to 5 get a solid background here; setAppTheme may replace it for theme
        // 1.
        if (appTheme != 2
                &&appTheme != 3
                &&appTheme != 4
                &&appTheme != 5 ) {
            setBackgroundColor(getResources().getColor(R.color.color_686BFB));
        }
        viewBk = view.findViewById(R.id.view_bk);
        textViewGold = view.findViewById(R.id.textview_coin);
        textViewCoupons = view.findViewById(R.id.textview_coupons);
        textViewTopUp = view.findViewById(R.id.textview_top);
        imageViewCoins = (ImageView)view.findViewById(R.id.imageview_coins);
        imageViewCoupons = (ImageView)view.findViewById(R.id.imageview_coupons);
        setAppTheme();
    }

    @Override
    protected void onViewClick(View v) {
        // Without a presenter a tap has nothing to call.
        if (presenter == null) return;
        if (v.getId() == R.id.textview_top) {
            presenter.skipToTouUpPage();
        }
    }

    public View getCouponsTextView(){
        return textViewCoupons;
    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Latest coupon balance from bindData, held until the flip animation reaches its midpoint; it
     * is empty before the first bind with user_info.
     */
    private String animUserCouponsNum = "";

    public void bindData(TaskCenterBean bean, boolean isUpdate) {
        if (bean != null) {
            if (bean.user_info != null) {

                // With isUpdate false only the pending value changes, so the visible texts stay as
                // they were until startTextCouponsAnim runs.
                if (isUpdate) {
                    textViewGold.setText(bean.user_info.gold_remain);
                    textViewCoupons.setText(bean.user_info.silver_remain);
                }
                animUserCouponsNum = bean.user_info.silver_remain;
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to an exact dp value per theme: 116 for themes outside 2 to 5, 70 for
        // theme 2, and 80 for themes 3, 4 and 5. The width spec passes through unchanged.
        if(appTheme != 2
       &&appTheme != 3
               &&appTheme != 4
                &&appTheme != 5 ){
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 116), View.MeasureSpec.EXACTLY));
        }else if(appTheme == 2){
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 70), View.MeasureSpec.EXACTLY));
        }else if (appTheme == 3
                ||appTheme == 4||appTheme == 5){
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, 80), View.MeasureSpec.EXACTLY));
        }

    }

    private RotateAnimation rotateAnimation;

    public void startTextCouponsAnim() {
        // Arms the one-time text swap in interpolatedTime for this run.
        enableRefresh = true;
        // Built once, from half the coupon text's measured width and height at the first call.
        // Later calls reuse those values even if the text has changed size, and a call before
        // measurement passes 0 and 0.
        if (rotateAnimation == null) {
            int w = textViewCoupons.getMeasuredWidth() / 2;
            int h = textViewCoupons.getMeasuredHeight() / 2;
            rotateAnimation = new RotateAnimation(w, h, true);
        }
        rotateAnimation.setInterpolatedTimeListener(this);
        // Keeps the final transformation after the animation ends.
        rotateAnimation.setFillAfter(true);
        textViewCoupons.startAnimation(rotateAnimation);
    }

    private boolean enableRefresh;

    @Override
    public void interpolatedTime(float interpolatedTime) {
        // Ignores callbacks that come when no run is armed.
        if (!enableRefresh) return;
        // The swap happens once, at the first reported time past 0.5; clearing the flag stops
        // later callbacks from setting the text again.
        if (interpolatedTime > 0.5f) {
            textViewCoupons.setText(animUserCouponsNum);
            enableRefresh = false;
        }
    }
}
