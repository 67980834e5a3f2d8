/*
 * Displays a centered feedback tips dialog whose layout and window background both follow the app
 * theme, and closes it when its single OK button is tapped. getLayoutId reads the theme and caches
 * it in a field. applyWindowParams reuses that cached value for the background, so the layout and
 * background choices match only if getLayoutId has run first.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixderen.read.noveltells.utils.ScreenSizeUtils;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class FeedBackTipsDialog extends BaseDialog {

    private TextView textViewOk;

    public FeedBackTipsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onLoadData() {

    }

    /**
     * Written by getLayoutId and read by applyWindowParams; it is 0 until getLayoutId runs.
     */
    private int appTheme;

    @Override
    protected int getLayoutId() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 0 to 5 each map to their own layout, and any other value falls through to the
        // heynovel layout.
        if (appTheme == 2) {
            return R.layout.dialog_feedbacktips_heynovel;
        } else if (appTheme == 1) {
           return R.layout.dialog_feedbacktips_f;
        } else if(appTheme == 0) {
            return R.layout.dialog_feedbacktips_n;
        } else if(appTheme == 3) {
            return R.layout.dialog_feedbacktips_b;
        } else if (appTheme == 4) {
            return R.layout.dialog_feedbacktips_r;
        } else if (appTheme == 5) {
            return R.layout.dialog_feedbacktips_t;
        }

        return R.layout.dialog_feedbacktips_heynovel;
    }

    @Override
    protected void initViews(View v) {
        textViewOk = v.findViewById(R.id.textview_ok);
    }

    @Override
    protected void applyWindowParams() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 85% of screen width, so a 1080 px wide screen gives 918 px.
        lp.width = (int)(ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.85f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        // Themes 3 and 4 get dark backgrounds and themes 0, 1, 2 and 5 get a white one; an unknown
        // theme leaves the window background unchanged.
        if (appTheme == 3) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.bg_21272e_10);
        } else if (appTheme == 4) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.bg_1e1033_10);
        } else if (appTheme == 0 || appTheme == 1|| appTheme == 2 || appTheme == 5 ) {
            dialogWindow.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);
        }
    }

    @Override
    protected void bindListeners() {
        textViewOk.setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v) {
        // Clicks from any other view id are ignored.
        if (v.getId() == R.id.textview_ok) {
            dismiss();
        }
    }


}
