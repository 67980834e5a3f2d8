/*
 * Draws one check-in day cell without a mark icon. initView looks up a label, a reward image and a
 * background view, and bindData sets the label from the day number and then picks the background,
 * image and text colour from the day's is_sign value, the day number and the coupon flag. bindData
 * reads the fields that initView fills, so it must only run after initView.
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

public class CheckInDayItemViewT extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;
    /**
     * Background view whose drawable is the only element besides the text colour that separates
     * is_sign 0 from is_sign 2.
     */
    private ImageView imageViewBk;

    public CheckInDayItemViewT(@NonNull Context context) {
        this(context, null);
    }

    public CheckInDayItemViewT(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInDayItemViewT(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called last in initView; its body is empty, so no theme-specific setup happens.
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
        // The layout must contain imageview, textview and view_checkin_bk, the three ids initView
        // looks up.
        return R.layout.view_checkin_day_t;
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void initView(View rootView) {
        imageView = rootView.findViewById(R.id.imageview);
        textView = rootView.findViewById(R.id.textview);
        imageViewBk = rootView.findViewById(R.id.view_checkin_bk);
        initViewAppTheme();
    }

    /**
     * Only the label is updated for every is_sign value; for a value other than 0, 1 or 2 the
     * image, background and colour keep what the previous call set. With isCoupons false the point
     * variants of each image are used.
     */
    public void bindData(SignInfoBean.SignDay signDay, int dayIndex, boolean isCoupons) {
        // The day8 text is joined directly to the number, so dayIndex 4 gives that text with "4"
        // appended and no separator.
        textView.setText(AppContext.getString(R.string.day8) + dayIndex);
        if (signDay.getIs_sign() == 0) {
            imageViewBk.setBackgroundResource(R.drawable.bg_fc7436_4_10);
            // Day 3 uses the checkin2 artwork and day 4 the bonus or checkin3 artwork; every other
            // day number uses the checkin1 set.
            if (dayIndex == 3) {
                if (isCoupons) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_t);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_point_t);
                }
            } else if (dayIndex == 4) {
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
            if (dayIndex == 3) {
                if (isCoupons) {
                    imageView.setImageResource(R.mipmap.image_checkin2_selected_c);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin2_selected_t);
                }
            } else if (dayIndex == 4) {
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
            if (dayIndex == 3) {
                if (isCoupons) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_t);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_point_t);
                }
            } else if (dayIndex == 4) {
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
