/*
 * Runs the reading screen on top of the ChapterManager singleton. initData takes the book and
 * current chapter from it, gets a PageLoader from the PageView, opens the chapter, and registers a
 * receiver that passes battery level and minute ticks to the loader's footer. Each menu button
 * changes the ReadSettingManager singleton and the loader together, then refreshMenu redraws the
 * menu from those settings. PageView calls back through TouchListener (menu toggling, page-edge
 * toasts, locked chapters, likes, comments) and through PopClickListener (sharing or correcting a
 * selection). Like, comment and correction requests go to the store API on an IO thread and answer
 * on the main thread.
 */
package com.ixderen.read.noveltells.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.ixderen.read.noveltells.bean.ChapterContent;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.bean.YyChar;
import com.ixderen.read.noveltells.newreader.bean.YySelection;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageMode;
import com.ixderen.read.noveltells.newreader.page.PageStyle;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.newreader.page.TxtPage;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.common.CommonDialog;
import com.rxjava.rxlife.RxLife;
import com.smartnovel.R;

import org.litepal.LitePal;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.net.BaseResponse;

/**
 * The reader: the book ChapterManager opened, drawn by a PageView. A tap in the middle shows a
 * top bar (back, chapter) and a bottom menu (text size, night mode, page colour, page turn mode).
 */
public class ReaderNewActivity extends BaseActivity implements PageView.TouchListener, PageView.PopClickListener {

    /**
     * These four arrays are parallel: entry i of an id array is the button for entry i of the
     * matching value array. onViewClick and refreshMenu map between them by position, so
     * reordering one array without its partner pairs buttons with the wrong values.
     */
    private static final PageStyle[] STYLES = {PageStyle.WHITE, PageStyle.PAPER, PageStyle.GREEN, PageStyle.BLUE};
    private static final PageMode[] MODES = {PageMode.SIMULATION, PageMode.COVER, PageMode.NONE, PageMode.SCROLL};
    private static final int[] STYLE_IDS = {R.id.reader_style_white, R.id.reader_style_paper, R.id.reader_style_green, R.id.reader_style_blue};
    private static final int[] MODE_IDS = {R.id.reader_mode_simulation, R.id.reader_mode_cover, R.id.reader_mode_none, R.id.reader_mode_scroll};

    private PageView pageView;
    private PageLoader pageLoader;
    private View topMenu;
    private View bottomMenu;
    private TextView titleView;
    private TextView fontSizeView;
    private TextView nightView;
    /**
     * The same settings object the loader draws with, so sizes, typeface, night mode and style
     * read here match the page.
     */
    private final ReadSettingManager settings = ReadSettingManager.getInstance();

