/*
 * Drives the book reader under Robolectric with real drawing, touching its PageView through the
 * Reading helpers and checking the PageLoader's current chapter id and page position. Before each
 * test, the first book on the server's shelf is opened at the largest text size, one next-tap is
 * made from the opening page, and the test waits until chapters 1001 and 1002 have their text. The
 * fields book, controller, page and loader are all set by start(), which runs again after the
 * reader is destroyed so that the fields then point at the reopened reader. choose() switches the
 * page mode through the bottom menu before a mode is tested.
 */
package com.ixderen.read.noveltells.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.animation.ScrollPageAnim;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageMode;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.smartnovel.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import com.ixderen.read.noveltells.ServerRule;

/** Page turns by tap and swipe in each page mode, across chapters; the position kept for the next open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderTurnTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private BaseBook book;
    private ActivityController<ReaderNewActivity> controller;
    private PageView page;
    private PageLoader loader;

    @Before
    public void openBookPastTheCover() {
        // Large text, so a chapter takes several pages.
        ReadSettingManager.getInstance().setTextSize(ReadSettingManager.MAX_TEXT_SIZE);
        // The book comes from the stub server that the rule starts, so the rule must already be
        // running here.
        book = Reading.shelfBook();
        start();
        // The text of 1001 has to arrive before the tap so that the tap lands on a laid-out page;
        // waiting for 1002 as well lets a test turn past the end of 1001 without the next chapter
        // still loading.
        Reading.fetched("1001");
        Reading.tapNext(page);
        Reading.fetched("1002");
    }

    private void start() {
        // Each call replaces controller, page and loader, so anything read from the old reader is
        // stale after a reopen.
        controller = Reading.open(book);
        page = Reading.page(controller.get());
        loader = Reading.loader(controller.get());
    }

    @Test
    public void tapsAndSwipesTurnPagesAndChaptersInEachMode() {
        int pages = loader.mCurPageList.size();
        // At least three pages lets the forward and backward loops mix taps and swipes before the
        // chapter boundary.
        assertTrue(pages >= 3);
        for (int mode : new int[]{R.id.reader_mode_simulation, R.id.reader_mode_cover, R.id.reader_mode_none}) {
            choose(mode);
            for (int i = 1; i < pages; i++) {
                // Turns alternate between taps on odd i and swipes on even i; with pages = 4 the
                // turns are tap, swipe, tap, ending on position 3.
                turn(true, i % 2 == 0);
                assertPosition("1001", i);
            }
            // Past the last page, the turn lands on page 0 of the next chapter, and one turn back
            // returns to the last page of 1001.
            turn(true, true);
            assertPosition("1002", 0);
            turn(false, false);
            assertPosition("1001", pages - 1);
            // The backward loop ends at position 0 of 1001, so each mode starts from the same
            // place.
            for (int i = pages - 2; i >= 0; i--) {
                turn(false, i % 2 == 0);
                assertPosition("1001", i);
            }
        }
    }

    @Test
    public void scrollModeSwipesThroughTheChapters() {
        choose(R.id.reader_mode_scroll);
        ScrollPageAnim scroll = (ScrollPageAnim) page.mPageAnim;
        assertEquals(PageMode.SCROLL, ReadSettingManager.getInstance().getPageMode());

        // Each drag moves the finger 250 px upwards. The loop stops as soon as 1002 is current,
        // with at most ten drags before the assertion below decides.
        for (int i = 0; i < 10 && !"1002".equals(loader.mCurChapter_id); i++) {
            Reading.swipe(page, 160, 400, 160, 150);
        }
        assertEquals("1002", loader.mCurChapter_id);
        assertEquals(0, loader.mCurPage.position);
        // The bottom active view must already show the new chapter.
        assertEquals("1002", scroll.mActiveViews.get(scroll.mActiveViews.size() - 1).chapterItem.getChapter_id());

        // Downward drags scroll back past 1001 until chapter "1-5" is current.
        for (int i = 0; i < 10 && !"1-5".equals(loader.mCurChapter_id); i++) {
            Reading.swipe(page, 160, 150, 160, 400);
        }
        assertEquals("1-5", loader.mCurChapter_id);
        assertTrue(scroll.mActiveViews.get(0).txtPage.isFirstPage);
    }

    /** A frame drawn while the finger rests mid-drag leaves the pages where the finger put them. */
    @Test
    public void scrollModePagesRestWhileTheFingerRests() {
        choose(R.id.reader_mode_scroll);
        ScrollPageAnim scroll = (ScrollPageAnim) page.mPageAnim;
        // Every event of this gesture shares one down time, so the reader sees a single drag.
        long t = SystemClock.uptimeMillis();
        Reading.touch(page, t, MotionEvent.ACTION_DOWN, 160, 400);
        Reading.touch(page, t, MotionEvent.ACTION_MOVE, 160, 350);
        Reading.touch(page, t, MotionEvent.ACTION_MOVE, 160, 300);
        // After a 100 px upward drag, the top view has moved above the view's edge.
        int top = scroll.mActiveViews.get(0).top;
        assertTrue(top < 0);

        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));

        assertEquals(top, scroll.mActiveViews.get(0).top);
        // The lift ends the drag so that it does not carry into later events.
        Reading.touch(page, t, MotionEvent.ACTION_UP, 160, 300);
    }

    @Test
    public void chapterAndPageAreKeptForTheNextOpen() {
        // Two next-taps from position 0 make position 2.
        Reading.tapNext(page);
        Reading.tapNext(page);
        assertPosition("1001", 2);
        controller.get().findViewById(R.id.reader_back).performClick();
        assertTrue(controller.get().isFinishing());
        // Pausing, stopping and destroying lets the reader run the lifecycle steps that save its
        // place before the database is read.
        controller.pause().stop().destroy();

        assertEquals("1001", LitePal.where("book_id = ?", book.book_id).findFirst(BaseBook.class).current_chapter_id);
        // Reopening builds a new reader from the saved book.
        start();
        assertPosition("1001", 2);
    }

    /** Opens the menu with a tap in the middle, picks the mode, and closes the menu the same way. */
    private void choose(int modeButton) {
        Reading.tapMiddle(page);
        View menu = controller.get().findViewById(R.id.reader_bottom_menu);
        // The middle tap must show the menu; otherwise the mode button below would be clicked
        // while hidden.
        assertEquals(View.VISIBLE, menu.getVisibility());
        controller.get().findViewById(modeButton).performClick();
        Reading.tapMiddle(page);
        assertEquals(View.GONE, menu.getVisibility());
    }

    /** A tap on the right (left) edge, or a drag to the left (right). */
    private void turn(boolean next, boolean swipe) {
        float w = page.getWidth();
        float y = page.getHeight() / 2f;
        if (swipe) {
            // A horizontal drag at mid-height between 80% and 20% of the width; for next, the
            // finger moves from right to left.
            Reading.swipe(page, next ? w * 0.8f : w * 0.2f, y, next ? w * 0.2f : w * 0.8f, y);
        } else if (next) {
            Reading.tapNext(page);
        } else {
            Reading.tapPrev(page);
        }
    }

    private void assertPosition(String chapterId, int position) {
        assertEquals(chapterId, loader.mCurChapter_id);
        assertEquals(position, loader.mCurPage.position);
    }
}
