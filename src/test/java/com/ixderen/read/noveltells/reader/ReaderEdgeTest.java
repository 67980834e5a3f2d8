/*
 * Drives the reader at its boundaries: turning before the start, turning past chapter 1003, a drag
 * that returns past its starting point, and a book that cannot be fetched. Most tests call open,
 * which fills the reader, page and loader fields from a shelf book. The last-chapter test instead
 * opens the first server shelf book at 1003, then opens and fully destroys a reader for the second
 * book before turning. dragBack builds its touch sequence from the page's width and height, so it
 * depends on the view having been laid out.
 */
package com.ixderen.read.noveltells.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.http.OkHttpEngine;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.smartnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The reader's edges: the book's first and last page, a drag taken back, and a book that cannot be opened. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderEdgeTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private ReaderNewActivity reader;
    private PageView page;
    private PageLoader loader;

    private void open() {
        reader = Reading.open(Reading.shelfBook()).get();
        page = Reading.page(reader);
        loader = Reading.loader(reader);
    }

    @Test
    public void turningBeforeTheCoverOrPastTheLastChapterIsRefusedWithAMessage() {
        open();
        Reading.tapPrev(page);
        assertEquals(reader.getString(R.string.reader_first_page), ShadowToast.getTextOfLatestToast());
        // The id is the one the reader starts on, so the refused turn left the chapter unchanged.
        assertEquals("1-5", loader.mCurChapter_id);

        // The loop is capped at 8 turns so a stuck reader fails at the assertion below rather than
        // looping forever. Before each turn, Reading.fetched is called for the next chapter's id.
        for (int i = 0; i < 8 && !"1003".equals(loader.mCurChapter_id); i++) {
            Reading.fetched(Reading.chapter(loader.mCurChapter_id).getNext_chapter_id());
            Reading.tapNext(page);
            // If a purchase view is showing before 1003 is reached, the loop waits until it
            // clears.
            ServerRule.waitFor(() -> !loader.isShowPurchase || "1003".equals(loader.mCurChapter_id));
        }
        assertEquals("1003", loader.mCurChapter_id);
        Reading.tapNext(page);
        assertEquals(reader.getString(R.string.reader_last_page), ShadowToast.getTextOfLatestToast());
        assertEquals("1003", loader.mCurChapter_id);
        // Position 0 shows the refused turn did not advance within chapter 1003's pages either.
        assertEquals(0, loader.mCurPage.position);
    }

    /** A reader opened on its book's last chapter, with another book read over it, still ends there with the message. */
    @Test
    public void theLastChapterStillEndsWithAMessageAfterAnotherBookWasRead() {
        // The server's shelf list must hold at least two books for the get(1) below.
        List<BaseBook> shelf = ShelfApiLibUtils.getInstance()
                .getShelfBookFromServer(new ReaderParams(RuntimeEnvironment.getApplication()).generateParamsJson())
                .blockingFirst().getData().getList();
        // Setting current_chapter_id on the book object makes the reader open straight on 1003.
        shelf.get(0).current_chapter_id = "1003";
        reader = Reading.open(shelf.get(0)).get();
        page = Reading.page(reader);
        loader = Reading.loader(reader);
        assertEquals("1003", loader.mCurChapter_id);
        // The second reader is built and torn down entirely while the first stays in the fields,
        // so the tap below goes to the first reader.
        Reading.open(shelf.get(1)).pause().stop().destroy();

        Reading.tapNext(page);

        assertEquals(reader.getString(R.string.reader_last_page), ShadowToast.getTextOfLatestToast());
        assertEquals("1003", loader.mCurChapter_id);
    }

    @Test
    public void aDragTakenBackKeepsThePageAndTheChapter() {
        open();
        Reading.fetched("1001");
        Reading.tapNext(page);
        Reading.fetched("1002");
        Reading.tapNext(page);
        // In this sequence the cover is followed by chapter 1001's first page and then by position
        // 1, which is already the last page. So this chapter has two pages.
        assertTrue(loader.mCurPage.isLastPage);

        dragBack();
        assertEquals("1001", loader.mCurChapter_id);
        assertEquals(1, loader.mCurPage.position);

        // The test steps back to position 0 so the taken-back drag is also checked at the
        // chapter's first page.
        Reading.tapPrev(page);
        dragBack();
        assertEquals("1001", loader.mCurChapter_id);
        assertEquals(0, loader.mCurPage.position);
    }

    @Test
    public void aBookNeitherOnTheServerNorOnTheDeviceDoesNotOpen() {
        BaseBook book = Reading.shelfBook();
        // Port 1 on loopback is used so server requests fail to connect.
        OkHttpEngine.setBaseUrl("http://127.0.0.1:1/");
        // Old toasts are cleared so a toast from before openBook cannot satisfy the wait below.
        ShadowToast.reset();

        ChapterManager.getInstance().openBook(book);

        String failed = RuntimeEnvironment.getApplication().getString(R.string.reader_open_failed);
        ServerRule.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // No started activity means the reader screen was never launched.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The finger drags towards the next page, then back past where it went down, and lifts. */
    private void dragBack() {
        // On a 1000 px wide page the finger goes down at x=800, moves to 700, 500, 300, back to
        // 500 and then 850, and lifts at 850. It ends right of where it went down. Every event
        // shares the same down time t.
        float w = page.getWidth();
        float y = page.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        Reading.touch(page, t, MotionEvent.ACTION_DOWN, w * 0.8f, y);
        for (float x : new float[]{w * 0.7f, w * 0.5f, w * 0.3f, w * 0.5f, w * 0.85f}) {
            Reading.touch(page, t, MotionEvent.ACTION_MOVE, x, y);
        }
        Reading.touch(page, t, MotionEvent.ACTION_UP, w * 0.85f, y);
    }
}
