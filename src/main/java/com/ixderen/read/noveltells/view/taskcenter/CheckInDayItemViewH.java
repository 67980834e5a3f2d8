/*
 * Shows one check-in day with a label, an icon and a background. In theme 2 it also shows a sign
 * badge and an extra indicator image. bindData updates all of these from a SignInfoBean.SignDay.
 * getLayoutId stores the theme and chooses between a theme-2 layout and a shared one. initView
 * then replaces the view's layout params with ConstraintLayout params carrying a 14dp top margin,
 * finds the child views and applies theme styling. Theme 2 reports the sign state through badge
 * text and background, while themes 3 to 5 swap the icon image instead; only days 3 and 4 get
 * distinct icons.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class CheckInDayItemViewH extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;
    private ImageView imageViewBk;
    private ImageView imageViewDh;
    /**
     * Stays null when the inflated layout has no textview_signin. bindData checks it before
     * touching it or imageViewDh.
     */
    private TextView textViewSign;

    private int appTheme;

    public CheckInDayItemViewH(@NonNull Context context) {
        this(context, null);
    }

    public CheckInDayItemViewH(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInDayItemViewH(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Theme 2 gets no background or color here; bindData sets its label color for each state.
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
        // The label is framed with dashes, so day 5 gives "- Day5 -".
        textView.setText("- Day" + selectDayNum + " -");
        int signKind = signDay.getIs_sign();
        // In state 0, theme 2 shows a black label and a "Wait" badge and hides the indicator.
        // Other themes choose an unselected icon by day, and day 7 falls into the ordinary branch.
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
        // initView calls setLayoutParams again, so once it runs these MATCH_PARENT params are
        // replaced.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if(appTheme == 2) {
            return  R.layout.view_checkin_day_item_h;
        } else {
            return  R.layout.view_checkin_day;
        }
    }

    @Override
    protected void initView(View mRoot) {
        // These params are typed for a ConstraintLayout parent. Width fills the parent, height
        // wraps content, and the 14dp top margin is converted to pixels and truncated to int.
        ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) DimensionPixelUtil.dip2px(mContext, 14);
        setLayoutParams(params);
        imageView = mRoot.findViewById(R.id.imageview);
        textView = mRoot.findViewById(R.id.textview);
        imageViewBk = mRoot.findViewById(R.id.view_checkin_bk);

        textViewSign = mRoot.findViewById(R.id.textview_signin);
        // Both lookups give null when the inflated layout lacks the id. bindData reaches
        // imageViewDh only inside the textViewSign null check, so the two ids are expected to
        // appear together.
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
