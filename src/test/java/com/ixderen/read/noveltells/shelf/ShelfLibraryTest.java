/*
 * Tests the shelf tab's Library page in Main2Activity against ServerRule's stub server. It covers
 * first-launch shelf loading and syncing, the last-read card and grid, edit-mode deletion, banners
 * and the other theme's ShelfFragment. Tests start the activity through launch, or through
 * launchAndWaitForGrid, which waits until the grid shows a given number of books. When the top
 * book has been read it fills the card (layout_first) and the grid shows the rest, so the seeded
 * user's three books give a grid of two. Assertions compare the grid's text, LitePal's shelf with
 * the top book first, and the server shelf read through ShelfApiLibUtils.
 */
package com.ixderen.read.noveltells.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixderen.read.noveltells.Main2Activity;
import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.activity.StoreCategoryListActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.ShelfMessage;
import com.ixderen.read.noveltells.fragment.ShelfFragment;
import com.ixderen.read.noveltells.fragment.ShelfHFragment;
import com.ixderen.read.noveltells.fragment.ShelfSingleFragment;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.ShareUitls;
import com.smartnovel.R;
import com.stx.xhb.androidx.XBanner;

import ixderen.read.lib_common.utils.AppThemesUtils;

import org.greenrobot.eventbus.EventBus;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf tab's "Library" page, hosted as the app does: Main2Activity remembering the shelf tab
 * (intoActivity 1) and started without reopening the last book (openBook false). The seeded user
 * "demo-token" has the shelf 10 (read to chapter 10002), 2 (read to 2003 of 4), 5; a device
 * without login gets 1, 4, 7.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfLibraryTest {

    /**
     * The rule's server backs the app's requests and the direct shelf calls in serverShelf alike.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private Context ctx;
    private ActivityController<Main2Activity> controller;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Stored before every launch so Main2Activity opens on the shelf tab the helpers search
        // for.
        AppPrefs.putSharedInt(ctx, ReaderConfig.intoActivity, 1);
    }

    /** Ends the activity, so its fragments leave the event bus before the next test. */
    @After
    public void tearDown() {
        // Runs only when a test launched the activity; it tears down in lifecycle order.
        if (controller != null) controller.pause().stop().destroy();
    }

    private Main2Activity launch() {
        // openBook false keeps the activity from reopening the last book over the shelf.
        Intent intent = new Intent(ctx, Main2Activity.class).putExtra("openBook", false);
        controller = Robolectric.buildActivity(Main2Activity.class, intent).setup();
        return controller.get();
    }

    /** Launches and waits until the Library page shows the given number of grid books. */
    private Main2Activity launchAndWaitForGrid(int books) {
        Main2Activity activity = launch();
        // getChildCount counts laid-out item views, so the wait checks the books on screen, not
        // adapter items.
        ServerRule.waitFor(() -> grid().getAdapter() != null && grid().getChildCount() == books);
        return activity;
    }

    private ShelfHFragment shelfTab() {
        // The controller's current activity is used, so the helper still works after a test
        // relaunches.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ShelfHFragment) return (ShelfHFragment) f;
        }
        throw new AssertionError("no shelf tab");
    }

    private ShelfSingleFragment library() {
        // Returns the Library page among the shelf tab's child fragments; if it is missing, the
        // test fails with a named error.
        for (Fragment c : shelfTab().getChildFragmentManager().getFragments()) {
            if (c instanceof ShelfSingleFragment) return (ShelfSingleFragment) c;
        }
        throw new AssertionError("no Library page");
    }

    private View view(int id) {
        return library().requireView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private RecyclerView grid() {
        return (RecyclerView) view(R.id.recyclerview);
    }

    /**
     * Reads each laid-out grid item's book_name text, in screen order.
     */
    private List<String> gridNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid().getChildCount(); i++) {
            names.add(((TextView) grid().getChildAt(i).findViewById(R.id.book_name)).getText().toString());
        }
        return names;
    }

    /**
     * Reads the shelf the server holds for the current token, or for the device when no token is
     * set.
     */
    private List<String> serverShelf() {
        List<String> ids = new ArrayList<>();
        for (BaseBook b : ShelfApiLibUtils.getInstance().getShelfBookFromServer(new ReaderParams(ctx)
                .generateParamsJson()).blockingFirst().getData().getList()) {
            ids.add(b.getBook_id());
        }
        return ids;
    }

    private List<String> localShelf() {
        List<String> ids = new ArrayList<>();
        // Only rows with isAddBookSelf "1" count, with the highest bookselfPosition first, which
        // is the shelf order the asserts use.
        for (BaseBook b : LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class)) {
            ids.add(b.getBook_id());
        }
        return ids;
    }

    /**
     * Logs in as the seeded user whose server shelf is 10, 2, 5; uid 7001 is the key for
     * ShareUitls' first-add flag.
     */
    private void login() {
        AppPrefs.putSharedString(ctx, ReaderConfig.TOKEN, "demo-token");
        AppPrefs.putSharedString(ctx, ReaderConfig.UID, "7001");
    }

    /** Waits for the next activity the app starts and returns it. */
    private Intent started() {
        // Waits for the next started intent, then takes it off the queue, so back-to-back calls
        // return successive activities.
        ServerRule.waitFor(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private void saveLocalBook(String bookId) {
        // Only the id is set; saveIsexist(1) puts the book on the local shelf before launch, as
        // withoutLoginTheShelfIsNotSynced then checks.
        BaseBook book = new BaseBook();
        book.book_id = bookId;
        book.saveIsexist(1);
    }

    @Test
    public void firstLaunchSavesTheServerShelfShowsCardGridAndUpdateMarks() {
        login();
        // Three shelf books with book 10 on the card leave two in the grid.
        launchAndWaitForGrid(2);

        assertEquals(List.of("10", "2", "5"), localShelf());
        assertEquals(View.VISIBLE, view(R.id.layout_first).getVisibility());
        assertEquals("Orbit of Quiet Stars", text(R.id.textview_name));
        assertEquals(List.of("Summer at Willow Pier", "Salt and Sorcery"), gridNames());

        // Coming back to the screen asks the server for the bookmarks: book 2 has a newer chapter.
        controller.pause().resume();
        // Grid child 0 is book 2, read to chapter 2003 of 4, so it gets the update mark; child 1,
        // book 5, does not.
        ServerRule.waitFor(() -> grid().getChildAt(0).findViewById(R.id.shelf_update).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, grid().getChildAt(1).findViewById(R.id.shelf_update).getVisibility());
    }

    @Test
    public void emptyShelfShowsTheEmptyViewWhoseButtonOpensTheStore() {
        // Deletes the device's default books 1, 4 and 7 without a token, so the shelf an anonymous
        // launch loads is empty.
        ShelfApiLibUtils.getInstance().synDeleteBookToServer(new ReaderParams(ctx)
                .putExtraParams("book_id", "1,4,7").generateParamsJson()).blockingFirst();
        Main2Activity activity = launch();
        ServerRule.waitFor(() -> view(R.id.shelf_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.layout_shelf).getVisibility());

        view(R.id.shelf_empty_view).findViewById(R.id.textview_oper).performClick();
        // The empty view's button moves the home pager to item 1, the store in the test's name.
        ServerRule.waitFor(() -> ((ViewPager) activity.findViewById(R.id.fragment_home_container)).getCurrentItem() == 1);
    }

    @Test
    public void tappingABookOrTheCardOpensTheReaderAndTheCardThenShowsTheChapter() {
        login();
        launchAndWaitForGrid(2);

        // Grid child 0 is book 2, and opening the reader puts it into ChapterManager.
        grid().getChildAt(0).performClick();
        assertEquals(ReaderNewActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("2", ChapterManager.getInstance().mBaseBook.getBook_id());

        // The card holds book 10, the top of the shelf.
        view(R.id.layout_first).performClick();
        assertEquals(ReaderNewActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("10", ChapterManager.getInstance().mBaseBook.getBook_id());

        // The next start reads the shelf from LitePal, which now holds the chapters read.
        controller.pause().stop().destroy();
        ReaderApplication.isFirstLaunch = false;
        launchAndWaitForGrid(2);
        // The card now shows the title of chapter 10002, which book 10 was read to.
        assertEquals("Read to: Chapter 2: Static", text(R.id.textview_chapter));
    }

    @Test
    public void editModeSelectAndConfirmDeletesFromLitePalAndTheServer() {
        login();
        Main2Activity activity = launchAndWaitForGrid(2);
        View deleteBar = activity.findViewById(R.id.shelf_delete);

        // Tapping the title bar's edit button hides the main menu and the card, shows the delete
        // bar, and gives each grid item a check box.
        shelfTab().requireView().findViewById(R.id.tv_editShelf).performClick();
        ServerRule.waitFor(() -> deleteBar.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.main_menu_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.layout_first).getVisibility());
        assertEquals(View.VISIBLE, grid().getChildAt(0).findViewById(R.id.shelfitem_check).getVisibility());

        // Selects book 2, the first grid item.
        grid().getChildAt(0).performClick();
        ServerRule.waitFor(() -> "Delete (1)".equals(((TextView) deleteBar.findViewById(R.id.textview_delete)).getText().toString()));
        deleteBar.findViewById(R.id.textview_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textview_alert_confirm).performClick();

        // The server sync runs after the local delete, so the test waits for it before comparing.
        // Book 10 remains on the card, leaving only book 5 in the grid. Edit mode then ends by
        // itself.
        ServerRule.waitFor(() -> !serverShelf().contains("2"));
        assertEquals(List.of("10", "5"), serverShelf());
        assertEquals(List.of("10", "5"), localShelf());
        assertEquals(List.of("Salt and Sorcery"), gridNames());
        assertEquals(View.GONE, deleteBar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_menu_layout).getVisibility());
    }

    @Test
    public void doneLeavesEditModeWithoutDeleting() {
        login();
        Main2Activity activity = launchAndWaitForGrid(2);
        View title = shelfTab().requireView();

        // Enters edit mode and selects a book, then presses Done without deleting anything.
        title.findViewById(R.id.tv_editShelf).performClick();
        grid().getChildAt(0).performClick();
        title.findViewById(R.id.text_done).performClick();
        ServerRule.waitFor(() -> activity.findViewById(R.id.shelf_delete).getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, title.findViewById(R.id.tv_editShelf).getVisibility());
        assertEquals(View.GONE, title.findViewById(R.id.text_done).getVisibility());
        assertEquals(View.GONE, grid().getChildAt(0).findViewById(R.id.shelfitem_check).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layout_first).getVisibility());
        // Done removes nothing, so all three books stay in LitePal.
        assertEquals(List.of("10", "2", "5"), localShelf());
    }

    @Test
    public void bannerShowsTheServersBannersAndEachTapDoesItsAction() {
        login();
        launchAndWaitForGrid(2);
        // The banner shows only after the server's banners arrive; the seeded user gets three.
        ServerRule.waitFor(() -> view(R.id.shelf_banner).getVisibility() == View.VISIBLE);
        XBanner banner = (XBanner) view(R.id.fragemnt_home_banner);
        assertEquals(3, banner.getViewPager().getAdapter().getCount());

        // Expected screen for each banner page in order: book info, category list, web view.
        String[] targets = {BookInfoActivity.class.getName(), StoreCategoryListActivity.class.getName(),
                WebViewActivity.class.getName()};
        for (int i = 0; i < 3; i++) {
            banner.setBannerCurrentItem(i);
            // An always-true condition gives one wait pass after the page change, before the
            // pager's children are searched.
            ServerRule.waitFor(() -> true);
            ViewPager pages = banner.getViewPager();
            for (int c = 0; c < pages.getChildCount(); c++) {
                // The pager keeps neighbouring pages as children too, so only the child tagged
                // with position i is clicked.
                if (Integer.valueOf(i).equals(pages.getChildAt(c).getTag())) pages.getChildAt(c).performClick();
            }
            Intent intent = started();
            assertEquals(targets[i], intent.getComponent().getClassName());
            if (i == 0) assertEquals("4", intent.getStringExtra(BookInfoActivity.EXTRA_BOOK_ID));
            // The web banner's URL carries the logged-in user's token.
            if (i == 2) assertTrue(intent.getStringExtra("result").contains("&token=demo-token"));
        }
    }

    @Test
    public void loggedInFirstLaunchSyncsTheLocalShelfToTheServer() {
        login();
        // Book 7 is on the local shelf before the first launch. The sync appends it after 10, 2
        // and 5 on the server and clears the first-add flag. The grid shows 3 of the 4 books, with
        // 10 on the card.
        saveLocalBook("7");
        launchAndWaitForGrid(3);

        assertEquals(List.of("10", "2", "5", "7"), serverShelf());
        assertFalse(ShareUitls.getFirstAddShelf(ctx, "7001", true));
    }

    @Test
    public void withoutLoginTheShelfIsNotSynced() {
        // Without a token the device shelf 1, 4, 7 loads and 10 is added locally. All four appear
        // in the grid, but nothing is sent back to the server.
        saveLocalBook("10");
        launchAndWaitForGrid(4);

        assertEquals(List.of("1", "4", "7", "10"), localShelf());
        assertEquals(List.of("1", "4", "7"), serverShelf());
    }

    @Test
    public void addingABookAlreadyOnTheShelfMovesItToTheTopOnce() {
        login();
        launchAndWaitForGrid(2);
        // Book 5 is already on the shelf. Posting the add message for it moves it to the top
        // without adding a second entry, so the shelf holds 3 books in the order 5, 10, 2.
        BaseBook again = new BaseBook();
        again.book_id = "5";

        EventBus.getDefault().post(new ShelfMessage("shelf_message_add_shelf", again));
        ServerRule.waitFor(() -> grid().getChildCount() == 3);

        assertEquals(List.of("5", "10", "2"), localShelf());
        assertEquals(List.of("Salt and Sorcery", "Orbit of Quiet Stars", "Summer at Willow Pier"), gridNames());
        // The unread book on top has no last-read card, also after an edit.
        assertEquals(View.GONE, view(R.id.layout_first).getVisibility());
        // Editing and pressing Done must not bring back a card for the unread top book.
        shelfTab().requireView().findViewById(R.id.tv_editShelf).performClick();
        shelfTab().requireView().findViewById(R.id.text_done).performClick();
        assertEquals(View.GONE, view(R.id.layout_first).getVisibility());
    }

    @Test
    public void inTheOtherThemesTheShelfTabIsShelfFragmentWithItsOwnEditButton() {
        // Theme 1 makes the shelf tab a ShelfFragment, the first fragment of the activity, with
        // its own grid, card and edit button.
        AppPrefs.putSharedInt(ctx, AppThemesUtils.THEME_KEY, 1);
        login();
        Main2Activity activity = launch();
        ShelfFragment shelf = (ShelfFragment) activity.getSupportFragmentManager().getFragments().get(0);
        RecyclerView grid = shelf.requireView().findViewById(R.id.recyclerview);
        ServerRule.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        assertEquals("Orbit of Quiet Stars", ((TextView) shelf.requireView().findViewById(R.id.textview_name)).getText().toString());

        shelf.requireView().findViewById(R.id.tv_editShelf).performClick();
        ServerRule.waitFor(() -> activity.findViewById(R.id.shelf_delete).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, shelf.requireView().findViewById(R.id.text_done).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.shelfitem_check).getVisibility());
    }
}
