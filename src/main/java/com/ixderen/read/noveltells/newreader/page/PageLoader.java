/*
 * Splits chapter text into screen-sized pages and draws them, with a header, footer, clock and
 * battery, onto bitmaps owned by a PageView. Text comes from ChapterItem.chapter_text or, through
 * the subclass's openChapterReader, from local storage; loadPages breaks it into TxtPage objects
 * by subtracting each line's height from the height left on the page. Three page lists cache the
 * previous, current and next chapter, and turnToNextPage and turnToPrevPage walk through them,
 * loading a neighbouring chapter when the current list runs out. restorePage and the cancel
 * methods undo a turn using mCancelPage and the swapped chapter ids. Page loading calls back
 * before it returns, so callers read mCurPageList straight after; reading position, history and
 * like/comment counts are written through LitePal and ChapterManager.
 */
package com.ixderen.read.noveltells.newreader.page;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.bean.ChapterContent;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.bean.YyChar;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.utils.StringUtils;
import com.ixderen.read.noveltells.utils.FileManager;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.GlideRoundTransform;
import com.rxjava.rxlife.RxLife;
import com.smartnovel.R;

import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

import org.litepal.LitePal;

/**
 * Subclasses decide whether a chapter's text is stored locally and how to open it as a reader;
 * pagination, drawing, caching and page turning all live here.
 */
public abstract class PageLoader {
    public static int isAutoBuy;
    /**
     * Values for TxtPage.pageStyle: style 1 marks the single cover page and style 2 the empty page
     * appended when a non-preview chapter's text ends with no lines left over. Other styles appear
     * as bare numbers: 4 for the placeholder of an empty load, 5 for a page holding only the
     * like/comment boxes, and 3, whose drawAdOver flag drawContent clears.
     */
    private final int PAGE_STYLE_FIRST_PAGE = 1;
    private final int PAGE_STYLE_AUTHOR_PAGE = 2;
    private static final int DEFAULT_TIP_SIZE = 10;//Size of bottom prompt text
    private static final int EXTRA_TITLE_SIZE = 2;
    /**
     * Left margin 15dp
     */
    private static final int DEFAULT_LEFT_MARGIN = 15;
    /**
     * Top margin
     */
    private static final int DEFAULT_TOP_MARGIN = 20;
    //The top margin of the content (or title) is 60dp
    private static final int CONTENT_TOP_MARGIN = 60;
    public boolean isChapterOpen;
    public boolean isNightMode;
    /**
     * Height of the display cutout from Utils.GETNotchHeight; in page mode it is added to the y
     * where content starts and subtracted from the visible height.
     */
    private int mNotchHeight;
    private int totalChapter;
    protected OnPageChangeListener onPageChangeListener;
    /**
     * Id of the chapter whose pages are in mCurPageList. loadNextChapter and loadPrevChapter move
     * the old value into mLastChapter_id, and cancelNextChapter and cancelPreChapter swap the two
     * back.
     */
    public String mCurChapter_id;
    /**
     * Total distance of the top edge
     */
    private int mTopMargin;
    /**
     * content
     */
    private int mContentTopMargin;
    //Page display properties
    private int mDisplayWidth;
    private int mDisplayHeight;
    //Plot display properties
    private int mVisibleWidth;
    /**
     * mDisplay* hold the full bitmap size passed to setDisplaySize; mVisible* the text area: the
     * width minus both side margins, and in page mode the height minus one and a half content top
     * margins and the notch.
     */
    private int mVisibleHeight;

    /**
     * 边界间距
     */
    private int mLeftMargin;
    //Line spacing
    private float LineSpacing;

    private int mPercentWidth;
    private int mBatterWidth;
    private int mBatterHeight;
    private int mTimeWidth;
    private int mTimeHeight;
    private int mBorderWidth;
    private int mPercentMarginHeight;
    //文本大小
    private int mTextSize;
    private int mTitleSize;
    private int mTextColor;
    protected Activity activity;
    protected PageView pageView;
    private int mBgColor;

    private TextPaint mTextPaint;
    private Paint mTitlePaint;
    private Paint mTipPaint;
    private Paint mBgPaint;
    private Paint mBatteryPaint;
    //Default chapter name, content and prompt spacing
    private int mTitleInterval;
    /**
     * Line geometry from setUpLineSpacingParams: the intervals are gaps between wrapped lines, the
     * para values the larger gaps at paragraph ends and around the title. loadPages and
     * drawContent must use the same values or text would overflow the page or leave space, so
     * setTextSize repaginates after changing them.
     */
    private int mTextPara;
    private int mTitlePara;
    private int mTextInterval;

    public PageMode mPageMode;

    /**
     * mPrePageList and mNextPageList hold already split pages of the neighbouring chapters; a turn
     * into a neighbour swaps lists instead of paginating again, and null means that neighbour must
     * be loaded again.
     */
    public List<TxtPage> mCurPageList;
    private List<TxtPage> mPrePageList;
    private List<TxtPage> mNextPageList;
    public TxtPage mCurPage;
    /**
     * Page shown before the latest turn; restorePage puts it back when a turn inside one chapter
     * is cancelled, and openChapter sets it to the page first opened.
     */
    private TxtPage mCancelPage;
    protected BaseBook book;
    private ReadSettingManager mSettingManager;

    /**
     * Field initializers run before the constructor body, so this is ChapterManager's current
     * chapter at construction; prepareBook reads its id, so it must not be null then.
     */
    public ChapterItem bookChapter = ChapterManager.getInstance().mCurrentChapter;
    public boolean isFirstOpen = true;
    public boolean isOperFirstClick = true;
    //记录最新位置
    private String mLastChapter_id;
    private int mBatteryLevel = 0;
    /**
     * Same list object as ChapterManager's, not a copy; drawBackground leaves out header and
     * footer while it is empty.
     */
    protected List<ChapterItem> chapterList = ChapterManager.getInstance().mChapterList;
    private Bitmap bitmapLikeSelect;
    private Bitmap bitmapLikeSelected;
    private Bitmap bitmapComment;
    private Bitmap bitmapLikeSelectDay;
    private Bitmap bitmapLikeSelectedDay;
    private Bitmap bitmapCommentDay;

    private Paint attachmentPaint;
    private TextPaint attachmentNumberPaint;

    private LayoutInflater inflater;
    private View viewFirst;
    private TextView textViewName;
    private TextView textViewAuthor;
    private TextView textViewHot;
    private TextView textViewCollect;
    private View layoutSynopsis;
    private TextView textViewTitle;
    private TextView textViewContent;
    private ImageView imageViewJt;
    private float ButtonY;
    /**
     * Reused on every battery draw: rect1 is the outer outline, rect2 in turn the inner hole, the
     * charge bar and the terminal cap.
     */
    private final RectF rect1 = new RectF();
    private final RectF rect2 = new RectF();
    /**
     * One decimal place with at least one integer digit, so a fraction of 0.17 scaled by 100
     * prints as 17.0.
     */
    private DecimalFormat df = new DecimalFormat("#0.0");
    private RectF rectFSyno;
    private RectF rectFSourceSyno;
    private RectF rectFAuthor;
    /**
     * Set true by hasNextChapter or hasPrevChapter when the neighbour is a preview chapter, the
     * book's end is reached, or its start is reached; this class only ever sets them to true.
     */
    public boolean isShowPurchase = false;
    public boolean isShowFinalPage = false;
    public boolean isShowFirstPage = false;

    /**
     * Set by the load callbacks in loadNextChapter and loadPrevChapter; loadPrevChapter polls its
     * flag before reading the result.
     */
    boolean nextChapterOver;
    private boolean parsePrevChapterOver;
    /**
     * Largest character count that breakText has fitted on one line in any pagination so far; it
     * only grows.
     */
    int maxLineWidth = 0;

    /**
     * The order of the init calls matters: initData sets the settings manager and the text sizes
     * that initPaint copies into the paints, initPaint ends with setNightMode, which sets mBgColor
     * before initPageView hands it to the view, and initBgPSize measures sample strings with
     * mTipPaint built in initPaint.
     */
    public PageLoader(Activity activity, PageView pageView, BaseBook book) {
        this.pageView = pageView;
        this.activity = activity;
        this.book = book;
        // Read once here; the footer percent divides by it and is left out when it is 0.
        totalChapter = book.getTotal_Chapter();
        initData();
        initPaint();
        initPageView();
        prepareBook();
        initBgPSize(activity, book);
    }

    /**
     * Publishes bookChapter as ChapterManager's current chapter and records mCurChapter_id in the
     * read history; the turn methods call it only for non-preview chapters.
     */
    private void addReadHistory() {
        ChapterManager.getInstance().mCurrentChapter = bookChapter;
        ReadHistory.addReadHistory(false, activity, book.book_id, String.valueOf(mCurChapter_id));
    }

    /**
     * 增加赞和评论附件
     */
    private void addYyCharToAttachment(List<YyChar> list, int displayWidth, int top, ChapterItem chapterItem) {
        // Builds the like box and, except under theme 4, the comment box at vertical position top,
        // each with its icon and count laid out inside. Boxes are 100dp wide and 32dp tall; the
        // like box starts 32dp from the left and the comment box ends 32dp from the right, so at
        // density 3 on a 1080px page the comment box starts at 1080 - 96 - 300 = 684.
        // drawAttachment reads the like box as element 0 and the comment box as element 1.
        Utils.printLogByE("INTERFACE_LOGGING", "******************addYyCharToAttachment:" + chapterItem.getStatus() + " " + chapterItem.getLike_count() + " " + chapterItem.getComment_count() + " " + chapterItem.getChapter_id());
        int theme = AppThemesUtils.getInstance().getAppTheme();
        //默认赞和评论空间宽度高度
        int defaultLikeHeight = (int) DimensionPixelUtil.dip2px(activity, 32);
        int defaultLikeWidth = (int) DimensionPixelUtil.dip2px(activity, 100);
        int defaultSpace = (int) DimensionPixelUtil.dip2px(activity, 5);//赞和评论icon与数量的间距
        //赞View相关
        YyChar zanYychar = new YyChar();
        zanYychar.height = defaultLikeHeight;
        zanYychar.left = defaultLikeHeight;
        // Under theme 4 the like box is centred: on a 1080px page with a 300px box, left is 540 -
        // 150 = 390. The return below then skips the comment box.
        if(theme==4){
            int centerX=displayWidth/2;
            zanYychar.left =centerX-defaultLikeWidth/2;
            zanYychar.height=DimensionPixelUtil.dip2px(activity, 32);
        }
        zanYychar.width = defaultLikeWidth;
        zanYychar.top = top;
        zanYychar.bottom = zanYychar.top + zanYychar.height;
        //赞数据
        YyChar.AttachmentData zanAttachData = new YyChar.AttachmentData();
        int zanWidth = (int) DimensionPixelUtil.dip2px(activity, 14);
        int zanHeight = (int) DimensionPixelUtil.dip2px(activity, 16);
        zanAttachData.width = zanWidth;
        zanAttachData.height = zanHeight;
        // The icon is centred vertically in the box; bottom is the box bottom, not the icon top
        // plus its height.
        zanAttachData.top = zanYychar.top + (zanYychar.height / 2 - zanHeight / 2f);
        zanAttachData.bottom = zanYychar.top + zanYychar.height;
        zanAttachData.space = defaultSpace;
        zanAttachData.type = 0;
        zanAttachData.number = chapterItem.getLike_count();
        zanAttachData.setLike(chapterItem.isLikeed());

        // The count is measured with the paint drawAttachment draws it with, so the centring
        // matches what appears on screen.
        int zanNumLenght = (int) attachmentNumberPaint.measureText(zanAttachData.getNumber());

        // Centres icon, gap and count as one group inside the box: with a 300px box, a 42px icon,
        // a 15px gap and a count 33px wide the group is 90px, so the icon starts at box left + 150
        // - 45 = box left + 105.
        zanAttachData.left = (zanYychar.left + (zanYychar.width / 2 - ((zanAttachData.width + zanNumLenght + zanAttachData.space) / 2)));
        zanYychar.attachmentData = zanAttachData;
        //添加到附件列表
        list.add(zanYychar);
        //评论
        if(theme==4) return;
        YyChar commentYyChar = new YyChar();
        commentYyChar.left = (displayWidth - defaultLikeHeight - defaultLikeWidth);
        commentYyChar.width = defaultLikeWidth;
        commentYyChar.height = defaultLikeHeight;
        commentYyChar.top = top;
        commentYyChar.bottom = commentYyChar.top + commentYyChar.height;
        //评论数据
        YyChar.AttachmentData commentAttachData = new YyChar.AttachmentData();
        commentAttachData.width = zanWidth;
        commentAttachData.height = zanHeight;
        commentAttachData.top = commentYyChar.top + (commentYyChar.height / 2 - zanHeight / 2f);
        commentAttachData.bottom = commentYyChar.top + commentYyChar.height;
        commentAttachData.space = defaultSpace;
        commentAttachData.type = 1;
        commentAttachData.number = chapterItem.getComment_count();

        int commentNumberLength = (int) attachmentNumberPaint.measureText(commentAttachData.getNumber());
        commentAttachData.left = (commentYyChar.left + (commentYyChar.width / 2 - ((commentAttachData.width + commentNumberLength + commentAttachData.space) / 2)));

        commentYyChar.attachmentData = commentAttachData;
        list.add(commentYyChar);
    }

