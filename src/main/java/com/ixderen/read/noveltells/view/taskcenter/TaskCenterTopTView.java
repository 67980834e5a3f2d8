/*
 * Shows the user's points and coupon balances in two text views and flips one of them with a
 * rotation animation that swaps in the new balance once it passes its midpoint. bindData stores
 * the latest balances as pending values and writes them at once only on a refresh.
 * getCouponsTextView picks which view the next flip targets, and startTextCouponsAnim runs the
 * rotation. interpolatedTime then writes the matching pending value. The calls are expected in
 * that order, because the flip target and the pending values are shared fields that the animation
 * callback reads later.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.ixderen.read.noveltells.view.RotateAnimation;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * 任务中心金币积分翻转动画
 */
public class TaskCenterTopTView extends BaseViewGroup implements RotateAnimation.InterpolatedTimeListener {
    private TextView textViewGold, textViewCoupons;
    private TaskCenterPresenter presenter;
    private boolean isCoupons;
    private RotateAnimation rotateAnimation, rotateAnimation2;
    /**
     * Pending balances that interpolatedTime writes during a flip; they start empty and are
     * replaced by each bindData call that has a non-null user_info.
     */
    private String animUserCouponsNum = "", animUserPointsNum = "";
    /**
     * Set by each animation start and cleared after the first write past the midpoint, so the text
     * is replaced at most once per flip.
     */
    private boolean enableRefresh;

    public TaskCenterTopTView(@NonNull Context context) {
        this(context, null);
    }

    public TaskCenterTopTView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCenterTopTView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }


    /**
     * With isRefresh false the visible text is left alone so a later flip can reveal the new
     * value; a null value or user_info changes nothing.
     */
    public void bindData(TaskCenterBean value, boolean isRefresh) {
        if (value != null && value.user_info != null) {
            if (isRefresh) {
                textViewGold.setText(value.user_info.points_remain);
                textViewCoupons.setText(value.user_info.silver_remain);
            }
            animUserCouponsNum = value.user_info.silver_remain;
            animUserPointsNum = value.user_info.points_remain;
        }
    }

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.view_taskcenter_top_tt;
    }

    @Override
    protected void onViewClick(@NonNull View view) {

        if (null == presenter) return;

        switch (view.getId()) {

        }

    }


    @Override
    protected void initView(View view) {
        // Width from the parent ConstraintLayout's constraints, height from content.
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT));

        textViewGold = view.findViewById(R.id.textview_points);
        textViewCoupons = view.findViewById(R.id.textview_coupons);

        setAppTheme();
    }

    private void setAppTheme() {
    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Records the choice that startTextCouponsAnim and interpolatedTime read later to decide which
     * view flips and which pending value it shows.
     */
    public View getCouponsTextView(boolean isCoupons) {
        this.isCoupons = isCoupons;
        return isCoupons ? textViewCoupons : textViewGold;
    }

    public void startTextCouponsAnim() {
        enableRefresh = true;
        // Each animation is built once and reused, so its pivot is the center measured at the
        // first start; for example, a 120x40 view pivots at (60, 20) from then on.
        if (null == rotateAnimation) {
            rotateAnimation = new RotateAnimation(textViewCoupons.getMeasuredWidth() / 2, textViewCoupons.getMeasuredHeight() / 2, true);
        }
        if (null == rotateAnimation2) {
            rotateAnimation2 = new RotateAnimation(textViewGold.getMeasuredWidth() / 2, textViewGold.getMeasuredHeight() / 2, true);
        }
        rotateAnimation.setInterpolatedTimeListener(this);
        rotateAnimation.setFillAfter(true);
        rotateAnimation2.setInterpolatedTimeListener(this);
        rotateAnimation2.setFillAfter(true);
        if (isCoupons) {
            // Clearing first restarts the flip from the beginning if one is still running on this
            // view.
            textViewCoupons.clearAnimation();
            textViewCoupons.startAnimation(rotateAnimation);
        } else {
            textViewGold.clearAnimation();
            textViewGold.startAnimation(rotateAnimation2);
        }
    }

    @Override
    public void interpolatedTime(float interpolatedTime) {
        if (enableRefresh) {
            // A frame at 0.3 does nothing; the first frame above 0.5 writes the pending text and
            // clears the flag, and later frames skip.
            if (interpolatedTime > .5f) {
                if (isCoupons) {
                    textViewCoupons.setText(animUserCouponsNum);
                } else {
                    textViewGold.setText(animUserPointsNum);
                }
                enableRefresh = false;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
