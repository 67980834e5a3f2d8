/*
 * Full-size no-network page with a retry button whose look follows the app theme. getLayoutId
 * picks the layout and, as a side effect, paints this view's background. initViews then finds the
 * retry button and styles it through setAppTheme. setAppTheme reads the theme again from
 * AppThemesUtils instead of using the value getLayoutId received, and bindListeners registers no
 * click listener.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class LoadNoNetView extends BaseViewGroup {

    private TextView textViewRetry;

    public LoadNoNetView(@NonNull Context context) {
        this(context, null);
    }

    public LoadNoNetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadNoNetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void initViews(View v) {
        // Uses ConstraintLayout params so the view fills a ConstraintLayout parent in both
        // directions.
        this.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));
        textViewRetry = v.findViewById(R.id.to_retry);
        setAppTheme();
    }

    @Override
    protected int getLayoutId(int appTheme) {
        // Themes 2 to 5 share the heynovel layout, and 3 and 4 also get a dark background. Themes
        // 2 and 5 leave the current background untouched, while every other value gets white with
        // the plain layout.
        if (appTheme == 3) {
            this.setBackgroundColor(getResources().getColor(R.color.color_21272e));
            return R.layout.view_no_net_heynovel;
        }
        if (appTheme == 2 || appTheme == 5) {
            return R.layout.view_no_net_heynovel;
        } else if (appTheme == 4) {
            this.setBackgroundColor(getResources().getColor(R.color.color_1e1033));
            return R.layout.view_no_net_heynovel;
        }
        this.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        return R.layout.view_no_net;
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    /**
     * Themes 1 and 5 change both the background and the text colour, while 3 and 4 change only the
     * background. Themes 0, 2 and unknown values keep the layout's own styling.
     */
    private void setAppTheme() {
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            textViewRetry.setBackgroundResource(R.drawable.bg_fa7199_22);
            textViewRetry.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if (appTheme == 3) {
            textViewRetry.setBackgroundResource(R.drawable.bg_b348fe_10);
        } else if (appTheme == 4) {
            textViewRetry.setBackgroundResource(R.drawable.bg_9300ff_10);
        } else if (appTheme == 5) {
            textViewRetry.setBackgroundResource(R.drawable.bg_fc7436_4);
            textViewRetry.setTextColor(Color.WHITE);
        }
    }
}
