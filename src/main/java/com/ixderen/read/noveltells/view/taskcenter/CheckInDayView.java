/*
 * Shows one check-in day cell whose layout, label format and state rendering depend on a theme
 * number passed to getLayoutId. getLayoutId keeps the theme and picks either a theme-2 layout or a
 * shared one. initView looks up the label, icon, background, badge and indicator views and applies
 * theme styling. bindData then renders one day's sign state. Theme 2 signals the state through a
 * text badge and the label color, while themes 3, 4 and 5 swap icons chosen by day number, with
 * days 3 and 4 getting their own images.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.graphics.Color;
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

public class CheckInDayView extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;
    private ImageView imageViewBk;
    private ImageView imageViewDh;
    private TextView textViewSign;

    /**
     * Captured in getLayoutId before initView reads it. Theme values other than 2 to 5 skip every
     * theme branch and leave the layout defaults.
     */
    private int appTheme;

    public CheckInDayView(@NonNull Context context) {
        this(context, null);
    }

    public CheckInDayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInDayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Theme 2 is not styled here; bindData sets its label color for each state.
     */
    private void initViewAppTheme() {
        if (appTheme == 3) {
            imageViewBk.setBackgroundResource(R.drawable.selector_checkin_bk_bounovel);
        } else if (appTheme == 4) {
            imageViewBk.setBackgroundResource(R.drawable.selector_checkin_bk_readfun);
        } else if (appTheme == 5) {
            textView.setTextColor(getResources().getColor(R.color.text_check_day_t));
            imageViewBk.setBackgroundResource(R.drawable.selector_checkin_bk_t);
        }
    }

    public void bindData(SignInfoBean.SignDay signDay, int selectDayNum) {
        // Theme 2 frames the number, so 3 becomes "- Day3 -". Other themes give "Day 3" with a
        // space.
        if (appTheme == 2) {
            textView.setText("- Day" + selectDayNum + " -");
        } else {
            textView.setText("Day " + selectDayNum);
        }
        /*
         0 - 未签到
         1 - 已签到
         2 - 可签到
        */

        int signKind = signDay.getIs_sign();
        // In state 0 the background is unselected. Theme 2 shows a black label and a "Wait" badge
        // and hides the indicator. Other themes pick an unselected icon, with day 3 and day 4 each
        // getting their own.
        if (signKind == 0) {
            imageViewBk.setSelected(false);
            if (appTheme == 2) {

                textView.setTextColor(Color.BLACK);
                if (textViewSign != null) {
                    textViewSign.setText("Wait");
                    textViewSign.setBackgroundResource(R.mipmap.icon_activity_unsign);
                    imageViewDh.setVisibility(View.GONE);
                }
            } else if (appTheme == 3 || appTheme == 4) {
                if (selectDayNum == 3) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_bounovel);
                } else if (selectDayNum == 4) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk_bounovel);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_unselect_bounovel);
                }
            } else if (appTheme == 5) {
                if (selectDayNum == 3) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_t);
                } else if (selectDayNum == 4) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk_t);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_unselect_t);
                }
            }
            textView.setSelected(false);
        } else if (signKind == 1) {
            imageViewBk.setSelected(false);
            if (appTheme == 2) {

                textView.setTextColor(getResources().getColor(R.color.color_7b7c80));
                if (textViewSign != null) {
                    textViewSign.setText("");
                    textViewSign.setBackgroundResource(R.mipmap.icon_activity_signed);
                    imageViewDh.setVisibility(View.VISIBLE);
                }
            } else {
                if (selectDayNum == 3) {
                    imageView.setImageResource(R.mipmap.image_checkin2_selected);
                } else if (selectDayNum == 4) {
                    imageView.setImageResource(R.mipmap.image_checkin3_selected);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_selected);
                }
            }
            textView.setSelected(true);
        } else if (signKind == 2) {
            imageViewBk.setSelected(true);
            if (appTheme == 2) {

                textView.setTextColor(getResources().getColor(R.color.color_fa6894));
                if (textViewSign != null) {
                    textViewSign.setText("Check in");
                    textViewSign.setBackgroundResource(R.mipmap.icon_activity_signe);
                    imageViewDh.setVisibility(View.GONE);
                }
            } else if (appTheme == 3 || appTheme == 4) {
                if (selectDayNum == 3) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_bounovel);
                } else if (selectDayNum == 4) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk_bounovel);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_select_bounovel);
                }
            } else if (appTheme == 5) {
                if (selectDayNum == 3) {
                    imageView.setImageResource(R.mipmap.image_checkin2_unselect_t);
                } else if (selectDayNum == 4) {
                    imageView.setImageResource(R.mipmap.image_task_bonus_bk_t);
                } else {
                    imageView.setImageResource(R.mipmap.image_checkin1_select_t);
                }
            }
            textView.setSelected(false);

        }

    }


    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        // Both layout choices get full-size params, replacing any params the view had before.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (appTheme == 2) {
            return R.layout.view_checkin_day_h;
        } else {
            return R.layout.view_checkin_day;
        }
    }

    @Override
    protected void initView(View mRoot) {
        imageView = mRoot.findViewById(R.id.imageview);
        textView = mRoot.findViewById(R.id.textview);
        imageViewBk = mRoot.findViewById(R.id.view_checkin_bk);

        // These two ids may be absent from the inflated layout, leaving the fields null. bindData
        // touches them only in theme 2, after checking textViewSign.
        textViewSign = mRoot.findViewById(R.id.textview_signin);
        imageViewDh = mRoot.findViewById(R.id.imageview_dh);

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
