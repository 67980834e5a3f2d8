/*
 * Draws one check-in day cell that also carries a mark icon. initView looks up a label, a reward
 * image, the mark icon and a background view. bindData then sets the label from the day number and
 * picks the drawables and text colour from the day's is_sign value, the day number and the coupon
 * flag. bindData reads the fields that initView fills, so it must only run after initView.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class CheckInDay7ViewT extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;
    /**
     * Mark icon; bindData sets it to icon_task_7_select for is_sign 1 and to icon_task_7_selected
     * for is_sign 0 and 2.
     */
    private ImageView imageViewMark;
    private ImageView imageViewBk;

    public CheckInDay7ViewT(@NonNull Context context) {
        this(context, null);
    }

    public CheckInDay7ViewT(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInDay7ViewT(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called last in initView; its body is empty, so there is no theme-specific setup here.
     */
    private void initViewAppTheme() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId(int appTheme) {
        // This layout must hold the ids imageview, textview, imageview_mark and view_checkin_bk,
        // or initView leaves the matching field null and bindData fails on it.
        return R.layout.view_checkin_day7_t;
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void initView(View rootView) {
        // Fields stay null until this runs, which is why bindData has to come after initView.
        imageView = rootView.findViewById(R.id.imageview);
        textView = rootView.findViewById(R.id.textview);
        imageViewMark = rootView.findViewById(R.id.imageview_mark);
        imageViewBk = rootView.findViewById(R.id.view_checkin_bk);
        initViewAppTheme();
    }

    /**
     * Only the label is set for every is_sign value; the background, mark, image and colour change
     * only for 0, 1 or 2, so any other value keeps what the previous call drew. A false isCoupons
     * swaps in the point variants of each image.
     */
    public void bindData(SignInfoBean.SignDay signDay, int dayIndex, boolean isCoupons) {
        // Plain concatenation, not formatting: for dayIndex 7 the label is the day8 text with "7"
        // appended and no separator added.
        textView.setText(AppContext.getString(R.string.day8) + dayIndex);
        // States 0 and 2 choose the same mark and images and differ only in the background
        // drawable and the text colour.
        if (signDay.getIs_sign() == 0) {
            imageViewBk.setBackgroundResource(R.drawable.bg_fc7436_4_10);
            imageViewMark.setBackgroundResource(R.mipmap.icon_task_7_selected);
            // Day 3 and day 7 have their own artwork; every other day number falls through to the
            // checkin1 set.
            if (dayIndex == 3) {
                if (isCoupons) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_t);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_point_t);
                }
            } else if (dayIndex == 7) {
                if (isCoupons) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk_t);
                } else {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk_point_t);
                }
            } else {
                if (isCoupons) {
                    imageView.setImageResource(R.mipmap.image_checkin1_unselect_t);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_unselect_point_t);
                }
            }
            textView.setTextColor(getResources().getColor(R.color.color_f71b7b));
        } else if (signDay.getIs_sign() == 1) {
            imageViewBk.setBackgroundResource(R.drawable.bg_f5f5f5_4);
            imageViewMark.setBackgroundResource(R.mipmap.icon_task_7_select);
            if (dayIndex == 3) {
                if (isCoupons) {
                    imageView.setImageResource(R.mipmap.image_checkin2_selected_c);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin2_selected_t);
                }
            } else if (dayIndex == 7) {
                if (isCoupons) {
                    imageView.setImageResource(R.mipmap.image_checkin3_selected_c);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin3_selected_t);
                }
            } else {
                if (isCoupons) {
                    imageView.setImageResource(R.mipmap.image_checkin1_selected_c);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_selected_t);
                }
            }
            textView.setTextColor(getResources().getColor(R.color.color_999999));
        } else if (signDay.getIs_sign() == 2) {
            imageViewBk.setBackgroundResource(R.drawable.bg_fc7436_4);
            imageViewMark.setBackgroundResource(R.mipmap.icon_task_7_selected);
            if (dayIndex == 3) {
                if (isCoupons) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_t);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_point_t);
                }
            } else if (dayIndex == 7) {
                if (isCoupons) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk_t);
                } else {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk_point_t);
                }
            } else {
                if (isCoupons) {
                    imageView.setImageResource(R.mipmap.image_checkin1_unselect_t);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_unselect_point_t);
                }
            }
            textView.setTextColor(getResources().getColor(R.color.color_ffffff));
        }
    }
}
