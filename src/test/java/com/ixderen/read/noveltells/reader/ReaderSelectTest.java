/*
 * Exercises text selection and chapter-end actions on a reader that setup leaves on chapter 1001's
 * first page. Long presses are placed at the centre of a glyph's box taken from the current page's
 * chars. Popup children, the started chooser, dialogs and toasts are then inspected through
 * Robolectric shadows. Like and comment actions are found in the last page's attachmentList and
 * checked against server counts, which counts reads back with the same book and chapter ids.
 * Corrections are read from the rule's stub server record.
 */
package com.ixderen.read.noveltells.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.bean.ChapterContent;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.bean.YyChar;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageMode;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.newreader.page.TxtPage;
import com.ixderen.read.noveltells.view.common.CommonDialog;
import com.smartnovel.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A long press selects a word whose share reaches the listener and whose correction reaches the server; a like
 * and a comment at the chapter end are counted on the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderSelectTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The application shadow records started activities and popup windows;
     * clearNextStartedActivities empties that record before a check.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ReaderNewActivity reader;
    private PageView page;
    private PageLoader loader;

    /**
     * Every test begins on the first page of chapter 1001, one turn past the reader's starting
     * page.
     */
    @Before
    public void openFirstChapter() {
        reader = Reading.open(Reading.shelfBook()).get();
        page = Reading.page(reader);
        loader = Reading.loader(reader);
        Reading.fetched("1001");
        Reading.tapNext(page);
    }

    @Test
    public void longPressSelectsAWordAndShareSendsIt() {
        // The scroll-mode button is clicked between two middle taps, and the assertion below
        // confirms that the mode became SCROLL.
        Reading.tapMiddle(page);
        reader.findViewById(R.id.reader_mode_scroll).performClick();
        Reading.tapMiddle(page);
        assertEquals(PageMode.SCROLL, loader.mPageMode);
        // "The tide brought ...": a letter of the second word of the chapter's first line.
        List<YyChar> chars = loader.mCurPage.getAllChars();
        YyChar i = chars.get(5);
        assertEquals('i', i.charData);

        // The press lands on the glyph's centre. Because the share below expects "tide", a press
        // on one letter selects the whole word around it.
        Reading.longPress(page, i.left + i.width / 2, (i.top + i.bottom) / 2);

        assertTrue(page.isSelectMode());
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        shadowOf(app).clearNextStartedActivities();
        ((ViewGroup) popup.getContentView()).getChildAt(0).performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and that intent holds the
        // selected word.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("tide", send.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing both ends select mode and dismisses the popup.
        assertFalse(page.isSelectMode());
        assertFalse(popup.isShowing());
    }

    /** The turning modes select on the page at rest; a tap drops the selection instead of turning. */
    @Test
    public void longPressSelectsInTheTurningModes() {
        // No mode is chosen in this test, so the reader is still in its SIMULATION mode.
        assertEquals(PageMode.SIMULATION, loader.mPageMode);
        TxtPage shown = loader.mCurPage;
        YyChar i = shown.getAllChars().get(5);

        Reading.longPress(page, i.left + i.width / 2, (i.top + i.bottom) / 2);

        assertTrue(page.isSelectMode());
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        // The tap that would normally turn the page only clears the selection, and mCurPage stays
        // the page that was captured before the press.
        Reading.tapNext(page);
        assertFalse(page.isSelectMode());
        assertEquals(shown, loader.mCurPage);
    }

    /**
     * Held near the page's top-left corner, the magnifier (radius 120) is pushed into the corner and still shows the
     * zoomed text under the finger, not a blank lens.
     */
    @Test
    public void magnifierAtTheCornerShowsTheTextUnderTheFinger() {
        YyChar i = loader.mCurPage.getAllChars().get(5);
        long t = SystemClock.uptimeMillis();
        Reading.touch(page, t, MotionEvent.ACTION_DOWN, i.left + i.width / 2, (i.top + i.bottom) / 2);
        // The main looper is advanced 700 ms while the finger stays down, so the hold lasts long
        // enough for the magnifier to be drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Bitmap screen = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(screen));

        Set<Integer> colours = new HashSet<>();
        // A 160 by 160 px square near the top-left corner is sampled every 2 px, which gives 81 by
        // 81 = 6561 pixels. More than one colour means the lens shows text there rather than a
        // flat fill.
        for (int x = 40; x <= 200; x += 2) {
            for (int y = 40; y <= 200; y += 2) {
                colours.add(screen.getPixel(x, y));
            }
        }
        assertTrue(colours.size() > 1);
        // Lifting the finger completes the touch sequence started at the same down time t.
        Reading.touch(page, t, MotionEvent.ACTION_UP, i.left + i.width / 2, (i.top + i.bottom) / 2);
    }

    @Test
    public void likeAtTheChapterEndIsCountedOnTheServerAndTakenBack() {
        int before = counts().getLike_count();
        // Chapter 1001 has two pages, so one turn reaches its last page, where the attachments are
        // drawn.
        Reading.tapNext(page);
        TxtPage last = loader.mCurPage;
        assertTrue(last.isLastPage);
        // Index 0 of attachmentList is the like button; index 1 is the comment button.
        YyChar like = last.attachmentList.get(0);

        Reading.tap(page, like.left + like.width / 2, (like.top + like.bottom) / 2);

        // Polling waits until the fetched chapter shows the new count. The test then checks the
        // server status and count, the attachment's state and label, and the LitePal row. For
        // example, with before = 3 every one of these shows 4.
        ServerRule.waitFor(() -> Reading.chapter("1001").getLike_count() == before + 1);
        assertEquals(1, counts().getStatus());
        assertEquals(before + 1, counts().getLike_count());
        assertTrue(like.attachmentData.isLike());
        assertEquals(String.valueOf(before + 1), like.attachmentData.getNumber());
        assertEquals(before + 1, LitePal.where("chapter_id = ?", "1001").findFirst(ChapterItem.class).getLike_count());

        // A second tap on the same spot takes the like back: status 0, the count returns to
        // before, and the reader stays on 1001.
        Reading.tap(page, like.left + like.width / 2, (like.top + like.bottom) / 2);

        ServerRule.waitFor(() -> Reading.chapter("1001").getLike_count() == before);
        assertEquals(0, counts().getStatus());
        assertEquals("1001", loader.mCurChapter_id);
    }

    /** The comment button opens the edit-text dialog; an empty Confirm sends nothing, a comment is counted. */
    @Test
    public void commentAtTheChapterEndIsKeptAndCountedOnTheServer() {
        int before = counts().getComment_count();
        Reading.tapNext(page);
        YyChar comment = loader.mCurPage.attachmentList.get(1);

        CommonDialog dialog = commentDialog(comment);
        // Confirm is pressed with the edit text still empty, and after settling the server count
        // must not have moved.
        dialog.findViewById(R.id.confirm).performClick();
        ServerRule.settle(300);
        assertEquals(before, counts().getComment_count());

        // A second tap produces a new dialog; the text keeps spaces on both ends.
        dialog = commentDialog(comment);
        ((EditText) dialog.findViewById(R.id.modify_nickname_edit)).setText("  A lovely chapter. ");
        dialog.findViewById(R.id.confirm).performClick();

        ServerRule.waitFor(() -> Reading.chapter("1001").getComment_count() == before + 1);
        assertFalse(dialog.isShowing());
        assertEquals(before + 1, counts().getComment_count());
        // The attachment's displayed number follows the server count, for example "4" when before
        // was 3.
        assertEquals(String.valueOf(before + 1), comment.attachmentData.getNumber());
    }

    /**
     * The helper taps the centre of the comment attachment and requires that the latest dialog is
     * a showing CommonDialog with the comment title.
     */
    private CommonDialog commentDialog(YyChar comment) {
        Reading.tap(page, comment.left + comment.width / 2, (comment.top + comment.bottom) / 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        assertEquals("Write a comment", ((TextView) dialog.findViewById(R.id.user_update_title)).getText().toString());
        return (CommonDialog) dialog;
    }

    @Test
    public void correctSendsTheSelectedTextAndTheCorrection() {
        YyChar i = loader.mCurPage.getAllChars().get(5);
        Reading.longPress(page, i.left + i.width / 2, (i.top + i.bottom) / 2);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        TextView correct = (TextView) ((ViewGroup) popup.getContentView()).getChildAt(1);
        assertEquals("Correct", correct.getText().toString());
        correct.performClick();
        // Choosing Correct leaves select mode before the correction dialog is used.
        assertFalse(page.isSelectMode());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your correction", ((TextView) dialog.findViewById(R.id.user_update_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.modify_nickname_edit)).setText("tides");
        dialog.findViewById(R.id.confirm).performClick();

        // corrections() lists what the stub server received. The first entry carries book 1,
        // chapter 1001, the selected word "tide" and the typed "tides".
        ServerRule.waitFor(() -> !rule.server.corrections().isEmpty());
        Map<String, String> kept = rule.server.corrections().get(0);
        assertEquals("1", kept.get("book_id"));
        assertEquals("1001", kept.get("chapter_id"));
        assertEquals("tide", kept.get("content"));
        assertEquals("tides", kept.get("correction"));
        ServerRule.waitFor(() -> "Thank you! Your correction was sent.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The server's like count of chapter 1001 for this device, read without changing it. */
    private ChapterContent.BookComment counts() {
        // The ids are fixed to book 1 and chapter 1001. blockingFirst waits for the reply, and a
        // missing data field fails the test at the assertNotNull.
        ReaderParams params = new ReaderParams(app);
        params.putExtraParams("book_id", "1");
        params.putExtraParams("chapter_id", "1001");
        ChapterContent.BookComment comment = StoreApiLibUtils.getInstance()
                .updateChapterNumber(params.generateParamsJson()).blockingFirst().getData();
        assertNotNull(comment);
        return comment;
    }
}
