package com.ixderen.read.noveltells.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A card flip around the vertical axis through (centerX, centerY): the view turns edge-on at
 * the halfway point and comes back, so content swapped then appears unmirrored. Reports the
 * interpolated time of every frame to its listener.
 */
public class RotateAnimation extends Animation {

    /** Receives the interpolated time (0..1) of each frame. */
    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }

    private final float centerX;
    private final float centerY;
    private final boolean forward;
    private Camera camera;
    private InterpolatedTimeListener listener;

    public RotateAnimation(float centerX, float centerY, boolean forward) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.forward = forward;
        setDuration(600);
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.interpolatedTime(interpolatedTime);
        }
        // 0..90 degrees in the first half, then -90..0 in the second.
        float degrees = interpolatedTime < 0.5f ? 180f * interpolatedTime : 180f * interpolatedTime - 180f;
        if (!forward) {
            degrees = -degrees;
        }
        if (camera == null) {
            camera = new Camera();
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
