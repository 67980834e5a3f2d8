/*
 * Drives the shelf tab's reading-history page the way a user reaches it and checks it against the
 * stub server in ServerRule. Each test first records reads with addReadHistory and then builds
 * Main2Activity. It clicks the second title tab and waits, letting the main looper run in 100 ms
 * steps, until the adapter holds the expected rows. The helpers look up fragments and views again
 * on every call: activity, then ShelfHFragment, then ShelfHistoryFragment. That keeps them correct
 * after refreshes and deletes. The controller field links setup to tearDown, and the assertions
 * compare the screen with the server's own history and shelf.
 */
package com.ixderen.read.noveltells.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.Main2Activity;
import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.adapter.ReaderHistoryAdapter;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.fragment.ShelfHFragment;
import com.ixderen.read.noveltells.fragment.ShelfHistoryFragment;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.presenter.ShelfPresenter;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.ShareUitls;
import com.ixderen.read.noveltells.view.mine.ReaderHistoryItemView;
import com.ixderen.read.noveltells.view.mine.ReaderHistorySelectAllView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.smartnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The shelf tab's "Viewed" page (reading history), reached as the user does: Main2Activity on the
 * shelf tab, then the "Viewed" tab of its title bar. Reads are recorded on the server first, as
 * the reader does (addReadHistory).
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfHistoryTest {

    /**
     * The rule's server answers both the app's own requests and the direct ShelfApiLibUtils calls
     * in these helpers, so both sides see the same history.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private Context ctx;
    /**
     * Set only by readBooksAndOpenViewed, so it stays null in a test that never opens the page;
     * tearDown checks for that.
     */
    private ActivityController<Main2Activity> controller;
    private Main2Activity activity;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Runs before any launch, so Main2Activity comes up on the shelf tab that the helpers
        // search for.
        AppPrefs.putSharedInt(ctx, ReaderConfig.intoActivity, 1);
    }

    /** Ends the activity, so its fragments leave the event bus before the next test. */
    @After
    public void tearDown() {
        // Goes through pause, stop and destroy in lifecycle order, so the fragments are torn down
        // as on a device.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Records reads of books 1..n (their first chapters), then opens the "Viewed" page. */
    private void readBooksAndOpenViewed(int n) {
        // Book ids count from 1, and each chapter id is the book id followed by "001": book 3
        // records chapter "3001". blockingFirst waits for the server, so every read exists before
        // the page first loads.
        for (int i = 1; i <= n; i++) {
            ShelfApiLibUtils.getInstance().addReadHistory(new ReaderParams(ctx).putExtraParams("book_id", "" + i)
                    .putExtraParams("chapter_id", i + "001").generateParamsJson()).blockingFirst();
        }
        // With openBook false the activity does not reopen the last book, so no reader screen
        // covers the shelf.
        Intent intent = new Intent(ctx, Main2Activity.class).putExtra("openBook", false);
        controller = Robolectric.buildActivity(Main2Activity.class, intent).setup();
        activity = controller.get();
        // shelf_tab's first child holds the title tabs; index 1 is the "Viewed" tab that the class
        // comment describes.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) shelfTab().requireView().findViewById(R.id.shelf_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // The page's first load shows at most 10 rows, so the wait uses min(n, 10): n = 12 waits
        // for 10 rows, n = 3 waits for 3. The adapter check comes first so that rows() is only
        // called once an adapter is attached.
        await(() -> adapter() != null && rows().size() == Math.min(n, 10));
    }

    /** Like ServerRule.waitFor, but lets time pass too (the refresh layout animates). */
    private static void await(BooleanSupplier condition) {
        ServerRule.waitFor(() -> {
            // Moves the main looper's clock forward 100 ms on each poll, so delayed work such as
            // the refresh animation runs between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * Returns the first ShelfHFragment among the activity's top-level fragments. If there is none,
     * the test fails with a named AssertionError instead of a cast or null error.
     */
    private ShelfHFragment shelfTab() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShelfHFragment) return (ShelfHFragment) f;
        }
        throw new AssertionError("no shelf tab");
    }

    /**
     * Searches the shelf tab's child fragments for the history page and returns its view. If the
     * page has not been added, this throws.
     */
    private View page() {
        for (Fragment c : shelfTab().getChildFragmentManager().getFragments()) {
            if (c instanceof ShelfHistoryFragment) return c.requireView();
        }
        throw new AssertionError("no Viewed page");
    }

    private RecyclerView list() {
        return page().findViewById(R.id.recyclerview_history);
    }

    private ReaderHistoryAdapter adapter() {
        return (ReaderHistoryAdapter) list().getAdapter();
    }

    private List<ReadHistory.ReadHistoryBook> rows() {
        return adapter().getData();
    }

    /** The rows on screen, in order. */
    private List<ReaderHistoryItemView> rowViews() {
        List<ReaderHistoryItemView> views = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            if (list().getChildAt(i) instanceof ReaderHistoryItemView) views.add((ReaderHistoryItemView) list().getChildAt(i));
        }
        return views;
    }

    private ReaderHistorySelectAllView selectAll() {
        // Takes the first child of the list's first laid-out child, so it only finds the
        // select-all view while that header is laid out at the top.
        return (ReaderHistorySelectAllView) ((ViewGroup) list().getChildAt(0)).getChildAt(0);
    }

    private String name(View row) {
        return ((TextView) row.findViewById(R.id.book_name)).getText().toString();
    }

    private View deleteBar() {
        return activity.findViewById(R.id.shelf_delete);
    }

    private void awaitDeleteCount(int count) {
        // The bar's label carries the selection count, so waiting for the exact text "Delete (n)"
        // checks the count the page keeps, including "Delete (0)".
        await(() -> ("Delete (" + count + ")").equals(((TextView) deleteBar().findViewById(R.id.textview_delete)).getText().toString()));
    }

    private void confirmDelete() {
        deleteBar().findViewById(R.id.textview_delete).performClick();
        // getLatestDialog is the confirmation opened by the click just before, so the two steps
        // must stay in this order.
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_alert_confirm).performClick();
    }

    /**
     * Asks the server directly for page 1 with page size 50, apart from the adapter's paging of
     * 10. That covers the at most 12 rows these tests create.
     */
    private List<String> serverHistory() {
        List<String> names = new ArrayList<>();
        for (ReadHistory.ReadHistoryBook b : ShelfApiLibUtils.getInstance().requestReaderHistory(new ReaderParams(ctx)
                .putExtraParams("page_num", "1").putExtraParams("page_size", "50").generateParamsJson())
                .blockingFirst().getData().list) {
            names.add(b.getName());
        }
        return names;
    }

    /**
     * Reads the server shelf with whatever token is stored at the time of the call.
     */
    private boolean onServerShelf(String bookId) {
        for (BaseBook b : ShelfApiLibUtils.getInstance().getShelfBookFromServer(new ReaderParams(ctx)
                .generateParamsJson()).blockingFirst().getData().getList()) {
            if (bookId.equals(b.getBook_id())) return true;
        }
        return false;
    }

    /**
     * The shelf tab's presenter serves both pages. While "Viewed" is shown, its first-launch shelf
     * load and sync, its banner request and its delete sync still reach the server.
     */
    @Test
    public void onViewedTheShelfPresenterStillLoadsAndSyncsTheShelf() {
        readBooksAndOpenViewed(1);
        // The login happens after the page is open, so the presenter calls below run as user 7001
        // while "Viewed" stays on screen.
        AppPrefs.putSharedString(ctx, ReaderConfig.TOKEN, "demo-token");
        AppPrefs.putSharedString(ctx, ReaderConfig.UID, "7001");
        ShelfPresenter shelf = shelfTab().getShelfPresenter();
        // With isFirstLaunch true, initShelfData saves and syncs the server shelf. The wait ends
        // once the first-add flag for uid 7001 turns false.
        ReaderApplication.isFirstLaunch = true;

        shelf.getBannerData();
        shelf.initShelfData();
        await(() -> !ShareUitls.getFirstAddShelf(ctx, "7001", true));
        // Book 10 is on the seeded user's server shelf, so it must now be saved locally with
        // isAddBookSelf 1.
        assertEquals(1, LitePal.where("isAddBookSelf = ? and book_id = ?", "1", "10").find(BaseBook.class).size());

        // Removes book 2 from the server shelf; the wait polls the server until it is gone.
        shelf.synDeleteBookToServer("2");
        await(() -> !onServerShelf("2"));
    }

    @Test
    public void viewedShowsTheServersHistoryWithLoadMoreAndRefresh() {
        // Twelve reads make two pages: 10 rows on open and 2 more on load more.
        readBooksAndOpenViewed(12);
        SmartRefreshLayout refresh = page().findViewById(R.id.refresh_layout_history);
        assertTrue(adapter().hasMoreData());

        // The wait lets the opening load's refresh animation reach the None state before load more
        // is started.
        await(() -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        await(() -> rows().size() == 12);
        // After 10 + 2 = 12 rows the adapter reports no further page.
        assertFalse(adapter().hasMoreData());

        await(() -> refresh.getState() == RefreshState.None);
        // A refresh reloads only page 1, so the list drops from 12 rows back to 10.
        refresh.autoRefresh();
        await(() -> rows().size() == 10);

        // Tapping a row opens BookInfoActivity for that row's book, so the extra must match the
        // first row's book id.
        rowViews().get(0).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(rows().get(0).getBook_id(), intent.getStringExtra(BookInfoActivity.EXTRA_BOOK_ID));
    }

    @Test
    public void longPressEditsAndTheSelectedRowsAreDeleted() {
        readBooksAndOpenViewed(3);

        // Long-pressing any row starts edit mode: the delete bar and the title's Done show, then
        // the select-all header.
        rowViews().get(1).performLongClick();
        await(() -> deleteBar().getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, shelfTab().requireView().findViewById(R.id.text_done).getVisibility());
        await(() -> selectAll().getVisibility() == View.VISIBLE);

        // The same row view is kept for the later clicks and for reading its name. Trace of the
        // count: select the row gives 1, select all gives 3, a second select all clears everything
        // to 0, selecting the row again gives 1.
        View row = rowViews().get(0);
        row.performClick();
        awaitDeleteCount(1);
        selectAll().performClick();
        awaitDeleteCount(3);
        selectAll().performClick();
        awaitDeleteCount(0);
        row.performClick();
        awaitDeleteCount(1);
        // The name is read before confirming, while the row still shows the book to be deleted.
        String deleted = name(row);
        confirmDelete();

        // 3 rows minus 1 deleted leaves 2, both in the adapter and on the server.
        await(() -> rows().size() == 2);
        assertFalse(serverHistory().contains(deleted));
        assertEquals(2, serverHistory().size());
        // Edit mode stays on while rows remain, unlike the whole-history delete below.
        assertEquals(View.VISIBLE, deleteBar().getVisibility());
    }

    @Test
    public void deletingTheWholeHistoryShowsTheEmptyViewAndClosesTheDeleteBar() {
        // Both rows are selected and deleted, so the history ends empty on the page and on the
        // server.
        readBooksAndOpenViewed(2);

        rowViews().get(0).performLongClick();
        await(() -> selectAll().getVisibility() == View.VISIBLE);
        selectAll().performClick();
        awaitDeleteCount(2);
        confirmDelete();

        await(() -> page().findViewById(R.id.empty_view_history).getVisibility() == View.VISIBLE);
        // When no rows are left, the delete bar closes on its own.
        assertEquals(View.GONE, deleteBar().getVisibility());
        assertTrue(serverHistory().isEmpty());
    }
}
