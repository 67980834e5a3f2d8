/*
 * Implements vertical continuous scrolling for the reader. Two page-sized bitmaps are recycled
 * between a scrap deque and an on-screen list. They are shifted by each touch or fling offset and
 * refilled above or below whenever a gap opens. Touch events record the start point, the touch
 * point and a velocity. draw calls onLayout, which uses up that offset through fillUp or fillDown;
 * these ask the page listener for a previous or next page through the shared mNextBitmap before
 * placing a recycled view. Lifting the finger starts a Scroller fling, and scrollAnim feeds its
 * positions back as touch points. Selection, long press and taps on like and comment attachments
 * map screen coordinates into page coordinates using the top view's destRect, and SelectManager
 * does the selection work.
 */
package com.ixderen.read.noveltells.newreader.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.newreader.bean.YyChar;
import com.ixderen.read.noveltells.newreader.manager.SelectManager;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.newreader.page.TxtPage;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * Holds exactly two BitmapView objects for its whole life. Every step here moves them between
 * mScrapViews and mActiveViews rather than creating new ones, so between them the two collections
 * hold both views.
 */
public class ScrollPageAnim extends PageAnimation {
    /**
     * Time unit passed to computeCurrentVelocity, in milliseconds, so getYVelocity reports pixels
     * per second, which is the unit Scroller.fling takes.
     */
    private static final int VELOCITY_DURATION = 1000;
    /**
     * True while initWidget and resetBitmap lay out pages. fillUp and fillDown then skip
     * hasPrev/hasNext and leave txtPage and chapterItem untouched, so the layout does not turn
     * pages. It starts true so the first layout, run from the constructor, also skips them.
     */
    private boolean isRefresh = true;

    /**
     * Views currently on screen, ordered top to bottom. fillUp inserts at index 0 and fillDown
     * appends, and their size checks keep the list at two or fewer.
     */
    public ArrayList<BitmapView> mActiveViews = new ArrayList<>(2);
    /**
     * Obtained lazily on the first touch event, then recycled and set to null on ACTION_UP and
     * ACTION_CANCEL, so each gesture gets a fresh tracker.
     */
    private VelocityTracker mVelocity;
    /**
     * Idle views. fillUp and fillDown take from the head, while scrapped and reset views are added
     * at the tail.
     */
    public ArrayDeque<BitmapView> mScrapViews;
    private Bitmap mBgBitmap;
    /**
     * Shared with the listener. Before each hasPrev/hasNext call its bitmap is pointed at the view
     * about to be loaded. Afterwards its txtPage and chapterItem are copied onto that view.
     */
    private PageAnimation.ReadBitmap mNextBitmap;
    /**
     * Set by onFingerPress in the two-view case and false when getSelectedMode returned 0.
     * onFingerMove then consumes moves without changing the selection, and onFingerRelease
     * forwards the flag to onFingerReleaseScroll.
     */
    private boolean isValidPress = false;
    /**
     * Anchor chosen by the last onFingerPress: the long-press start for mode 1, the last release
     * for mode 2. Every following onFingerMove reuses it.
     */
    private float secStartX;
    private float secStartY;
    /**
     * Screen position of the last long press, used as the anchor when getSelectedMode returns 1.
     */
    private float lastStartInitX;
    private float lastStartInitY;
    /**
     * Screen position of the last selection release, used as the anchor when getSelectedMode
     * returns 2.
     */
    private float lastEndX;
    private float lastEndY;

    private SelectManager selectManager;

    /**
     * initWidget runs before selectManager is assigned, which works because the initial layout
     * does not touch selection. The view must be a PageView, or the cast throws
     * ClassCastException.
     */
    public ScrollPageAnim(int w, int h, int bgWidth, int bgHeight, View view, OnPageChangeListener listener) {
        super(w, h, bgWidth, bgHeight, view, listener);
        this.initWidget();
        // 选择管理器
        selectManager = new SelectManager((PageView) view);
    }

    private void eraseBitmap(Bitmap bitmap, int top, int bottom, int left, int right) {
    }

