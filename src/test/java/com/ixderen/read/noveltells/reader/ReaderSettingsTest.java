/*
 * Checks that reader settings change the drawn page and are still applied when the same book is
 * reopened. The first test turns to chapter 1001 and changes night mode, paper style, font size,
 * page mode and typeface. After each change it checks ReadSettingManager, the loader's page paint
 * or the drawn background, then destroys and restarts the reader. The second test turns
 * auto-subscribe off in SettingActivity before any reader exists, then reads to the end of chapter
 * 1002. Each test calls start itself, so settings changed beforehand are in place when the reader
 * opens.
 */
package com.ixderen.read.noveltells.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.activity.SettingActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.newreader.animation.CoverPageAnim;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.newreader.page.PageLoader;
import com.ixderen.read.noveltells.newreader.page.PageMode;
import com.ixderen.read.noveltells.newreader.page.PageStyle;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.utils.Utils;
import com.smartnovel.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The reader's settings redraw the page and are kept; auto-subscribe from the settings screen is honoured. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderSettingsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * This is the same singleton the reader uses, so its getters show what the reader stored.
     */
    private final ReadSettingManager settings = ReadSettingManager.getInstance();
    private BaseBook book;
    private ActivityController<ReaderNewActivity> controller;
    private PageView page;
    private PageLoader loader;

    /**
     * Only the book is chosen here; start is left to each test so the auto-subscribe switch can be
     * changed before the reader is built.
     */
    @Before
    public void setUp() {
        book = Reading.shelfBook();
    }

    private void start() {
        controller = Reading.open(book);
        page = Reading.page(controller.get());
        loader = Reading.loader(controller.get());
    }

    @Test
    public void menuSettingsRedrawThePageAndAreKeptForTheNextOpen() {
        start();
        Reading.fetched("1001");
        Reading.tapNext(page);
        String firstLine = loader.mCurPage.lines.get(1);
        Reading.tapMiddle(page);

        click(R.id.reader_night);
        assertTrue(settings.isNightMode());
        // The night background is checked as drawn, not just as a flag.
        assertPaper("#121212");
        click(R.id.reader_style_paper);
        assertFalse(settings.isNightMode());
        assertEquals(PageStyle.PAPER, settings.getPageStyle());
        assertPaper("#F5EBD2");
        for (int i = 0; i < 3; i++) {
            click(R.id.reader_font_plus);
        }
        // After three plus clicks, the manager, the size label and the page paint all agree on 21.
        assertEquals(ReadSettingManager.DEFAULT_TEXT_SIZE + 3, settings.getTextSize());
        assertEquals("21", ((TextView) controller.get().findViewById(R.id.reader_font_size)).getText().toString());
        assertEquals(Utils.spToPx(21), loader.mCurPage.paint.getTextSize(), 0f);
        assertNotEquals(firstLine, loader.mCurPage.lines.get(1));
        click(R.id.reader_mode_cover);
        assertEquals(PageMode.COVER, settings.getPageMode());
        assertTrue(page.mPageAnim instanceof CoverPageAnim);
        click(R.id.reader_typeface);
        // Typeface setting 1 shows up as SERIF on the page paint.
        assertEquals(1, settings.getTypeface());
        assertEquals(Typeface.SERIF, loader.mCurPage.paint.getTypeface());
        controller.get().findViewById(R.id.reader_back).performClick();
        controller.pause().stop().destroy();

        // The same book object is reopened; it must return to 1001 with paper, cover mode, size 21
        // and serif, and night mode stays off because choosing the paper style turned it off.
        start();

        assertEquals("1001", loader.mCurChapter_id);
        assertFalse(loader.isNightMode);
        assertEquals(PageMode.COVER, loader.mPageMode);
        assertTrue(page.mPageAnim instanceof CoverPageAnim);
        assertPaper("#F5EBD2");
        assertEquals(Utils.spToPx(21), loader.mCurPage.paint.getTextSize(), 0f);
        assertEquals(Typeface.SERIF, loader.mCurPage.paint.getTypeface());
    }

    @Test
    public void autoSubscribeSwitchedOffInSettingsStopsFetchingLockedChaptersAhead() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox auto = setting.findViewById(R.id.auto_checkbox);
        // The box is checked by default; one click turns it off, which the manager stores as 2.
        assertTrue(auto.isChecked());
        auto.performClick();
        assertEquals(2, settings.getAutoChecked());

        start();
        // The four turns go from the starting page to 1001's first page, to its last page, to
        // 1002's first page, and to its last page.
        Reading.fetched("1001");
        Reading.tapNext(page);
        Reading.tapNext(page);
        Reading.fetched("1002");
        Reading.tapNext(page);
        Reading.tapNext(page);
        assertEquals("1002", loader.mCurChapter_id);
        assertTrue(loader.mCurPage.isLastPage);
        // Any fetch ahead gets time to run here, so a null text for 1003 shows that none was made.
        ServerRule.settle(300);
        assertNull(Reading.chapter("1003").chapter_text);

        // The locked chapter's preview is fetched only when the reader turns to it.
        Reading.tapNext(page);
        ServerRule.waitFor(() -> "1003".equals(loader.mCurChapter_id));
        assertEquals("1", Reading.chapter("1003").is_preview);
        assertTrue(Reading.chapter("1003").chapter_text.startsWith(loader.mCurPage.lines.get(1).trim()));
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
    }

    /** The colour of the page's margin, as drawn (the page bitmap keeps 5-6 bits a channel). */
    private void assertPaper(String colour) {
        // Each RGB channel may differ by up to 8, because the bitmap keeps only 5 to 6 bits per
        // channel; a 5-bit channel moves in steps of 8. For #F5EBD2 (245, 235, 210), a drawn red
        // of 240 passes. The pixel at x=1 and half height lies in the left margin. Alpha is not
        // compared.
        int expected = Color.parseColor(colour);
        int drawn = page.getBgBitmap().getPixel(1, page.getHeight() / 2);
        assertEquals(Color.red(expected), Color.red(drawn), 8);
        assertEquals(Color.green(expected), Color.green(drawn), 8);
        assertEquals(Color.blue(expected), Color.blue(drawn), 8);
    }
}
