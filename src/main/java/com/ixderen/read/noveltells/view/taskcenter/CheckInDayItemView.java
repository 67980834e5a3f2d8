/*
 * Renders one day in a row of check-in days, choosing an icon by theme number, by sign state and
 * by the day's position in the week. getLayoutId records the theme, gives the view margin layout
 * params with a 6dp left margin and returns the layout. initView then finds the icon, label and
 * background views and applies the theme styling. bindData is called afterward with each day's
 * data. Day 3 and the pair of days 4 and 7 each get their own icon family, and every other day
 * shares a third one.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class CheckInDayItemView extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;
    private ImageView imageViewBk;

    /**
     * Set in getLayoutId and read by initViewAppTheme and bindData. Themes 2 to 5 have branches;
     * any other value falls through unchanged.
     */
    private int appTheme;

    public CheckInDayItemView(@NonNull Context context) {
        this(context, null);
    }

    public CheckInDayItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInDayItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Themes 2 and 5 share one background selector. Theme 2 also recolors the label here, while
     * theme 5 instead colors the label for each state in bindData.
     */
    private void initViewAppTheme() {
        if (appTheme == 3) {
            imageViewBk.setBackgroundResource(R.drawable.selector_checkin_bk_bounovel);
        } else if (appTheme == 4) {
            imageViewBk.setBackgroundResource(R.drawable.selector_checkin_bk_readfun);
        } else if (appTheme == 5) {
            imageViewBk.setBackgroundResource(R.drawable.selector_checkin_bk_t);
        } else if (appTheme == 2) {
            textView.setTextColor(getResources().getColor(R.color.text_check_day_h));
            imageViewBk.setBackgroundResource(R.drawable.selector_checkin_bk_t);
        }
    }

    /**
     * Example: selectDayNum 4 with sign state 1 shows the checkin3 selected icon and marks the
     * label selected. In theme 5 the same day gets a fixed gray label color instead. Day 7 always
     * takes the same branch as day 4 in this class. A sign value outside 0 to 2 changes only the
     * label text.
     */
    public void bindData(SignInfoBean.SignDay signDay, int selectDayNum) {
        textView.setText("Day" + selectDayNum);

        int signKind = signDay.getIs_sign();
        // In state 0 the background is unselected and the icon comes from the theme's unselected
        // set. Theme 5 sets a gray text color rather than clearing the label's selected flag.
        if (signKind == 0) {
            imageViewBk.setSelected(false);
            if (appTheme == 2) {
                if (selectDayNum == 3) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect);
                } else if (selectDayNum == 4 || selectDayNum == 7) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_unselect);
                }
                textView.setSelected(false);
            } else if (appTheme == 3 || appTheme == 4) {
                if (selectDayNum == 3) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_bounovel);
                } else if (selectDayNum == 4 || selectDayNum == 7) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk_bounovel);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_unselect_bounovel);
                }
                textView.setSelected(false);
            } else if (appTheme == 5) {
                if (selectDayNum == 3) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_t);
                } else if (selectDayNum == 4 || selectDayNum == 7) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk_t);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_unselect_t);
                }
                textView.setTextColor(getResources().getColor(R.color.color_7b7c80));
            }
        } else if (signKind == 1) {
            imageViewBk.setSelected(false);
            if (selectDayNum == 3) {
                imageView.setImageResource(R.mipmap.image_checkin2_selected);
            } else if (selectDayNum == 4 || selectDayNum == 7) {
                imageView.setImageResource(R.mipmap.image_checkin3_selected);
            } else {
                imageView.setImageResource(R.mipmap.image_checkin1_selected);
            }

            if (appTheme == 5) {
                textView.setTextColor(getResources().getColor(R.color.color_7b7c80));
            } else {
                textView.setSelected(true);
            }
        } else if (signKind == 2) {
            imageViewBk.setSelected(true);
            if (appTheme == 2) {
                if (selectDayNum == 3) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect);
                } else if (selectDayNum == 4 || selectDayNum == 7) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_select);
                }
                textView.setSelected(false);
            } else if (appTheme == 3 || appTheme == 4) {
                if (selectDayNum == 3) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_bounovel);
                } else if (selectDayNum == 4 || selectDayNum == 7) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk_bounovel);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_select_bounovel);
                }
                textView.setSelected(false);
            } else if (appTheme == 5) {
                if (selectDayNum == 3) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_t);
                } else if (selectDayNum == 4 || selectDayNum == 7) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk_t);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_select_t);
                }
                textView.setTextColor(getResources().getColor(R.color.color_fc7436));
            }
        }


    }


    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        // Width fills the parent and height wraps content. The 6dp left margin spaces neighbouring
        // day items; its float pixel value is truncated to int.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) DimensionPixelUtil.dip2px(mContext, 6);
        setLayoutParams(layoutParams);
        return R.layout.view_checkin_day_item;
    }

    @Override
    protected void initView(View mRoot) {
        imageView = mRoot.findViewById(R.id.imageview);
        textView = mRoot.findViewById(R.id.textview);
        imageViewBk = mRoot.findViewById(R.id.view_checkin_bk);

        // Must run after the three lookups above, since it writes to imageViewBk and textView.
        initViewAppTheme();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initOther() {

    }

    @Override
    protected void initListener(View mRoot) {

    }
}