    /** Battery level and minute ticks, for the page footer. */
    private final BroadcastReceiver footerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pageLoader == null) {
                return;
            }
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // The level falls back to 0 when the extra is absent. The only other action in the
                // filter is ACTION_TIME_TICK, which refreshes the clock.
                pageLoader.updateBattery(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0));
            } else {
                pageLoader.updateTime();
            }
        }
    };

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.activity_reader_new;
    }

    @Override
    protected void initView() {
        pageView = findViewById(R.id.reader_page_view);
        topMenu = findViewById(R.id.reader_top_menu);
        bottomMenu = findViewById(R.id.reader_bottom_menu);
        titleView = findViewById(R.id.reader_title);
        fontSizeView = findViewById(R.id.reader_font_size);
        nightView = findViewById(R.id.reader_night);
    }

    @Override
    protected void initListener() {
        int[] ids = {R.id.reader_back, R.id.reader_font_minus, R.id.reader_font_plus, R.id.reader_typeface, R.id.reader_night};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : STYLE_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : MODE_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        ChapterManager manager = ChapterManager.getInstance();
        BaseBook book = manager.mBaseBook;
        // Without a book or current chapter there is nothing to open, so the screen closes. This
        // return comes before pageLoader is set and before the receiver is registered, and
        // onDestroy relies on that.
        if (book == null || manager.mCurrentChapter == null) {
            finish();
            return;
        }
        titleView.setText(book.getName());
        pageView.setTouchListener(this);
        pageView.setPopClickListener(this);
        pageLoader = pageView.getPageLoader(this, book);
        pageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            @Override
            public void onCategoryFinish(List<ChapterItem> chapters) {
            }

            @Override
            public void onPageCountChange(int count) {
            }

            @Override
            public void onPageChange(long pos) {
            }

            /** Shows the chapter's title and fetches its neighbours' text ahead of the turn. */
            @Override
            public void onChapterChange(ChapterItem chapter) {
                if (chapter != null && chapter.getChapter_title() != null) {
                    titleView.setText(chapter.getChapter_title());
                }
                pageLoader.preLoadNextChapter();
            }

            @Override
            public void requestChapters(List<ChapterItem> requestChapters) {
            }
        });
        // Opens the chapter ChapterManager holds as current.
        pageLoader.openChapter();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        // ACTION_BATTERY_CHANGED is sticky, so the current level arrives right after registering.
        // RECEIVER_NOT_EXPORTED stops other apps from sending to the receiver, while these system
        // broadcasts still arrive.
        ContextCompat.registerReceiver(this, footerReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The menu shows the saved size, night label, colour and mode from the start.
        refreshMenu();
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.reader_back) {
            finish();
        } else if (id == R.id.reader_font_minus || id == R.id.reader_font_plus) {
            // Plus steps by +1 and minus by -1; changeTextSize drops any step that leaves the
            // allowed range.
            changeTextSize(id == R.id.reader_font_plus ? 1 : -1);
        } else if (id == R.id.reader_typeface) {
            if (pageLoader.mCurPage != null) {
                // Cycles the typeface and wraps after the last one. For example, if TYPEFACE_COUNT
                // were 3, index 2 becomes (2 + 1) % 3 = 0. It only changes while a page is shown.
                pageLoader.setTextTypeface((settings.getTypeface() + 1) % ReadSettingManager.TYPEFACE_COUNT);
            }
        } else if (id == R.id.reader_night) {
            // Flips whatever night flag the settings currently hold.
            pageLoader.setNightMode(!settings.isNightMode());
        } else {
            for (int i = 0; i < STYLE_IDS.length; i++) {
                if (id == STYLE_IDS[i]) {
                    changeStyle(STYLES[i]);
                }
            }
            for (int i = 0; i < MODE_IDS.length; i++) {
                // Tapping the mode already in use does nothing; otherwise the loader gets both the
                // new and the old mode.
                if (id == MODE_IDS[i] && MODES[i] != pageLoader.mPageMode) {
                    pageLoader.setPageMode(MODES[i], pageLoader.mPageMode);
                }
            }
        }
        // Runs after every click, back included, so labels and highlights follow whatever the
        // branch changed.
        refreshMenu();
    }

    private void changeTextSize(int step) {
        // For example, size 20 plus one gives 21. The new size is stored and applied only if it
        // lies within MIN_TEXT_SIZE..MAX_TEXT_SIZE and a page is showing; otherwise nothing
        // changes.
        int size = settings.getTextSize() + step;
        if (size < ReadSettingManager.MIN_TEXT_SIZE || size > ReadSettingManager.MAX_TEXT_SIZE || pageLoader.mCurPage == null) {
            return;
        }
        settings.setTextSize(size);
        // The setting keeps the sp value, while the loader is given pixels from Utils.spToPx.
        pageLoader.setTextSize(Utils.spToPx(size));
    }

    /** A light colour also ends night mode. */
    private void changeStyle(PageStyle style) {
        // The style is saved before either branch. In night mode the choice is stored and only
        // night mode is turned off here; in day mode the loader applies the style directly.
        settings.setPageStyle(style);
        if (settings.isNightMode()) {
            pageLoader.setNightMode(false);
        } else {
            pageLoader.setPageStyle(style, true);
        }
    }

    /** Shows the current size, the night toggle's label and the chosen colour and mode. */
    private void refreshMenu() {
        if (pageLoader == null) {
            return;
        }
        fontSizeView.setText(String.valueOf(settings.getTextSize()));
        nightView.setText(settings.isNightMode() ? R.string.reader_day : R.string.reader_night);
        // In night mode every colour button is dimmed to 0.5. In day mode only the button matching
        // the last light style is at full alpha.
        PageStyle light = settings.getLastLightPageStyle();
        for (int i = 0; i < STYLE_IDS.length; i++) {
            findViewById(STYLE_IDS[i]).setAlpha(!settings.isNightMode() && STYLES[i] == light ? 1f : 0.5f);
        }
        for (int i = 0; i < MODE_IDS.length; i++) {
            findViewById(MODE_IDS[i]).setAlpha(MODES[i] == pageLoader.mPageMode ? 1f : 0.5f);
        }
    }

    private void showMenu(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        topMenu.setVisibility(visibility);
        bottomMenu.setVisibility(visibility);
    }

    private boolean isMenuShown() {
        // The bottom bar's visibility stands for both bars, since showMenu always sets them
        // together.
        return bottomMenu.getVisibility() == View.VISIBLE;
    }

    /** A touch while the menu shows closes it, and does not open it again. */
    @Override
    public boolean onTouch() {
        if (isMenuShown()) {
            showMenu(false);
            return false;
        }
        return true;
    }

    @Override
    public void center(boolean canTouch) {
        // A centre tap opens the menu only when PageView reports that touch is allowed.
        if (canTouch) {
            showMenu(true);
        }
    }

    @Override
    public void cancel(boolean isNext) {
    }

    /**
     * A locked chapter: asked for again (with auto-unlock on, the server unlocks it when the
     * balance covers its price) and opened. While it stays locked its preview shows and the
     * top-up screen opens, where coins are bought.
     */
    @Override
    public void needPurchaseWithChapter(String chapterid) {
        ChapterItem item = ChapterManager.getInstance().getChapter(chapterid);
        // A chapter ChapterManager does not know cannot be asked for again, so the reader goes
        // straight to top-up.
        if (item == null) {
            askForTopUp();
            return;
        }
        ChapterManager.getInstance().notfindChapter(false, false, 0, item, isOver -> {
            // The answer can come after the screen has started closing; the callback then leaves
            // the loader alone.
            if (isFinishing()) {
                return;
            }
            if (isOver) {
                pageLoader.openChapter(item);
            }
            // Any is_preview other than "0", including null, sends the reader to top-up, even when
            // the chapter was just opened.
            if (!"0".equals(item.is_preview)) {
                askForTopUp();
            }
        });
    }

    private void askForTopUp() {
        ToastUtil.showToast(this, getString(R.string.reader_chapter_locked));
        startActivity(new Intent(this, TopUpActivity.class));
    }

    @Override
    public void firstPage() {
        ToastUtil.showToast(this, getString(R.string.reader_first_page));
    }

    @Override
    public void finalPage() {
        ToastUtil.showToast(this, getString(R.string.reader_last_page));
    }

    /** Sends the like (1) or its withdrawal (2) and stores the counts the server answers. */
    @Override
    public void operLike(String bookid, String chapterid, int reInsId, boolean likeOrNo) {
        ReaderParams params = chapterParams(bookid, chapterid);
        // The caller's reInsId is sent as the type field; chapterParams has already added the book
        // and chapter ids.
        params.putExtraParams("type", String.valueOf(reInsId));
        storeCounts(StoreApiLibUtils.getInstance().updateChapterNumber(params.generateParamsJson()), bookid, chapterid);
    }

    private ReaderParams chapterParams(String bookid, String chapterid) {
        ReaderParams params = new ReaderParams(this);
        // Every chapter request carries these two ids; callers add their own fields on top.
        params.putExtraParams("book_id", bookid);
        params.putExtraParams("chapter_id", chapterid);
        return params;
    }

    /**
     * Stores the chapter's counts that the call answers, and draws the comment count on the
     * chapter's last page when the reader shows that chapter.
     */
    private void storeCounts(Observable<BaseResponse<ChapterContent.BookComment>> call, String bookid, String chapterid) {
        // RxLife binds the subscription to this activity, so callbacks stop once it is destroyed.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<ChapterContent.BookComment>>() {
                    @Override
                    protected void onSuccess(BaseResponse<ChapterContent.BookComment> response) {
                        ChapterContent.BookComment comment = response.getData();
                        // A response without data leaves every count unchanged.
                        if (comment == null) {
                            return;
                        }
                        // The counts go into ChapterManager's in-memory copy and into every
                        // ChapterItem row in LitePal with this chapter_id, so both stores agree.
                        ChapterManager.getInstance().updateChapterNumber(bookid, chapterid, comment);
                        ContentValues values = new ContentValues();
                        values.put("status", comment.getStatus());
                        values.put("like_count", comment.getLike_count());
                        values.put("comment_count", comment.getComment_count());
                        LitePal.updateAll(ChapterItem.class, values, "chapter_id = ?", chapterid);
                        // The pages are redrawn only when this chapter is the loader's current one
                        // and its pages are already built; otherwise only the stores change.
                        if (!chapterid.equals(pageLoader.mCurChapter_id) || pageLoader.mCurPageList == null) {
                            return;
                        }
                        for (TxtPage page : pageLoader.mCurPageList) {
                            if (page.attachmentList == null) {
                                continue;
                            }
                            for (YyChar item : page.attachmentList) {
                                // Attachments of type 1 carry the comment count. Each one gets the
                                // new number, and then the current page is redrawn.
                                if (item.attachmentData != null && item.attachmentData.type == 1) {
                                    item.attachmentData.number = comment.getComment_count();
                                }
                            }
                        }
                        pageView.drawCurPage(false);
                    }

                    @Override
                    protected void onError(Throwable e, String errorType, String message) {
                        // A failure shows the server's message, and no count changes.
                        ToastUtil.showToast(ReaderNewActivity.this, message);
                    }
                });
    }

    /** The comment button at a chapter's end: the reader's comment goes to the server with book and chapter. */
    @Override
    public void operComment(String bookid, String chapterid, int reInsId) {
        askText(R.string.reader_comment_title, text -> {
            ReaderParams params = chapterParams(bookid, chapterid);
            params.putExtraParams("content", text);
            // The answer's counts go through storeCounts, the same path a like takes.
            storeCounts(StoreApiLibUtils.getInstance().addChapterComment(params.generateParamsJson()), bookid, chapterid);
        });
    }

    /** The edit-text dialog under the title; Confirm hands on the text it holds, and nothing when it is empty. */
    private void askText(int title, Consumer<String> onText) {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitleText(getString(title));
        dialog.setClickAction(new CommonDialog.ClickAction() {
            @Override
            public void onOkAction() {
                String text = dialog.getEditTextInput();
                // Text made only of spaces is not empty, so it is still handed on.
                if (!text.isEmpty()) {
                    onText.accept(text);
                }
            }

            @Override
            public void onCancelAction() {
            }
        });
        dialog.show();
    }

    @Override
    public void onChapterChange(ChapterItem chapterItem) {
    }

    @Override
    public void showPromptTips() {
    }

    @Override
    public void onPopClickShare(YySelection yySelection) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // Shares the selected text as plain text through the system chooser.
        send.putExtra(Intent.EXTRA_TEXT, yySelection.content);
        startActivity(Intent.createChooser(send, getString(R.string.reader_select_share)));
    }

    /** The selection's Correct: the reader's correction of the selected text goes to the server. */
    @Override
    public void onPopClickCorrect(YySelection yySelection) {
        askText(R.string.reader_correct_title, text -> {
            ReaderParams params = chapterParams(yySelection.bookId, yySelection.chapterId);
            // The request sends the selected text with the reader's correction, plus the
            // selection's own book and chapter ids. Success thanks the reader; failure shows the
            // message.
            params.putExtraParams("content", yySelection.content);
            params.putExtraParams("correction", text);
            StoreApiLibUtils.getInstance().addChapterCorrection(params.generateParamsJson())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(RxLife.as(this))
                    .subscribe(new BaseObserver<BaseResponse<Object>>() {
                        @Override
                        protected void onSuccess(BaseResponse<Object> response) {
                            ToastUtil.showToast(ReaderNewActivity.this, getString(R.string.reader_correct_thanks));
                        }

                        @Override
                        protected void onError(Throwable e, String errorType, String message) {
                            ToastUtil.showToast(ReaderNewActivity.this, message);
                        }
                    });
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page position is saved only when the screen is closing for good, and only with a
        // page and chapter loaded. An ordinary pause saves nothing.
        if (isFinishing() && pageLoader != null && pageLoader.mCurPage != null && pageLoader.bookChapter != null) {
            pageLoader.saveCurrentChapterPagePos();
        }
    }

    @Override
    protected void onDestroy() {
        if (pageLoader != null) {
            // The receiver is registered only after pageLoader is set, so this check pairs the
            // unregister with it; unregistering a receiver that was never registered throws
            // IllegalArgumentException. The loader ChapterManager holds is cleared as well.
            unregisterReceiver(footerReceiver);
            ChapterManager.getInstance().setPageLoader(null);
        }
        super.onDestroy();
    }
}
