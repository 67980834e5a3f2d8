package com.ixderen.read.noveltells.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Bottom-bar tab: a RadioButton that can draw a small red dot at the top right of its icon
 * (or of the button itself when it has no top icon).
 */
public class AppRadioButton extends RadioButton {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private boolean showSmallDot;

    public AppRadioButton(Context context) {
        this(context, null);
    }

    public AppRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public AppRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(Color.RED);
        dotRadius = 4 * getResources().getDisplayMetrics().density;
    }

    /** Shows or hides the red dot. */
    public void setShowSmallDot(boolean show) {
        if (showSmallDot != show) {
            showSmallDot = show;
            invalidate();
        }
    }

    public boolean isShowSmallDot() {
        return showSmallDot;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showSmallDot) {
            return;
        }
        Drawable top = getCompoundDrawables()[1];
        float cx;
        float cy = getPaddingTop() + dotRadius;
        if (top != null) {
            cx = getWidth() / 2f + top.getBounds().width() / 2f;
        } else {
            cx = getWidth() - getPaddingRight() - dotRadius;
        }
        canvas.drawCircle(cx, cy, dotRadius, dotPaint);
    }
}