    /**
     * 按偏移量移动当前页面，移出底部的页面回收，并在上方补充上一页
     */
    private void fillUp(int top, int bottom) {
        // top is the first view's top before the move, and bottom is the positive offset from
        // onLayout, not a coordinate.
        this.upIt = this.mActiveViews.iterator();

        while (upIt.hasNext()) {
            BitmapView bitmapView = upIt.next();
            // Every active view moves by the same offset, so they stay stacked edge to edge.
            bitmapView.top += bottom;
            bitmapView.bottom += bottom;
            bitmapView.destRect.top = bitmapView.top;
            bitmapView.destRect.bottom = bitmapView.bottom;
            // A view whose top reaches viewHeight lies wholly below the screen. If fillDown last
            // set the direction to DOWN, the scroll has reversed, so the listener gets
            // pageCancel(true) and the direction is cleared.
            if (bitmapView.top >= this.viewHeight) {
                this.mScrapViews.add(bitmapView);
                upIt.remove();
                if (this.mDirection == Direction.DOWN) {
                    this.mListener.pageCancel(true);
                    this.mDirection = Direction.NONE;
                }
            }
        }

        // top now holds the new top of what was the first view, which is the height of the gap
        // above it. Example: viewHeight 1000, one view at 0..1000 and an offset of 300 give top
        // 300.
        top += bottom;

        BitmapView loadingView;
        // Each pass places one previous page directly above the gap and lowers top by one page
        // height. Continuing the example, the new view goes to -700..300 and top becomes -700,
        // which ends the loop. The size check also guarantees a view is waiting in mScrapViews,
        // since only two exist.
        for (; top > 0 && this.mActiveViews.size() < 2; top -= loadingView.bitmap.getHeight()) {
            loadingView = this.mScrapViews.getFirst();
            if (loadingView == null) {
                return;
            }
            // 将待加载页的bitmap交给mNextBitmap
            this.mNextBitmap.bitmap = loadingView.bitmap;
            if (!this.isRefresh) {    // 检测状态是否处在刷新
                // mNeedCheckPage is true only for the first query after a touch-down and is
                // cleared after every query.
                boolean hasPrev = this.mListener.hasPrev(this.mNeedCheckPage);
                this.mNeedCheckPage = false;
                loadingView.txtPage = this.mNextBitmap.txtPage;
                loadingView.chapterItem = this.mNextBitmap.chapterItem;
                // With no previous page, every active view snaps back to 0..viewHeight and the
                // fling is stopped, so the content cannot be dragged further. The loading view
                // stays in the deque.
                if (!hasPrev) {
                    Iterator<BitmapView> iterator = this.mActiveViews.iterator();
                    while (iterator.hasNext()) {
                        BitmapView view = iterator.next();
                        view.top = 0;
                        view.bottom = this.viewHeight;
                        view.destRect.top = 0;
                        view.destRect.bottom = this.viewHeight;
                    }
                    this.abortAnim();
                    return;
                }
            }

            // 有上一页，将该View添加至展示列表顶部
            this.mScrapViews.removeFirst();
            this.mActiveViews.add(0, loadingView);
            // The new view sits with its bottom on the gap's edge, spanning top minus one page
            // height up to top.
            loadingView.top = top - loadingView.bitmap.getHeight();
            loadingView.bottom = top;
            loadingView.destRect.top = loadingView.top;
            loadingView.destRect.bottom = loadingView.bottom;
            // UP records that a previous page was brought in. fillDown reports pageCancel(false)
            // if that page scrolls off the top again.
            this.mDirection = Direction.UP;
        }
        // Re-anchors the first-page rectangle to the shifted views after each fill that does not
        // return early.
        checkAndsetFirstRect();
    }

    /**
     * Mirror of fillUp for offsets of zero or less. top is the last view's bottom and bottom is
     * the offset. Views whose bottom reaches 0 are wholly above the screen and are scrapped, with
     * pageCancel(false) when the direction was UP. The gap below is then filled with next pages.
     * The first layout calls it as fillDown(0,0), which places one view at 0..viewHeight.
     */
    private void fillDown(int top, int bottom) {
        this.downIt = this.mActiveViews.iterator();

        while (downIt.hasNext()) {
            BitmapView bitmapView = downIt.next();
            bitmapView.top += bottom;
            bitmapView.bottom += bottom;
            bitmapView.destRect.top = bitmapView.top;
            bitmapView.destRect.bottom = bitmapView.bottom;
            if (bitmapView.bottom <= 0) {
                this.mScrapViews.add(bitmapView);
                downIt.remove();
                if (this.mDirection == Direction.UP) {
                    this.mListener.pageCancel(false);
                    this.mDirection = Direction.NONE;
                }
            }
        }
        // nextTop is the new bottom of the last view. Example: viewHeight 1000, views at -700..300
        // and 300..1300 with offset -500 give -1200..-200, which is scrapped, and -200..800.
        // nextTop is then 800, so a next page is placed at 800..1800.
        int nextTop = top + bottom;
        while (nextTop < viewHeight && mActiveViews.size() < 2) {
            BitmapView loadingView = this.mScrapViews.getFirst();
            if (loadingView == null) {
                return;
            }
            // 将待加载页的bitmap交给mNextBitmap
            this.mNextBitmap.bitmap = loadingView.bitmap;
            if (!this.isRefresh) {    // 检测状态是否处在刷新
                boolean hasNext = false;
                // When both arguments are zero, the listener is not asked and hasNext stays false.
                // Outside a refresh, that case snaps the views back and stops the fling as if
                // there were no next page.
                if (top != 0 || bottom != 0) {
                    hasNext = this.mListener.hasNext(this.mNeedCheckPage);
                }
                this.mNeedCheckPage = false;
                loadingView.txtPage = this.mNextBitmap.txtPage;
                loadingView.chapterItem = this.mNextBitmap.chapterItem;
                // No next page: the same snap-back and fling stop as in fillUp, so the content
                // cannot be dragged further.
                if (!hasNext) {
                    Iterator<BitmapView> iterator = this.mActiveViews.iterator();
                    while (iterator.hasNext()) {
                        BitmapView view = iterator.next();
                        view.top = 0;
                        view.bottom = this.viewHeight;
                        view.destRect.top = 0;
                        view.destRect.bottom = this.viewHeight;
                    }
                    this.abortAnim();
                    return;
                }
            }
            this.mScrapViews.removeFirst();
            this.mActiveViews.add(loadingView);
            // DOWN records that a next page was brought in. fillUp reports pageCancel(true) if
            // that page leaves through the bottom.
            mDirection = Direction.DOWN;
            loadingView.top = nextTop;
            loadingView.bottom = loadingView.top + loadingView.bitmap.getHeight();
            loadingView.destRect.top = loadingView.top;
            loadingView.destRect.bottom = loadingView.bottom;
            // Continue from the new view's bottom. Once two views are active, the size check ends
            // the loop anyway.
            nextTop = loadingView.bottom;
        }
        checkAndsetFirstRect();
    }

