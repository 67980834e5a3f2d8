/*
 * Drives the store screens through the StoreScreens helper, which shares this class's ServerRule.
 * Each test starts the app with app.startApp and locates sections and their texts with
 * StoreScreens' static helpers. It then compares what is shown with the JSON that app.server
 * fetches from the stub server for the same request. Tests call app.forget before the taps whose
 * launched activity they then read with app.started. The tall screen qualifier makes every section
 * of a page lay out as a view, so text searches can reach all of them.
 */
package com.ixderen.read.noveltells.store;

import static com.ixderen.read.noveltells.ServerRule.waitFor;
import static com.ixderen.read.noveltells.store.StoreScreens.animate;
import static com.ixderen.read.noveltells.store.StoreScreens.click;
import static com.ixderen.read.noveltells.store.StoreScreens.section;
import static com.ixderen.read.noveltells.store.StoreScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.activity.SearchActivity;
import com.ixderen.read.noveltells.activity.StoreCategoryListActivity;
import com.ixderen.read.noveltells.activity.StoreMoreActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.fragment.StoreTwoFragment;
import com.ixderen.read.noveltells.http.OkHttpEngine;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.smartnovel.R;
import com.stx.xhb.androidx.XBanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import stubserver.StubServer;

/** The store jobs, each from where the app starts it, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h6000dp") // tall enough to lay out every section of a page
public class StoreJobsTest {

    @Rule
    public ServerRule rule = new ServerRule();
    /**
     * Built from the rule, so its requests and started-activity checks use the same stub server.
     */
    private final StoreScreens app = new StoreScreens(rule);

    /**
     * A book object carries its title under "name", or under "title" when there is no "name".
     */
    private static String name(JsonElement book) {
        JsonObject b = book.getAsJsonObject();
        return (b.has("name") ? b.get("name") : b.get("title")).getAsString();
    }

    /**
     * Counts adapter items rather than laid-out children, so rows that are not laid out are
     * counted too.
     */
    private static int rows(View section, int listId) {
        return ((RecyclerView) section.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void storeShowsSearchHintTabsSectionsAndGridPage() throws IOException {
        // An empty cid asks for the store's first page, which the test then expects on screen.
        JsonObject first = app.server("requestStoreData", "{\"cid\":\"\"}");
        View root = app.startApp().getView();
        List<String> shown = texts(app.featured());

        assertEquals(first.get("search_text").getAsString(), ((TextView) root.findViewById(R.id.se_te)).getText().toString());
        View tabs = root.findViewById(R.id.shop_tab);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        for (JsonElement c : first.getAsJsonArray("category"))
            assertTrue(texts(tabs).contains(c.getAsJsonObject().get("title").getAsString()));
        // Expects 12 labelled sections; each label and the first book of each section must appear
        // on the featured page.
        assertEquals(12, first.getAsJsonArray("label").size());
        for (JsonElement l : first.getAsJsonArray("label")) {
            JsonObject label = l.getAsJsonObject();
            assertTrue(label.get("label").getAsString(), shown.contains(label.get("label").getAsString()));
            String book = name(label.getAsJsonArray("list").get(0));
            assertTrue(book, shown.contains(book));
        }

        // The grid tab (type != 0) shows its books as cards.
        JsonObject grid = first.getAsJsonArray("category").get(2).getAsJsonObject();
        assertTrue(grid.get("type").getAsInt() != 0);
        // The grid tab's books are fetched with its id as cid, then compared with the cards shown
        // once the tab is tapped.
        JsonArray books = app.server("requestStoreData", "{\"cid\":\"" + grid.get("id").getAsString() + "\"}")
                .getAsJsonArray("label").get(0).getAsJsonObject().getAsJsonArray("list");
        click(tabs, grid.get("title").getAsString());
        // Tab index 2 is shown by the StoreTwoFragment page at position 2, and the wait lasts
        // until one card is laid out per book.
        waitFor(() -> app.page(StoreTwoFragment.class, 2) != null
                && ((RecyclerView) app.page(StoreTwoFragment.class, 2).getView().findViewById(R.id.book_city_re)).getChildCount() == books.size());
        List<String> cards = texts(app.page(StoreTwoFragment.class, 2).getView());
        for (JsonElement b : books) assertTrue(cards.contains(name(b)));
    }

    @Test
    public void searchBarOpensSearchAndCouponIconOpensTaskCenter() {
        View root = app.startApp().getView();
        // Clears earlier started activities, so each started check below sees only the screen this
        // tap opens.
        app.forget();
        root.findViewById(R.id.se_te).performClick();
        assertNotNull(app.started(SearchActivity.class));
        root.findViewById(R.id.earn_coupon).performClick();
        assertNotNull(app.started(NewTaskCenterActivity.class));
    }

    @Test
    public void loadMoreAppendsToLastStyle1SectionUntilLastPageAndRefreshReloads() throws IOException {
        app.startApp();
        View page = app.featured();
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        View guess = section(page, "Guess You Like");
        // The "Guess You Like" section starts with 4 rows.
        assertEquals(4, rows(guess, R.id.fragment_store_ListView));

        for (int p = 2; p <= 3; p++) {
            // Pages 2 and 3 for recommend_id r12 are fetched first, both to check total_page 3 and
            // to know which books must appear.
            JsonObject next = app.server("requestStoreData", "{\"cid\":\"1\",\"page_num\":\"" + p + "\",\"recommend_id\":\"r12\"}");
            assertEquals(3, next.get("total_page").getAsInt());
            assertTrue(refresh.autoLoadMore());
            // animate lets the refresh layout finish its animation before the wait and again
            // before the next load.
            animate();
            // Each page adds 4 rows, so the section holds 8 after page 2 and 12 after page 3.
            int expected = 4 * p;
            waitFor(() -> rows(section(page, "Guess You Like"), R.id.fragment_store_ListView) == expected);
            animate();
            List<String> shown = texts(section(page, "Guess You Like"));
            for (JsonElement b : next.getAsJsonArray("list")) assertTrue(shown.contains(name(b)));
        }
        // Page 3 is the last one, so the layout refuses a further load more.
        assertFalse("no page after total_page", refresh.autoLoadMore());

        // A refresh reloads the first page, back to 4 rows, and load more works again.
        assertTrue(refresh.autoRefresh());
        animate();
        waitFor(() -> rows(section(page, "Guess You Like"), R.id.fragment_store_ListView) == 4);
        animate();
        assertTrue("load more again after a refresh", refresh.autoLoadMore());
    }

    @Test
    public void continueReadingBarShowsTopShelfBookChapterAndOpensReader() {
        // Saves book 2 on the local shelf at chapter 2002 with bookselfPosition 100, plus that
        // chapter's row. The continue-reading bar shows "Read to: " and that row's chapter title.
        BaseBook book = new Gson().fromJson("{\"book_id\":\"2\",\"name\":\"Summer at Willow Pier\",\"current_chapter_id\":\"2002\",\"bookselfPosition\":100}", BaseBook.class);
        book.saveIsexist(1);
        new Gson().fromJson("{\"chapter_id\":\"2002\",\"book_id\":\"2\",\"chapter_title\":\"Chapter 2: The Storm\",\"display_order\":2}", ChapterItem.class).save();

        View root = app.startApp().getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_first).getVisibility());
        assertEquals("Summer at Willow Pier", ((TextView) root.findViewById(R.id.textview_name)).getText().toString());
        assertEquals("Read to: Chapter 2: The Storm", ((TextView) root.findViewById(R.id.textview_chapter)).getText().toString());

        app.forget();
        // The reader opens at the saved chapter 2002, not at the start of the book.
        root.findViewById(R.id.textview_read).performClick();
        waitFor(() -> app.started(ReaderNewActivity.class) != null);
        assertEquals("2002", ChapterManager.getInstance().mCurrentChapter.getChapter_id());
    }

    @Test
    public void moreOpensMoreScreenWithSectionBooksPagedByTen() throws IOException {
        app.startApp();
        // "More" in the "Top Charts" section opens the more screen for recommend_id r4, with pai
        // 1.
        View charts = section(app.featured(), "Top Charts");
        app.forget();
        click(charts, "More");
        Intent intent = app.started(StoreMoreActivity.class);
        assertNotNull(intent);
        assertEquals("r4", intent.getStringExtra("recommend_id"));
        assertEquals(1, intent.getIntExtra("pai", -1));

        // Builds the more screen from the started intent, as the app would start it.
        StoreMoreActivity more = Robolectric.buildActivity(StoreMoreActivity.class, intent).setup().get();
        animate();
        JsonObject first = app.server("requestMoreData", "{\"cid\":\"r4\",\"page_num\":\"1\",\"page_size\":\"10\"}");
        RecyclerView list = more.findViewById(R.id.categorylist_re);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 10);
        List<String> shown = texts(list);
        assertTrue(texts(more.findViewById(R.id.title_view)).contains("Top Charts"));
        for (JsonElement b : first.getAsJsonArray("list")) assertTrue(shown.contains(name(b)));
        // Rank numbers run from 1 to 10 beside the first page's books.
        assertTrue("ranked", shown.contains("1") && shown.contains("10"));

        SmartRefreshLayout refresh = more.findViewById(R.id.refreshCon);
        animate();
        assertTrue(refresh.autoLoadMore());
        animate();
        // Two pages, 10 and then 2, give 12 items, after which load more is refused.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        animate();
        assertFalse("2 pages of 10", refresh.autoLoadMore());

        app.forget();
        // Tapping the first ranked row opens book info for the first book of page 1.
        list.getChildAt(0).performClick();
        assertEquals(first.getAsJsonArray("list").get(0).getAsJsonObject().get("book_id").getAsString(),
                app.started(BookInfoActivity.class).getStringExtra(BookInfoActivity.EXTRA_BOOK_ID));
    }

    @Test
    public void categoryTileOpensCategoryListWithItsBooks() throws IOException {
        app.startApp();
        View genres = section(app.featured(), "Browse by Genre");
        app.forget();
        // The "Mystery" tile opens the category list with cid 3 and its name as the title.
        click(genres, "Mystery");
        Intent intent = app.started(StoreCategoryListActivity.class);
        assertNotNull(intent);
        assertEquals("3", intent.getStringExtra("cid"));
        assertEquals("Mystery", intent.getStringExtra("name"));

        StoreCategoryListActivity list = Robolectric.buildActivity(StoreCategoryListActivity.class, intent).setup().get();
        animate();
        // The category list's books sit under book_list.list in this response.
        JsonArray books = app.server("requestStoreCategoryData", "{\"cid\":\"3\",\"page_num\":\"1\",\"page_size\":\"10\"}")
                .getAsJsonObject("book_list").getAsJsonArray("list");
        RecyclerView rows = list.findViewById(R.id.stories_re);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == books.size());
        assertTrue(texts(list.findViewById(R.id.title_view)).contains("Mystery"));
        for (JsonElement b : books) assertTrue(texts(rows).contains(name(b)));
    }

    @Test
    public void bannerActionsOpenBookCategoryAndWebPage() {
        app.startApp();
        XBanner banner = app.featured().findViewById(R.id.fragemnt_home_banner);
        assertNotNull(banner);

        app.forget();
        tapBanner(banner, 0); // action 1: book 4, not on the shelf -> its info screen
        assertEquals("4", app.started(BookInfoActivity.class).getStringExtra(BookInfoActivity.EXTRA_BOOK_ID));

        tapBanner(banner, 1); // action 2: noveltells://category?cid=3&name=Mystery
        Intent category = app.started(StoreCategoryListActivity.class);
        assertEquals("3", category.getStringExtra("cid"));
        assertEquals("Mystery", category.getStringExtra("name"));

        tapBanner(banner, 2); // action 3: the web page with the app's parameters
        Intent web = app.started(WebViewActivity.class);
        String url = web.getStringExtra("result");
        // The web banner's URL points at the stub server's event page, followed by the app's
        // parameters.
        assertTrue(url, url.startsWith(rule.server.baseUrl() + "web/event.html?id=b3&osType="));
        assertTrue(url, url.contains("&is_app=1&uid="));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The web screen loads exactly the URL it was given.
        assertEquals(url, Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    private static void tapBanner(XBanner banner, int position) {
        ViewPager pager = banner.getViewPager();
        // Jumps to the page without smooth scrolling, so the page's view is in place before the
        // search.
        pager.setCurrentItem(position, false);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag())) {
                pager.getChildAt(i).performClick();
                return;
            }
        // Reached only when no pager child carries the position as its tag.
        throw new AssertionError("no banner page " + position);
    }

    @Test
    public void serverDownShowsNoNetViewAndTappingItRetries() {
        // Stopping the server makes the store's first request fail, so the no-network view shows.
        rule.server.stop();
        View root = app.startApp().getView();
        View noNet = root.findViewById(R.id.loadnonet);
        waitFor(() -> noNet.getVisibility() == View.VISIBLE);

        // A fresh stub server replaces the stopped one, and the app's base URL is pointed at it so
        // the retry can reach it.
        rule.server = StubServer.start(0);
        OkHttpEngine.setBaseUrl(rule.server.baseUrl());
        noNet.performClick();
        waitFor(() -> noNet.getVisibility() == View.GONE);
        // After the retry, the featured page loads, including its "Limited-Time Picks" section.
        assertTrue(texts(app.featured()).contains("Limited-Time Picks"));
    }
}
