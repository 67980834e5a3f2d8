/*
 * Constraint layout whose measured width is forced to half of the screen width after subtracting
 * two margins read from XML attributes; the height spec from the parent is passed through
 * unchanged.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.smartnovel.R;

import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class HalfConstraintLayout extends ConstraintLayout {

    private Context mContext;
    private int leftMargin, rightMargin;

    public HalfConstraintLayout(@NonNull Context context) {
        this(context, null);
    }

    public HalfConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        readAttributes(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's width spec is ignored. A 1080 px screen with both margins at 48 px gives
        // (1080 - 96) / 2 = 492 px, measured EXACTLY, with integer division dropping any odd
        // pixel.
        super.onMeasure(MeasureSpec.makeMeasureSpec((DimensionPixelUtil.getScreenWidth(mContext) - leftMargin - rightMargin) / 2, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    protected void readAttributes(final AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.HalfConstraintLayout);
        // Both margins default to 16 dp converted to pixels when the attribute is absent; they are
        // only subtracted in onMeasure, not applied as layout margins.
        int defValue = (int) DimensionPixelUtil.dip2px(mContext, 16);
        leftMargin = (int) typedArray.getDimension(1, defValue);
        rightMargin = (int) typedArray.getDimension(2, defValue);
        // Recycling hands the TypedArray back for reuse, so it must not be read after this line.
        typedArray.recycle();
    }
}
