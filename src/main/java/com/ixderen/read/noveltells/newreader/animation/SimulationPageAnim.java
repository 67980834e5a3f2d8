package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.view.View;

/**
 * Page curl: the page corner (right edge, top or bottom) is lifted to a point T. The fold is the
 * perpendicular bisector of corner-T; the part beyond it is cut from the top page and drawn again,
 * mirrored across the fold and greyed, as the back of the page.
 */
public class SimulationPageAnim extends HorizonPageAnim {

    private final Path turnedPath = new Path();
    private final Path flapPath = new Path();
    private final Matrix mirror = new Matrix();
    private final float[] values = new float[9];
    private final int backColor = Color.argb(110, 128, 128, 128);

    public SimulationPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    protected void drawMove(Canvas canvas) {
        // Turning to the next page lifts the current page off the next one; turning back lays the
        // previous page down over the current one.
        boolean next = mDirection == Direction.NEXT;
        Bitmap top = next ? mCurBitmap : mNextBitmap;
        Bitmap under = next ? mNextBitmap : mCurBitmap;
        float cx = viewWidth;
        float cy = mDownY < viewHeight / 2f ? 0 : viewHeight;
        PointF t = cornerPosition(next, cy);
        float dx = t.x - cx;
        float dy = t.y - cy;
        if (dx * dx + dy * dy < 1) {
            canvas.drawBitmap(top, 0, 0, null);
            return;
        }
        canvas.drawBitmap(under, 0, 0, null);
        float mx = (cx + t.x) / 2;
        float my = (cy + t.y) / 2;
        buildTurnedPath(mx, my, cx - mx, cy - my);

        canvas.save();
        canvas.clipPath(turnedPath, Region.Op.DIFFERENCE);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.restore();

        // Reflection across the fold line through M with unit direction u (perpendicular to C-T).
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        float ux = -dy / len;
        float uy = dx / len;
        float a = 2 * ux * ux - 1;
        float b = 2 * ux * uy;
        float d = 2 * uy * uy - 1;
        values[0] = a;
        values[1] = b;
        values[2] = mx - (a * mx + b * my);
        values[3] = b;
        values[4] = d;
        values[5] = my - (b * mx + d * my);
        values[6] = 0;
        values[7] = 0;
        values[8] = 1;
        mirror.setValues(values);
        turnedPath.transform(mirror, flapPath);

        canvas.save();
        canvas.clipPath(flapPath);
        canvas.drawBitmap(top, mirror, null);
        canvas.drawColor(backColor);
        canvas.restore();
    }

    /** Where the lifted corner is now: it follows the finger, or (turning back) slides along the edge. */
    private PointF cornerPosition(boolean next, float cy) {
        float dis = mTouchX - mDownX;
        if (next) {
            float x = Math.max(-viewWidth, Math.min(viewWidth, viewWidth + dis));
            // The corner rises no more than it has moved left, so a mostly vertical drag stays a curl.
            float lift = Math.max(-Math.abs(dis), Math.min(Math.abs(dis), mTouchY - mDownY));
            float y = Math.max(0, Math.min(viewHeight, cy + lift));
            return new PointF(x, y);
        }
        float x = Math.max(-viewWidth, Math.min(viewWidth, -viewWidth + 2 * dis));
        return new PointF(x, cy);
    }

    /** The page rectangle cut to the side of the fold (through M, normal n) that holds the corner. */
    private void buildTurnedPath(float mx, float my, float nx, float ny) {
        float[][] rect = {{0, 0}, {viewWidth, 0}, {viewWidth, viewHeight}, {0, viewHeight}};
        turnedPath.reset();
        boolean first = true;
        for (int i = 0; i < 4; i++) {
            float[] p = rect[i];
            float[] q = rect[(i + 1) % 4];
            float sp = (p[0] - mx) * nx + (p[1] - my) * ny;
            float sq = (q[0] - mx) * nx + (q[1] - my) * ny;
            if (sp > 0) {
                first = addPoint(first, p[0], p[1]);
            }
            if ((sp > 0) != (sq > 0)) {
                float k = sp / (sp - sq);
                first = addPoint(first, p[0] + k * (q[0] - p[0]), p[1] + k * (q[1] - p[1]));
            }
        }
        turnedPath.close();
    }

    private boolean addPoint(boolean first, float x, float y) {
        if (first) {
            turnedPath.moveTo(x, y);
        } else {
            turnedPath.lineTo(x, y);
        }
        return false;
    }

    @Override
    public void startAnim() {
        // Next: the corner travels to x = -width (fully turned) or back to the edge; y returns to
        // the corner's row. Back: the corner travels to the right edge, or back to x = -width.
        float targetX;
        if (mDirection == Direction.NEXT) {
            targetX = isCancel ? mDownX : mDownX - 2 * viewWidth;
        } else {
            targetX = isCancel ? mDownX : mDownX + viewWidth;
        }
        startScroll((int) (targetX - mTouchX), (int) (mDownY - mTouchY), false);
    }
}
