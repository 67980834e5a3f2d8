/*
 * Displays reader pages and turns touches into page turns, taps and long-press selection. A
 * PageLoader, created once by getPageLoader, paints page content into bitmaps that the current
 * PageAnimation hands out. setPageMode builds that animation, but only after onSizeChanged has
 * passed the size in through initScreenSize. Touches go from onTouchEvent to onTouchHander, which
 * holds back the press until the finger moves past the touch slop or lifts, arms a delayed
 * long-press runnable, and feeds the animation, falling back to ClickHander's tap zones that call
 * TouchListener. Animation callbacks make the loader turn pages, and a long press or select mode
 * draws a magnifier lens on top.
 */
package com.ixderen.read.noveltells.newreader.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.animation.CoverPageAnim;
import com.ixderen.read.noveltells.newreader.animation.HorizonPageAnim;
import com.ixderen.read.noveltells.newreader.animation.NonePageAnim;
import com.ixderen.read.noveltells.newreader.animation.PageAnimation;
import com.ixderen.read.noveltells.newreader.animation.ScrollPageAnim;
import com.ixderen.read.noveltells.newreader.animation.SimulationPageAnim;
import com.ixderen.read.noveltells.newreader.bean.YySelection;
import com.ixderen.read.noveltells.newreader.utils.ImageUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.common.ReaderDescDialog;

import ixderen.read.lib_common.utils.AppThemesUtils;

import org.jetbrains.annotations.Nullable;

/**
 * 绘制页面显示内容的类。
 */

public class PageView extends View {
    private ReaderDescDialog descDialog;
    /**
     * Time of the last accepted ACTION_DOWN in milliseconds, used only on preview chapters. A down
     * must come more than 1 ms after it: with ClickTime at 1000, a down at 1001 is refused and one
     * at 1002 is accepted.
     */
    private long ClickTime;

    private int mViewWidth = 0; // 当前View的宽
    private int mViewHeight = 0; // 当前View的高
    /**
     * Coordinates of the last ACTION_DOWN. Every finger callback and the long-press runnable
     * receive them as the gesture start, even while later events are being handled.
     */
    private int mStartX = 0;
    private int mStartY = 0;
    /**
     * True while the pointer is outside the touch-slop square around the down point. It is
     * recomputed on each move, and ClickHander ignores any release where it is still true.
     */
    private boolean isMove = false;
    /**
     * Painted first on the screen canvas, on the magnifier's offscreen buffer and inside the lens,
     * before the animation draws over it.
     */
    private int mBgColor = Color.WHITE;

    public PageLoader mPageLoader;
    /**
     * Null until setPageMode runs with a known size. Each such call replaces it, and
     * onDetachedFromWindow clears it.
     */
    public PageAnimation mPageAnim;
    private PageMode mPageMode = PageMode.SIMULATION;
    // 是否允许点击
    private boolean canTouch = true;
    // 唤醒菜单的区域
    private RectF mCenterRect = null;
    /**
     * Set by initScreenSize. drawCurPage and drawNextPage return at once while it is false.
     */
    private boolean isPrepare;

    private boolean mIsShowMagnifier = false;
    private Paint mPaintShadow;
    private Paint mPaintBitmap;
    /**
     * Lens anchor, stored one radius right of and one radius above the finger. drawMagnifier
     * subtracts the radius again to find both the lens centre and the source region.
     */
    private float mShowMagnifierX = 0f;
    private float mShowMagnifierY = 0f;
    private float mMagnifierRadius = 120;
    private Bitmap magnifierBitmap;
    /**
     * Zoom factor paired with the 120 px radius: drawMagnifier copies a 2*120/1.2 = 200 px square
     * and scales it to 240 px, exactly the lens diameter.
     */
    private float mScaleRate = 1.2f;
    private Path mPath;

    //启动长按事件的最短时间
    private int longPressTimeout = 600;
    /**
     * One runnable reused across gestures. It is removed on cancel, on the first move past the
     * slop while the press is still pending, and on release, where the reference is also dropped.
     */
    private LongClickRunnable mLongClickRunnable;
    /**
     * Cleared at every down by postLongClickRunnable and set after the runnable fires. While true,
     * moves and the release go to the after-long-press handlers instead of the animation's normal
     * press, move and release.
     */
    private boolean mLongClickPerformed;
    /**
     * True from ACTION_DOWN until the first move past the slop or the release. While set, the
     * press has not yet been sent to onFingerPress, so a release still counts as a single tap.
     */
    private boolean mPendingPress;
    /**
     * The event currently being handled, kept so the delayed long-press runnable, which has no
     * event of its own, can pass one on.
     */
    private MotionEvent mLastMotionEvent;


    // 长按后回调接口
    public PopClickListener popClickListener;


    private TouchListener mTouchListener;
    private int tenDp, thirtyDp, thirtyFiveDp, fiftyDp, sixtyFiveDp;


