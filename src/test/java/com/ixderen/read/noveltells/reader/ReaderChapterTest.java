package com.ixderen.read.noveltells.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.http.OkHttpEngine;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.utils.FileManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** R3: chapters come from the server and stay on the device; a locked chapter shows its preview and leads to top-up. */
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

    @Test
    public void lockedChapterShowsItsPreviewAndOpensTopUp() {
        readToTheEndOf("1002");
        // Auto-subscribe is on by default: the locked neighbour's preview is fetched ahead, but not kept as a file.
        Reading.fetched("1003");
        ChapterItem locked = Reading.chapter("1003");
        assertEquals("1", locked.is_preview);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        Reading.tapNext(page);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TopUpActivity.class.getName(), next.getComponent().getClassName());
        ServerRule.waitFor(() -> "1003".equals(loader.mCurChapter_id));
        assertEquals(1, loader.mCurPageList.size());
        assertEquals(locked.getChapter_title(), loader.mCurPage.lines.get(0));
        assertTrue(locked.chapter_text.startsWith(loader.mCurPage.lines.get(1).trim()));
        assertFalse(new File(locked.localChapterPath()).exists());
        assertEquals("1", LitePal.where("chapter_id = ?", "1003").findFirst(ChapterItem.class).is_preview);
        // A preview is never the place the book is reopened at.
        assertEquals("1002", LitePal.where("book_id = ?", book.book_id).findFirst(BaseBook.class).current_chapter_id);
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