    /**
     * Kept as fields but reassigned at the start of each fill and used only inside it.
     */
    private Iterator<BitmapView> downIt;
    private Iterator<BitmapView> upIt;

    /**
     * Only when the app theme value is 2. For each active view showing a first page, the RectF
     * from getRectFSyno is moved to that view's current top plus the top and bottom of
     * getRectFSourceSyno, so it follows the scrolled page. Example: a view at -300 with a source
     * top of 120 gives a top of -180. The RectF is written in place, and a log line is printed
     * each time.
     */
    private void checkAndsetFirstRect() {
        int theme = AppThemesUtils.getInstance().getAppTheme();
        if (mActiveViews != null) {
            if (theme == 2) {
                for (int i = 0; i < mActiveViews.size(); i++) {
                    BitmapView bitmapView = mActiveViews.get(i);
                    if (bitmapView.txtPage != null && bitmapView.txtPage.isFirstPage) {
                        RectF sourceSyno = this.mPageLoader.getRectFSourceSyno();
                        RectF rectF = this.mPageLoader.getRectFSyno();
                        Utils.printLogByE("ReaderParams","&&&&&&&&&&&&&&&&&&&checkAndsetFirstRect:view.top:"+bitmapView.top+" view.bottom:"+bitmapView.bottom+" rectFSourceSyno:"+sourceSyno.toString()+" rectF:"+rectF.toString());
                        rectF.top = bitmapView.top+sourceSyno.top;
                        rectF.bottom = bitmapView.top+sourceSyno.bottom;
                    }
                }
            }
        }
    }