    /**
     * Undoes a forward chapter turn. The ids swap back, the chapter just left returns from
     * mPrePageList, the one shown becomes the next cache, and the reader lands on its last page.
     */
    private void cancelNextChapter() {
        String tmp = mLastChapter_id;
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = tmp;

        bookChapter = ChapterManager.getInstance().getChapter(mCurChapter_id);

        mNextPageList = mCurPageList;
        mCurPageList = mPrePageList;
        mPrePageList = null;

        // Runs after the lists are swapped back, so listeners get the restored chapter and its
        // page count.
        chapterChangeCallback();

        mCurPage = getPrevLastPage();
        mCancelPage = null;
    }

    /**
     * Undoes a backward chapter turn. The ids swap back, the chapter just left returns from
     * mNextPageList, the one shown becomes the previous cache, and the reader lands on page 0.
     */
    private void cancelPreChapter() {
        String tmp = mLastChapter_id;
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = tmp;

        bookChapter = ChapterManager.getInstance().getChapter(mCurChapter_id);

        mPrePageList = mCurPageList;
        mCurPageList = mNextPageList;
        mNextPageList = null;

        chapterChangeCallback();

        mCurPage = getCurPage(0);
        mCancelPage = null;
    }

    /**
     * 章节改变回调
     */
    private void chapterChangeCallback() {

        // Without a listener nothing happens, including the database save of the current chapter.
        if (onPageChangeListener != null) {
            onPageChangeListener.onChapterChange(bookChapter);
            onPageChangeListener.onPageCountChange(mCurPageList != null ? mCurPageList.size() : 0);
            //Updates chapter information over
            saveCurrentChapterPos();
        }
    }

    /**
     * Draws the boxes built by addYyCharToAttachment at their stored coordinates: element 0 is the
     * like box and, unless the app theme is 4, element 1 the comment box. Outlines use
     * attachmentPaint's stroke style with a 16dp corner radius; the icon and count colour depend
     * on isNightMode and, for the like icon, on whether the chapter is liked.
     */
    private void drawAttachment(float height, Canvas canvas, List<YyChar> attachmentList) {
        if (attachmentList != null && attachmentList.size() > 0) {
            int backgroud_color_day = activity.getResources().getColor(R.color.color_555555);
            int color_292929 = activity.getResources().getColor(R.color.color_292929);
            int readius = (int) DimensionPixelUtil.dip2px(activity, 16);
            //绘制赞和评论
            Paint.FontMetrics fontMetrics = attachmentNumberPaint.getFontMetrics();
            float fontHeight = fontMetrics.bottom - fontMetrics.top;//字体高度
            //赞
            YyChar zanItem = attachmentList.get(0);
            RectF centerZanRect = new RectF(zanItem.left, zanItem.top, zanItem.left + zanItem.width, zanItem.bottom);

            if (isNightMode) {
                attachmentPaint.setColor(Color.parseColor("#c7c7cc"));
            } else {
                attachmentPaint.setColor(backgroud_color_day);
            }
            canvas.drawRoundRect(centerZanRect, readius, readius, attachmentPaint);
            YyChar.AttachmentData zanData = zanItem.attachmentData;
            if (zanData != null) {
                Bitmap zanBitmap;
                if (isNightMode) {
                    zanBitmap = zanData.isLike() ? bitmapLikeSelected : bitmapLikeSelect;
                    attachmentNumberPaint.setColor(Color.WHITE);
                } else {
                    zanBitmap = zanData.isLike() ? bitmapLikeSelectedDay : bitmapLikeSelectDay;
                    attachmentNumberPaint.setColor(color_292929);
                }
                canvas.drawBitmap(zanBitmap, zanData.left, zanData.top, null);
                // Places the count's baseline beside the icon: with an icon 48px tall, a font 45px
                // tall and a bottom descent of 10, topY is (48 - 45) / 2 + 10 = 11.5, then 48 -
                // 11.5 = 36.5, and the text is drawn at icon top + 33.5 after the 3px lift.
                float topY=(zanData.height-fontHeight)/2+fontMetrics.bottom;
                topY=zanData.height-topY;
                canvas.drawText(zanData.getNumber(), zanData.left + zanData.width + zanData.space, zanData.top + topY-3, attachmentNumberPaint);
            }
            // Theme 4 stops after the like box, as addYyCharToAttachment then adds no comment box;
            // otherwise the list must hold two boxes.
            if(AppThemesUtils.getInstance().getAppTheme()==4) return;
            //评论
            YyChar commentItem = attachmentList.get(1);
            RectF commentRect = new RectF(commentItem.left, commentItem.top, commentItem.left + commentItem.width, commentItem.bottom);
            canvas.drawRoundRect(commentRect, readius, readius, attachmentPaint);
            YyChar.AttachmentData commentData = commentItem.attachmentData;
            if (commentData != null) {
                Bitmap commentBitmap;
                if (isNightMode) {
                    commentBitmap = bitmapComment;
                    attachmentNumberPaint.setColor(Color.WHITE);
                } else {
                    commentBitmap = bitmapCommentDay;
                    attachmentNumberPaint.setColor(color_292929);
                }
                canvas.drawBitmap(commentBitmap, commentData.left, commentData.top, null);
                float topY=(zanData.height-fontHeight)/2+fontMetrics.bottom;
                topY=zanData.height-topY;
                canvas.drawText(commentData.getNumber(), commentData.left + commentData.width + commentData.space, zanData.top + topY-5, attachmentNumberPaint);
            }
        }
    }

    /**
     * 绘制背景
     */
    private void drawBackground(Bitmap bitmap, boolean isUpdateTime) {
        if (null == bitmap) {
            return;
        }
        // ButtonY is the footer baseline: page height minus the tip font's descent and a 6dp
        // margin. The battery block below moves it up to the battery's top, so it is recomputed on
        // every call.
        ButtonY = mDisplayHeight - mTipPaint.getFontMetrics().bottom - mPercentMarginHeight;
        Canvas canvas = new Canvas(bitmap);

        int textWidth;

        /******************绘制页眉页脚***************************************/
        if (!isUpdateTime) {
            // A full redraw clears the whole background; the update path below only repaints the
            // footer strip holding time and battery, leaving the rest of the bitmap as it was.
            canvas.drawColor(mBgColor);

            // Header and footer text are left off the cover page and while the chapter list is
            // empty.
            if (!chapterList.isEmpty() && mCurPage != null && mCurPage.pageStyle != PAGE_STYLE_FIRST_PAGE) {
                canvas.drawText(bookChapter.getChapter_title(), mLeftMargin, mTopMargin, mTipPaint);
                textWidth = (int) mTipPaint.measureText(book.getName());
                canvas.drawText(book.getName(), (mDisplayWidth - textWidth) / 2, ButtonY, mTipPaint);
                if (mCurPageList != null && totalChapter != 0) {
                    // Progress through the book, counting every chapter as having as many pages as
                    // the current one: display order 3, page 4 of 10 and 20 chapters give (3 * 10
                    // + 4) / (20 * 10) = 0.17, shown as 17.0%.
                    float percent = (bookChapter.getDisplay_order() * mCurPageList.size() + mCurPage.position) / ((float) totalChapter * mCurPageList.size());
                    //绘制百分比
                    canvas.drawText(df.format(percent * 100) + "%", mDisplayWidth - mPercentWidth, ButtonY, mTipPaint);
                }
            }
        } else {
            textWidth = (int) mTipPaint.measureText(book.getName());
            mBgPaint.setColor(mBgColor);
            // Covers from the left margin to where the centred book name starts, and from just
            // above the footer baseline to the bottom, so the old time and battery vanish before
            // they are redrawn.
            canvas.drawRect(mLeftMargin, ButtonY - mLeftMargin + mBorderWidth, (mDisplayWidth - textWidth) / 2, mDisplayHeight, mBgPaint);
        }
        /******************绘制电池***************************************/
        if (mCurPage != null && mCurPage.pageStyle != PAGE_STYLE_FIRST_PAGE) {
            //绘制当前時間
            String time = "  " + StringUtils.dateConvert(System.currentTimeMillis(), "HH:mm");
            canvas.drawText(time, mLeftMargin, ButtonY, mTipPaint);

            // Battery level runs from 0 to 100; a level of 60 gives a fill fraction of 0.6.
            float fPercent = (float) mBatteryLevel / 100;
            float x = mLeftMargin * 2 + mTimeWidth;
            ButtonY = ButtonY - mBatterHeight + mBorderWidth;
            rect1.set(x, ButtonY, x + mBatterWidth, ButtonY + mBatterHeight);

            rect2.set(mBorderWidth + x, mBorderWidth + ButtonY, x + mBatterWidth - mBorderWidth, ButtonY + mBatterHeight - mBorderWidth);
            canvas.save();
            // Clipping out the inner rectangle leaves only a ring mBorderWidth thick, so the round
            // rect below draws an outline rather than a filled block.
            canvas.clipRect(rect2, Region.Op.DIFFERENCE);

            canvas.drawRoundRect(rect1, 5f, 5f, mBatteryPaint);

            canvas.restore();
            // The charge bar sits one more border width inside the outline and its right edge is
            // scaled by the level: an inner width of 50px at 60% gives a 30px bar.
            rect2.left += mBorderWidth;
            rect2.right -= mBorderWidth;
            rect2.right = rect2.left + rect2.width() * fPercent;
            rect2.top += mBorderWidth;
            rect2.bottom -= mBorderWidth;
            canvas.drawRoundRect(rect2, 3f, 3f, mBatteryPaint);

            //画电槽头
            int margin = mLeftMargin / 2;
            // The terminal cap is one border wide, attached to the outline's right edge and
            // shortened at top and bottom by a quarter of half the left margin.
            rect2.left = rect1.right;
            rect2.top += margin / 4;
            rect2.right = rect2.left + mBorderWidth;
            rect2.bottom -= margin / 4;
            canvas.drawRoundRect(rect2, 1f, 1f, mBatteryPaint);
        }
    }

