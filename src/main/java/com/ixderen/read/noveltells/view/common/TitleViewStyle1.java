/*
 * Builds a title bar with a back button and a title, styled from XML attributes and the app theme
 * number. It always measures 45dp tall. The theme arrives in getLayoutId, which keeps it so that
 * initAttrs can choose the background and back icon. initViews finds the two child views, and the
 * setters and initAttrs then write to them. Tapping back finishes the hosting Activity.
 */
package com.ixderen.read.noveltells.view.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class TitleViewStyle1 extends BaseViewGroup {
    private ImageView imageViewBack;
    private TextView title;
    private int appTheme;

    public TitleViewStyle1(@NonNull Context context) {
        this(context, null);
    }

    public TitleViewStyle1(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleViewStyle1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackImageRes(int res) {
        imageViewBack.setImageResource(res);
    }

    public void setTitle(String s) {
        title.setText(s);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    public void hideBackBtn() {
        if (imageViewBack != null)
            imageViewBack.setVisibility(View.GONE);
    }

    /**
     * Replaces whatever height the parent offers with an exact 45dp, so WRAP_CONTENT and
     * MATCH_PARENT heights measure alike; the width spec passes through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // title bar always has a fixed height of 45dp
        heightMeasureSpec = (int) DimensionPixelUtil.dip2px(context, 45);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View view) {
        // A width of 0 lets a ConstraintLayout parent size the bar from its constraints.
        this.setLayoutParams(new ConstraintLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageViewBack = view.findViewById(R.id.imageview_back);
        title = view.findViewById(R.id.titlebar_text);
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        // The cast needs an Activity context; any other context type throws ClassCastException
        // here.
        if (id == R.id.imageview_back) {
            ((Activity) context).finish();
        }
    }

    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_title_style1;
    }

    @Override
    protected void initListeners() {
        imageViewBack.setOnClickListener(this);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.TitleViewStyle1);
        // An absent or empty string at index 3 keeps the layout's title text.
        String text = typedArray.getString(3);
        if (!TextUtils.isEmpty(text))
            title.setText(text);

        // Themes 2 to 5 keep their background; every other theme, including 0 and 1, gets the
        // index-0 colour or white.
        if (appTheme != 2 && appTheme != 3
                && appTheme != 4 && appTheme != 5){
            int bgColor = typedArray.getColor(0, Color.WHITE);
            setBackgroundColor(bgColor);
        }

        int textColor = typedArray.getColor(2, Color.BLACK);
        title.setTextColor(textColor);

        // An icon set at index 1 wins; otherwise themes 3 and 4 get back_white and all others get
        // back.
        int resId = typedArray.getResourceId(1, appTheme == 3
                || appTheme == 4 ? R.mipmap.back_white : R.mipmap.back);
        imageViewBack.setImageResource(resId);
        typedArray.recycle();
    }
}