    /**
     * Allocates the RGB_565 background at bgWidth x bgHeight and two page bitmaps at viewWidth x
     * viewHeight, whose srcRect and destRect both start as the full page. All pages therefore
     * share one height, which the fill arithmetic and snap-back rely on. The first onLayout runs
     * with isRefresh still true, placing one view at 0..viewHeight without asking the listener.
     * Only then is isRefresh cleared.
     */
    private void initWidget() {
        this.mBgBitmap = Bitmap.createBitmap(this.bgWidth, this.bgHeight, Bitmap.Config.RGB_565);

        this.mNextBitmap = new ReadBitmap();

        this.mScrapViews = new ArrayDeque<>(2);

        for (int i = 0; i < 2; ++i) {
            BitmapView bitmapView = new BitmapView();
            bitmapView.bitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.RGB_565);
            bitmapView.srcRect = new Rect(0, 0, this.viewWidth, this.viewHeight);
            bitmapView.destRect = new Rect(0, 0, this.viewWidth, this.viewHeight);
            bitmapView.top = 0;
            bitmapView.bottom = bitmapView.bitmap.getHeight();
            this.mScrapViews.push(bitmapView);
        }
        this.onLayout();
        this.isRefresh = false;
    }

    /**
     * Called from every draw, so page positions follow the touch point each frame. With an empty
     * list, fillDown(0,0) places the first view at the top. The direction is then reset to NONE so
     * that scrapping that view later does not report pageCancel.
     */
    private void onLayout() {
        if (this.mActiveViews.size() == 0) { // 1.干净的开始
            this.fillDown(0, 0);
            mDirection = Direction.NONE;
        } else { // 2.多次操作后屏幕依旧滞留少许空白
            // A positive diff means the touch point is below the start point: content moves down
            // and the gap opens at the top. Zero or negative goes to fillDown. The offset is used
            // up here, so a redraw without a new touch point moves nothing.
            int diff = (int) (this.mTouchY - this.mStartY);
            this.mStartY = this.mTouchY;
            // 上面部分空白,向上
            if (diff > 0) {
                // fillUp gets the top view's top because the gap opens above it. fillDown below
                // gets the bottom view's bottom because the gap opens below it. The else branch
                // guarantees the list is not empty.
                this.fillUp(this.mActiveViews.get(0).top, diff);
            } // 下面部分空白，向下
            else {
                this.fillDown(this.mActiveViews.get(this.mActiveViews.size() - 1).bottom, diff);
            }
        }
    }

    /**
     * Discards what is shown. Every active view goes to the tail of the scrap deque with its page
     * and chapter cleared, then onLayout lays out from scratch while isRefresh is set. The view
     * placed at 0..viewHeight is the one at the head of the deque. Its txtPage stays null, and
     * mNextBitmap.bitmap is left pointing at its bitmap.
     */
    public void resetBitmap() {
        this.isRefresh = true;

        for (BitmapView bitmapView : this.mActiveViews) {
            bitmapView.chapterItem = null;
            bitmapView.txtPage = null;
            this.mScrapViews.add(bitmapView);
        }
        this.mActiveViews.clear();

        this.onLayout();

        this.isRefresh = false;
    }

    /**
     * Fills a selectPaint rectangle for every character from getAllChars at the characters' own
     * coordinates, with no shift by the view's top. It returns early when there is no view, no
     * page or no lineChars map.
     */
    private void drawSelected(Canvas canvas, BitmapView bitmapView) {
        if (bitmapView == null || bitmapView.txtPage == null) {
            return;
        }
        // 画选择背景
        Map<String, List<YyChar>> list = bitmapView.txtPage.lineChars;
        if (list == null || list.size() < 0) {
            return;
        }
        for (YyChar yyChar : bitmapView.txtPage.getAllChars()) {
            canvas.drawRect(yyChar.left, yyChar.top, yyChar.getMostRight(), yyChar.top + yyChar.height, selectPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {

        // Lays out first so this frame shows the latest touch or fling position.
        this.onLayout();

        canvas.drawBitmap(this.mBgBitmap, 0.0F, 0.0F, null);

        canvas.save();
        canvas.clipRect(0, 0, this.viewWidth, this.viewHeight);

        // Ends up true only if a first page is among the views drawn in this frame.
        this.mPageLoader.isOperFirstClick = false;

        for (int i = 0; i < this.mActiveViews.size(); ++i) {
            BitmapView bitmapView = this.mActiveViews.get(i);
            // After the loop, currentView holds the last active view, which is the lowest on
            // screen.
            currentView = bitmapView;
            if (bitmapView.txtPage != null && bitmapView.txtPage.isFirstPage) {
                this.mPageLoader.isOperFirstClick = true;
            }
            // srcRect is the whole bitmap and destRect has the same size, so each page is drawn
            // unscaled at its scrolled offset, partly off screen when its top is negative.
            canvas.drawBitmap(bitmapView.bitmap, bitmapView.srcRect, bitmapView.destRect, null);
        }
        canvas.restore();

        // Selection is drawn after restore, so it is not clipped. drawSelectScroll is used
        // whenever at least one page is active.
        if (selectManager.isSelectMode()) {
            if (mActiveViews.size() == 0) {
                selectManager.drawSelect(canvas, selectPaint, selectAnchor);
            } else {
                selectManager.drawSelectScroll(canvas, selectPaint, selectAnchor);
            }
        }
    }

    @Override
    public boolean isSelectMode() {
        return selectManager.isSelectMode();
    }
    /**
     * Last view drawn by draw, which is the lowest one on screen.
     */
    BitmapView currentView;


    /**
     * One recyclable page slot. top and bottom give its screen position, and destRect mirrors them
     * for drawing while srcRect stays the whole bitmap. txtPage and chapterItem are copied from
     * mNextBitmap when the slot is loaded and cleared by resetBitmap.
     */
    public static class BitmapView {
        public Bitmap bitmap;
        public int top;
        public int bottom;
        public Rect srcRect;
        public Rect destRect;
        public TxtPage txtPage;
        public ChapterItem chapterItem;

    }

    @Override
    public Bitmap getBgBitmap() {
        return this.mBgBitmap;
    }

    @Override
    public PageAnimation.ReadBitmap getNextBitmap() {
        return this.mNextBitmap;
    }

    @Override
    public void abortAnim() {
        // Only a running scroller is stopped, and only then are the running flags cleared. A
        // finished scroller leaves the flags as they are.
        if (!this.mScroller.isFinished()) {
            this.mScroller.abortAnimation();
            this.isRunning = false;
            this.autoPageIsRunning = false;
        }

    }

    @Override
    public void scrollAnim() {
        // Each step feeds the scroller's position back as the touch point, so the next draw's
        // onLayout moves the pages by its distance from mStartY. The running flags clear once the
        // final position is reached.
        if (this.mScroller.computeScrollOffset()) {
            int x = this.mScroller.getCurrX();
            int y = this.mScroller.getCurrY();
            this.setTouchPoint(x, y);
            if (this.mScroller.getFinalX() == x && this.mScroller.getFinalY() == y) {
                this.isRunning = false;
                this.autoPageIsRunning = false;
            }
            this.mView.postInvalidate();
        }
    }

    @Override
    public synchronized void startAnim() {
        // Flings vertically from the current touch Y with the velocity last computed in
        // ACTION_MOVE. x stays at 0, and y is unbounded in both directions because fillUp and
        // fillDown abort the scroller when no page remains.
        this.isRunning = true;
        this.mScroller.fling(0, (int) this.mTouchY, 0, (int) this.mVelocity.getYVelocity(), 0, 0,
                -Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (this.mVelocity == null) {
            this.mVelocity = VelocityTracker.obtain();
        }

        this.mVelocity.addMovement(event);

        // The touch point is set before the switch, so in ACTION_DOWN setStartPoint makes the next
        // layout offset zero.
        this.setTouchPoint(x, y);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.isRunning = false;
                // Lets the first hasPrev/hasNext of this gesture receive true. fillUp and fillDown
                // clear it after their first query.
                this.mNeedCheckPage = true;
                this.setStartPoint(x, y);
                // A touch stops any fling in progress, so the finger takes over from where the
                // pages are.
                this.abortAnim();
                break;
            case MotionEvent.ACTION_UP:
                this.isRunning = false;
                // startAnim must run before the tracker is recycled, because it reads the velocity
                // from it.
                this.startAnim();
                this.mVelocity.recycle();
                this.mVelocity = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // Velocity is computed only here, so the fling on ACTION_UP uses the value from
                // the last move.
                this.mVelocity.computeCurrentVelocity(VELOCITY_DURATION);
                this.isRunning = true;
                this.mView.postInvalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                try {
                    this.mVelocity.recycle();
                    this.mVelocity = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }

        // Every action is claimed by returning true.
        return true;
    }

    @Override
    public boolean onFingerSingleTap(MotionEvent event, int x, int y) {
        // In select mode the tap goes to SelectManager. Otherwise, with a page on screen, it is
        // tested against the like and comment attachments.
        if (selectManager.isSelectMode()) {
            // 如果已进入选择mode，就将手指按下的事件交给选择管理器处理
            return selectManager.onFingerSingleTap(event, x, y);
        }
        if (mActiveViews.size() <= 0) {
            return false;
        }
        return onTxtPageFingerSingleTap(event, x, y);
    }

    @Override
    public boolean onFingerPress(MotionEvent event, int x, int y) {
        // Returns false when nothing is selected. With one view, the press goes to SelectManager
        // unless that page is a first page. With two views, getSelectedMode picks the anchor: 0
        // consumes the press and marks it invalid, 1 uses the long-press start, 2 uses the last
        // release. The anchor is stored in secStartX/Y for onFingerMove and replaces x and y here.
        if (selectManager.getSelectSize() == 0) {
            return false;
        }
        if (mActiveViews.size() == 1) {
            BitmapView bitmapView = mActiveViews.get(0);
            if (bitmapView != null && bitmapView.txtPage != null) {
                if (bitmapView.txtPage.isFirstPage) {
                    return false;
                }
                return selectManager.onFingerPress(event, x, y);
            }
            return super.onFingerPress(event, x, y);
        }
        if (selectManager.isSelectPopupShow()) {
            // 如果正有气泡展示，隐藏它
            selectManager.hideSelectPopup();
        }
        selectManager.setLockedChar(x, y);
        int selectMode = selectManager.getSelectedMode(x, y);
        if (selectMode == 0) {
            isValidPress = false;
            return true;
        } else if (selectMode == 1) {
            isValidPress = true;
            x = (int) lastStartInitX;
            y = (int) lastStartInitY;
            secStartX = lastStartInitX;
            secStartY = lastStartInitY;
        } else if (selectMode == 2) {
            isValidPress = true;
            x = (int) lastEndX;
            y = (int) lastEndY;
            secStartX = lastEndX;
            secStartY = lastEndY;
        }
        // 只处理当前范围内的BitmapView
        BitmapView bitmapView = mActiveViews.get(0);
        BitmapView bitmapView2 = mActiveViews.get(1);
        // b1, the first view's bottom, splits the screen. The event's Y decides which view the
        // finger is in, and the anchor y decides where the selection starts. When both fall in one
        // view there is one call; otherwise both views get a call. The two trailing flags differ
        // per case and are read by SelectManager.
        int b1 = bitmapView.destRect.bottom;
        int fingerY = (int) event.getY();
        if (fingerY <= b1) {
            // 在第1个view内移动
            if (y <= b1) {
                // 单界面选中
                int t1 = bitmapView.destRect.top;
                selectManager.onFingerMoveAfterLongPressScroll(event, x, y,
                        bitmapView.txtPage.getAllChars(), t1, 0, 0);
            } else {
                // 跨界面选中
                int t1 = bitmapView.destRect.top;
                selectManager.onFingerMoveAfterLongPressScroll(event, x, y,
                        bitmapView.txtPage.getAllChars(), t1, 1, 2);
                b1 = bitmapView.destRect.bottom;
                t1 = bitmapView.destRect.top;
                // offsetY2 is the second view's screen top. With t1 at zero or below it equals b1:
                // a 1000-pixel page at t1 -400 has b1 600, giving 600 + 400 - 400 = 600.
                int offsetY2 = b1 - t1 - Math.abs(t1);
                selectManager.onFingerMoveAfterLongPressScroll(event, x, y,
                        bitmapView2.txtPage.getAllChars(), offsetY2, 2, 0);
            }
        } else {
            // 在第2个区域内移动
            if (y <= b1) {
                // 从上半区第一个界面划入
                int t1 = bitmapView.destRect.top;
                selectManager.onFingerMoveAfterLongPressScroll(event, x, y,
                        bitmapView.txtPage.getAllChars(), t1, 1, 0);
                b1 = bitmapView.destRect.bottom;
                t1 = bitmapView.destRect.top;
                int offsetY2 = b1 - t1 - Math.abs(t1);
                selectManager.onFingerMoveAfterLongPressScroll(event, x, y,
                        bitmapView2.txtPage.getAllChars(), offsetY2, 2, 1);
            } else {
                // 在第2个界面内选中
                b1 = bitmapView.destRect.bottom;
                int t1 = bitmapView.destRect.top;
                int offsetY2 = b1 - t1 - Math.abs(t1);
                selectManager.onFingerMoveAfterLongPressScroll(event, x, y,
                        bitmapView2.txtPage.getAllChars(), offsetY2, 0, 0);
            }
        }
        return true;
    }


    @Override
    public boolean onFingerMove(MotionEvent event, int x, int y) {
        // Same split as onFingerPress, but the anchor is the secStartX/Y stored by the last press
        // and the moving end is the event's Y. An invalid press consumes the move without changing
        // the selection. The single-view case goes straight to SelectManager with the page's
        // characters, except on a first page.
        if (selectManager.getSelectSize() == 0) {
            return false;
        }
        if (mActiveViews.size() == 1) {
            BitmapView bitmapView = mActiveViews.get(0);
            if (bitmapView != null && bitmapView.txtPage != null) {
                if (bitmapView.txtPage.isFirstPage) {
                    return false;
                }
                Map<String, List<YyChar>> lineChars = bitmapView.txtPage.lineChars;
                if (lineChars != null && lineChars.size() >= 0) {
                    return selectManager.onFingerMove(event, x, y, bitmapView.txtPage.getAllChars());
                }
            }
            return super.onFingerMove(event, x, y);
        }
        if (!isValidPress) {
            return true;
        }
        int secondX = (int) secStartX;
        int secondY = (int) secStartY;
        BitmapView bitmapView = mActiveViews.get(0);
        BitmapView bitmapView2 = mActiveViews.get(1);
        int b1 = bitmapView.destRect.bottom;
        int fingerY = (int) event.getY();
        if (fingerY <= b1) {
            if (secondY <= b1) {
                int t1 = bitmapView.destRect.top;
                selectManager.onFingerMoveAfterLongPressScroll(event, secondX, secondY,
                        bitmapView.txtPage.getAllChars(), t1, 0, 0);
            } else {
                int t1 = bitmapView.destRect.top;
                selectManager.onFingerMoveAfterLongPressScroll(event, secondX, secondY,
                        bitmapView.txtPage.getAllChars(), t1, 1, 2);
                b1 = bitmapView.destRect.bottom;
                t1 = bitmapView.destRect.top;
                int offsetY2 = b1 - t1 - Math.abs(t1);
                selectManager.onFingerMoveAfterLongPressScroll(event, secondX, secondY,
                        bitmapView2.txtPage.getAllChars(), offsetY2, 2, 0);
            }
        } else {
            if (secondY <= b1) {
                int t1 = bitmapView.destRect.top;
                selectManager.onFingerMoveAfterLongPressScroll(event, secondX, secondY,
                        bitmapView.txtPage.getAllChars(), t1, 1, 0);
                b1 = bitmapView.destRect.bottom;
                t1 = bitmapView.destRect.top;
                int offsetY2 = b1 - t1 - Math.abs(t1);
                selectManager.onFingerMoveAfterLongPressScroll(event, secondX, secondY,
                        bitmapView2.txtPage.getAllChars(), offsetY2, 2, 1);
            } else {
                b1 = bitmapView.destRect.bottom;
                int t1 = bitmapView.destRect.top;
                int offsetY2 = b1 - t1 - Math.abs(t1);
                selectManager.onFingerMoveAfterLongPressScroll(event, secondX, secondY,
                        bitmapView2.txtPage.getAllChars(), offsetY2, 0, 0);
            }
        }
        return true;
    }

    /**
     * Only pages flagged isLastPage have tappable attachments: index 0 is the like and index 1, if
     * present, is the comment. A like toggles its state, redraws that page into its own bitmap and
     * invalidates the view. A comment is handed to PageView. Screen y is first made page-local:
     * unchanged with one view, y - t1 in the first of two views, y - offsetY in the second.
     */
    private boolean onTxtPageFingerSingleTap(MotionEvent event, int x, int y) {
        if (mActiveViews.size() == 1) {
            BitmapView bitmapView = mActiveViews.get(0);

            if (bitmapView != null && bitmapView.txtPage != null && bitmapView.txtPage.isLastPage) {
                List<YyChar> attachmentYyChars = bitmapView.txtPage.attachmentList;
                if (attachmentYyChars != null && attachmentYyChars.size() > 0) {
                    if (attachmentYyChars.size() >= 2) {
                        YyChar likeYychar = attachmentYyChars.get(0);
                        YyChar commentYychar = attachmentYyChars.get(1);
                        if (likeYychar.containAttachment(x, y)) {
                            operLike(likeYychar,bitmapView.chapterItem.getBook_id(),bitmapView.chapterItem.getChapter_id());
                            if (this.mPageLoader != null) {
                                mPageLoader.drawContent(bitmapView.bitmap, bitmapView.txtPage);
                                mView.postInvalidate();
                            }
                            return true;
                        } else if (commentYychar.containAttachment(x,y)) {
                            operComment(commentYychar.attachmentData.number,bitmapView.chapterItem.getBook_id(),bitmapView.chapterItem.getChapter_id());
                            return true;
                        }
                    } else {
                        // 点赞
                        YyChar likeYychar = attachmentYyChars.get(0);
                        if (likeYychar.containAttachment(x, y)) {
                            operLike(likeYychar,bitmapView.chapterItem.getBook_id(),bitmapView.chapterItem.getChapter_id());
                            if (this.mPageLoader != null) {
                                mPageLoader.drawContent(bitmapView.bitmap, bitmapView.txtPage);
                                mView.postInvalidate();
                            }
                            return true;
                        }
                    }
                }
            }
        } else {
            BitmapView bitmapView = mActiveViews.get(0);
            BitmapView bitmapView2 = mActiveViews.get(1);
            int b1 = bitmapView.destRect.bottom;
            // Example: with t1 -400, a tap at y 200 lies in the first view and is tested at page y
            // 600.
            if (y <= b1) {
                int t1 = bitmapView.destRect.top;
                BitmapView currentView = bitmapView;

                // 第一个view，处理附件点击
                if (currentView != null && currentView.txtPage != null && currentView.txtPage.isLastPage) {
                    List<YyChar> attachmentYyChars = currentView.txtPage.attachmentList;
                    if (attachmentYyChars != null && attachmentYyChars.size() > 0) {
                        if (attachmentYyChars.size() >= 2) {
                            YyChar likeYychar = attachmentYyChars.get(0);
                            YyChar commentYychar = attachmentYyChars.get(1);
                            if (likeYychar.containAttachment(x, y-t1)) {
                                operLike(likeYychar,currentView.chapterItem.getBook_id(),currentView.chapterItem.getChapter_id());
                                if (this.mPageLoader != null) {
                                    mPageLoader.drawContent(currentView.bitmap, currentView.txtPage);
                                    mView.postInvalidate();
                                }
                                return true;
                            } else if (commentYychar.containAttachment(x,y-t1)) {
                                operComment(commentYychar.attachmentData.number,currentView.chapterItem.getBook_id(),currentView.chapterItem.getChapter_id());
                                return true;
                            }
                        } else {
                            // 点赞
                            YyChar likeYychar = attachmentYyChars.get(0);
                            if (likeYychar.containAttachment(x, y-t1)) {
                                operLike(likeYychar,currentView.chapterItem.getBook_id(),currentView.chapterItem.getChapter_id());
                                if (this.mPageLoader != null) {
                                    mPageLoader.drawContent(currentView.bitmap, currentView.txtPage);
                                    mView.postInvalidate();
                                }
                                return true;
                            }
                        }
                    }
                }

            } else {
                int t1 = bitmapView.destRect.top;
                // offsetY is the second view's top, as in onFingerPress. With views at -400..600
                // and 600..1600, a tap at y 700 is tested at page y 100.
                int offsetY = b1 - t1 - Math.abs(t1);
                BitmapView currentView = bitmapView2;
                if (currentView != null && currentView.txtPage != null && currentView.txtPage.isLastPage) {
                    List<YyChar> attachmentYyChars = currentView.txtPage.attachmentList;
                    if (attachmentYyChars != null && attachmentYyChars.size() > 0) {
                        if (attachmentYyChars.size() >= 2) {
                            YyChar likeYychar = attachmentYyChars.get(0);
                            YyChar commentYychar = attachmentYyChars.get(1);
                            if (likeYychar.containAttachment(x, y - offsetY)) {
                                operLike(likeYychar,currentView.chapterItem.getBook_id(),currentView.chapterItem.getChapter_id());
                                if (this.mPageLoader != null) {
                                    mPageLoader.drawContent(currentView.bitmap, currentView.txtPage);
                                    mView.postInvalidate();
                                }
                                return true;
                            } else if (commentYychar.containAttachment(x,y-offsetY)) {
                                operComment(commentYychar.attachmentData.number,currentView.chapterItem.getBook_id(),currentView.chapterItem.getChapter_id());
                                return true;
                            }
                        } else {
                            // 点赞
                            YyChar likeYychar = attachmentYyChars.get(0);
                            if (likeYychar.containAttachment(x, y - offsetY)) {
                                operLike(likeYychar,currentView.chapterItem.getBook_id(),currentView.chapterItem.getChapter_id());
                                if (this.mPageLoader != null) {
                                    mPageLoader.drawContent(currentView.bitmap, currentView.txtPage);
                                    mView.postInvalidate();
                                }
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Does nothing without a view or attachment data. Otherwise it toggles the like flag locally
     * first, then reports 1 when the page is now liked and 2 when it is not.
     */
    private void operLike(YyChar likeYychar, String bookId, String chapterId) {
        if (mView == null || likeYychar == null || likeYychar.attachmentData == null) {
            return;
        }
        likeYychar.attachmentData.changeLikeStatus();
        ((PageView) mView).operLike(likeYychar.attachmentData.isLike ? 1:2, false, bookId, chapterId);
    }
    /**
     * Passes the attachment's number to PageView as the review id. Does nothing without a view.
     */
    private void operComment(int reviewCmtId, String bookId, String chapterId) {
        if (mView == null) {
            return;
        }
        ((PageView) mView).operComment(reviewCmtId,bookId,chapterId);
    }

    @Override
    public boolean onFingerRelease(MotionEvent event, int x, int y) {
        // Returns false when nothing is selected. With one view, the release goes to SelectManager
        // unless the page is a first page. With two views, the release point becomes the mode-2
        // anchor for the next press, and the last press's isValidPress is forwarded.
        if (selectManager.getSelectSize() == 0) {
            return false;
        }
        if (mActiveViews.size() == 1) {
            BitmapView bitmapView = mActiveViews.get(0);
            if (bitmapView != null && bitmapView.txtPage != null) {
                if (bitmapView.txtPage.isFirstPage) {
                    return false;
                }
                Map<String, List<YyChar>> lineChars = bitmapView.txtPage.lineChars;
                if (lineChars != null && lineChars.size() >= 0) {
                    return selectManager.onFingerRelease(event, x, y);
                }
            }
            return super.onFingerRelease(event, x, y);
        }
        lastEndX = x;
        lastEndY = y;
        return selectManager.onFingerReleaseScroll(event, x, y, isValidPress);
    }

    @Override
    public void onFingerLongPress(MotionEvent event, int x, int y) {
        // Records the press as the mode-1 anchor even when no page is shown. With two views, the
        // page under y is chosen by b1 and passed with its offset: t1 for the first view, offsetY2
        // for the second.
        super.onFingerLongPress(event, x, y);
        lastStartInitX = x;
        lastStartInitY = y;
        if (mActiveViews.size() <= 0) {
            return;
        }
        if (mActiveViews.size() == 1) {
            BitmapView bitmapView = mActiveViews.get(0);
            Map<String, List<YyChar>> lineChars = bitmapView.txtPage.lineChars;
            if (lineChars != null && lineChars.size() >= 0) {
                selectManager.onFingerLongPress(event, x, y, bitmapView.txtPage.getAllChars());
            }
        } else {
            // 只处理当前范围内的BitmapView
            BitmapView bitmapView = mActiveViews.get(0);
            BitmapView bitmapView2 = mActiveViews.get(1);
            int b1 = bitmapView.destRect.bottom;
            if (y <= b1) {
                // 在第1个view内
                int t1 = bitmapView.destRect.top;
                selectManager.onFingerLongPressScroll(event, x, y, bitmapView.txtPage.getAllChars(), t1);
            } else {
                // 在第2个区域内
                int t1 = bitmapView.destRect.top;
                int offsetY2 = b1 - t1 - Math.abs(t1);
                selectManager.onFingerLongPressScroll(event, x, y, bitmapView2.txtPage.getAllChars(), offsetY2);
            }
        }
    }

    @Override
    public void onFingerMoveAfterLongPress(MotionEvent event, int x, int y) {
        // Same four-way split as onFingerPress, with x and y as the anchor and the event's Y as
        // the moving end. With one view, the offset passed is that view's destRect top.
        super.onFingerMoveAfterLongPress(event, x, y);
        if (mActiveViews.size() <= 0) {
            return;
        }
        if (mActiveViews.size() == 1) {
            BitmapView bitmapView = mActiveViews.get(0);
            Map<String, List<YyChar>> lineChars = bitmapView.txtPage.lineChars;
            if (lineChars != null && lineChars.size() >= 0) {
                int t1 = bitmapView.destRect.top;
                selectManager.onFingerMoveAfterLongPressScroll(event, x, y, bitmapView.txtPage.getAllChars(),
                        t1, 0, 0);
            }
        } else {
            // 只处理当前范围内的BitmapView
            BitmapView bitmapView = mActiveViews.get(0);
            BitmapView bitmapView2 = mActiveViews.get(1);
            int b1 = bitmapView.destRect.bottom;
            int fingerY = (int) event.getY();
            if (fingerY <= b1) {
                // 在第1个view内移动
                if (y <= b1) {
                    // 单界面选中
                    int t1 = bitmapView.destRect.top;
                    selectManager.onFingerMoveAfterLongPressScroll(event, x, y, bitmapView.txtPage.getAllChars(),
                            t1, 0, 0);
                } else {
                    // 跨界面选中
                    int t1 = bitmapView.destRect.top;
                    selectManager.onFingerMoveAfterLongPressScroll(event, x, y, bitmapView.txtPage.getAllChars(),
                            t1, 1, 2);
                    b1 = bitmapView.destRect.bottom;
                    t1 = bitmapView.destRect.top;
                    int offsetY2 = b1 - t1 - Math.abs(t1);
                    selectManager.onFingerMoveAfterLongPressScroll(event, x, y, bitmapView2.txtPage.getAllChars(),
                            offsetY2, 2, 0);
                }
            } else {
                // 在第2个区域内移动
                if (y <= b1) {
                    // 从上半区第一个界面划入
                    int t1 = bitmapView.destRect.top;
                    selectManager.onFingerMoveAfterLongPressScroll(event, x, y, bitmapView.txtPage.getAllChars(),
                            t1, 1, 0);

                    b1 = bitmapView.destRect.bottom;
                    t1 = bitmapView.destRect.top;
                    int offsetY2 = b1 - t1 - Math.abs(t1);
                    selectManager.onFingerMoveAfterLongPressScroll(event, x, y, bitmapView2.txtPage.getAllChars(),
                            offsetY2, 2, 1);
                } else {
                    // 在第2个界面内选中
                    b1 = bitmapView.destRect.bottom;
                    int t1 = bitmapView.destRect.top;
                    int offsetY2 = b1 - t1 - Math.abs(t1);
                    selectManager.onFingerMoveAfterLongPressScroll(event, x, y, bitmapView2.txtPage.getAllChars(),
                            offsetY2, 0, 0);
                }
            }
        }
    }

    @Override
    public void onFingerReleaseAfterLongPress(MotionEvent event, int x, int y) {
        // Stores the event's raw coordinates as the mode-2 anchor, then lets SelectManager finish
        // the selection once per active view with that view's characters.
        super.onFingerReleaseAfterLongPress(event, x, y);
        lastEndX = event.getX();
        lastEndY = event.getY();
        for (int i = 0; i < mActiveViews.size(); i++) {
            BitmapView bitmapView = mActiveViews.get(i);
            Map<String, List<YyChar>> lineChars = bitmapView.txtPage.lineChars;
            if (lineChars != null && lineChars.size() >= 0) {
                selectManager.onFingerReleaseAfterLongPressScroll(event, x, y, bitmapView.txtPage.getAllChars());
            }
        }
    }

    @Override
    public void onClearSelected() {
        // Runs the base clearing first, then empties SelectManager's selection.
        super.onClearSelected();
        selectManager.clearSelect();
    }
}
