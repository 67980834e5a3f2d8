/*
 * Blank spacer view that fills its parent's width and always measures to a fixed height given in
 * dp. The height is either passed to a constructor or read from the CommonEmptyView XML attribute.
 * The view supplies no layout resource and handles no clicks.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class CommonEmptyView extends BaseViewGroup {
    /**
     * Height in dp, not pixels; onMeasure converts it on every measure pass.
     */
    private int viewHeight = 48;

    public CommonEmptyView(@NonNull Context context, int viewHeight) {
        super(context);
        this.viewHeight = viewHeight;
    }

    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onLoadData() {

    }

    @Override
    protected void initViews(View v) {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // Height is fixed to viewHeight (in dp), regardless of the parent's spec
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width still follows the parent's spec; only the height spec is replaced, using the
        // pixel value from dip2px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context, viewHeight),
                MeasureSpec.EXACTLY));
    }


    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyView);
        // Reads attribute index 0 of the styleable; when the XML omits it, the height falls back
        // to 30 dp rather than the field's 48.
        viewHeight = typedArray.getInt(0, 30);
        typedArray.recycle();
    }

    @Override
    protected int getLayoutId(int appTheme) {
        // Returns 0 for every theme, so no layout resource id is supplied.
        return 0;
    }

}
