/*
 * Touch events drive a turn: onTouchEvent records the down point, picks next or previous on the
 * first move past the touch slop (asking the listener whether such a page exists), and on release
 * calls the subclass's startAnim, which hands startScroll a distance. Each scrollAnim call feeds
 * the scroller's position back as the touch point until it reaches the end, where finishAnim
 * clears the running flags and tells mStoppedListener. draw shows drawMove while isRunning, else
 * the resting page with any selection; long-press and finger callbacks go to a SelectManager fed
 * with the current page's characters.
 */
package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

import com.ixderen.read.noveltells.newreader.bean.YyChar;
import com.ixderen.read.noveltells.newreader.manager.SelectManager;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.newreader.page.TxtPage;

/**
 * Base of the left/right turn modes. It holds two page bitmaps: the one turned away from (cur)
 * and the one turned to (next, also the one shown at rest), and turns a drag or a tap into a turn.
 */
public abstract class HorizonPageAnim extends PageAnimation {

    /**
     * A swipe of the full view width takes 400 ms; shorter ones take a proportional share.
     */
    private static final int FULL_TURN_MILLIS = 400;

    protected Bitmap mCurBitmap;
    protected Bitmap mNextBitmap;
    /** The finger went back, so the turn is undone. */
    protected boolean isCancel;
    /** Where the finger went down. */
    protected float mDownX;
    protected float mDownY;
    /**
     * One reused wrapper: getNextBitmap hands out the same object, pointed at whichever bitmap is
     * next at that moment.
     */
    private final ReadBitmap readBitmap = new ReadBitmap();
    private final SelectManager selectManager;
    private final int touchSlop;
    /**
     * Set once the finger passes the touch slop; stays false for a tap.
     */
    private boolean isMove;
    private boolean isNext;
    /**
     * No page exists in the chosen direction, so the rest of the gesture is ignored.
     */
    private boolean noNext;
    /**
     * The direction is chosen once per gesture, on the first move past the slop.
     */
    private boolean directionSet;
    /**
     * True while the scroller runs; finishAnim acts only while it is set, so an abort and a normal
     * end cannot both finish the same turn.
     */
    private boolean animating;

