/*
 * Runs SearchActivity under Robolectric against the stub server from ServerRule. open() builds the
 * screen and waits until both the hot-word list and the recommended list have rows. search() fills
 * the field, clicks the search button and waits for the loading dialog to close and the results to
 * be laid out. The history is read and seeded directly through DbDao, so tests insert entries
 * before open() and check the stored order afterwards. serveBooks() restarts the server on an
 * edited copy of its data file and repoints OkHttpEngine, for tests that need different book
 * flags.
 */
package com.ixderen.read.noveltells.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.activity.SearchActivity;
import com.ixderen.read.noveltells.activity.adapter.SearchResultAdapter;
import com.ixderen.read.noveltells.activity.db.DbDao;
import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.http.OkHttpEngine;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.view.store.SearchEmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.smartnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import ixderen.read.lib_common.utils.AppThemesUtils;
import stubserver.StubServer;

/**
 * The search screen (hot words, history, results and opening a book) against the server replacement, as the store's search bar starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Holds the screen from the latest open(); a second open() in the same test replaces it.
     */
    private SearchActivity a;

    private void open() {
        a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Both lists are filled by separate server answers, so waiting for only one could let a
        // test read the other while it is still empty.
        ServerRule.waitFor(() -> list(R.id.activity_search_hotwords_grid).getChildCount() > 0
                && list(R.id.activity_search_book_grid).getChildCount() > 0);
    }

    private RecyclerView list(int id) {
        return a.findViewById(id);
    }

    /** The texts of one view id in the rows the list shows, top first. */
    private static List<String> rows(RecyclerView rv, int textId) {
        // Rows without the given text view are skipped, so a header or an empty view adds no
        // entry.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(textId);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private EditText field() {
        return a.findViewById(R.id.activity_search_keywords);
    }

    /** Types the keyword and presses the search button; waits until the answer is shown (the loading dialog closes). */
    private void search(String keyWord) {
        field().setText(keyWord);
        a.findViewById(R.id.activity_search).performClick();
        // The dialog is taken right after the click so that the wait below watches the loading
        // dialog of this search, not an earlier one.
        Dialog loading = ShadowDialog.getLatestDialog();
        RecyclerView results = list(R.id.search_result_re);
        // Waiting for the layout as well as the child count keeps rows from an earlier search from
        // being read as the new answer.
        ServerRule.waitFor(() -> !loading.isShowing() && results.getChildCount() > 0 && !results.isLayoutRequested());
    }

    private void clearField() {
        a.findViewById(R.id.close_et).performClick();
        // Clearing the field brings back the panel of hot words, recommended books and history;
        // the wait tells when that switch has happened.
        ServerRule.waitFor(() -> a.findViewById(R.id.search_rec).getVisibility() == View.VISIBLE);
    }

    private Dialog confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // Checking the message makes sure the latest dialog is the delete confirmation and not the
        // loading dialog.
        assertEquals("Are you sure to delete it?", ((TextView) d.findViewById(R.id.textview_alert_msg)).getText().toString());
        return d;
    }

    private static List<String> history() {
        // Reads the stored history in the order DbDao returns it; the tests compare that order,
        // latest first.
        return new DbDao(RuntimeEnvironment.getApplication()).queryData("");
    }

    @Test
    public void opensWithHotWordsRecommendedBooksAndTheHistoryOfEarlierSearches() {
        DbDao dao = new DbDao(RuntimeEnvironment.getApplication());
        // Inserted as Ember then Quiet, the history list is expected to show Quiet on top.
        dao.insertData("Ember");
        dao.insertData("Quiet");
        open();

        // Hot words: the most read books; recommended: the latest updated.
        assertEquals(Arrays.asList("The Ember Crown", "Murder at Fenwick Hall", "The Lighthouse Letters"),
                rows(list(R.id.activity_search_hotwords_grid), R.id.item_hot_word_content).subList(0, 3));
        // Only the first entries are compared, because the lists go on with more books.
        assertEquals(Arrays.asList("Orbit of Quiet Stars", "The Ember Crown"),
                rows(list(R.id.activity_search_book_grid), R.id.book_name).subList(0, 2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_history).getVisibility());
        assertEquals(Arrays.asList("Quiet", "Ember"), rows(list(R.id.search_history_re), R.id.text1));
    }

    @Test
    public void typingSwitchesToResultsAndTheButtonOrImeSearchShowsTheMatchingBooks() {
        open();
        field().setText("Quiet");
        // Typing alone hides the recommendation panel and shows the results area, before any
        // search is sent.
        assertEquals(View.GONE, a.findViewById(R.id.search_rec).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_refresh).getVisibility());

        a.findViewById(R.id.activity_search).performClick();
        ServerRule.waitFor(() -> list(R.id.search_result_re).getChildCount() > 0);
        assertEquals(Arrays.asList("Orbit of Quiet Stars"), rows(list(R.id.search_result_re), R.id.book_name));
        assertEquals(Arrays.asList("Jun Okafor"), rows(list(R.id.search_result_re), R.id.book_ogawa));

        // By author, from the keyboard's search action.
        field().setText("Holloway");
        field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ServerRule.waitFor(() -> rows(list(R.id.search_result_re), R.id.book_name).contains("Summer at Willow Pier"));
        // Only one book matches the author's name.
        assertEquals(1, a.getResultBooks().size());
    }

    @Test
    public void resultsArePagedAndLoadingStopsAfterTheLastPage() {
        open();
        // All 12 books contain an e, so the first answer holds a page of 10 and a second load
        // brings the last 2.
        search("e"); // every one of the 12 books: pages of 10
        assertEquals(10, a.getResultBooks().size());
        assertEquals("The Ember Crown", a.getResultBooks().get(0).getName());

        SmartRefreshLayout refresh = a.findViewById(R.id.search_refresh);
        // autoLoadMore returns true when it starts loading another page.
        assertTrue(refresh.autoLoadMore());
        ServerRule.waitFor(() -> {
            // The clock is moved forward on each poll so that the layout's delayed steps can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.getResultBooks().size() == 12;
        });
        assertEquals("Fog over Harbor Street", a.getResultBooks().get(11).getName());
        ServerRule.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return refresh.getState() == RefreshState.None;
        });
        // Once the last page has loaded, the layout no longer starts another load.
        assertFalse(refresh.autoLoadMore());
    }

    @Test
    public void noMatchShowsTheEmptyViewWithTheHotWords() {
        open();
        search("zzzz");
        assertTrue(a.getResultBooks().isEmpty());
        // With no matches, the list's only child is the empty view, which carries its own hot-word
        // grid.
        View empty = list(R.id.search_result_re).getChildAt(0);
        assertTrue(empty instanceof SearchEmptyView);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_empty_hot).getVisibility());
        RecyclerView hot = empty.findViewById(R.id.empty_hotwords_grid);
        ServerRule.waitFor(() -> hot.getChildCount() > 0);
        assertEquals("The Ember Crown", rows(hot, R.id.item_hot_word_content).get(0));
    }

    @Test
    public void anEmptyFieldSearchesNothing() {
        open();
        a.findViewById(R.id.activity_search).performClick();
        field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Both tries get time to send a request; with an empty field none is sent, so the panel
        // stays, the results stay empty and no keyword is stored.
        ServerRule.settle(300);
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_rec).getVisibility());
        assertEquals(0, list(R.id.search_result_re).getAdapter().getItemCount());
        assertTrue(history().isEmpty());
        // No loading dialog was ever created, so the empty field stopped before any request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aSearchPutsItsKeywordOnTopOfTheHistoryAndARepeatMovesItThere() {
        open();
        search("Ember");
        search("Quiet");
        search("Ember");
        // Three searches leave two entries: repeating Ember moves it to the top instead of storing
        // it twice.
        assertEquals(Arrays.asList("Ember", "Quiet"), history());
        clearField();
        ServerRule.waitFor(() -> list(R.id.search_history_re).getChildCount() == 2);
        assertEquals(Arrays.asList("Ember", "Quiet"), rows(list(R.id.search_history_re), R.id.text1));
    }

    @Test
    public void aHistoryRowsDeleteRemovesItAfterConfirming() {
        DbDao dao = new DbDao(RuntimeEnvironment.getApplication());
        dao.insertData("Ember");
        dao.insertData("Quiet");
        open();
        RecyclerView his = list(R.id.search_history_re);
        // The first row is the newest entry, Quiet, so its deletion leaves only Ember both in the
        // list and in the database.
        his.getChildAt(0).findViewById(R.id.layout_delete).performClick();
        confirmDialog().findViewById(R.id.textview_alert_confirm).performClick();
        ServerRule.waitFor(() -> his.getChildCount() == 1);
        assertEquals(Arrays.asList("Ember"), rows(his, R.id.text1));
        assertEquals(Arrays.asList("Ember"), history());
    }

    @Test
    public void deleteAllAsksFirstAndClearsTheHistoryOnlyOnConfirm() {
        DbDao dao = new DbDao(RuntimeEnvironment.getApplication());
        dao.insertData("Ember");
        dao.insertData("Quiet");
        open();

        a.findViewById(R.id.delete_img).performClick();
        // Cancel closes the dialog and leaves both stored entries.
        confirmDialog().findViewById(R.id.textview_alert_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, history().size());

        a.findViewById(R.id.delete_img).performClick();
        confirmDialog().findViewById(R.id.textview_alert_confirm).performClick();
        assertTrue(history().isEmpty());
        // On confirm, the adapter empties and the whole history section is hidden.
        assertEquals(0, list(R.id.search_history_re).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.layout_history).getVisibility());
    }

    @Test
    public void aResultOrARecommendedBookOpensThroughTheStoresJump() {
        // On this device's shelf, book 10 with a current chapter (the reader), book 4 without one (its info screen).
        BaseBook shelved = new BaseBook();
        shelved.book_id = "10";
        shelved.current_chapter_id = "10002";
        // Both books are saved locally before the screen opens, so the jump can find them.
        shelved.saveIsexist(1);
        BaseBook unread = new BaseBook();
        unread.book_id = "4";
        unread.saveIsexist(1);
        open();

        search("Quiet");
        list(R.id.search_result_re).getChildAt(0).performClick();
        ServerRule.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent reader = shadowOf(a).getNextStartedActivity();
        assertEquals(ReaderNewActivity.class.getName(), reader.getComponent().getClassName());
        // The reader is opened at the chapter saved on the shelf book.
        assertEquals("10002", ChapterManager.getInstance().mCurrentChapter.getChapter_id());

        clearField();
        RecyclerView rec = list(R.id.activity_search_book_grid);
        // The second recommended tile is book 4, which has no current chapter, so its info screen
        // opens instead of the reader.
        assertEquals("The Ember Crown", rows(rec, R.id.book_name).get(1));
        rec.getChildAt(1).performClick();
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("4", info.getStringExtra(BookInfoActivity.EXTRA_BOOK_ID));
    }

    /** Restarts the server on its data file with each book changed by edit. */
    private void serveBooks(Consumer<JsonObject> edit) throws Exception {
        // The data file is read relative to the test's working directory and parsed as one JSON
        // object.
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement b : root.getAsJsonArray("books")) edit.accept(b.getAsJsonObject());
        File data = File.createTempFile("search", ".json");
        // The edited copy lives in a temporary file that is removed when the JVM exits.
        data.deleteOnExit();
        Files.write(data.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        rule.server.stop();
        // Port 0 lets the new server take any free port; the client's base URL then has to be
        // updated to match.
        rule.server = StubServer.start(0, data.toPath());
        OkHttpEngine.setBaseUrl(rule.server.baseUrl());
    }

    private static void flag(JsonObject book, int type, String flag) {
        book.addProperty("flag_type", type);
        book.addProperty("flag", flag);
    }

    @Test
    public void aRowReboundFromACompletedBookToAFlagType1BookShowsItsIconAgain() {
        // "Orbit of Quiet Stars" carries a flag of its own in the server's data (type 1).
        open();

        // The finished book's row has a type 2 flag, which hides the icon.
        search("Fenwick"); // finished: "Completed", type 2
        View row = list(R.id.search_result_re).getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.ad_icon).getVisibility());
        search("Quiet"); // the same row, bound again
        // The second search reuses the same row view, so the icon hidden by the first binding must
        // be shown again by the new one.
        assertTrue(row == list(R.id.search_result_re).getChildAt(0));
        assertEquals("Hot", ((TextView) row.findViewById(R.id.ad_text)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ad_icon).getVisibility());
    }

    @Test
    @Config(qualifiers = "w120dp-h800dp") // about one recommended tile in view
    public void aRecommendedTileReusedForAFlagType1BookShowsItsIcon() throws Exception {
        // Theme 1 scrolls the recommended books sideways as tiles. The two latest are "Completed"
        // (type 2), the others carry a flag of their own (type 1).
        AppPrefs.putSharedInt(RuntimeEnvironment.getApplication(), AppThemesUtils.THEME_KEY, 1);
        serveBooks(b -> {
            // Books 10 and 4 are the two latest updated, so they come first in the recommended
            // list.
            boolean latest = b.get("id").getAsString().equals("10") || b.get("id").getAsString().equals("4");
            flag(b, latest ? 2 : 1, latest ? "Completed" : "Hot");
        });
        open();
        RecyclerView rec = list(R.id.activity_search_book_grid);
        // The six recommended books in list order: two of type 2, then four of type 1.
        assertEquals(Arrays.asList(2, 2, 1, 1, 1, 1), flagTypes(a.getRecBooks()));

        // The scroll goes well past the end so that the list reaches its last tile, while views
        // from the first tiles are reused for later books.
        rec.scrollBy(5000, 0); // to the last tile: the first tiles' views come back for the last books
        shadowOf(Looper.getMainLooper()).idle();
        // The last child shown is adapter position 5, the sixth and last book.
        assertEquals(5, rec.getChildAdapterPosition(rec.getChildAt(rec.getChildCount() - 1)));
        // Every tile still in view belongs to a type 1 book, so each must show the Hot text and a
        // visible icon.
        for (int i = 0; i < rec.getChildCount(); i++) {
            View tile = rec.getChildAt(i);
            assertEquals("Hot", ((TextView) tile.findViewById(R.id.ad_text)).getText().toString());
            assertEquals(View.VISIBLE, tile.findViewById(R.id.ad_icon).getVisibility());
        }
    }

    private static List<Integer> flagTypes(List<SearchItem> books) {
        List<Integer> out = new ArrayList<>();
        for (SearchItem b : books) out.add(b.getFlag_type());
        return out;
    }

    @Test
    @Config(qualifiers = "w400dp-h3000dp") // every row in view
    public void theResultListShowsTheAdaptersRowsAfterAReplaceOrAnAppendBelowTheHeader() {
        open();
        search("e");
        ArrayList<SearchItem> rec = a.getRecBooks();
        SearchResultAdapter adapter = (SearchResultAdapter) list(R.id.search_result_re).getAdapter();

        // The ten result rows are replaced by two without a full refresh.
        adapter.addItems(new ArrayList<>(rec.subList(0, 2)), true, false); // the 10 rows replaced, no full refresh
        // Moving the clock by a second lets the item animations finish, so removed rows are no
        // longer children when the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list's animations
        assertEquals(Arrays.asList(rec.get(0).getName(), rec.get(1).getName()), rows(list(R.id.search_result_re), R.id.book_name));

        // With the empty flag set, the list has a header, so the next replace and append have to
        // place rows below it.
        adapter.setHasEmpty(true);
        adapter.addItems(new ArrayList<>(rec.subList(0, 2)), true, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The appended book must appear after the two already shown, below the header.
        adapter.addItems(new ArrayList<>(rec.subList(2, 3)), false, false); // appended below the header
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list's animations
        assertEquals(Arrays.asList(rec.get(0).getName(), rec.get(1).getName(), rec.get(2).getName()),
                rows(list(R.id.search_result_re), R.id.book_name));
    }

    @Test
    public void backAndCancelCloseTheScreen() {
        open();
        // Back finishes the screen.
        a.findViewById(R.id.imageview_back).performClick();
        assertTrue(a.isFinishing());

        // The second open() builds a new screen, so the cancel button is tested on a screen that
        // is not already finishing.
        open();
        a.findViewById(R.id.activity_search_cancel).performClick();
        assertTrue(a.isFinishing());
    }
}
