package com.ixderen.read.noveltells.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixderen.read.noveltells.Main2Activity;
import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.http.OkHttpEngine;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.utils.FileManager;
import com.smartnovel.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubserver.StubServer;

/**
 * Chapters come from the server and stay on the device; a locked chapter shows its preview and leads to
 * top-up, unless auto-unlock buys it with the balance.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderChapterTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private BaseBook book;
    private ActivityController<ReaderNewActivity> controller;
    private PageView page;
    private PageLoader loader;

    @Before
    public void openNewBook() {
        book = Reading.shelfBook();
        start();
    }

    private void start() {
        controller = Reading.open(book);
        page = Reading.page(controller.get());
        loader = Reading.loader(controller.get());
    }

    @Test
    public void chapterIsFetchedKeptAndReadAgainOffline() {
        // The new book's first chapter is fetched while the cover shows.
        ChapterItem first = Reading.chapter("1001");
        Reading.fetched("1001");
        String text = new String(FileManager.readFile(first.localChapterPath()), StandardCharsets.UTF_8);
        assertEquals(first.chapter_text, text);
        assertEquals("0", LitePal.where("chapter_id = ?", "1001").findFirst(ChapterItem.class).is_preview);
        Reading.tapNext(page);
        assertTrue(text.startsWith(loader.mCurPage.lines.get(1).trim()));
        controller.pause().stop().destroy();

        OkHttpEngine.setBaseUrl("http://127.0.0.1:1/");
        start();

        assertEquals("1001", loader.mCurChapter_id);
        assertEquals(first.getChapter_title(), loader.mCurPage.lines.get(0));
        assertTrue(text.startsWith(loader.mCurPage.lines.get(1).trim()));
    }

    /** A turn to a chapter whose fetch ahead is still running opens it once the text arrives. */
    @Test
    public void turnDuringTheFetchAheadOpensTheChapterWhenItArrives() {
        ChapterItem first = Reading.chapter("1001");
        Reading.fetched("1001");
        first.chapter_text = null;
        assertTrue(new File(first.localChapterPath()).delete());
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        try {
            ChapterManager.getInstance().notfindChapter(false, false, 0, first, null);
            Reading.tapNext(page);
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(book.book_id + "-5", loader.mCurChapter_id);

        io.triggerActions();

        ServerRule.waitFor(() -> "1001".equals(loader.mCurChapter_id));
        assertEquals(first.getChapter_title(), loader.mCurPage.lines.get(0));
    }

    /** Auto-unlock is on by default; a balance too small leaves the chapter locked and takes nothing. */
    @Test
    public void lockedChapterShowsItsPreviewAndOpensTopUp() {
        readToTheEndOf("1002");
        // The locked neighbour's preview is fetched ahead, but not kept as a file.
        Reading.fetched("1003");
        ChapterItem locked = Reading.chapter("1003");
        assertEquals("1", locked.is_preview);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        Reading.tapNext(page);

        assertTopUpOpensOnThePreview();
        assertEquals(1, loader.mCurPageList.size());
        assertEquals(locked.getChapter_title(), loader.mCurPage.lines.get(0));
        assertTrue(locked.chapter_text.startsWith(loader.mCurPage.lines.get(1).trim()));
        assertFalse(new File(locked.localChapterPath()).exists());
        assertEquals("1", LitePal.where("chapter_id = ?", "1003").findFirst(ChapterItem.class).is_preview);
        // A preview is never the place the book is reopened at.
        assertEquals("1002", LitePal.where("book_id = ?", book.book_id).findFirst(BaseBook.class).current_chapter_id);
        assertEquals("0", balance().getGold_remain());
    }

    /** With enough balance, the chapter fetched ahead is bought: the reader turns onto its whole text. */
    @Test
    public void enoughBalanceUnlocksTheLockedChapterFetchedAhead() {
        StubServer.markPaid("coins_500");
        MineApiLibUtils.getInstance().startStripePay(new ReaderParams(RuntimeEnvironment.getApplication())
                .putExtraParams("goods_id", "coins_500").generateParamsJson()).blockingFirst();
        readToTheEndOf("1002");
        ServerRule.waitFor(() -> "0".equals(Reading.chapter("1003").is_preview));

        Reading.tapNext(page);

        assertWholeChapterShows("1003");
        assertEquals("500", balance().getGold_remain());
        assertEquals("20", balance().getSilver_remain());
        // It counts for the daily task "Unlock 2 chapters".
        TaskCenterBean tasks = MineApiLibUtils.getInstance().getTaskCenter(new ReaderParams(RuntimeEnvironment.getApplication())
                .generateParamsJson()).blockingFirst().getData();
        int unlocked = -1;
        for (TaskCenterBean.TaskMenuBean menu : tasks.task_menu)
            for (TaskCenterBean.TaskMenuBean.TaskListBean task : menu.task_list)
                if ("unlock_2chapters".equals(task.task_action)) unlocked = task.fi_times;
        assertEquals(1, unlocked);
    }

    /** A top-up made from the locked chapter: the next turn onto it buys it, and the mine tab shows the lower balance. */
    @Test
    public void aTopUpFromTheLockedChapterUnlocksItOnTheNextTurn() {
        // The main screen, its tabs alive, behind the reader.
        ActivityController<Main2Activity> main = Robolectric.buildActivity(Main2Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().pause().stop();
        controller.pause().resume();
        readToTheEndOf("1002");
        Reading.fetched("1003");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Reading.tapNext(page);
        ServerRule.buyCoins(assertTopUpOpensOnThePreview());

        Reading.tapPrev(page);
        assertEquals("1002", loader.mCurChapter_id);
        Reading.tapNext(page);

        assertWholeChapterShows("1003");
        assertEquals("20", balance().getSilver_remain());
        TextView shown = main.get().findViewById(R.id.textview_balance);
        ServerRule.waitFor(() -> shown.getText().toString().endsWith(" 20 Coupons"));
        assertEquals("500 Coins · 20 Coupons", shown.getText().toString());
        main.pause().stop().destroy();
    }

    /** Waits for the reader to show chapter 1003's preview; returns the top-up screen's intent it started. */
    private Intent assertTopUpOpensOnThePreview() {
        ServerRule.waitFor(() -> "1003".equals(loader.mCurChapter_id));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TopUpActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private void assertWholeChapterShows(String chapterId) {
        ServerRule.waitFor(() -> chapterId.equals(loader.mCurChapter_id));
        ChapterItem chapter = Reading.chapter(chapterId);
        assertEquals("0", chapter.is_preview);
        assertTrue(new File(chapter.localChapterPath()).exists());
        assertTrue(chapter.chapter_text.contains("\n"));
        assertTrue(chapter.chapter_text.startsWith(loader.mCurPage.lines.get(1).trim()));
    }

    private static UserInfoItem balance() {
        return MineApiLibUtils.getInstance().getUserInfo(new ReaderParams(RuntimeEnvironment.getApplication())
                .generateParamsJson()).blockingFirst().getData();
    }

    /** From the cover, page by page to the chapter's last page. */
    private void readToTheEndOf(String chapterId) {
        for (int i = 0; i < 20 && !(chapterId.equals(loader.mCurChapter_id) && loader.mCurPage.isLastPage); i++) {
            String next = Reading.chapter(loader.mCurChapter_id).getNext_chapter_id();
            Reading.fetched(next);
            Reading.tapNext(page);
        }
        assertEquals(chapterId, loader.mCurChapter_id);
    }
}
