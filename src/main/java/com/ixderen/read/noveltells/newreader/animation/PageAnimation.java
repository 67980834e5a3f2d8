package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageStyle;
import com.ixderen.read.noveltells.newreader.page.TxtPage;

/**
 * Base of the page animations: the view and page sizes, the touch points, the scroller that drives
 * an animation and the paints of a text selection. Subclasses draw and animate the pages.
 */
public abstract class PageAnimation {

    /** Where a turn goes: NEXT/PREV for the horizontal modes, UP/DOWN for scrolling. */
    public enum Direction {
        NONE, NEXT, PREV, UP, DOWN
    }

    protected View mView;
    protected OnPageChangeListener mListener;
    protected OnAnimationStopped mStoppedListener;
    protected Scroller mScroller;
    protected Direction mDirection = Direction.NONE;
    public PageLoader mPageLoader;

    /** Size of the whole view (the background bitmap). */
    protected int bgWidth;
    protected int bgHeight;
    /** Size of a page: the view less the margins. */
    protected int viewWidth;
    protected int viewHeight;

    protected boolean isRunning = false;
    protected boolean autoPageIsRunning = false;
    /** True for the first page query of a gesture, so the listener knows a finger asked. */
    protected boolean mNeedCheckPage = true;

    /** The previous touch point: touch - start is the step since the last move. */
    protected float mStartX;
    protected float mStartY;
    protected float mTouchX;
    protected float mTouchY;

    /** Fill of selected text, and of the two selection handles. */
    protected Paint selectPaint;
    protected Paint selectAnchor;

    public PageAnimation(int w, int h, View view, OnPageChangeListener listener) {
        this(w, h, 0, 0, view, listener);
    }

    /** marginWidth/marginHeight are taken off each side of the w x h view to size a page. */
    public PageAnimation(int w, int h, int marginWidth, int marginHeight, View view, OnPageChangeListener listener) {
        bgWidth = w;
        bgHeight = h;
        viewWidth = w - marginWidth * 2;
        viewHeight = h - marginHeight * 2;
        mView = view;
        mListener = listener;
        mScroller = new Scroller(view.getContext(), new LinearInterpolator());
        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(Color.argb(80, 255, 152, 0));
        selectAnchor = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectAnchor.setColor(Color.rgb(255, 152, 0));
    }

    public void setStartPoint(float x, float y) {
        mStartX = x;
        mStartY = y;
    }

    /** Moves the touch point; the old one becomes the start point (scrolling lays out by the step). */
    public void setTouchPoint(float x, float y) {
        mStartX = mTouchX;
        mStartY = mTouchY;
        mTouchX = x;
        mTouchY = y;
    }

    public boolean isRunning() {
        return isRunning;
    }

    /** Night styles get a lighter selection so it shows on a dark page. */
    public void modifySelectedColor(PageStyle pageStyle) {
        boolean night = pageStyle != null && pageStyle.isNight();
        selectPaint.setColor(night ? Color.argb(90, 255, 255, 255) : Color.argb(80, 255, 152, 0));
        selectAnchor.setColor(night ? Color.rgb(200, 200, 200) : Color.rgb(255, 152, 0));
    }

    /** Remembers who hears of the end of the animation, then handles the event. */
    public boolean onTouchEvent(MotionEvent event, OnAnimationStopped stoppedListener) {
        mStoppedListener = stoppedListener;
        return onTouchEvent(event);
    }

    public boolean isSelectMode() {
        return false;
    }

    public void onClearSelected() {
    }

    /** Releases what the animation holds once its view is gone. */
    public void clear() {
    }

    public boolean onFingerPress(MotionEvent event, int x, int y) {
        return false;
    }

    public boolean onFingerMove(MotionEvent event, int x, int y) {
        return false;
    }

    public boolean onFingerRelease(MotionEvent event, int x, int y) {
        return false;
    }

    public boolean onFingerSingleTap(MotionEvent event, int x, int y) {
        return false;
    }

    public void onFingerLongPress(MotionEvent event, int x, int y) {
    }

    public void onFingerMoveAfterLongPress(MotionEvent event, int x, int y) {
    }

    public void onFingerReleaseAfterLongPress(MotionEvent event, int x, int y) {
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract void draw(Canvas canvas);

    /** Steps a running animation; PageView calls it from computeScroll. */
    public abstract void scrollAnim();

    public abstract void startAnim();

    public abstract void abortAnim();

    /** The bitmap the loader draws the page background into. */
    public abstract Bitmap getBgBitmap();

    /** The bitmap the loader draws the next page into, with that page's data. */
    public abstract ReadBitmap getNextBitmap();

    /** A page bitmap with the chapter and page drawn on it. */
    public static class ReadBitmap {
        public Bitmap bitmap;
        public TxtPage txtPage;
        public ChapterItem chapterItem;
    }

    /** Asks the reader whether a page can be turned to, and tells it of a cancelled turn. */
    public interface OnPageChangeListener {
        boolean hasPrev(boolean isClick);

        boolean hasNext(boolean isClick);

        void pageCancel(boolean isNext);
    }

    /** Told when a turn animation ends. */
    public interface OnAnimationStopped {
        void Stop(boolean isNext, boolean cancel);
    }
}
