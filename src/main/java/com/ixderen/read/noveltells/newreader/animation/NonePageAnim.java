package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Canvas;
import android.view.View;

/**
 * No animation: the new page shows at once; a drag that goes back keeps the old one.
 */
public class NonePageAnim extends HorizonPageAnim {

    public NonePageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    protected void drawMove(Canvas canvas) {
        canvas.drawBitmap(isCancel ? mCurBitmap : mNextBitmap, 0, 0, null);
    }

    @Override
    public void startAnim() {
        startScroll(0, 0, true);
    }
}
