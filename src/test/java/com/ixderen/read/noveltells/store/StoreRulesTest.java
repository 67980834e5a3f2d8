/*
 * Drives the app's store in Robolectric against the stub server held by the rule, and checks what
 * the screens show against the server's own answers. Each test starts the app through the shared
 * StoreScreens helper and waits for pages and sections to lay out. It calls animate() to move the
 * main looper clock, so that pull-to-refresh and load-more animations reach the app before
 * anything is asserted. The helpers here count the Guess You Like rows, save shelf books and
 * chapters before the app starts, and compare a page with a fresh request to the same endpoint.
 */
package com.ixderen.read.noveltells.store;

import static com.ixderen.read.noveltells.ServerRule.waitFor;
import static com.ixderen.read.noveltells.store.StoreScreens.animate;
import static com.ixderen.read.noveltells.store.StoreScreens.click;
import static com.ixderen.read.noveltells.store.StoreScreens.section;
import static com.ixderen.read.noveltells.store.StoreScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.activity.StoreCategoryListActivity;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.fragment.StoreTwoFragment;
import com.ixderen.read.noveltells.http.OkHttpEngine;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.view.store.StoreMoreTopItemView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.smartnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import stubserver.StubServer;

/** The store's rules: paging limits and retries, reloads, the jump rule, the continue-reading bar, badges of recycled cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp") // tall enough to lay out every section of a page
public class StoreRulesTest {

    /**
     * Some tests stop rule.server and replace it, and StoreScreens reads the server through the
     * rule on every call, so its requests follow the replacement.
     */
    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Built per test instance with the rule; it holds the activity and store fragment from
     * startApp() and records the activities started since the last forget().
     */
    private final StoreScreens app = new StoreScreens(rule);

    /** Rows of the page's last style-1 section ("Guess You Like"), -1 while it is not laid out. */
    private static int guessRows(View page) {
        // section() searches only the children the list has laid out, so a section that is not
        // bound yet gives null and the method returns -1 instead of throwing.
        View guess = section(page, "Guess You Like");
        // Counts adapter items, not laid-out children, so the count goes from 4 to 8 as soon as
        // page 2 is appended, whether or not those rows are on screen.
        return guess == null ? -1 : ((RecyclerView) guess.findViewById(R.id.fragment_store_ListView)).getAdapter().getItemCount();
    }

    /**
     * Parses each JSON with Gson into the app's own classes and saves it before the app starts, so
     * the store finds the shelf book and its chapters on its first load; the chapters are optional
     * varargs.
     */
    private static void shelve(String bookJson, String... chapterJson) {
        new Gson().fromJson(bookJson, BaseBook.class).saveIsexist(1);
        for (String c : chapterJson) new Gson().fromJson(c, ChapterItem.class).save();
    }

    /**
     * Repeats the app's requestStoreData call and checks that every returned book name is among
     * the visible texts under view; it checks presence only, not order, and not that nothing else
     * is shown.
     */
    private void assertShowsPage(View view, String params) throws IOException {
        for (JsonElement b : app.server("requestStoreData", params).getAsJsonArray("list"))
            assertTrue(texts(view).contains(b.getAsJsonObject().get("name").getAsString()));
    }

    @Test
    public void gridPageLoadMoreAppendsToStyle100SectionAndStopsAtLastPage() throws IOException {
        // The shop_tab header holds the tab titles; tapping Browse selects the page at position 2,
        // a StoreTwoFragment.
        click(app.startApp().getView().findViewById(R.id.shop_tab), "Browse");
        // Waits for that page's first load: 6 laid-out cards from page 1 of cid 3.
        waitFor(() -> app.page(StoreTwoFragment.class, 2) != null
                && ((RecyclerView) app.page(StoreTwoFragment.class, 2).getView().findViewById(R.id.book_city_re)).getChildCount() == 6);
        View grid = app.page(StoreTwoFragment.class, 2).getView();
        RecyclerView cards = grid.findViewById(R.id.book_city_re);
        SmartRefreshLayout refresh = grid.findViewById(R.id.refreshLayout);

        // Lets the first load's animations end first; autoLoadMore returns true only when it
        // actually starts a load.
        animate();
        assertTrue(refresh.autoLoadMore());
        animate();
        // 12 = the 6 cards of page 1 plus the 6 appended from page 2.
        waitFor(() -> cards.getAdapter().getItemCount() == 12);
        animate();
        // The same parameters the app's page-2 request uses: cid 3, page_num 2, recommend_id r31.
        assertShowsPage(grid, "{\"cid\":\"3\",\"page_num\":\"2\",\"recommend_id\":\"r31\"}");
        // After the last page the layout refuses another load, so autoLoadMore now returns false.
        assertFalse("2 pages", refresh.autoLoadMore());
    }

    @Test
    public void aFailedLoadMorePageIsAskedForAgain() throws IOException {
        app.startApp();
        View page = app.featured();
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // With the server stopped, the page-2 request fails.
        rule.server.stop();
        assertTrue(refresh.autoLoadMore());
        // Animates inside the wait so the finish-loading animation can run until the layout is
        // idle again.
        waitFor(() -> {
            animate();
            return refresh.getState() == RefreshState.None;
        });
        // A failed page appends nothing: the 4 rows of page 1 remain.
        assertEquals(4, guessRows(page));

        // Port 0 gives a new server on a free port with a new base URL, so OkHttpEngine is pointed
        // at it, and rule.server is replaced so that later server() calls reach it too.
        rule.server = StubServer.start(0);
        OkHttpEngine.setBaseUrl(rule.server.baseUrl());
        assertTrue(refresh.autoLoadMore());
        animate();
        waitFor(() -> guessRows(page) == 8);
        // The retry asks for page 2 again, not page 3, because the page that failed was never
        // counted.
        assertShowsPage(section(page, "Guess You Like"), "{\"cid\":\"1\",\"page_num\":\"2\",\"recommend_id\":\"r12\"}");
    }

    @Test
    public void reloadingTheStoreStartsItsPagesAgainAtPageOne() throws IOException {
        app.startApp();
        SmartRefreshLayout refresh = app.featured().findViewById(R.id.refreshLayout);
        animate();
        assertTrue(refresh.autoLoadMore());
        animate();
        // Page 2 is loaded before the reload, so the page counter stands at 2.
        waitFor(() -> guessRows(app.featured()) == 8);
        animate();

        // Leaving the store tab and coming back reloads the store, which rebuilds its pages.
        app.activity.findViewById(R.id.home_novel_layout).performClick();
        app.activity.findViewById(R.id.home_discovery_layout).performClick();
        // After the reload the rebuilt page shows only the 4 rows of page 1.
        waitFor(() -> guessRows(app.featured()) == 4);
        animate();
        View page = app.featured();
        assertTrue(((SmartRefreshLayout) page.findViewById(R.id.refreshLayout)).autoLoadMore());
        animate();
        waitFor(() -> guessRows(page) == 8);
        // The next load-more gets the page-2 answer; a counter still at 2 would have asked for
        // page 3.
        assertShowsPage(section(page, "Guess You Like"), "{\"cid\":\"1\",\"page_num\":\"2\",\"recommend_id\":\"r12\"}");
    }

    @Test
    public void aSaleCountdownStopsWithItsReleasedSectionAndRunsInTheNewOne() {
        System.setProperty("robolectric.useRealCountDownTimer", "true"); // the timer ticks on the main looper
        try {
            app.startApp();
            // The countdown text of the first load, kept so that after the reload it can be
            // checked to have stopped.
            TextView old = section(app.featured(), "Limited-Time Picks").findViewById(R.id.second_subtitle);
            // Leaving the store tab and coming back reloads the store: its pages get new views.
            app.activity.findViewById(R.id.home_novel_layout).performClick();
            app.activity.findViewById(R.id.home_discovery_layout).performClick();
            // Waits until the section is rebuilt with a different subtitle view, which shows that
            // the old one was released.
            waitFor(() -> section(app.featured(), "Limited-Time Picks") != null
                    && section(app.featured(), "Limited-Time Picks").findViewById(R.id.second_subtitle) != old);
            TextView shown = section(app.featured(), "Limited-Time Picks").findViewById(R.id.second_subtitle);

            // Both texts are read at the same clock time, before animate() moves it on 2 seconds.
            String oldSeconds = old.getText().toString(), seconds = shown.getText().toString();
            animate();
            assertEquals("released: no tick", oldSeconds, old.getText().toString());
            assertNotEquals(seconds, shown.getText().toString());
        } finally {
            // The property is global, so it is cleared even when an assertion fails, and later
            // tests keep Robolectric's default timer.
            System.clearProperty("robolectric.useRealCountDownTimer");
        }
    }

    @Test
    public void aBookOnTheShelfWithACurrentChapterOpensInTheReader() {
        // The shelved book has the same name as a Guess You Like book, and its current_chapter_id
        // 3002 is where the reader must open.
        shelve("{\"book_id\":\"3\",\"name\":\"A Waltz for Two Cities\",\"current_chapter_id\":\"3002\",\"bookselfPosition\":100}");
        app.startApp();
        // Drops the activities started while launching, so started() sees only the one the tap
        // starts.
        app.forget();
        click(section(app.featured(), "Guess You Like"), "A Waltz for Two Cities");
        waitFor(() -> app.started(ReaderNewActivity.class) != null);
        // The chapter manager is a singleton; its current chapter shows that the tap opened the
        // shelved book at its saved chapter.
        assertEquals("3002", ChapterManager.getInstance().mCurrentChapter.getChapter_id());
    }

    @Test
    public void style7MoreOpensAllStoriesPagedByTen() {
        app.startApp();
        app.forget();
        click(section(app.featured(), "Browse by Genre"), "More");
        Intent intent = app.started(StoreCategoryListActivity.class);
        // No cid extra: More on this section opens the list of all stories.
        assertEquals(null, intent.getStringExtra("cid"));

        // Robolectric only records started intents, so the test builds the list activity from the
        // recorded one.
        StoreCategoryListActivity list = Robolectric.buildActivity(StoreCategoryListActivity.class, intent).setup().get();
        animate();
        RecyclerView rows = list.findViewById(R.id.stories_re);
        // The first page holds 10 rows, the page_size used for this list.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        assertTrue(texts(list.findViewById(R.id.title_view)).contains("All Stories"));
        SmartRefreshLayout refresh = list.findViewById(R.id.stories_sma);
        animate();
        assertTrue(refresh.autoLoadMore());
        animate();
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        animate();
        // 12 = 10 + a short second page of 2, after which load-more is refused.
        assertFalse("12 books, 2 pages", refresh.autoLoadMore());
    }

    /** The flag type 1 badge as its layout gives it: the layout's solid background, the icon shown, the flag text. */
    private static void assertType1Badge(View card, String flag) {
        View badge = card.findViewById(R.id.linear_ad_free);
        assertEquals(View.VISIBLE, badge.getVisibility());
        ColorStateList solid = ((GradientDrawable) badge.getBackground()).getColor(); // null for the gradients of types 2 and 4
        // A gradient background has no solid colour, so it reads as 0 and fails against the
        // layout's colour.
        assertEquals("the layout's background", 0xFFFA6894, solid == null ? 0 : solid.getDefaultColor());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ad_icon).getVisibility());
        assertEquals(flag, ((TextView) card.findViewById(R.id.ad_text)).getText().toString());
    }

    @Test
    public void aRecycledCardShowsTheBadgeOfItsNewBook() throws IOException {
        app.startApp();
        // Stories Among the Stars (style 11), newest first: book 10 has the data's type 1 badge "Hot", the next is free (4).
        RecyclerView grid = section(app.featured(), "Stories Among the Stars").findViewById(R.id.fragment_store_HorizontalListView);
        // Position 1 holds the free book, whose badge hides the icon; rebinding that same holder
        // to position 0 checks that binding restores every part of the badge, not only the text.
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(1);
        assertEquals(View.GONE, cell.itemView.findViewById(R.id.ad_icon).getVisibility());
        ((RecyclerView.Adapter) grid.getAdapter()).bindViewHolder(cell, 0);
        assertType1Badge(cell.itemView, "Hot");

        // A ranked More row; Top Charts by reads: book 4 (no badge), 7 (completed, 2), 1, 10 (type 1).
        JsonArray top = app.server("requestMoreData", "{\"cid\":\"r4\",\"page_num\":\"1\",\"page_size\":\"10\"}").getAsJsonArray("list");
        // One standalone row is bound several times in turn, as a recycled row would be.
        StoreMoreTopItemView row = new StoreMoreTopItemView(app.activity);
        row.bindData(new Gson().fromJson(top.get(1), StroreBookcLable.Book.class), 1, 1);
        // Binding the completed book and then the unbadged one checks that the badge is hidden
        // again.
        row.bindData(new Gson().fromJson(top.get(0), StroreBookcLable.Book.class), 0, 1);
        assertEquals(View.GONE, row.findViewById(R.id.linear_ad_free).getVisibility());
        row.bindData(new Gson().fromJson(top.get(1), StroreBookcLable.Book.class), 1, 1);
        // Going from the type 2 badge to type 1 checks that the gradient background gives way to
        // the layout's solid one.
        row.bindData(new Gson().fromJson(top.get(3), StroreBookcLable.Book.class), 3, 1);
        assertType1Badge(row, "Hot");
    }

    @Test
    public void readToOnTheCoverPageNamesTheFirstChapter() {
        // The current chapter 2-5 carries the book's name as its title and points to 2001 as its
        // next chapter; the bar must show the title of 2001 instead.
        shelve("{\"book_id\":\"2\",\"name\":\"Summer at Willow Pier\",\"current_chapter_id\":\"2-5\",\"bookselfPosition\":100}",
                "{\"chapter_id\":\"2-5\",\"book_id\":\"2\",\"chapter_title\":\"Summer at Willow Pier\",\"next_chapter_id\":\"2001\"}",
                "{\"chapter_id\":\"2001\",\"book_id\":\"2\",\"chapter_title\":\"Chapter 1: Opening Day\",\"display_order\":1}");
        View root = app.startApp().getView();
        // layout_first is the continue-reading bar, shown once the store opens with a shelf book.
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_first).getVisibility());
        assertEquals("Read to: Chapter 1: Opening Day", ((TextView) root.findViewById(R.id.textview_chapter)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp") // a page taller than the screen, so it scrolls
    public void scrollingDownHidesTheContinueReadingBarAndUpShowsIt() {
        shelve("{\"book_id\":\"2\",\"name\":\"Summer at Willow Pier\",\"current_chapter_id\":\"2002\",\"bookselfPosition\":100}",
                "{\"chapter_id\":\"2002\",\"book_id\":\"2\",\"chapter_title\":\"Chapter 2: The Storm\",\"display_order\":2}");
        View bar = app.startApp().getView().findViewById(R.id.layout_first);
        RecyclerView list = app.featured().findViewById(R.id.book_city_re);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Scrolls down 1500 px and then back up only 1000, not to the top, so the bar follows the
        // scroll direction rather than the position.
        list.smoothScrollBy(0, 1500);
        animate();
        assertEquals(View.GONE, bar.getVisibility());
        list.smoothScrollBy(0, -1000);
        animate();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
