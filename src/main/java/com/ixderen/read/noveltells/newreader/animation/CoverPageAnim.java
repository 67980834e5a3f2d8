package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Cover turn: the current page slides off to the left over the next one, or the previous page
 * slides in from the left over the current one, with a shadow along the moving edge.
 */
public class CoverPageAnim extends HorizonPageAnim {

    private static final int SHADOW_WIDTH = 30;
    private final GradientDrawable shadow;

    public CoverPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
        shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x66000000, 0x00000000});
    }

    @Override
    protected void drawMove(Canvas canvas) {
        float dis = mTouchX - mDownX;
        int edge;
        if (mDirection == Direction.NEXT) {
            dis = Math.max(-viewWidth, Math.min(0, dis));
            canvas.drawBitmap(mNextBitmap, 0, 0, null);
            canvas.drawBitmap(mCurBitmap, dis, 0, null);
            edge = (int) (viewWidth + dis);
        } else {
            dis = Math.max(0, Math.min(viewWidth, dis));
            canvas.drawBitmap(mCurBitmap, 0, 0, null);
            canvas.drawBitmap(mNextBitmap, dis - viewWidth, 0, null);
            edge = (int) dis;
        }
        shadow.setBounds(edge, 0, edge + SHADOW_WIDTH, viewHeight);
        shadow.draw(canvas);
    }

    @Override
    public void startAnim() {
        // The moving page ends a full width away from where the finger started, or back there.
        float target;
        if (isCancel) {
            target = mDownX;
        } else if (mDirection == Direction.NEXT) {
            target = mDownX - viewWidth;
        } else {
            target = mDownX + viewWidth;
        }
        startScroll((int) (target - mTouchX), 0, false);
    }
}
