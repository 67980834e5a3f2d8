package com.ixderen.read.noveltells.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.smartnovel.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Opens a book the way the app does and touches the reader's page like a finger. */
final class Reading {

    private Reading() {
    }

    /** The first book of the user's shelf on the server ("The Lighthouse Letters": 2 free chapters, then a preview). */
    static BaseBook shelfBook() {
        Application app = RuntimeEnvironment.getApplication();
        return ShelfApiLibUtils.getInstance().getShelfBookFromServer(new ReaderParams(app).generateParamsJson())
                .blockingFirst().getData().getList().get(0);
    }

    /** ChapterManager.openBook, then the reader it starts, once its first page is drawn. */
    static ActivityController<ReaderNewActivity> open(BaseBook book) {
        Application app = RuntimeEnvironment.getApplication();
        ChapterManager.getInstance().openBook(book);
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (!ReaderNewActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        ActivityController<ReaderNewActivity> controller = Robolectric.buildActivity(ReaderNewActivity.class, intent).setup();
        ServerRule.waitFor(() -> loader(controller.get()) != null && loader(controller.get()).mCurPage != null);
        return controller;
    }

    static PageView page(ReaderNewActivity activity) {
        return activity.findViewById(R.id.reader_page_view);
    }

    static PageLoader loader(ReaderNewActivity activity) {
        return page(activity).mPageLoader;
    }

    static ChapterItem chapter(String id) {
        return ChapterManager.getInstance().getChapter(id);
    }

    /** Waits until the chapter's text has come from the server. */
    static void fetched(String id) {
        ServerRule.waitFor(() -> chapter(id).chapter_text != null);
    }

    /** A tap, a moment after the last touch (the reader drops a press that follows another at once). */
    static void tap(PageView view, float x, float y) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * A tap on the right edge, half way down: the next page. The edge is clear of the menu's
     * middle, the cover's synopsis and the like and comment buttons.
     */
    static void tapNext(PageView view) {
        tap(view, view.getWidth() * 0.95f, view.getHeight() / 2f);
    }

    /** A tap on the left edge: the previous page. */
    static void tapPrev(PageView view) {
        tap(view, view.getWidth() * 0.05f, view.getHeight() / 2f);
    }

    /** A tap in the middle: the reader's menu. */
    static void tapMiddle(PageView view) {
        tap(view, view.getWidth() * 0.5f, view.getHeight() / 2f);
    }

    /** A drag in ten steps, then the finger lifts. */
    static void swipe(PageView view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            touch(view, t, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(view, t, MotionEvent.ACTION_UP, x1, y1);
    }

    /** Holds the finger still past the long-press time, then lifts it. */
    static void longPress(PageView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        frame(view);
        touch(view, t, MotionEvent.ACTION_UP, x, y);
    }

    static void touch(PageView view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
        frame(view);
    }

    /** A frame: the page draws what the touch changed (Robolectric draws no frames by itself). */
    private static void frame(PageView view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
