/*
 * Shows one check-in day cell with a day label, an icon and a background whose look depends on an
 * app theme number and on the day's sign state. getLayoutId stores the theme and returns the
 * layout. initView finds the three child views and applies the theme's background and text color.
 * bindData then updates the label, the icon and the selected flags from a SignInfoBean.SignDay.
 * bindData and initViewAppTheme both read the stored theme and the looked-up views, so getLayoutId
 * and initView must have run before either is used.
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

public class CheckInDay7View extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;
    private ImageView imageViewBk;

    /**
     * Set in getLayoutId. Only values 2 to 5 reach a branch below; any other value leaves the
     * layout's own defaults in place.
     */
    private int appTheme;

    public CheckInDay7View(@NonNull Context context) {
        this(context, null);
    }

    public CheckInDay7View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckInDay7View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Theme 2 and unhandled themes keep the background and text color from the layout. Only theme
     * 5 overrides the day label's color.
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

    /**
     * The label has no space, so selectDayNum 7 gives "Day7". States 0 and 2 pick the same icon
     * for each theme and differ only in the background's selected flag. State 1 uses one icon
     * whatever the theme. A sign value outside 0 to 2 changes only the label.
     */
    public void bindData(SignInfoBean.SignDay signDay, int selectDayNum) {
        textView.setText("Day" + selectDayNum);

        int signKind = signDay.getIs_sign();
        if (signKind == 0) {
            imageViewBk.setSelected(false);
            if (appTheme == 3 || appTheme == 4) {
                imageView.setImageResource(R.mipmap.image_checkin4_unselect_bounovel);
            } else if (appTheme == 2) {
                imageView.setImageResource(R.mipmap.image_checkin4_unselect);
            } else if (appTheme == 5) {
                imageView.setImageResource(R.mipmap.image_checkin4_unselect_t);
            }
            textView.setSelected(false);
        } else if (signKind == 1) {
            imageViewBk.setSelected(false);
            imageView.setImageResource(R.mipmap.image_checkin4_selected);
            textView.setSelected(true);
        } else if (signKind == 2) {
            imageViewBk.setSelected(true);
            if (appTheme == 3 || appTheme == 4) {
                imageView.setImageResource(R.mipmap.image_checkin4_unselect_bounovel);
            } else if (appTheme == 2) {
                imageView.setImageResource(R.mipmap.image_checkin4_unselect);
            } else if (appTheme == 5) {
                imageView.setImageResource(R.mipmap.image_checkin4_unselect_t);
            }
            textView.setSelected(false);
        }


    }


    @Override
    protected int getLayoutId(int appTheme) {
        // Stored here because initView, through initViewAppTheme, reads it right after the layout
        // is known.
        this.appTheme = appTheme;
        return R.layout.view_checkin_day7;
    }

    @Override
    protected void initView(View mRoot) {
        imageView = mRoot.findViewById(R.id.imageview);
        textView = mRoot.findViewById(R.id.textview);
        imageViewBk = mRoot.findViewById(R.id.view_checkin_bk);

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