    /**
     * Draws the cover page straight onto the canvas: the bold book name, the author, a dashed
     * rule, a contact notice chosen by app theme, another rule, the rights line and a bitmap. Each
     * block is placed by translating the canvas, so every translate is relative to the one before
     * and changing one offset moves everything below it. Text is wrapped with StaticLayout to the
     * visible width less 40dp and centred.
     */
    private void drawFirstPage(Canvas canvas) {
        TextPaint titlePaint = new TextPaint();
        titlePaint.setColor(mTextColor);
        titlePaint.setTextSize(mTitleSize+Utils.spToPx(2));
        Typeface typefaceFont = mSettingManager.getTypefaceFont(activity, mSettingManager.getTypeface());
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titlePaint.setAntiAlias(true);
        titlePaint.setTypeface(Typeface.create(typefaceFont, Typeface.BOLD));
        // Starts 40dp from the left and 15% of the height down the page.
        canvas.translate(ImageUtil.dp2px(activity, 40), canvas.getHeight() * 0.15f);
        //画出书名
        StaticLayout titleStaticLayout = new StaticLayout(book.getName(), titlePaint,
                mVisibleWidth - ImageUtil.dp2px(activity, 40), Layout.Alignment.ALIGN_CENTER, 1.2f, 0, false);
        titleStaticLayout.draw(canvas);
        TextPaint authorPaint = new TextPaint();
        authorPaint.setColor(mTextColor);
        authorPaint.setTextSize(mTextSize);
        authorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        authorPaint.setAntiAlias(true);
        authorPaint.setTypeface(typefaceFont);
        //画出作者
        canvas.translate(0, titleStaticLayout.getHeight() + ImageUtil.dp2px(activity, 10));
        StaticLayout authorStaticLayout = new StaticLayout(StringUtil.empytDefaultValue(book.getAuthor(), "  "), authorPaint,
                mVisibleWidth - ImageUtil.dp2px(activity, 40), Layout.Alignment.ALIGN_CENTER, 1.2f, 0, false);
        authorStaticLayout.draw(canvas);
        //画出信息
        canvas.translate(0, canvas.getHeight() / 2 - ImageUtil.dp2px(activity, 60) / 2
                - ImageUtil.dp2px(activity, 30) - canvas.getHeight() * 0.15f
                - titleStaticLayout.getHeight() - ImageUtil.dp2px(activity, 10)
                - authorStaticLayout.getHeight() + ImageUtil.dp2px(activity, 10));
        // The translation just before this cancels the earlier 15% offset, the title height and
        // its 10dp gap, so the first dashed rule sits at half the page height minus 50dp minus the
        // author block's height.
        Paint dashPaint = new Paint();
        dashPaint.setColor(mTextColor);
        dashPaint.setStyle(Paint.Style.STROKE);
        //虚线的宽度
        dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));
        //画出虚线
        canvas.drawLine(0, 0, mVisibleWidth - ImageUtil.dp2px(activity, 40), ImageUtil.dp2px(activity, 1), dashPaint);
        canvas.translate(0, ImageUtil.dp2px(activity, 30));
        String content;
        //画出版权
        int theme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 2, 3, 4 and 5 get one contact notice and all others the second; the inflated
        // cover layout in drawContent chooses the same way.
        if (theme == 3 || theme == 4 || theme == 2 || theme == 5) {
            content = "If you think the current content violates your copyrights, please contact us at copyright@publisher-two.example";
        } else {
            content = "If you think the current content violates your copyrights, please contact us at dmca@publisher-one.example";
        }
        StaticLayout copyKnowStaticLayout = new StaticLayout(content, authorPaint,
                mVisibleWidth - ImageUtil.dp2px(activity, 40), Layout.Alignment.ALIGN_CENTER, 1.2f, 0, false);
        copyKnowStaticLayout.draw(canvas);
        canvas.translate(0, copyKnowStaticLayout.getHeight() + ImageUtil.dp2px(activity, 30));
        canvas.drawLine(0, 0, mVisibleWidth - ImageUtil.dp2px(activity, 40), ImageUtil.dp2px(activity, 1), dashPaint);
        // Moves down by half the page height less 10% of the visible height, 85dp and half the
        // notice's height, placing the rights text in the lower part of the page.
        canvas.translate(0, canvas.getHeight() / 2 - mVisibleHeight * 0.10f - ImageUtil.dp2px(activity, 55)
                -copyKnowStaticLayout.getHeight() / 2 - ImageUtil.dp2px(activity, 30));
        TextPaint copyrightPaint = new TextPaint();
        copyrightPaint.setColor(mTextColor);
        copyrightPaint.setTextSize(mTextSize-Utils.spToPx(2));
        copyrightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        copyrightPaint.setAntiAlias(true);
        copyrightPaint.setTypeface(typefaceFont);
        if (!StringUtil.isEmpty(book.getCopyright())) {
            content = "This book is authorized by '" + book.getCopyright() + "', All Right Reserved.";
        } else {
            content = "All Right Reserved.";
        }
        StaticLayout collectStaticLayout = new StaticLayout(content, copyrightPaint,
                mVisibleWidth - ImageUtil.dp2px(activity, 40), Layout.Alignment.ALIGN_CENTER, 1.2f, 0, false);
        collectStaticLayout.draw(canvas);
        canvas.translate(0, collectStaticLayout.getHeight() +ImageUtil.dp2px(activity, 20));
        // The bitmap is decoded on every cover draw and centred within the 40dp-narrowed text
        // width.
        Bitmap copyBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.copy_c);
        canvas.drawBitmap(copyBitmap, (mVisibleWidth - ImageUtil.dp2px(activity, 40) - copyBitmap.getWidth()) / 2, 0, null);
    }

    /**
     * 获取当前页面对象
     */
    private TxtPage getCurPage(int position) {
        // Clamps a position past the end to the last page, also writing it into mCurPage.position,
        // then reports the chosen index to the listener. mCurPageList must not be empty.
        if (mCurPageList.size() <= position) {
            position = mCurPageList.size() - 1;
            mCurPage.position = position;
        }

        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChange(position);
        }
        return mCurPageList.get(position);
    }

    /**
     * A titleLines of -1 with an empty line list makes drawContent draw neither title nor body;
     * style 2 also marks the page as an author page.
     */
    private TxtPage getNewEmptyPage(int position, int style) {
        TxtPage page = new TxtPage();
        page.pageStyle = style;
        page.position = position;
        page.title = "";
        page.lines = new ArrayList<>();
        page.titleLines = -1;
        if (style == PAGE_STYLE_AUTHOR_PAGE) {
            page.isAuthorPage = true;
        }
        return page;
    }

    private TxtPage getNextPage() {
        // With no current page or list a fresh TxtPage is returned rather than null, so
        // turnToNextPage treats it as a page to show. Null means the chapter's last page is
        // showing and the next chapter has to be loaded.
        if (mCurPage == null || mCurPageList == null || mCurPageList.isEmpty()) {
            return new TxtPage();
        }
        int pos = mCurPage.position + 1; //判断是否还有下一页
        if (pos >= mCurPageList.size()) {
            return null;
        }

        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChange(pos);
        }
        return mCurPageList.get(pos);
    }

    /**
     * Used after stepping back into a chapter so the reader lands on its last page; mCurPageList
     * must not be empty.
     */
    private TxtPage getPrevLastPage() {
        int pos = mCurPageList.size() - 1;

        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChange(pos);
        }
        return mCurPageList.get(pos);
    }

    private TxtPage getPrevPage() {
        TxtPage page;
        int pos;
        // Null at position 0 sends turnToPrevPage to the previous chapter. The listener hears the
        // new index before it is checked against the list size.
        if (mCurPage == null) {
            return null;
        }
        pos = mCurPage.position - 1;
        if (pos < 0) {
            return null;
        }

        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChange(pos);
        }

        if (mCurPageList.size() > pos) {
            page = mCurPageList.get(pos);
        } else {
            page = null;
        }
        return page;
    }

    /**
     * A previous id of "-1" is checked again against ChapterManager's copy of the chapter, which
     * replaces bookChapter when found; only if that copy still says "-1" is isShowFirstPage set. A
     * previous chapter unknown to ChapterManager yields false, and one whose is_preview is "1"
     * sets isShowPurchase and yields false, so page turns never step back into a preview chapter
     * here.
     */
    private boolean hasPrevChapter() {
        if (bookChapter == null) {
            return false;
        }
        //如果是第一章
        if (bookChapter.getPre_chapter_id().equals("-1")) {
            ChapterItem current = ChapterManager.getInstance().getChapter(bookChapter.getChapter_id());
            bookChapter = current != null ? current : bookChapter;
            //再次判断上一章数据是否为第一章，为第一章则显示首页
            if (bookChapter.getPre_chapter_id().equals("-1")) {
                isShowFirstPage = true;
                return false;
            }
        }
        ChapterItem preChapter = ChapterManager.getInstance().getChapter(bookChapter.getPre_chapter_id());
        if (preChapter == null) {
            return false;
        } else {
            if (preChapter.is_preview.equals("1")) {
                isShowPurchase=true;
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Reserves footer space by measuring sample strings with the tip paint: "100.99%" fixes how
     * far from the right edge the percent starts, "00:00" where the battery starts after the time.
     * The battery is 20dp minus one border wide and 10dp tall.
     */
    private void initBgPSize(Activity activity, BaseBook book) {
        mNotchHeight = Utils.GETNotchHeight(activity);
        mPercentMarginHeight = Utils.dpToPx(6);
        // 提示的字体的宽度
        mPercentWidth = (int) mTipPaint.measureText("100.99%");
        mTimeWidth = (int) mTipPaint.measureText("00:00");
        mTimeHeight = mPercentMarginHeight;
        mBorderWidth = ImageUtil.dp2px(activity, 1);
        mBatterWidth = Utils.dpToPx(20) - mBorderWidth;
        mBatterHeight = Utils.dpToPx(10);
    }

    /**
     * Decodes the like, liked and comment icons once in night and day variants, and reads margins,
     * line spacing, text size and page mode from ReadSettingManager. The text sizes must be set
     * here because initPaint copies them into the paints.
     */
    private void initData() {
        bitmapLikeSelect = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_zan_select);
        bitmapLikeSelected = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_zan_selected);
        bitmapComment = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_comment);

        bitmapLikeSelectDay = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_zan_select_day);
        bitmapLikeSelectedDay = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_zan_selected_day);
        bitmapCommentDay = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.image_reader_comment_day);

        mSettingManager = ReadSettingManager.getInstance();
        mPageMode = mSettingManager.getPageMode();
        //初始化页面边距
        mLeftMargin = Utils.dpToPx(DEFAULT_LEFT_MARGIN);
        mTopMargin = Utils.dpToPx(DEFAULT_TOP_MARGIN);
        mContentTopMargin = Utils.dpToPx(CONTENT_TOP_MARGIN);

        //配置行间距、文字大小
        LineSpacing = mSettingManager.getLineSpacingMode();
        //正文大小
        setUpTextParams(Utils.spToPx(mSettingManager.getTextSize()));
        //电池电量
        BatteryManager batteryManager = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        // Starting battery level from the system, 0 to 100; updateBattery replaces it later.
        mBatteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    private void initPageView() {
        pageView.setPageMode(mPageMode);
        pageView.setBgColor(mBgColor);
    }

    /**
     * Paints are built while mTextColor still holds its default; setNightMode at the end picks the
     * page style, which sets the real colours on the tip, title, text and battery paints and on
     * mBgPaint. attachmentPaint strokes 1dp outlines for the like and comment boxes.
     */
    private void initPaint() {
        Typeface typefaceFont = mSettingManager.getTypefaceFont(activity, mSettingManager.getTypeface());

        mTipPaint = new Paint();
        mTipPaint.setColor(mTextColor);
        mTipPaint.setTextAlign(Paint.Align.LEFT);
        mTipPaint.setTextSize(Utils.spToPx(DEFAULT_TIP_SIZE));
        mTipPaint.setAntiAlias(true);
        mTipPaint.setTypeface(typefaceFont);
        mTipPaint.setSubpixelText(true);

        mTextPaint = new TextPaint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(typefaceFont);
        mTextPaint.setAntiAlias(true);

        attachmentNumberPaint = new TextPaint();
        attachmentNumberPaint.setColor(Color.WHITE);
        attachmentNumberPaint.setTextSize(DimensionPixelUtil.sp2px(activity, 12));
        attachmentNumberPaint.setTypeface(typefaceFont);
        attachmentNumberPaint.setAntiAlias(true);

        mTitlePaint = new TextPaint();
        mTitlePaint.setColor(mTextColor);
        mTitlePaint.setTextSize(mTitleSize);
        mTitlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTitlePaint.setAntiAlias(true);
        mTitlePaint.setTypeface(Typeface.create(typefaceFont, Typeface.BOLD));

        mBgPaint = new Paint();
        mBgPaint.setColor(mBgColor);

        mBatteryPaint = new Paint();
        mBatteryPaint.setAntiAlias(true);
        mBatteryPaint.setDither(true);

        attachmentPaint = new Paint();
        attachmentPaint.setColor(Color.parseColor("#45485B"));
        attachmentPaint.setStrokeWidth(DimensionPixelUtil.dip2px(activity, 1));
        attachmentPaint.setAntiAlias(true);
        attachmentPaint.setStyle(Paint.Style.STROKE);

        setNightMode(mSettingManager.isNightMode());
    }

    /**
     * Builds the page list for one chapter and hands it to lpi on the calling thread before
     * returning. An id equal to the book id followed by "-5" gives a single cover page; a preview
     * chapter is split from chapter_text only; a normal chapter uses chapter_text when present,
     * else the subclass's openChapterReader when isChapterLocal is true, else an empty list. An
     * exception, such as a null chapter from ChapterManager, is printed and the pages gathered so
     * far are delivered.
     */
    private void loadPageList(String chapter_id, LoadPageInterface lpi) {
        ChapterItem chapterItem;
        List<TxtPage> pageList = new ArrayList<>();
        BufferedReader reader;
        try {
            chapterItem = ChapterManager.getInstance().getChapter(chapter_id);
            //首页
            if (chapterItem.getChapter_id().equals(chapterItem.getBook_id() + "-5")) {
                pageList = new ArrayList<>();
                TxtPage page = new TxtPage();
                page.isFirstPage = true;
                page.pageStyle = PAGE_STYLE_FIRST_PAGE;
                pageList.add(page);
                // The cover path sets mCurPageList and drops mPrePageList itself before the
                // callback.
                mCurPageList = pageList;
                mPrePageList = null;
                lpi.LoadPageOver(pageList);
                return;
            }
            if (chapterItem.is_preview.equals("1")) {
                String chapter_text = chapterItem.chapter_text;
                if (chapter_text == null) {
                    lpi.LoadPageOver(new ArrayList<>());
                    return;
                }
                reader = com.ixderen.read.noveltells.utils.Utils.StringToBufferedReader(chapter_text);
                pageList.addAll(loadPages(chapterItem, reader));
                lpi.LoadPageOver(pageList);
                return;
            } else {
                if (StringUtil.isNotEmpty(chapterItem.chapter_text) && chapterItem.chapter_text.length() > 0) {
                    StringReader chapterReader = new StringReader(chapterItem.chapter_text);
                    reader = new BufferedReader(chapterReader);
                } else if (!isChapterLocal(chapterItem)) {
                    lpi.LoadPageOver(pageList);
                    return;
                } else {
                    reader = openChapterReader(chapterItem);
                }
                pageList.addAll(loadPages(chapterItem, reader));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        lpi.LoadPageOver(pageList);
    }

    /**
     * Wraps loadPageList and installs the result as mCurPageList. An empty result gets a single
     * style-4 page with no lines, so mCurPageList is non-empty and the success flag passed to
     * lordOver is true; chapterChangeCallback then tells the listener the chapter and its page
     * count.
     */
    private void loadPages(String chapterId, PageLordInterFace pageLordCallback) {
        loadPageList(chapterId, new LoadPageInterface() {
            @Override
            public void LoadPageOver(List<TxtPage> pageList) {
                mCurPageList = pageList;
                if (mCurPageList.isEmpty()) {
                    Utils.printLogByE("ReaderParams", "******************LoadPageOver:");
                    TxtPage page = new TxtPage();
                    page.pageStyle = 4;
                    page.lines = new ArrayList<>(1);
                    mCurPageList.add(page);
                }
                pageLordCallback.lordOver(mCurPageList != null && !mCurPageList.isEmpty());
                //当章节及渲染完毕后需要进行一次回调，这样页面就知道了当前章节书籍数量
                chapterChangeCallback();
            }
        });
    }

    /**
     * Recolours the inflated cover views for night or day from isNightMode, including the arrow
     * icon; drawContent calls it before each draw of that view, so a mode change shows up on the
     * next draw.
     */
    private void operFirstNightMode(PageStyle pageStyle) {
        Resources resources = activity.getResources();
        int color_90_ffffff = resources.getColor(R.color.color_90_ffffff);
        int color_000000 = resources.getColor(R.color.color_000000);
        int color_9d9d9d = resources.getColor(R.color.color_9d9d9d);
        int color_b9b9b9 = resources.getColor(R.color.color_b9b9b9);
        textViewName.setTextColor(isNightMode ? color_90_ffffff : color_000000);
        textViewAuthor.setTextColor(isNightMode ? color_b9b9b9 : color_9d9d9d);
        textViewHot.setTextColor(isNightMode ? color_90_ffffff : color_000000);
        textViewCollect.setTextColor(isNightMode ? color_90_ffffff : color_000000);
        textViewTitle.setTextColor(isNightMode ? color_90_ffffff : color_000000);
        textViewContent.setTextColor(isNightMode ? color_90_ffffff : color_000000);
        imageViewJt.setImageResource(isNightMode ? R.mipmap.ico_arrowdown_h_n : R.mipmap.ico_arrowdown_heynovel);
    }

    /**
     * Both ids start at bookChapter's id before any chapter has been loaded.
     */
    private void prepareBook() {
        mLastChapter_id = mCurChapter_id = bookChapter.getChapter_id();
    }

    /**
     * 重新计算行间距 处理不能被底部整除的问题
     */
    private float reComputerInterval(int rHeight, boolean isTitle, int count) {
        // Spreads the space left at a page break over the page's line gaps. rHeight is what
        // remained after the line that did not fit was subtracted, so adding one line step back
        // gives the leftover space: with rHeight -20, text size 48 and interval 13, qInterval is
        // |-20 + 61| = 41, and over 20 lines the gap becomes 13 + (41 - 5) / 19, about 14.9.
        // Leftovers under 5px keep the plain interval; drawContent uses the result only in scroll
        // mode.
        float qInterval;
        if (isTitle) {
            qInterval = Math.abs(rHeight + (mTitleSize + mTitleInterval));
        } else {
            qInterval = Math.abs(rHeight + (mTextSize + mTextInterval));
        }
        if (qInterval == 0 || (qInterval < 5)) {
            return mTextInterval;
        } else {
            return mTextInterval + (qInterval - 5) / (count - 1);
        }
    }

    /**
     * Marks only non-preview chapters as read, and only on the in-memory ChapterItem; nothing is
     * written to the database here.
     */
    private void setIsRead(ChapterItem currentChapter) {
        if (currentChapter != null) {
            if (currentChapter.is_read == 0) {
                String is_preview = currentChapter.is_preview;
                if (is_preview != null && is_preview.equals("0")) {
                    currentChapter.is_read = 1;
                }
            }
        }
    }

    /**
     * Adds extra height between paragraphs of a TextView by placing a 1px-wide drawable over an
     * inserted "\r" after each newline. Text without a newline is set unchanged, which also keeps
     * the first indexOf from returning -1. The drawable's height is the line height minus the
     * scaled line spacing, divided by 1.2, plus the paragraph-minus-line spacing in dp scaled to
     * pixels; a null contextx falls back to the TextView's context.
     */
    private void setParagraphSpacing(Context contextx, TextView contents, String mContent, int paragraph_space_height, int lineSpace_height) {
        if (!mContent.contains("\n")) {
            contents.setText(mContent);
            return;
        }
        mContent = mContent.replace("\n", "\n\r");
        int rIndex = mContent.indexOf("\n\r");
        List<Integer> rIndexs = new ArrayList<>();
        rIndexs.add(rIndex);
        while (rIndex != -1) {
            // Steps past each two-character "\n\r" pair so the same one is not found again.
            rIndex = mContent.indexOf("\n\r", rIndex + 2);
            if (rIndex != -1)
                rIndexs.add(rIndex);
        }
        float lineHeight = contents.getLineHeight();
        SpannableString spannableString = new SpannableString(mContent);

        Drawable drawable;
        float scale;
        if (contextx == null) {
            drawable = ContextCompat.getDrawable(contents.getContext(), R.drawable.paragraph_space);
            scale = contents.getContext().getResources().getDisplayMetrics().density;
        } else {
            drawable = ContextCompat.getDrawable(contextx, R.drawable.paragraph_space);
            scale = contextx.getResources().getDisplayMetrics().density;
        }
        drawable.setBounds(0, 0, 1, (int) ((lineHeight - lineSpace_height * scale) / 1.2 + (paragraph_space_height - lineSpace_height) * scale));
        for (Integer rIndexi : rIndexs) {
            spannableString.setSpan(new ImageSpan(drawable), rIndexi + 1, rIndexi + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contents.setText(spannableString);
    }

    /**
     * Derives all gaps from the sizes: with text size 48 and spacing mode 1.0, mTextInterval is
     * (int) 13.44 = 13 and mTextPara is 48, so in page mode a wrapped line advances 61px and a
     * paragraph end 96px. mTextSize and mTitleSize must already be set.
     */
    private void setUpLineSpacingParams(float LineSpacingMode) {
        //计算行间距
        this.LineSpacing = LineSpacingMode;
        mTextInterval = (int) (mTextSize * LineSpacingMode * 0.28);
        mTitleInterval = (int) (mTitleSize * LineSpacingMode * 0.28);
        mTextPara = (int) (mTextSize * LineSpacingMode);
        mTitlePara = (int) (mTitleSize * LineSpacingMode);
    }

    /**
     * The title is 2sp larger than the body text; the line gaps are then recomputed from both
     * sizes.
     */
    private void setUpTextParams(int textSize) {
        mTextSize = textSize;
        mTitleSize = textSize+Utils.spToPx(2);

        setUpLineSpacingParams(LineSpacing);
    }

    /**
     * Requests fresh like and comment data for a chapter on an io thread, tied to the activity's
     * lifecycle through RxLife; the activity must be a ReaderNewActivity for the cast to succeed.
     * A response carrying data updates both ChapterManager's copy and the stored ChapterItem rows.
     */
    private void updateChapterNumber(final String book_id, final String chapter_id) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", book_id);
        params.putExtraParams("chapter_id", chapter_id);
        String parmas = params.generateParamsJson();
        StoreApiLibUtils.getInstance().updateChapterNumber(parmas).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).as(RxLife.as((ReaderNewActivity) activity)).subscribe(new BaseObserver<BaseResponse<ChapterContent.BookComment>>() {
            @Override
            protected void onSuccess(BaseResponse<ChapterContent.BookComment> bookCommentBaseResponse) {
                if (bookCommentBaseResponse != null) {
                    ChapterContent.BookComment attachInfo = bookCommentBaseResponse.getData();
                    if (attachInfo != null) {
                        ChapterManager.getInstance().updateChapterNumber(book_id, chapter_id, attachInfo);
                        updateLocalDB(chapter_id, attachInfo);
                    }
                }
            }

            @Override
            protected void onError(Throwable e, String errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Writes status, like_count and comment_count to every stored ChapterItem whose chapter_id
     * matches.
     */
    private void updateLocalDB(String chapter_id, ChapterContent.BookComment bookComment) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status", bookComment.getStatus());
        contentValues.put("like_count", bookComment.getLike_count());
        contentValues.put("comment_count", bookComment.getComment_count());
        LitePal.updateAll(ChapterItem.class, contentValues, "chapter_id = ?", chapter_id);
    }

    /**
     * 绘制内容
     */
    public void drawContent(Bitmap bitmap, TxtPage mCurPage) {
        // Draws one page's content onto bitmap, which need not be the current page. Cover pages go
        // to drawFirstPage or, under theme 2, to an inflated layout; pages of style 0 or 4 draw
        // title and body lines; style 5 draws only the like/comment boxes; style 3 only has
        // drawAdOver cleared. In page mode the background colour comes from drawBackground, so
        // only scroll mode fills it here.
        float top;
        if (mCurPage == null || bitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);

        if (mPageMode == PageMode.SCROLL) {
            canvas.drawColor(mBgColor);
        }
        //如果是第一张则绘制首页
        if (mCurPage.isFirstPage) {
            int theme = AppThemesUtils.getInstance().getAppTheme();
            if (theme != 2) {
                drawFirstPage(canvas);
            } else {
                if (inflater == null) {
                    inflater = LayoutInflater.from(activity);
                }
                //黑夜模式
                PageStyle pageStyle = mSettingManager.getPageStyle();
                Utils.printLog("ReaderParams", "*******************:pageStyle:" + pageStyle.name());
                // The layout is inflated, filled with book data, measured and laid out at the
                // bitmap's size on the first cover draw; later calls only recolour and redraw it.
                if (viewFirst == null) {
                    viewFirst = inflater.inflate(R.layout.view_read_first, null, false);
                    textViewName = viewFirst.findViewById(R.id.text_name);
                    textViewName.setText(book.getName());
                    textViewAuthor = viewFirst.findViewById(R.id.textview_author);
                    textViewAuthor.setText(book.getAuthor());
                    ImageView imageView = viewFirst.findViewById(R.id.imageview_photo);
                    TextView textViewChapterNum = viewFirst.findViewById(R.id.textview_chapter_count);
                    textViewChapterNum.setText(book.getTotal_Chapter() + " Chapters");
                    TextView textViewComple = viewFirst.findViewById(R.id.textview_chapter_compelete);
                    textViewComple.setText(book.is_finished == 1 ? "Completed" : "Ongoing");
                    TextView textViewCategory = viewFirst.findViewById(R.id.textview_type);
                    textViewCategory.setText(book.getCid_name());

                    textViewHot = viewFirst.findViewById(R.id.textview_hot_count);
                    textViewHot.setText(book.getHot_num());
                    textViewCollect = viewFirst.findViewById(R.id.textview_collect_count);
                    textViewCollect.setText(book.getTotal_favors());

                    layoutSynopsis = viewFirst.findViewById(R.id.layout_synopsis);
                    textViewTitle = viewFirst.findViewById(R.id.textview_title);
                    textViewContent = viewFirst.findViewById(R.id.dynamic_content);
                    if ((book.getHeight() == 2340 || book.getHeight() == 2184) && book.getDensity() == 480) {
                        textViewContent.setMaxLines(7);
                    }
                    textViewContent.setText(book.getDescription());

                    imageViewJt = viewFirst.findViewById(R.id.imageview_jt);
                    TextView textViewCopyContact = viewFirst.findViewById(R.id.textview_copy1);
                    if (theme == 3 || theme == 4 || theme == 2 || theme == 5) {
                        textViewCopyContact.setText("If you think the current content violates your copyrights, please contact us at copyright@publisher-two.example");
                    } else {
                        textViewCopyContact.setText("If you think the current content violates your copyrights, please contact us at dmca@publisher-one.example");
                    }
                    TextView textViewRights = viewFirst.findViewById(R.id.textview_copy2);
                    if (!StringUtil.isEmpty(book.getCopyright())) {
                        textViewRights.setText("This book is authorized by '" + book.getCopyright() + "', All Right Reserved.");
                    } else {
                        textViewRights.setText("All Right Reserved.");
                    }
                    ImageView imageViewCover = (ImageView) viewFirst.findViewById(R.id.imageview);
                    operFirstNightMode(pageStyle);
                    viewFirst.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.EXACTLY));
                    viewFirst.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    //简介绘制资源
                    int left = layoutSynopsis.getLeft();
                    int top1 = layoutSynopsis.getTop();
                    int right = layoutSynopsis.getRight();
                    int bottom = layoutSynopsis.getBottom();
                    Utils.printLogByE("ReaderParams", "******************left:" + left + " top:" + top1 + " right:" + right + " bottom:" + bottom);

                    //content
                    int tleft = textViewContent.getLeft();
                    int ttop = textViewContent.getTop();
                    int tright = textViewContent.getRight();
                    int tbottom = textViewContent.getBottom();
                    Utils.printLogByE("ReaderParams", "******************left:" + tleft + " top:" + ttop + " right:" + tright + " bottom:" + tbottom);
                    // Synopsis bounds in page coordinates: the content view's left and top are
                    // offset by its container's position, while the right edge comes from the
                    // content view alone. Both rects start equal and are handed out through
                    // getRectFSyno and getRectFSourceSyno.
                    rectFSyno = new RectF(left + tleft, ttop + top1, tright, top1 + tbottom);
                    rectFSourceSyno = new RectF(left + tleft, ttop + top1, tright, top1 + tbottom);

                    int photoLeft = imageView.getLeft();
                    int photoTop = imageView.getTop();
                    int authorRight = textViewAuthor.getRight();
                    int photoBottom = imageView.getBottom();
                    // Touch area around the cover image and author name, widened by 30px at each
                    // side and below and by 10px above.
                    rectFAuthor = new RectF(photoLeft - 30, photoTop - 10, authorRight + 30, photoBottom + 30);
                    // The cover loads asynchronously; when it is ready it is set on the image view
                    // and the whole layout is drawn again onto the canvas captured here, that is
                    // into this first call's bitmap. Returning false from both listener methods
                    // lets Glide still deliver the result to the target.
                    if (book != null && !com.ixderen.read.noveltells.utils.Utils.isDestory(activity)) {
                        RequestOptions options = new RequestOptions();
                        options.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(4)));
                        options.error(R.mipmap.notimg);
                        options.placeholder(R.mipmap.notimg);
                        Glide.with(activity).load(book.getCover()).apply(options)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        //draw cover
                                        imageViewCover.setImageDrawable(resource);
                                        viewFirst.draw(canvas);
                                        return false;
                                    }
                                }).into(imageViewCover);
                    }
                } else {
                    operFirstNightMode(pageStyle);
                    viewFirst.draw(canvas);
                }
            }
            return;
        }
        int style = mCurPage.pageStyle;
        if (style != 0 && style != 4) {
            if (style != PAGE_STYLE_FIRST_PAGE) {
                if (style == 3) {
                    mCurPage.drawAdOver = false;
                } else if (style == 5) {
                    if (mCurPage.isLastPage) {
                        List<YyChar> attachmentList = mCurPage.attachmentList;
                        if (attachmentList != null && attachmentList.size() > 0) {
                            drawAttachment(0, canvas, mCurPage.attachmentList);
                        }
                    }
                }
            }
        } else {
            // Title and body start one text size down in scroll mode, and below the content top
            // margin and the notch in page mode.
            if (mPageMode == PageMode.SCROLL) {
                top = mTextSize;
            } else {
                top = mContentTopMargin + mNotchHeight;
            }
            //添加章节名称
            if (mCurPage.titleLines != 0) {
                // The first title line is pushed down by mTitlePara, title lines are
                // mTitleInterval apart, and after the last one mTitlePara separates the title from
                // the body; half the notch height is added after the title.
                for (int i = 0; i < mCurPage.titleLines; ++i) {
                    String lineText = mCurPage.lines.get(i);
                    if (i == 0) {
                        top += mTitlePara;
                    }
                    canvas.drawText(lineText, mLeftMargin, top, mTitlePaint);
                    if (i == mCurPage.titleLines - 1) {
                        top += mTitlePara + mTitleSize;
                    } else {
                        top += mTitleInterval + mTitleSize;
                    }
                }
                top = top + (mNotchHeight >> 1);
            } else {
                if (mPageMode == PageMode.SCROLL) {
                    top = mTextSize;
                } else {
                    top = mContentTopMargin + mNotchHeight;
                }
            }
            if (mCurPage.lines != null && !mCurPage.lines.isEmpty()) {
                // Body lines start at index titleLines. A line ending in "\n" closes a paragraph
                // and is followed by mTextPara instead of mTextInterval; in scroll mode a non-zero
                // textInterval from reComputerInterval replaces the plain gap, spreading the
                // page's leftover space over its lines.
                for (int i = mCurPage.titleLines; i < mCurPage.lines.size(); ++i) {
                    String lineText = mCurPage.lines.get(i);
                    mCurPage.updateCharTopAndBottom(lineText, top);
                    canvas.drawText(lineText, mLeftMargin, top, mTextPaint);
                    if (mPageMode == PageMode.SCROLL) {
                        if (lineText.endsWith("\n"))
                            top += mTextPara + mTextSize;
                        else if (mCurPage.textInterval != 0) {
                            top += mCurPage.textInterval + mTextSize;
                        } else
                            top += mTextInterval + mTextSize;
                    } else {
                        if (lineText.endsWith("\n")) {
                            top += mTextPara + mTextSize;
                        } else {
                            top += mTextInterval + mTextSize;
                        }
                    }
                }
            }
            // Only the page loadPages marked last with room to spare carries boxes; their
            // coordinates were fixed during pagination from the same remaining height.
            if (mCurPage.isLastPage) {
                List<YyChar> attachmentList = mCurPage.attachmentList;
                if (attachmentList != null && attachmentList.size() > 0) {
                    drawAttachment(top, canvas, mCurPage.attachmentList);
                }
            }
        }
    }

    /**
     * 绘制当前页
     */
    public void drawPage(Bitmap bitmap, boolean isUpdateTime) {
        //绘背景和头部、页脚
        drawBackground(pageView.getBgBitmap(), isUpdateTime);
        // The background bitmap is redrawn on every call; with isUpdateTime only its footer is
        // repainted and the content bitmap is left untouched.
        if (!isUpdateTime) {
            drawContent(bitmap, mCurPage);
        }
        //更新绘制
        pageView.invalidate();
    }

    public RectF getRectFAuthor() {
        return rectFAuthor;
    }

    public RectF getRectFSourceSyno() {
        return rectFSourceSyno;
    }

    public RectF getRectFSyno() {
        return rectFSyno;
    }

    /**
     * 是否有可跳转的下一章节
     */
    public boolean hasNextChapter() {
        // Mirror of hasPrevChapter for the next chapter: a next id of "-2" is rechecked against
        // ChapterManager's copy and, if it still holds, sets isShowFinalPage; a preview next
        // chapter sets isShowPurchase. Both cases return false, so turnToNextPage stays on the
        // current chapter's last page.
        if (bookChapter == null) {
            return false;
        }
        //判断是否是最后一章节
        if (bookChapter.getNext_chapter_id().equals("-2")) {
            ChapterItem current = ChapterManager.getInstance().getChapter(bookChapter.getChapter_id());
            bookChapter = current != null ? current : bookChapter;
            if (bookChapter.getNext_chapter_id().equals("-2")) {
                isShowFinalPage = true;
                return false;
            }
        }
        //获取下一章用于判断是否跳转
        ChapterItem nextItem = ChapterManager.getInstance().getChapter(bookChapter.getNext_chapter_id());
        if (nextItem == null) {
            return false;
        } else {
            //如果章节数据是付费章节则显示购买页面
            if (nextItem.is_preview.equals("1")) {
                isShowPurchase = true;
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Asks ChapterManager, through cacheChapter, to fetch each neighbouring chapter whose page
     * list is not cached yet. A preview neighbour is fetched only when ReadSettingManager's auto
     * setting is 1. Nothing is paginated here; mPrePageList and mNextPageList stay as they are.
     */
    public void lordNextData(boolean hasNexChapter, boolean hasPrev) {
        //如果上一章不为null就缓存上一章
        if (hasPrev) {
            if (mPrePageList == null || mPrePageList.size() == 0) {
                ChapterItem preItem = ChapterManager.getInstance().getChapter(bookChapter.getPre_chapter_id());
                if (preItem != null) {
                    if (preItem.getIs_preview().equals("0") || 1 == ReadSettingManager.getInstance().getAutoChecked()) {
                        cacheChapter(preItem);
                    }
                }
            }
        }
        //如果下一章不为null就缓存下一章
        if (hasNexChapter) {
            if (mNextPageList == null || mNextPageList.size() == 0) {
                ChapterItem nextItem = ChapterManager.getInstance().getChapter(bookChapter.getNext_chapter_id());
                if (nextItem != null) {
                    if (nextItem.getIs_preview().equals("0") || 1 == ReadSettingManager.getInstance().getAutoChecked()) {
                        cacheChapter(nextItem);
                    }
                }
            }
        }
    }

    public abstract void openChapter(ChapterItem chapter);

    //打开章节
    public void openChapter() {
        // Sets up the current chapter after opening or a jump. Pages are loaded synchronously; on
        // the first open the saved PagePos is restored, clamped to the last page, and a page of
        // style 2 or higher is swapped for a neighbouring page. Afterwards it asks for neighbours
        // to be fetched, marks the chapter read, records history and saves the chapter position.
        isFirstOpen = false;
        // isFirstOpen is cleared before this check, so a later setDisplaySize, which calls
        // openChapter only once isFirstOpen is false, retries the open when the view is ready.
        if (!pageView.isPrepare()) {
            return;
        }
        //文章章节内容
        loadCurChapterPages(new PageLordInterFace() {
            @Override
            public void lordOver(boolean success) {
                if (success && !isChapterOpen) {
                    //打开指定页面
                    int currentPostion = bookChapter.PagePos;
                    if (currentPostion >= mCurPageList.size()) {
                        currentPostion = mCurPageList.size() - 1;
                    }
                    mCurPage = getCurPage(currentPostion);
                    //修复上次打开不在正常范围
                    if (mCurPage.pageStyle >= 2) {
                        if (mCurPageList.size() == 1) {
                            mCurPage = getCurPage(0);
                        } else {
                            if ((currentPostion + 1) < mCurPageList.size() && mCurPage.pageStyle == 3) {
                                mCurPage = getCurPage(currentPostion + 1);
                            } else {
                                mCurPage = getCurPage(currentPostion - 1);
                            }
                        }
                    }
                    // mCancelPage starts as the opened page, so cancelling the first turn returns
                    // here.
                    mCancelPage = mCurPage;
                    isChapterOpen = true;

                } else if (success) {
                    //如果章节已经打开了，显示第一页
                    mCurPage = getCurPage(0);

                } else {
                    mCurPage = getNewEmptyPage(0, 4);
                    if (mCurPageList == null) {
                        mCurPageList = new ArrayList<>();
                    }
                    mCurPageList.add(mCurPage);
                }
                //Draw the current page
                pageView.drawCurPage(false);
            }
        }); //预加载下一章节
        preLoadNextChapter();
        //正在阅读的章节更新
        setIsRead(bookChapter);
        //添加阅读历史
        ReadHistory.addReadHistory(false, activity, book.book_id, String.valueOf(mCurChapter_id));
        //Save current chapter location
        saveCurrentChapterPos();
    }

    //预加载下一章临时数据
    public void preLoadNextChapter() {
        // Decides which neighbours exist before lordNextData runs: a next id of "-2" or a previous
        // id of "-1" is rechecked against ChapterManager's copy of the chapter, and a missing copy
        // counts as no neighbour. Unlike hasNextChapter and hasPrevChapter, this sets none of the
        // show flags.
        boolean hasNexChapter = true;
        boolean hasPrev = true;
        if (bookChapter != null) {
            if (bookChapter.getNext_chapter_id().equals("-2")) {
                ChapterItem current = ChapterManager.getInstance().getChapter(bookChapter.getChapter_id());
                bookChapter = current != null ? current : bookChapter;
                if (current == null) {
                    hasNexChapter = false;

                } else if (bookChapter.getNext_chapter_id().equals("-2")) {
                    hasNexChapter = false;

                }
            }
            if (bookChapter.getPre_chapter_id().equals("-1")) {
                ChapterItem chapterItem = ChapterManager.getInstance().getChapter(bookChapter.getChapter_id());
                if (chapterItem == null) {
                    hasPrev = false;

                } else if (chapterItem.getPre_chapter_id().equals("-1")) {
                    hasPrev = false;

                }
            }
        } else {
            hasNexChapter = false;
            hasPrev = false;

        }
        lordNextData(hasNexChapter, hasPrev);
    }

    /**
     * Paginates again at the current size; when a chapter is open its page index is kept, clamped
     * to the new page count.
     */
    public void referencePage() {
        setDisplaySize(mDisplayWidth, mDisplayHeight);
    }

    public abstract void refreshChapterList();

    //Save the page position in the current chapter
    public void saveCurrentChapterPagePos() {
        //Save the location
        bookChapter.PagePos = mCurPage.position;
        // Clearing isChapterOpen makes the next openChapter restore PagePos instead of starting at
        // page 0. Only non-preview chapters have the position written to the database; the
        // in-memory value is set either way.
        isChapterOpen = false;
        if (bookChapter.is_preview.equals("0")) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("PagePos", bookChapter.PagePos);
            LitePal.updateAll(ChapterItem.class, contentValues, "chapter_id = ?", bookChapter.getChapter_id());
        }
    }

    //Save the current chapter position
    public void saveCurrentChapterPos() {
        //Save the location
        if (bookChapter.is_preview.equals("0")) {
            // Stores the chapter id and display order on the book's row, only for non-preview
            // chapters; openChapter and chapterChangeCallback both call this.
            ContentValues contentValues = new ContentValues();
            contentValues.put("current_chapter_id", bookChapter.getChapter_id()); //Record the chapter number to the database instead of the count
            contentValues.put("current_chapter_displayOrder", bookChapter.getDisplay_order());
            LitePal.updateAll(BaseBook.class, contentValues, "book_id = ?", bookChapter.getBook_id());
        }
    }

    public void saveRecord() {
        if (bookChapter.is_preview.equals("0")) {
            if (mCurPageList != null && !chapterList.isEmpty()) {

            }
        }
    }

    /**
     * Persists the mode, then picks a page style: the night style depends on the app theme (2 or
     * 3, 4, or any other), and day mode returns to the last light style saved by
     * ReadSettingManager. setPageStyle redraws the current page in both cases.
     */
    public void setNightMode(boolean isNightMode) {
        mSettingManager.setNightMode(isNightMode);
        this.isNightMode = isNightMode;
        if (isNightMode) {
            int theme = AppThemesUtils.getInstance().getAppTheme();
            if (theme == 2 || theme == 3) {
                setPageStyle(PageStyle.NIGHT_HEYNOVEL, true);
            } else if (theme == 4) {
                setPageStyle(PageStyle.NIGHT_READFUN, true);
            } else {
                //设置背景
                setPageStyle(PageStyle.NIGHT, true);
            }
        } else {
            //update the background as the last light style
            setPageStyle(ReadSettingManager.getInstance().getLastLightPageStyle(), true);
        }
    }

    /**
     * listener must not be null; it receives the chapter list at once.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
        onPageChangeListener.onCategoryFinish(chapterList);
    }

    /**
     * Scroll mode uses the full height while page mode subtracts margins, so setDisplaySize must
     * recompute the text area before the view is told the mode and the page is redrawn.
     */
    public void setPageMode(PageMode pageMode, PageMode lastPageMode) {
        mPageMode = pageMode;
        mSettingManager.setPageMode(mPageMode);
        // 重新设置 pageMode 后，需要更新当前 View 的 mode
        setDisplaySize(mDisplayWidth, mDisplayHeight);
        pageView.setPageMode(mPageMode);
        // 重新绘制当前页...不然显示效果不对。
        pageView.drawCurPage(false);
    }

    /**
     * 设置页面样式
     */
    public void setPageStyle(PageStyle pageStyle, Boolean isNight) {
        // Only colours change here; the paints carry them into the next draw, and with isNight
        // true the current page is redrawn at once.
        if (pageView != null) {
            pageView.modifySelectedColor(pageStyle);
        }
        //设置当前颜色样式
        mBgColor = ContextCompat.getColor(activity, pageStyle.getBgColor());
        mTextColor = ContextCompat.getColor(activity, pageStyle.getFontColor());
        mTipPaint.setColor(mTextColor);
        mTitlePaint.setColor(mTextColor);
        mTextPaint.setColor(mTextColor);
        mBatteryPaint.setColor(mTextColor);
        mBgPaint.setColor(mBgColor);
        if (isNight) {
            pageView.drawCurPage(false);
        }
    }

    /**
     * 设置文字相关参数
     */
    public void setTextSize(int textSize) {
        //设置文字相关参数
        setUpTextParams(textSize);
        // Pagination depends on text size, so both cached neighbour lists are dropped and the
        // current chapter is split again; the old page index is kept, clamped to the new count, so
        // page 12 in a chapter now 9 pages long becomes page 8.
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
        mPrePageList = null;
        mNextPageList = null;

        dealLoadPageList(mCurChapter_id, new PageLordInterFace() {
            @Override
            public void lordOver(boolean success) {
                if (success) {
                    if (mCurPage.position >= mCurPageList.size()) {
                        mCurPage.position = mCurPageList.size() - 1;
                    }

                    mCurPage = mCurPageList.get(mCurPage.position);
                    pageView.drawCurPage(false);

                }
            }
        });
    }

    public void setTextTypeface(int typefaceId) {
        //字宽宽度随着改变，需要调整一下当前位置
        setDisplaySize(mDisplayWidth, mDisplayHeight);
        Typeface typeface = mSettingManager.getTypefaceFont(activity, typefaceId);
        mTipPaint.setTypeface(typeface);
        mTextPaint.setTypeface(typeface);
        mTitlePaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
        mSettingManager.setTypeface(typefaceId);
        mPrePageList = null;
        mNextPageList = null;

        dealLoadPageList(mCurChapter_id, new PageLordInterFace() {
            @Override
            public void lordOver(boolean success) {
                if (success) {
                    if (mCurPage.position >= mCurPageList.size()) {
                        mCurPage.position = mCurPageList.size() - 1;
                    }
                    mCurPage = mCurPageList.get(mCurPage.position);
                    pageView.drawCurPage(false);
                }
            }
        });
    }

    /**
     * 跳转到指定章
     */
    public void skipToChapter(String chapter_id) {
        // Clearing both caches keeps the old chapter's neighbours from being used around the new
        // one.
        mCurChapter_id = chapter_id;
        mPrePageList = null;
        mNextPageList = null;
        openChapter();
    }

    // 0-100
    public void updateBattery(int level) {
        // Repaints only the footer, and not while a page-turn animation runs; the stored level
        // shows up on the next draw in that case.
        mBatteryLevel = level;
        if (!pageView.isRunning()) {
            pageView.drawCurPage(true);
        }
    }

    public void updateTime() {
        //防止在翻页时调用
        if (!pageView.isRunning()) {
            pageView.drawCurPage(true);
        }
    }

    //向前翻页
    boolean turnToPrevPage() {
        // Moves back one page inside the chapter if it can; otherwise loads the previous chapter
        // and lands on its last page. mCancelPage records the page left so restorePage can undo
        // the turn. Returns false when there is no previous chapter to enter, including the book's
        // start and preview chapters, which hasPrevChapter flags.
        TxtPage prevPage = getPrevPage();
        if (prevPage != null) {
            mCancelPage = mCurPage;
            mCurPage = prevPage;
            pageView.drawNextPage();
            return true;
        } else if (!hasPrevChapter()) {
            return false;
        }
        mCancelPage = mCurPage;
        boolean ok = loadPrevChapter();
        if (ok) {
            mCurPage = getPrevLastPage();
            pageView.drawNextPage();
            if (bookChapter.is_preview.equals("0")) {
                addReadHistory();
            }
            return true;
        } else {
            return false;
        }
    }

    //重新加载页面
    void restorePage(boolean isNext) {
        if (mCurPageList == null) {
            return;
        }
        if (isNext) {
            // Position 0 after a forward turn means the turn had entered a new chapter. If the
            // chapter left behind is still cached as mPrePageList, it is restored by swapping
            // back.
            if (mCurPage.position == 0) {
                if (mPrePageList != null) {
                    cancelNextChapter();
                } else {
                    // Without a cached previous chapter it is loaded again and the reader lands on
                    // its last page; if loading fails an empty TxtPage is shown.
                    boolean ok = loadPrevChapter();
                    if (ok) {
                        mCurPage = getPrevLastPage();
                    } else {
                        mCurPage = new TxtPage();
                    }
                }
            } else {
                // A turn inside one chapter is undone by returning to the page saved before it.
                mCurPage = mCancelPage;
            }
        } else {
            // On the last page after a backward turn, the turn had entered a new chapter.
            // cancelPreChapter restores it from mNextPageList.
            if (mCurPage.position == mCurPageList.size() - 1) {
                if (mNextPageList != null) {
                    cancelPreChapter();
                } else {
                    // Without a cached next chapter it is loaded again and the reader lands on its
                    // first page; if loading fails an empty TxtPage is shown.
                    boolean ok = loadNextChapter();
                    if (ok) {
                        mCurPage = mCurPageList.get(0);
                    } else {
                        mCurPage = new TxtPage();
                    }
                }
            } else {
                mCurPage = mCancelPage;
            }
        }
    }

    //往后翻页
    boolean turnToNextPage() {
        // Moves forward one page inside the chapter if it can; otherwise loads the next chapter
        // and lands on its first page. Returns false at the book's end or before a preview
        // chapter, which hasNextChapter flags, or when the next chapter cannot be loaded.
        TxtPage nextPage = getNextPage();
        if (nextPage != null) {
            mCancelPage = mCurPage;
            mCurPage = nextPage;
            pageView.drawNextPage();
            return true;
        } else if (!hasNextChapter()) {
            return false;
        }

        mCancelPage = mCurPage;
        boolean ok = loadNextChapter();
        if (ok) {
            mCurPage = mCurPageList.get(0);
            pageView.drawNextPage();
            if (bookChapter.is_preview.equals("0")) {
                addReadHistory();
            }
            return true;
        } else {
            return false;
        }
    }

    //加载下一章
    boolean loadNextChapter() {
        // Makes the next chapter current and returns whether it has pages; a next id of "0" means
        // there is none. For a real chapter (not the cover id, "-1" or "-2") without text in
        // memory, the text is read from its local file into chapter_text and fresh counts are
        // requested; if it is not local or the file is empty, ChapterManager.notfindChapter is
        // called and false is returned before any loader state changes.
        String next_chapter_id = bookChapter.getNext_chapter_id();
        if (next_chapter_id.equals("0")) {
            return false;
        }

        ChapterItem nextItem = ChapterManager.getInstance().getChapter(next_chapter_id);

        //判断当前章是否为首页
        if (!next_chapter_id.equals(bookChapter.getBook_id() + "-5") && !next_chapter_id.equals("-1") && !next_chapter_id.equals("-2")) {
            String chapter_text = nextItem.chapter_text;
            if (chapter_text == null || chapter_text.length() == 0) { //如果数据库中章节文字为空从本地获取
                if (!isChapterLocal(nextItem)) {
                    ChapterManager.getInstance().notfindChapter(true, false, 0, nextItem, null);
                    return false;
                } else { //从本地存储获取
                    byte[] txtBytes = FileManager.readFile(nextItem.localChapterPath());
                    if (txtBytes == null || txtBytes.length == 0) {
                        ChapterManager.getInstance().notfindChapter(true, false, 0, nextItem, null);
                        return false;
                    }
                    nextItem.chapter_text = new String(txtBytes);
                    if (nextItem.chapter_text.length() == 0) {
                        ChapterManager.getInstance().notfindChapter(true, false, 0, nextItem, null);
                        return false;
                    }
                    updateChapterNumber(nextItem.getBook_id(), nextItem.getChapter_id());
                }
            }
        }
        bookChapter = ChapterManager.getInstance().getChapter(next_chapter_id);
        //起到缓存的作用
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = next_chapter_id;
        //正在阅读的章节更新
        setIsRead(bookChapter);
        // The chapter being left is kept as mPrePageList for a quick step back only when it holds
        // real pages, not empty and not the style-4 placeholder. When the new chapter is a
        // preview, the one left is kept only if it is itself non-preview.
        if (bookChapter.getIs_preview().equals("0")) {
            if (!(mCurPageList == null || mCurPageList.isEmpty() || mCurPageList.get(0).pageStyle == 4)) {
                mPrePageList = mCurPageList;
            } else {
                mPrePageList = null;
            }
        } else {
            ChapterItem laseChpter = ChapterManager.getInstance().getChapter(mLastChapter_id);
            if (laseChpter == null || !laseChpter.is_preview.equals("0")) {
                mPrePageList = null;
            } else {
                mPrePageList = mCurPageList;
            }
        }
        //有缓存的下一章则直接使用，否则重新加载当前章
        if (mNextPageList != null) {
            mCurPageList = mNextPageList;
            mNextPageList = null;
            chapterChangeCallback();
            // A cached next chapter is used as it is; only the listener is told about the change.
            return mCurPageList != null && !mCurPageList.isEmpty();
        }
        nextChapterOver = false;
        // The callback runs before dealLoadPageList returns, so mCurPageList already holds the new
        // chapter's pages when the result is computed.
        dealLoadPageList(mCurChapter_id, new PageLordInterFace() {
            @Override
            public void lordOver(boolean success) {
                nextChapterOver = true;
            }
        });
        return mCurPageList != null && !mCurPageList.isEmpty();
    }

    //加载上一章
    boolean loadPrevChapter() {
        // Same steps as loadNextChapter in the other direction, with one extra case: stepping back
        // onto the cover id gives a one-page cover list and keeps the chapter left as
        // mNextPageList whatever it holds.
        boolean loadSuccess = false;
        String pre_chapter_id = bookChapter.getPre_chapter_id();
        if (pre_chapter_id.equals("0")) {
            return false;
        }

        ChapterItem preItem = ChapterManager.getInstance().getChapter(pre_chapter_id);
        //判断当前章是否为首页
        if (!pre_chapter_id.equals(bookChapter.getBook_id() + "-5") && !pre_chapter_id.equals("-1") && !pre_chapter_id.equals("-2")) {
            String chapter_text = preItem.chapter_text;
            if (chapter_text == null || chapter_text.length() == 0) { //如果数据库中章节文字为空从本地获取
                if (!isChapterLocal(preItem)) {
                    ChapterManager.getInstance().notfindChapter(true, false, 0, preItem, null);
                    return false;
                } else { //从本地存储获取
                    byte[] txtBytes = FileManager.readFile(preItem.localChapterPath());
                    if (txtBytes == null || txtBytes.length == 0) {
                        ChapterManager.getInstance().notfindChapter(true, false, 0, preItem, null);
                        return false;
                    }
                    preItem.chapter_text = new String(txtBytes);
                    if (preItem.chapter_text.length() == 0) {
                        ChapterManager.getInstance().notfindChapter(true, false, 0, preItem, null);
                        return false;
                    }
                    updateChapterNumber(preItem.getBook_id(), preItem.getChapter_id());
                }
            }
        }
        bookChapter = ChapterManager.getInstance().getChapter(pre_chapter_id);
        //起到缓存的作用
        mLastChapter_id = mCurChapter_id;
        mCurChapter_id = pre_chapter_id;
        //正在阅读的章节更新
        setIsRead(bookChapter);
        //判断是否到达首页
        if (pre_chapter_id.equals(bookChapter.getBook_id() + "-5")) {
            List<TxtPage> pageList = new ArrayList<>(); //将书籍第一页数据传给下一页
            TxtPage page = new TxtPage();
            page.isFirstPage = true;
            page.pageStyle = PAGE_STYLE_FIRST_PAGE;
            pageList.add(page);
            mNextPageList = mCurPageList;
            mCurPageList = pageList;
            mPrePageList = null;
            chapterChangeCallback();
            loadSuccess = true;
        } else {
            // The chapter being left is kept as mNextPageList only when the new chapter is
            // non-preview and the current list holds real pages.
            if (bookChapter.getIs_preview().equals("0") && !(mCurPageList == null || mCurPageList.isEmpty() || mCurPageList.get(0).pageStyle == 4)) {
                mNextPageList = mCurPageList;
            } else {
                mNextPageList = null;
            }
            //有缓存的上一章则直接使用，否则重新加载
            if (mPrePageList != null) {
                mCurPageList = mPrePageList;
                mPrePageList = null;
                chapterChangeCallback();
                loadSuccess = mCurPageList != null && !mCurPageList.isEmpty();
            } else {
                parsePrevChapterOver = false;
                dealLoadPageList(pre_chapter_id, new PageLordInterFace() {
                    @Override
                    public void lordOver(boolean success) {
                        parsePrevChapterOver = true;
                    }
                });
                // The callback runs before dealLoadPageList returns, so the flag is already set at
                // the first check and the loop ends without sleeping.
                while (true) {
                    if (parsePrevChapterOver)
                        break;
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                loadSuccess = mCurPageList != null && !mCurPageList.isEmpty();
            }
        }
        return loadSuccess;
    }

    /**
     * 设置文章页显示到的尺寸
     */
    void setDisplaySize(int w, int h) {
        // Recomputes the text area for a new size or mode: on a 1080x2000 bitmap with 45px side
        // margins, a 180px content top margin and no notch, the page-mode visible area is 990 by
        // 2000 - 270 = 1730. With no chapter open the default page is drawn and the chapter
        // opened, except before the first open; otherwise the open chapter is split again and the
        // same page index, clamped, is redrawn.
        mDisplayWidth = w;
        mDisplayHeight = h;

        mVisibleWidth = mDisplayWidth - mLeftMargin * 2;
        if (mPageMode == PageMode.SCROLL) {
            mVisibleHeight = mDisplayHeight;
        } else {
            mVisibleHeight = mDisplayHeight - (int) (mContentTopMargin * 1.5) - mNotchHeight;
        }

        pageView.setPageMode(mPageMode);
        if (!isChapterOpen) {
            //绘制默认的
            pageView.drawCurPage(false);
            //如果是第一次打开则不加载章节
            if (!isFirstOpen) {
                openChapter();
            }
        } else {
            dealLoadPageList(mCurChapter_id, new PageLordInterFace() {
                @Override
                public void lordOver(boolean success) {
                    if (success) {
                        mCurPage = getCurPage(mCurPage.position);
                        pageView.drawCurPage(false);
                    }
                }
            });
        }
    }

    /**
     * 章节分页
     *
     * @param chapter 当前章节
     * @param br      章节文本
     * @return 章节页面
     */
    private List<TxtPage> loadPages(ChapterItem chapter, BufferedReader br) {
        // Splits a chapter into pages by tracking rHeight, the height left on the page being
        // filled. The title is the first paragraph and each line read afterwards is one paragraph:
        // every wrapped line costs its size plus a line gap, and a paragraph end costs the
        // difference between paragraph and line gaps. A line that would take rHeight to zero or
        // below closes the page instead. Preview chapters get two-thirds of the height (1800
        // becomes 1200) and stop after one page, or two when display order is 0 and the previous
        // id is 0.
        List<TxtPage> pageList = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        int rHeight;
        if (Integer.parseInt(chapter.is_preview) == 0) {
            rHeight = mVisibleHeight;
        } else {
            rHeight = mVisibleHeight - mVisibleHeight / 3;
        }
        int sourceHeight = rHeight;
        // showTitle switches to the title's paint, size and gaps until the title paragraph has
        // been laid out.
        String paragraph = chapter.getChapter_title();//准备首段(加 标题)
        boolean showTitle = true; // 是否展示标题
        int titleLines = 0;
        int lineCount;

        //数据解析
        try {
            while (true) {
                if (!showTitle) {
                    paragraph = br.readLine();
                    if (paragraph == null) {
                        Utils.printLogByE("ReaderParams", "*********************loadPages211:" + "rHeight:" + rHeight + "lines.size():" + lines.size() + " sourceHeight:" + sourceHeight);
                        // End of text with lines pending: they form the last page, which also gets
                        // the like/comment boxes below the text when more than 32dp + 20dp + 10dp
                        // is left, 186px at density 3; otherwise a separate style-5 page holds the
                        // boxes.
                        if (lines.size() != 0) {
                            //最后一页
                            TxtPage page = new TxtPage();
                            page.position = pageList.size();
                            page.title = chapter.getChapter_title();
                            page.lines = new ArrayList<>(lines);
                            page.titleLines = titleLines;
                            if (chapter.is_preview.equals("1")) {
                                if (chapter.getDisplay_order() == 0 && chapter.getPre_chapter_id().equals("0")) {
                                    if (pageList.size() >= 2) {
                                        return pageList;
                                    }
                                } else if (pageList.size() >= 1) {
                                    return pageList;
                                }
                            }
                            page.paint = mTextPaint;
                            page.leftMargin = mLeftMargin;
                            int likeHeight = (int) DimensionPixelUtil.dip2px(activity, 32);
                            int attachMargin = (int) DimensionPixelUtil.dip2px(activity, 20);
                            int attachSpace = (int) DimensionPixelUtil.dip2px(activity, 10);
                            //剩余高度足够时赞和评论画在本页，否则另起一页
                            if (rHeight > likeHeight + attachMargin + attachSpace) {
                                page.attachmentList = new ArrayList<>();
                                if (mPageMode == PageMode.SCROLL) {
                                    // The boxes' y is the height already used, sourceHeight -
                                    // rHeight, plus a margin: 20dp in scroll mode, two 20dp
                                    // margins plus 10dp in page mode. With 1200px used at density
                                    // 3 the page-mode top is 1200 + 120 + 30 = 1350.
                                    addYyCharToAttachment(page.attachmentList, mDisplayWidth, sourceHeight - rHeight + attachMargin, chapter);
                                } else {
                                    addYyCharToAttachment(page.attachmentList, mDisplayWidth, sourceHeight - rHeight + attachMargin * 2 + attachSpace, chapter);
                                }
                                page.isLastPage = true;
                                page.covertStrToCharList();
                                pageList.add(page);
                                lines.clear();
                                break;
                            }
                            page.isLastPage = false;
                            page.covertStrToCharList();
                            pageList.add(page);
                            lines.clear();
                            TxtPage attachPage = new TxtPage();
                            attachPage.position = pageList.size();
                            attachPage.isLastPage = true;
                            attachPage.pageStyle = 5;
                            attachPage.attachmentList = new ArrayList<>();
                            if (mPageMode == PageMode.SCROLL) {
                                addYyCharToAttachment(attachPage.attachmentList, mDisplayWidth, attachMargin, chapter);
                            } else {
                                addYyCharToAttachment(attachPage.attachmentList, mDisplayWidth, attachMargin * 3, chapter);
                            }
                            pageList.add(attachPage);
                            break;
                        }
                        // 当没有数据并且 lines.size() == 0 表示最后一页无数据
                        if (Integer.parseInt(chapter.is_preview) == 0) {
                            pageList.add(getNewEmptyPage(pageList.size(), PAGE_STYLE_AUTHOR_PAGE));
                        }
                        break;
                    }
                    //跳过空行
                    if (paragraph.equals("")) {
                        continue;
                    }
                } else {
                    // The title starts with a paragraph gap, matching the mTitlePara drawContent
                    // adds before the first title line.
                    rHeight -= mTitlePara;
                }

                while (paragraph.length() > 0) {
                    //resort the current top height
                    if (rHeight <= 0) {
                        if (showTitle) {
                            rHeight = rHeight + mTitlePara - mTitleInterval;
                        } else {
                            rHeight = rHeight + mTextPara - mTextInterval;
                        }
                    }
                    if (showTitle) {
                        rHeight -= mTitleSize + mTitleInterval;
                    } else {
                        rHeight -= mTextSize + mTextInterval;
                    }
                    //如果没法排版,进行折断
                    if (rHeight <= 0) {
                        //创建Page
                        TxtPage page = new TxtPage();

                        page.position = pageList.size();
                        page.title = chapter.getChapter_title();
                        page.lines = new ArrayList<>(lines);
                        page.titleLines = titleLines;
                        page.textInterval = reComputerInterval(rHeight, showTitle, page.lines.size());
                        page.paint = mTextPaint;
                        page.leftMargin = mLeftMargin;
                        page.isLastPage = false;
                        page.covertStrToCharList();
                        pageList.add(page);
                        //重置Lines
                        lines.clear();
                        //Reset the rHeight
                        if (Integer.parseInt(chapter.is_preview) == 0) {
                            rHeight = mVisibleHeight;
                        } else {
                            rHeight = mVisibleHeight - mVisibleHeight / 3;
                            if (chapter.getDisplay_order() == 0 && Long.parseLong(chapter.getPre_chapter_id()) == 0) {
                                if (pageList.size() >= 2) {
                                    return pageList;
                                }
                            } else {
                                if (pageList.size() >= 1) {
                                    return pageList;
                                }
                            }
                        }
                        titleLines = 0;
                        continue;
                    }

                    //Measure the certain row count
                    if (showTitle) {
                        // breakText counts how many leading characters fit within the visible
                        // width, measuring forwards.
                        lineCount = mTitlePaint.breakText(paragraph, true, mVisibleWidth, null);
                    } else {
                        lineCount = mTextPaint.breakText(paragraph, true, mVisibleWidth, null);
                    }
                    if (lineCount > maxLineWidth) maxLineWidth = lineCount;
                    String subStr = paragraph.substring(0, lineCount);
                    if (!subStr.equals("\n")) {
                        //剩余段落
                        String remain = paragraph.substring(lineCount);
                        // Word wrap: when more text follows and the piece does not end in a space,
                        // it is cut after its last space, so "the quick br" with "own" following
                        // becomes "the quick " and "brown" carries over. A piece with no space
                        // after index 0 is kept as breakText cut it.
                        if (remain.length() != 0 && !subStr.endsWith(" ")) {
                            final int lastBlank = subStr.lastIndexOf(" "); //截断subStr使其不会末尾另起一行
                            if (lastBlank > 0) {
                                lineCount = lastBlank + 1;
                                subStr = subStr.substring(0, lineCount);
                            }
                            lines.add(subStr);
                            remain = paragraph.substring(lineCount);
                        } else {
                            lines.add(subStr);
                        }
                        //Calculate the chapter title lines
                        if (showTitle) {
                            ++titleLines;
                        }
                        paragraph = remain;
                    } else {
                        paragraph = "";
                    }
                }
                // After the title, showTitle turns off and the title's closing gap is charged.
                // After a body paragraph its last line gets a "\n" suffix, which drawContent reads
                // to add the paragraph gap.
                if (showTitle) {
                    rHeight = rHeight - mTitlePara + mTitleInterval;
                    showTitle = false;
                } else {
                    rHeight = rHeight - mTextPara + mTextInterval;
                    String last = lines.get(lines.size() - 1);
                    lines.remove(lines.size() - 1);
                    lines.add(last + "\n");
                }
            }
        } catch (IOException e) {
            //读取失败时返回已分好的页
        } finally {
            try {
                br.close();
            } catch (IOException ignored) {
            }
        }
        return pageList;
    }

    /**
     * Places the same two boxes as the four-argument version, with no theme handling and no icon
     * or count data, so drawAttachment would draw only their outlines.
     */
    private void addYyCharToAttachment(List<YyChar> list, int displayWidth, int top) {
        int DEFAULT_LIKE_HEIGHT = (int) DimensionPixelUtil.dip2px(activity, 32);
        int DEFAULT_LIKE_WIDTH = (int) DimensionPixelUtil.dip2px(activity, 100);

        //赞
        YyChar zanYychar = new YyChar();
        zanYychar.left = DEFAULT_LIKE_HEIGHT;
        zanYychar.width = DEFAULT_LIKE_WIDTH;
        zanYychar.height = DEFAULT_LIKE_HEIGHT;
        zanYychar.top = top;
        zanYychar.bottom = zanYychar.top + zanYychar.height;
        list.add(zanYychar);
        //评论
        YyChar commentYyChar = new YyChar();
        commentYyChar.left = (displayWidth - DEFAULT_LIKE_HEIGHT - DEFAULT_LIKE_WIDTH);
        commentYyChar.width = DEFAULT_LIKE_WIDTH;
        commentYyChar.height = DEFAULT_LIKE_HEIGHT;
        commentYyChar.top = top;
        commentYyChar.bottom = commentYyChar.top + commentYyChar.height;
        list.add(commentYyChar);
    }

    /**
     * Hands the chapter to ChapterManager.notfindChapter with an empty finish callback;
     * lordNextData uses it to fetch neighbours ahead of a turn.
     */
    public void cacheChapter(ChapterItem item) {
        ChapterManager.getInstance().notfindChapter(false, false, 0, item, new ChapterManager.ChapterDownload() {
            @Override
            public void finish(boolean isOver) {
            }
        });
    }

    /**
     * Single entry for splitting a chapter into mCurPageList; the callback runs before this
     * returns.
     */
    private void dealLoadPageList(String chapter_id, PageLordInterFace pageLordCallback) {
        loadPages(chapter_id, pageLordCallback);
    }

    /**
     * Splits the chapter named by mCurChapter_id; openChapter uses this entry.
     */
    void loadCurChapterPages(PageLordInterFace pageLordCallback) {
        dealLoadPageList(mCurChapter_id, pageLordCallback);
    }

    //子类需要重写的方法
    protected abstract BufferedReader openChapterReader(ChapterItem chapter) throws Exception;

    /**
     * Consulted when chapter_text is empty: loadPageList then opens the text with
     * openChapterReader, and the chapter loaders read the chapter's local file.
     */
    protected abstract boolean isChapterLocal(ChapterItem chapter);

    /**
     * Callbacks from this loader: onCategoryFinish when the listener is set, onChapterChange and
     * onPageCountChange from chapterChangeCallback, and onPageChange whenever a page getter picks
     * an index.
     */
    public interface OnPageChangeListener {
        void onCategoryFinish(List<ChapterItem> chapters);

        void onPageCountChange(int count);

        void onPageChange(long pos);

        void onChapterChange(ChapterItem chapter);

        void requestChapters(List<ChapterItem> requestChapters);
    }

    /**
     * lordOver is called on the loading thread before the load method returns.
     */
    public interface PageLordInterFace {
        void lordOver(boolean success);
    }

    /**
     * Receives the finished page list; loadPageList calls it once the pages are built.
     */
    public interface LoadPageInterface {
        void LoadPageOver(List<TxtPage> pageList);
    }

}