    public HorizonPageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
        // Both bitmaps are sized to the view and use RGB_565, without alpha.
        mCurBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
        mNextBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
        touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        selectManager = new SelectManager((PageView) view);
    }

    /** Called before the loader draws a new page: the shown page becomes the one turned away from. */
    public void changePage() {
        // The two bitmaps are swapped rather than copied, so no pixels move.
        Bitmap tmp = mCurBitmap;
        mCurBitmap = mNextBitmap;
        mNextBitmap = tmp;
    }

    /** Draws the two pages while a turn is under way. */
    protected abstract void drawMove(Canvas canvas);

    protected void drawStatic(Canvas canvas) {
        canvas.drawBitmap(mNextBitmap, 0, 0, null);
        if (selectManager.isSelectMode()) {
            selectManager.drawSelect(canvas, selectPaint, selectAnchor);
        }
    }

    /** Scrolls the touch point by dx/dy, taking a share of a full turn's time. */
    protected void startScroll(int dx, int dy, boolean instant) {
        isRunning = true;
        animating = true;
        // Width is clamped to at least 1 to avoid dividing by zero, and the result to at least 1
        // ms: dx -540 on a 1080 wide view gives 400 * 540 / 1080 = 200 ms.
        int duration = instant ? 0 : Math.max(1, FULL_TURN_MILLIS * Math.abs(dx) / Math.max(1, viewWidth));
        mScroller.startScroll((int) mTouchX, (int) mTouchY, dx, dy, duration);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The touch point follows every event, before the action is looked at.
        setTouchPoint(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press first ends any turn still animating, so its bitmaps are settled
                // before a new one starts.
                abortAnim();
                setTouchPoint(x, y);
                setStartPoint(x, y);
                mDownX = x;
                mDownY = y;
                isMove = false;
                noNext = false;
                isNext = false;
                isCancel = false;
                directionSet = false;
                isRunning = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (noNext) {
                    return true;
                }
                if (!isMove) {
                    // Either axis past the slop counts as a drag.
                    isMove = Math.abs(mDownX - x) > touchSlop || Math.abs(mDownY - y) > touchSlop;
                }
                if (!isMove) {
                    return true;
                }
                if (!directionSet) {
                    directionSet = true;
                    // A first move left, or none sideways, means the next page.
                    isNext = x - mDownX <= 0;
                    if (isNext ? !mListener.hasNext(false) : !mListener.hasPrev(false)) {
                        noNext = true;
                        return true;
                    }
                    mDirection = isNext ? Direction.NEXT : Direction.PREV;
                } else if (x != mStartX) {
                    // After that, being on the wrong side of mStartX cancels: down at 800, drag to
                    // 500 then back to 850 sets isCancel for a next turn.
                    isCancel = isNext ? x > mStartX : x < mStartX;
                }
                isRunning = true;
                mView.invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Only a drag that is already drawing, and not yet animating, can be cancelled.
                if (!isRunning || animating) {
                    return true;
                }
                isCancel = true;
                mListener.pageCancel(isNext);
                startAnim();
                mView.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (!isMove) {
                    // A tap in the right half turns forward, the left half back: on a 1080 wide
                    // view, x 540 goes forward.
                    isNext = x >= viewWidth / 2;
                    if (isNext ? !mListener.hasNext(true) : !mListener.hasPrev(true)) {
                        return true;
                    }
                    mDirection = isNext ? Direction.NEXT : Direction.PREV;
                    isCancel = false;
                } else if (noNext) {
                    return true;
                }
                // The listener learns of the cancel before the page animates back.
                if (isCancel) {
                    mListener.pageCancel(isNext);
                }
                startAnim();
                mView.invalidate();
                break;
        }
        return true;
    }

    /** Also tells the loader whether the cover page shows, whose taps open the synopsis. */
    @Override
    public void draw(Canvas canvas) {
        if (mPageLoader != null) {
            // Refreshed on every frame, so it always matches the page now shown.
            mPageLoader.isOperFirstClick = mPageLoader.mCurPage != null && mPageLoader.mCurPage.isFirstPage;
        }
        if (isRunning) {
            drawMove(canvas);
        } else {
            drawStatic(canvas);
        }
    }

    @Override
    public void scrollAnim() {
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            setTouchPoint(x, y);
            // The turn ends on the frame where the scroller reaches its final point.
            if (x == mScroller.getFinalX() && y == mScroller.getFinalY()) {
                finishAnim();
            }
            mView.postInvalidate();
        }
    }

    @Override
    public void abortAnim() {
        // Only an unfinished scroll is cut short; it jumps to the end point and finishes as a
        // normal end would.
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            setTouchPoint(mScroller.getFinalX(), mScroller.getFinalY());
            finishAnim();
            mView.postInvalidate();
        }
    }

    /** Ends a turn; a cancelled one swaps back so the page stayed on is the one shown. */
    private void finishAnim() {
        if (!animating) {
            return;
        }
        animating = false;
        isRunning = false;
        if (isCancel) {
            changePage();
        }
        // The listener gets the direction and whether it was cancelled, after the flags are reset.
        if (mStoppedListener != null) {
            mStoppedListener.Stop(isNext, isCancel);
        }
    }

    @Override
    public Bitmap getBgBitmap() {
        return mNextBitmap;
    }

    @Override
    public ReadBitmap getNextBitmap() {
        readBitmap.bitmap = mNextBitmap;
        return readBitmap;
    }

    /** A tap on the like or comment button of a chapter's last page. */
    @Override
    public boolean onFingerSingleTap(MotionEvent event, int x, int y) {
        if (selectManager.isSelectMode()) {
            return selectManager.onFingerSingleTap(event, x, y);
        }
        TxtPage page = mPageLoader == null ? null : mPageLoader.mCurPage;
        // Only the last page of a chapter with attachments, and only at rest, reacts.
        if (page == null || !page.isLastPage || page.attachmentList == null || isRunning) {
            return false;
        }
        for (YyChar item : page.attachmentList) {
            if (item.attachmentData == null || !item.containAttachment(x, y)) {
                continue;
            }
            PageView pageView = (PageView) mView;
            // Type 0 is the like button: it flips the local state, reports 1 when now liked or 2
            // otherwise, and redraws the page; other attachments open comments with their number.
            if (item.attachmentData.type == 0) {
                item.attachmentData.changeLikeStatus();
                pageView.operLike(item.attachmentData.isLike ? 1 : 2, false, "", "");
                pageView.drawCurPage(false);
            } else {
                pageView.operComment(item.attachmentData.number, "", "");
            }
            // The first attachment under the finger takes the tap.
            return true;
        }
        return false;
    }

    /** The characters of the page at rest, which a long press selects from; none on the cover page. */
    private List<YyChar> pageChars() {
        TxtPage page = mPageLoader == null ? null : mPageLoader.mCurPage;
        // Null while a turn runs, on the cover page or with no page loaded, which stops selection
        // in those cases.
        return page == null || page.isFirstPage || isRunning ? null : page.getAllChars();
    }

    @Override
    public boolean isSelectMode() {
        return selectManager.isSelectMode();
    }

    @Override
    public void onClearSelected() {
        selectManager.clearSelect();
    }

    @Override
    public void onFingerLongPress(MotionEvent event, int x, int y) {
        List<YyChar> chars = pageChars();
        if (chars != null) {
            selectManager.onFingerLongPress(event, x, y, chars);
        }
    }

    @Override
    public void onFingerMoveAfterLongPress(MotionEvent event, int x, int y) {
        List<YyChar> chars = pageChars();
        if (chars != null && selectManager.isSelectMode()) {
            selectManager.onFingerMoveAfterLongPressScroll(event, x, y, chars, 0, 0, 0);
        }
    }

    @Override
    public void onFingerReleaseAfterLongPress(MotionEvent event, int x, int y) {
        if (selectManager.isSelectMode()) {
            // The character list may be null here; it is passed on as it is.
            selectManager.onFingerReleaseAfterLongPressScroll(event, x, y, pageChars());
        }
    }

    /** A press on a handle drags it; any other press drops the selection and may turn the page. */
    @Override
    public boolean onFingerPress(MotionEvent event, int x, int y) {
        // Outside select mode this gives false, leaving the press to the turning logic.
        return selectManager.isSelectMode() && selectManager.onFingerPress(event, x, y);
    }

    @Override
    public boolean onFingerMove(MotionEvent event, int x, int y) {
        List<YyChar> chars = pageChars();
        return chars != null && selectManager.isSelectMode() && selectManager.onFingerMove(event, x, y, chars);
    }

    @Override
    public boolean onFingerRelease(MotionEvent event, int x, int y) {
        return selectManager.isSelectMode() && selectManager.onFingerRelease(event, x, y);
    }

    @Override
    public void clear() {
        // Once recycled, the bitmaps can no longer be drawn; this animation is not used after
        // clear.
        mCurBitmap.recycle();
        mNextBitmap.recycle();
    }
}