    /**
     * Read once when the view is created. Only the value 2, together with the loader's
     * isOperFirstClick, turns on the synopsis and author zones in ClickHander.
     */
    private int appTheme = AppThemesUtils.getInstance().getAppTheme();

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All five sizes come from one 10 dp conversion. If it yields 20 px, thirtyDp is 60,
        // thirtyFiveDp 70 (20 * 3.5 cast to int), fiftyDp 100 and sixtyFiveDp 130.
        tenDp = ImageUtil.dp2px(context, 10);
        thirtyDp = tenDp * 3;
        thirtyFiveDp = (int) (tenDp * 3.5);
        fiftyDp = tenDp * 5;
        sixtyFiveDp = (int) (tenDp * 6.5);
        initMagnifierData();
    }

    /**
     * Dereferences mPageAnim directly, so it may only be called after setPageMode has built an
     * animation.
     */
    public void abortAnimation() {
        mPageAnim.abortAnim();
    }

    /**
     * The framework calls this while drawing. Forwarding to scrollAnim lets the animation advance
     * its own scroll state each frame.
     */
    @Override
    public void computeScroll() {
        if (mPageAnim != null) {
            mPageAnim.scrollAnim();
        }
        super.computeScroll();
    }

    /**
     * A draw that is not a forward turn first resets the scroll animation's bitmaps, so earlier
     * pages do not stay in its views. The loader then paints the current page into a bitmap from
     * getNextBitmap.
     */
    public void drawCurPage(boolean isNext) {
        if (!isPrepare) {
            return;
        }
        if (!isNext) {
            if (mPageAnim instanceof ScrollPageAnim) {
                ((ScrollPageAnim) mPageAnim).resetBitmap();
            }
        }

        if (mPageLoader != null) {
            // 填充数据。当前页 或者 当前章节的页面
            mPageLoader.drawPage(getNextBitmap(mPageLoader.bookChapter, mPageLoader.mCurPage), isNext);
        }

    }

    /**
     * Horizontal animations swap their bitmaps with changePage first, so the loader paints into
     * the freed next bitmap. Unlike drawCurPage, this requires mPageLoader to be set.
     */
    public void drawNextPage() {
        if (!isPrepare) {
            return;
        }
        if (mPageAnim instanceof HorizonPageAnim) {
            ((HorizonPageAnim) mPageAnim).changePage();
        }
        mPageLoader.drawPage(getNextBitmap(mPageLoader.bookChapter, mPageLoader.mCurPage), false);
    }


    /**
     * 返回背景图片，与内容绘制的上层无关。
     */
    public Bitmap getBgBitmap() {
        if (mPageAnim == null) {
            return null;
        }
        return mPageAnim.getBgBitmap();
    }

    /**
     * The bitmap handed out is tagged with the chapter and page it will hold. With no animation it
     * returns null, and the loader is then given null to paint into.
     */
    public Bitmap getNextBitmap(ChapterItem chapterItem, TxtPage txtPage) {
        if (mPageAnim == null) {
            return null;
        }
        PageAnimation.ReadBitmap readBitmap = mPageAnim.getNextBitmap();
        readBitmap.chapterItem = chapterItem;
        readBitmap.txtPage = txtPage;

        // In scroll mode the first spare view and the first visible view also get the chapter and
        // page, but only when one of the two is still missing. Views that already have both keep
        // them.
        if (mPageAnim instanceof ScrollPageAnim) {
            if (((ScrollPageAnim) mPageAnim).mScrapViews.size() > 0) {
                ScrollPageAnim.BitmapView bgView = ((ScrollPageAnim) mPageAnim).mScrapViews.getFirst();
                if (bgView.chapterItem == null || bgView.txtPage == null) {
                    bgView.chapterItem = chapterItem;
                    bgView.txtPage = txtPage;
                }
            }
            if (((ScrollPageAnim) mPageAnim).mActiveViews.size() > 0) {
                ScrollPageAnim.BitmapView curView = ((ScrollPageAnim) mPageAnim).mActiveViews.get(0);
                if (curView.chapterItem == null || curView.txtPage == null) {
                    curView.chapterItem = chapterItem;
                    curView.txtPage = txtPage;
                }
            }
        }
        return readBitmap.bitmap;
    }


    /**
     * Returns the existing loader unchanged and ignores both arguments, so the first call fixes
     * the activity and book.
     */
    public PageLoader getPageLoader(Activity activity, BaseBook baseBook) {
        // 判是否已经存在
        if (mPageLoader != null) {
            return mPageLoader;
        }
        // Both branches build the same loader. The size is pushed only when at least one dimension
        // is known; otherwise initScreenSize supplies it on the first layout. The link to an
        // existing animation is needed because setPageMode links them only when the loader already
        // exists.
        if (mViewWidth != 0 || mViewHeight != 0) {
            mPageLoader = new NetPageLoader(activity, this, baseBook);
            mPageLoader.setDisplaySize(mViewWidth, mViewHeight);
        } else {
            mPageLoader = new NetPageLoader(activity, this, baseBook);
        }
        if (mPageAnim != null) {
            mPageAnim.mPageLoader = mPageLoader;
        }
        return mPageLoader;
    }

    /**
     * A zero width or height keeps the previous value, so a partial update leaves the other
     * dimension alone. Only the loader's display size changes here; an existing animation keeps
     * the size it was built with.
     */
    public void initScreenSize(int w, int h) {
        if (w != 0) {
            mViewWidth = w;
        }
        if (h != 0) {
            mViewHeight = h;
        }
        isPrepare = true;
        // 重新设置可显示的尺寸
        if (mPageLoader != null) {
            mPageLoader.setDisplaySize(mViewWidth, mViewHeight);
        }
    }

    public boolean isPrepare() {
        return isPrepare;
    }

    public boolean isRunning() {
        if (null == mPageAnim) {
            return false;
        }
        return mPageAnim.isRunning();
    }

    /**
     * 修改选中颜色
     */
    public void modifySelectedColor(PageStyle pageStyle) {
        if (null == mPageAnim) {
            return;
        }
        mPageAnim.modifySelectedColor(pageStyle);
    }

    /**
     * 清除当前选中的内容
     */
    public void onClearSelected() {
        if (null == mPageAnim) {
            return;
        }
        mPageAnim.onClearSelected();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any exception here is swallowed. Afterwards both loader and animation are null, also
        // when no animation exists.
        try {
            if (mPageAnim != null) {
                mPageAnim.abortAnim();
                mPageAnim.clear();
            }
            mPageLoader = null;
            mPageAnim = null;
        } catch (Exception e) {
        }
    }

    /**
     * Drawing order matters: background, then the animation's page bitmaps, then the lens on top.
     * The lens needs its buffer at the current view size.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mBgColor);
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        }

        //当在放大镜状态下，才进行下面的步骤；
        if (mIsShowMagnifier) {
            // The lens buffer is created at the view size and made again when that size changes.
            if (magnifierBitmap == null || magnifierBitmap.getWidth() != mViewWidth || magnifierBitmap.getHeight() != mViewHeight) {
                magnifierBitmap = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
            }
            drawMagnifier(canvas);
        }
    }


    /**
     * 放大效果
     */
    private void drawMagnifier(Canvas canvas) {
        if (null == mPageAnim) {
            return;
        }

        // The whole page is rendered again into the offscreen buffer each frame, so the lens
        // copies from a bitmap that matches the screen.
        Canvas tempCanvas = new Canvas(magnifierBitmap);
        tempCanvas.drawColor(mBgColor);
        mPageAnim.draw(tempCanvas);

        //放大镜显示的位置
        float showX = mShowMagnifierX - mMagnifierRadius;
        // Because the anchor sits one radius right of and above the finger, showX lands on the
        // finger's x and showY two radii (240 px) above it. targetX and targetY are the lens's
        // top-left corner, where the zoomed image is drawn.
        float showY = mShowMagnifierY - mMagnifierRadius;
        float targetX = mShowMagnifierX - mMagnifierRadius * 2;
        float targetY = mShowMagnifierY - mMagnifierRadius * 2;

        // The lens centre is pushed back inside the view so the circle touches the edge. With a
        // finger at x 50 the centre moves from 50 to 120. The zoomed image's corner follows the
        // clamped centre, so it fills the lens.
        if ((showX - mMagnifierRadius) < 0) {
            showX = mShowMagnifierX - (showX - mMagnifierRadius) - mMagnifierRadius;
            targetX = showX - mMagnifierRadius;
        } else if ((showX + mMagnifierRadius) > mViewWidth) {
            showX = mShowMagnifierX - (showX + mMagnifierRadius - mViewWidth) - mMagnifierRadius;
            targetX = showX - mMagnifierRadius;
        }
        if ((showY - mMagnifierRadius) < 0) {
            showY = mShowMagnifierY - (showY - mMagnifierRadius) - mMagnifierRadius;
            targetY = showY - mMagnifierRadius;
        } else if ((showY + mMagnifierRadius) > mViewHeight) {
            // Same clamp on the vertical axis, against the view height. targetY again follows the
            // clamped showY.
            showY = mShowMagnifierY - (showY + mMagnifierRadius - mViewHeight) - mMagnifierRadius;
            targetY = showY - mMagnifierRadius;
        }

        //画阴影
        canvas.drawCircle(showX, showY, mMagnifierRadius, mPaintShadow);

        // The shadow circle was drawn before this save and clip, so its halo spreads outside the
        // lens. Everything drawn after the clip stays inside the circle until restore.
        canvas.save();

        mPath.reset();
        mPath.addCircle(showX, showY, mMagnifierRadius, Path.Direction.CW);
        canvas.clipPath(mPath);
        // Filling the clipped circle first means any part the zoomed image does not cover, such as
        // when the source region shrinks near an edge, shows background rather than the page
        // underneath.
        canvas.drawColor(mBgColor);

        //计算选择的区域大小
        float scaleSize = mMagnifierRadius * 2 / mScaleRate;

        // The source square is centred on the finger: the anchor minus one radius is the finger's
        // x, and the anchor y plus one radius is its y. With a finger at (300, 500), the 200 px
        // square starts at (200, 400). Near the left or top edge it is clamped to 0.
        int left = (int) (Math.max(mShowMagnifierX - mMagnifierRadius - scaleSize / 2, 0));
        int top = (int) (Math.min(Math.max(mShowMagnifierY + mMagnifierRadius - scaleSize / 2, 0), magnifierBitmap.getHeight()));

        // Near the right or bottom edge the region is cut to what remains. On a 1080 px wide view,
        // a finger at x 1050 gives left 950 and width 130. That scales to 156 px and leaves the
        // rest of the lens as plain background.
        int width;
        int height;

        //如果放大的尺寸大于屏幕尺寸，框选大小有页面大小决定
        if (left + scaleSize > magnifierBitmap.getWidth()) {
            width = magnifierBitmap.getWidth() - left;
        } else {
            width = (int) scaleSize;
        }

        if (top + scaleSize > magnifierBitmap.getHeight()) {
            height = magnifierBitmap.getHeight() - top;
        } else {
            height = (int) scaleSize;
        }

        // A top clamped to the full height leaves no rows to copy, and createBitmap rejects a zero
        // size, so drawing stops here.
        if (width <= 0 || height <= 0) {
            return;
        }

        Bitmap bitmap = Bitmap.createBitmap(magnifierBitmap, left, top, width, height);

        Bitmap target = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * mScaleRate), (int) (bitmap.getHeight() * mScaleRate), true);

        //放大图片
        canvas.drawBitmap(target, targetX, targetY, mPaintBitmap);

        canvas.restore();
        // Both intermediate bitmaps are made afresh each frame and recycled at once. tempCanvas is
        // detached from the buffer, which is kept for the next frame.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (target != null && !target.isRecycled()) {
            target.recycle();
        }
        tempCanvas.setBitmap(null);
    }

    /**
     * Runs from the long-press runnable with the down coordinates. It places the lens anchor from
     * them and hands the gesture to the animation; later moves and the release arrive through the
     * two after-long-press methods.
     */
    public void onFingerLongPress(MotionEvent e, int xDown, int yDown) {
        mIsShowMagnifier = true;
        mShowMagnifierX = xDown + mMagnifierRadius;
        mShowMagnifierY = yDown - mMagnifierRadius;
        // 传递动作序列进行下一步的处理
        if (mPageAnim != null) {
            mPageAnim.onFingerLongPress(e, xDown, yDown);
        }

    }

    /**
     * The lens follows the current pointer, while the animation still receives the down point as
     * the gesture start.
     */
    public void onFingerMoveAfterLongPress(MotionEvent e, int xDown, int yDown) {
        mIsShowMagnifier = true;
        //显示图片的位置
        mShowMagnifierX = e.getX() + mMagnifierRadius;
        mShowMagnifierY = e.getY() - mMagnifierRadius;
        // 传递动作序列进行下一步的处理
        if (mPageAnim != null) {
            mPageAnim.onFingerMoveAfterLongPress(e, xDown, yDown);
        }
    }

    /**
     * Hides the lens and invalidates at once, so the next frame is drawn without it even if the
     * animation draws nothing new.
     */
    public void onFingerReleaseAfterLongPress(MotionEvent e, int xDown, int yDown) {
        mIsShowMagnifier = false;
        invalidate();
        // 传递动作序列进行下一步的处理
        if (mPageAnim != null) {
            mPageAnim.onFingerReleaseAfterLongPress(e, xDown, yDown);
        }

    }

    /**
     * Sizes reach the view through this call. setPageMode can build an animation only after it has
     * run.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initScreenSize(w, h);
    }


    /**
     * event 传递动作序列
     */
    private boolean onFingerMove(MotionEvent event, int startX, int startY) {

        {
            // In select mode the press and move handlers also move the lens anchor to the pointer.
            // Their return value tells onTouchHander whether the animation used the event; false
            // sends the event to the animation's generic touch handler instead.
            if (mPageAnim != null) {
                if (mPageAnim.isSelectMode()) {
                    mIsShowMagnifier = true;
                    mShowMagnifierX = event.getX() + mMagnifierRadius;
                    mShowMagnifierY = event.getY() - mMagnifierRadius;
                }
                return mPageAnim.onFingerMove(event, startX, startY);
            }
        }
        return false;
    }

    private boolean onFingerPress(MotionEvent event, int startX, int startY) {

        {
            if (mPageAnim != null) {
                if (mPageAnim.isSelectMode()) {
                    mIsShowMagnifier = true;
                    mShowMagnifierX = event.getX() + mMagnifierRadius;
                    mShowMagnifierY = event.getY() - mMagnifierRadius;
                }
                return mPageAnim.onFingerPress(event, startX, startY);
            }
        }
        return false;
    }

    /**
     * In select mode the lens flag is cleared here, but no redraw is requested.
     */
    private boolean onFingerRelease(MotionEvent event, int startX, int startY) {

        {
            if (mPageAnim != null) {
                if (mPageAnim.isSelectMode()) {
                    mIsShowMagnifier = false;
                }
                return mPageAnim.onFingerRelease(event, startX, startY);
            }
        }
        return false;
    }

    /**
     * A single tap in select mode likewise clears the lens flag, then the animation decides
     * whether it used the tap.
     */
    private boolean onFingerSingleTap(MotionEvent event, int startX, int startY) {
        if (mPageAnim != null) {
            if (mPageAnim.isSelectMode()) {
                mIsShowMagnifier = false;
            }
            return mPageAnim.onFingerSingleTap(event, startX, startY);
        }
        return false;
    }

    /**
     * Returns true for every event except a refused preview-chapter down. Returning false for
     * ACTION_DOWN means this view gets none of that gesture's later events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //单章试看逻辑
        if (mPageLoader !=null&&mPageLoader.bookChapter!=null&&Integer.valueOf(mPageLoader.bookChapter.is_preview) == 1){
            // Only ACTION_DOWN is rate-limited on a preview chapter. Moves and releases of an
            // accepted gesture pass straight to onTouchHander.
            long time = System.currentTimeMillis();
            if (event.getAction()== MotionEvent.ACTION_DOWN) {
                if (time - ClickTime > 1) {
                    ClickTime = time;
                    Boolean handled = onTouchHander(event);
                    if (handled != null) return handled;
                    return true;
                }else {
                    return false;
                }
            }else {
                Boolean handled = onTouchHander(event);
                if (handled != null) return handled;
                return true;
            }
        }else {
            Boolean handled = onTouchHander(event);
            if (handled != null) return handled;
            return true;
        }
    }

    /**
     * Yields Boolean.TRUE only when ClickHander consumes a release. Otherwise it yields null,
     * which onTouchEvent turns into true.
     */
    @Nullable
    private Boolean onTouchHander(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        mLastMotionEvent = event;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                isMove = false;

                // Arming the long press resets mLongClickPerformed for this gesture. The press
                // itself is delivered later, once the gesture turns out to be a drag or a release.
                postLongClickRunnable();
                mPendingPress = true;
                // The down reaches the animation's generic handler, and canTouch is refreshed,
                // only when both a listener and an animation exist.
                if (mTouchListener != null && mPageAnim != null) {
                    canTouch = mTouchListener.onTouch();
                    mPageAnim.onTouchEvent(event, animationStoppedListener);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断是否大于最小滑动值。
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // isMove is judged against the down point, not the previous move, so drifting back
                // inside the slop square makes it false again. With a slop of 8 px, a move of 5
                // right and 9 down counts as a move.
                isMove = !(Math.abs(mStartX - event.getX()) <= slop
                        && Math.abs(mStartY - event.getY()) <= slop);
                // Before the long press fires, the first move past the slop cancels it and
                // delivers the held-back press, using the current move event but the down
                // coordinates. A press the animation refuses goes to its generic handler.
                if (!mLongClickPerformed) {
                    // 移动超过一定距离，不算长按
                    if (isMove) {
                        if (mPendingPress) {
                            //移除长按事件
                            if (mLongClickRunnable != null) {
                                removeCallbacks(mLongClickRunnable);
                            }
                            boolean pressTaken = onFingerPress(mLastMotionEvent, mStartX, mStartY);
                            if (!pressTaken) {
                                if (mPageAnim != null && animationStoppedListener != null) {
                                    mPageAnim.onTouchEvent(mLastMotionEvent, animationStoppedListener);
                                }

                            }
                            mPendingPress = false;
                        }
                    }
                    // After the press is delivered, every move goes to onFingerMove. Only a
                    // refused move outside the slop reaches the generic handler, so small jitter
                    // is dropped.
                    if (!mPendingPress) {
                        boolean result = onFingerMove(mLastMotionEvent, mStartX, mStartY);
                        if (!result) {
                            if (isMove) {
                                if (mPageAnim != null && animationStoppedListener != null) {
                                    mPageAnim.onTouchEvent(mLastMotionEvent, animationStoppedListener);
                                }

                            }

                        }
                    }
                    //已经处于长按笔记状态。
                } else {
                    // Once the long press has fired, moves inside the slop are ignored, so the
                    // lens and selection hold still until the finger travels.
                    if (isMove) {
                        onFingerMoveAfterLongPress(mLastMotionEvent, mStartX, mStartY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //如果状态处于长按笔记
                if (mLongClickPerformed) {
                    onFingerReleaseAfterLongPress(mLastMotionEvent, mStartX, mStartY);
                } else {
                    // Lifting before 600 ms cancels the pending long press and drops the runnable;
                    // postLongClickRunnable makes a new one at the next down.
                    if (mLongClickRunnable != null) {
                        removeCallbacks(mLongClickRunnable);
                        mLongClickRunnable = null;
                    }
                    //如果为按下
                    if (mPendingPress) {
                        // A release with the press still pending is a tap: no move ever passed the
                        // slop, so onFingerPress was never called for this gesture.
                        boolean tapTaken = onFingerSingleTap(mLastMotionEvent, mStartX, mStartY);
                        if (!tapTaken) {
                            // Any Throwable from ClickHander is swallowed and the event falls
                            // through to the generic handler. A true result ends handling, so the
                            // animation never sees that release.
                            try {
                                if (ClickHander(x, y)) return true;
                            } catch (Throwable e) {
                            }
                            if (mPageAnim != null && animationStoppedListener != null) {
                                mPageAnim.onTouchEvent(mLastMotionEvent, animationStoppedListener);
                            }

                        }
                    }
                    //继续另外的操作
                    else {
                        // A release after a delivered press goes to onFingerRelease. If refused,
                        // it gets the same tap-zone check, which only acts when the finger ended
                        // inside the slop.
                        boolean releaseTaken = onFingerRelease(mLastMotionEvent, mStartX, mStartY);
                        if (!releaseTaken) {
                            try {
                                if (ClickHander(x, y)) return true;
                            } catch (Throwable e) {
                            }
                            if (mPageAnim != null && animationStoppedListener != null) {
                                mPageAnim.onTouchEvent(mLastMotionEvent, animationStoppedListener);
                            }

                        }
                    }
                }
                // Cleared on every release, so the next gesture starts with no press held back.
                mPendingPress = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // The parent took the gesture: the pending long press is dropped.
                if (mLongClickRunnable != null) {
                    removeCallbacks(mLongClickRunnable);
                }
                break;
        }
        return null;
    }

    /**
     * Only taps count: any release with isMove true returns false. In scroll mode every tap is
     * consumed; in the other modes only the zones below are, and other taps are left to the
     * animation.
     */
    private boolean ClickHander(int x, int y) {
        if (mPageMode == PageMode.SCROLL) {
            if (!isMove) {
                Utils.printLogByE("ReaderParams", "&&&&&&&&&&&&&&&&&&&:PageView:isShowFirstPage:" + mPageLoader.isOperFirstClick);
                if (mPageLoader.isOperFirstClick&&appTheme==2) {
                    RectF rectF = mPageLoader.getRectFSyno();

                    if (rectF == null) {
                        // Default synopsis band when the loader gives none; on a 1080 x 1920 view
                        // it is (108, 1152, 972, 1536). A tap inside opens the description dialog,
                        // a tap in the author rect calls skipToAuthor, and any other tap calls
                        // center.
                        rectF = new RectF(mViewWidth / 10, mViewHeight * 3 / 5, mViewWidth * 9 / 10, mViewHeight * 4 / 5);
                    }
                    Utils.printLogByE("ReaderParams", "&&&&&&&&&&&&&&&&&&&:PageView:rectF:" + rectF.toString());
                    RectF authorRect = mPageLoader.getRectFAuthor();
                    if (rectF.contains(x, y)) {
                        showDescDialog();
                    } else {
                        if (authorRect!=null&&authorRect.contains(x, y)) {
                            skipToAuthor();
                        }else {
                            mTouchListener.center(canTouch);
                        }
                    }
                    return true;
                }
                mTouchListener.center(canTouch);
                return true;
            }
            return false;
        } else {
            if (!isMove) {
                if (mPageLoader.isOperFirstClick&&appTheme==2) {
                    RectF rectF = mPageLoader.getRectFSyno();
                    if (rectF == null) {
                        // This default reaches 5/6 of the height instead of 4/5: 1600 instead of
                        // 1536 on a 1920 px view.
                        rectF = new RectF(mViewWidth / 10, mViewHeight * 3 / 5, mViewWidth * 9 / 10, mViewHeight * 5 / 6);
                    }
                    RectF authorRect = mPageLoader.getRectFAuthor();
                    if (rectF.contains(x, y)) {
                        showDescDialog();
                        return true;
                    }
                    if (authorRect!=null&&authorRect.contains(x, y)){
                        skipToAuthor();
                        return true;
                    }
                    // mCenterRect is built once and cached, so whichever branch reaches it first
                    // fixes its bounds for later taps and later sizes. Built here, it runs from a
                    // third of the height down to the bottom.
                    if (mCenterRect == null) {
                        mCenterRect = new RectF(mViewWidth / 5, mViewHeight / 3, mViewWidth * 4 / 5, mViewHeight);
                    }
                    if (mCenterRect.contains(x, y) && null != mPageLoader.mCurPage) {
                        mTouchListener.center(canTouch);
                        return true;
                    }
                    return false;
                } else {
                    // Built here, it is the middle band; on 1080 x 1920 it is (216, 640, 864,
                    // 1280). center is called only when the loader has a current page.
                    if (mCenterRect == null) {
                        mCenterRect = new RectF(mViewWidth / 5, mViewHeight / 3, mViewWidth * 4 / 5, mViewHeight * 2 / 3);
                    }

                    if (mCenterRect.contains(x, y) && null != mPageLoader.mCurPage) {
                        mTouchListener.center(canTouch);
                        return true;
                    }
                }

            }
            return false;
        }
    }

    private void skipToAuthor() {
    }

    /**
     * The context is cast to Activity, so the view must sit in one. The dialog is made once and
     * reused, and nothing happens while the activity is finishing or the dialog is already
     * showing.
     */
    private void showDescDialog() {
        Context context = getContext();
        if (context ==null){
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        if (descDialog == null){
            descDialog = new ReaderDescDialog(activity);
        }
        if (!descDialog.isShowing()){
            descDialog.show();
        }
    }


    /**
     * 设置页面切换模式
     */
    void setPageMode(PageMode pageMode) {
        // The mode is stored even when the size is unknown, but mPageAnim is then left as it was.
        // A known size builds a fresh animation on each call. SLIDE builds the same CoverPageAnim
        // as COVER.
        mPageMode = pageMode;
        if (mViewWidth == 0 || mViewHeight == 0) {
            return;
        }

        switch (mPageMode) {
            case SIMULATION:
            default:
                mPageAnim = new SimulationPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            case COVER:
                mPageAnim = new CoverPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            case SLIDE:
                mPageAnim = new CoverPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            case NONE:
                mPageAnim = new NonePageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                break;
            case SCROLL:
                mPageAnim = new ScrollPageAnim(mViewWidth, mViewHeight, 0, 0, this, mPageAnimListener);
                break;
        }
        // The new animation is linked to the loader only if one exists; otherwise getPageLoader
        // makes the link later.
        if (mPageAnim != null) {
            if (mPageLoader != null) {
                mPageAnim.mPageLoader = mPageLoader;
            }
        }
    }

    /**
     * No redraw is requested, so the colour shows on the next onDraw.
     */
    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    public void setTouchListener(TouchListener touchListener) {
        mTouchListener = touchListener;
    }

    /**
     * 翻页动画的回调，交给pageloader处理
     */
    private PageAnimation.OnPageChangeListener mPageAnimListener =
            new PageAnimation.OnPageChangeListener() {

        // hasPrev and hasNext actually turn the loader's page and return whether the turn
        // succeeded.
        @Override
        public boolean hasPrev(boolean isClick) {
            return PageView.this.hasPrevPage(isClick);
        }

        @Override
        public boolean hasNext(boolean isClick) {
            return PageView.this.hasNextPage(isClick);
        }

        @Override
        public void pageCancel(boolean isNext) {
            // A cancelled turn is reported to the listener before the loader restores its page;
            // both must be set.
            mTouchListener.cancel(isNext);
            mPageLoader.restorePage(isNext);
        }
    };

    /**
     * Passed to every generic animation touch call. After a turn that completes, a current page
     * with pageStyle 3 gets pageAdOver set; cancelled turns change nothing.
     */
    PageAnimation.OnAnimationStopped animationStoppedListener = new PageAnimation.OnAnimationStopped() {
        @Override
        public void Stop(boolean isNext, boolean cancel) {
            if (!cancel && mPageLoader != null) {
                TxtPage curPage = mPageLoader.mCurPage;
                if (curPage!=null){
                    if (curPage.pageStyle == 3) {
                        curPage.pageAdOver = true;
                    }
                }
            }
        }
    };

    /**
     * The notices fire only when a tap turn fails, not a swipe. The final-page notice takes
     * priority and clears isShowFinalPage, so it is shown once; otherwise a purchase is requested
     * for the next chapter id.
     */
    private boolean hasNextPage(boolean isClick) {
        boolean hasNext = mPageLoader.turnToNextPage();
        if (!hasNext && isClick) {
            if (mPageLoader.isShowFinalPage) {
                mTouchListener.finalPage();
                mPageLoader.isShowFinalPage = false;
            } else if (mPageLoader.isShowPurchase) {
                mTouchListener.needPurchaseWithChapter(mPageLoader.bookChapter.getNext_chapter_id());
            }
        }
        return hasNext;
    }

    /**
     * Mirrors hasNextPage at the start of the book, using isShowFirstPage and the previous chapter
     * id.
     */
    private boolean hasPrevPage(boolean isClick) {
        boolean hasPrev = mPageLoader.turnToPrevPage();
        if (!hasPrev && isClick) {
            if (mPageLoader.isShowFirstPage) {
                mTouchListener.firstPage();
                mPageLoader.isShowFirstPage = false;
            } else if (mPageLoader.isShowPurchase) {
                mTouchListener.needPurchaseWithChapter(mPageLoader.bookChapter.getPre_chapter_id());
            }
        }
        return hasPrev;
    }

    //初始化放大镜视图数据
    private void initMagnifierData() {
        // The shadow paint draws the lens disc with a black shadow of radius 20, offset 6 px right
        // and down. mPath is reset and reused on each frame.
        mPaintShadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintShadow.setShadowLayer(20, 6, 6, Color.BLACK);

        mPaintBitmap = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPath = new Path();
    }

    public void operLike(int reInsId, boolean likeOrNo, String bookid, String chapterid) {
        if (popClickListener != null && mPageLoader != null && mPageLoader.bookChapter != null) {
            // An empty bookid means the current chapter's book and chapter ids are used and the
            // passed chapterid is ignored. Nothing happens without a listener, a loader and a
            // chapter.
            if (TextUtils.isEmpty(bookid)) {
                popClickListener.operLike(mPageLoader.bookChapter.getBook_id(), mPageLoader.bookChapter.getChapter_id(), reInsId, likeOrNo);
            } else {
                popClickListener.operLike(bookid, chapterid, reInsId, likeOrNo);
            }
        }
    }

    public void operComment(int reInsId, String bookid, String chapterid) {
        if (popClickListener != null && mPageLoader != null && mPageLoader.bookChapter != null) {
            // Same rule as operLike: an empty bookid selects the current chapter's ids.
            if (TextUtils.isEmpty(bookid)) {
                popClickListener.operComment(mPageLoader.bookChapter.getBook_id(), mPageLoader.bookChapter.getChapter_id(), reInsId);
            } else {
                popClickListener.operComment(bookid, chapterid, reInsId);
            }
        }
    }

    public void onChapterChange(ChapterItem chapterItem) {
        // Forwarded only when a PopClickListener is set; otherwise the change is dropped.
        if (popClickListener != null) {
            popClickListener.onChapterChange(chapterItem);
        }
    }

    public void showPromptTips() {
        if (popClickListener != null) {
            popClickListener.showPromptTips();
        }
    }

    /*是否为选择模式*/
    public boolean isSelectMode() {
        // Needs an animation: unlike isRunning, it reads mPageAnim directly.
        return mPageAnim.isSelectMode();
    }

    /*长按事件*/
    public void postLongClickRunnable() {
        // Runs on every down. It clears the long-press flag, reuses or makes the runnable, and
        // schedules it 600 ms ahead on the view's message queue.
        mLongClickPerformed = false;
        if (mLongClickRunnable == null) {
            mLongClickRunnable = new LongClickRunnable();
        }
        postDelayed(mLongClickRunnable, longPressTimeout);
    }


    class LongClickRunnable implements Runnable {
        @Override
        public void run() {
            // The flag is set only after onFingerLongPress returns. From then on, moves and the
            // release take the after-long-press paths in onTouchHander.
            onFingerLongPress(mLastMotionEvent, mStartX, mStartY);
            mLongClickPerformed = true;
        }
    }

    /**
     * Callbacks to the host. onTouch's answer at each down becomes canTouch, which is later passed
     * to center on a menu-zone tap. cancel, firstPage, finalPage and needPurchaseWithChapter come
     * from the page-turn callbacks.
     */
    public interface TouchListener {
        boolean onTouch();

        void center(boolean canTouch);

        void cancel(boolean isNext);

        void needPurchaseWithChapter(String chapterid);

        void firstPage();

        void finalPage();
    }

    /**
     * operLike, operComment, onChapterChange and showPromptTips are forwarded by the methods above
     * only when a listener is set.
     */
    public interface PopClickListener {
        void operLike(String bookid, String chapterid, int reInsId, boolean likeOrNo);

        void operComment(String bookid, String chapterid, int reInsId);

        void onChapterChange(ChapterItem chapterItem);

        void showPromptTips();

        void onPopClickShare(YySelection yySelection);

        void onPopClickCorrect(YySelection yySelection);
    }

    public void setPopClickListener(PopClickListener popClickListener) {
        this.popClickListener = popClickListener;
    }

    public PopClickListener getPopClickListener() {
        return popClickListener;
    }

    /**
     * Both sizes are the last nonzero values given to initScreenSize, and 0 before the first
     * layout.
     */
    public float getViewHeight() {
        return mViewHeight;
    }

    public int getViewWidth() {
        return mViewWidth;
    }
}
