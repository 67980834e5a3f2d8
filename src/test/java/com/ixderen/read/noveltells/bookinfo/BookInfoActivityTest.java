/*
 * Drives the book info screen under Robolectric with ServerRule as a rule, against a data file
 * that this class rewrites once before all of its tests. writeData copies the server's data file,
 * changes book 2 in the copy and points the stubserver.data system property at it. dropData clears
 * that property and deletes the copy after the class. Each test opens the screen through open,
 * which waits for the title to be filled in. The tests then click views and check text,
 * visibility, started intents, EventBus messages, LitePal rows and the server's shelf. The helpers
 * poll with ServerRule.waitFor so that assertions do not race the screen's asynchronous loading.
 */
package com.ixderen.read.noveltells.bookinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.ShelfBookBean;
import com.ixderen.read.noveltells.eventbus.ShelfMessage;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.smartnovel.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The book info screen against the server replacement. Its data file is the server's own with
 * book 2 ("Summer at Willow Pier", ongoing) updated three hours ago and given a six-paragraph synopsis, since
 * the file's dates are long past (the row hides the update line after a week) and its synopses are one line.
 */
@RunWith(RobolectricTestRunner.class)
public class BookInfoActivityTest {

    /**
     * Temp copy of the server's data file, shared by every test in the class and deleted in
     * dropData.
     */
    private static File data;

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Gathers the ShelfMessages posted while this instance is registered on the default EventBus.
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<ShelfMessage> shelfMessages = new ArrayList<>();

    @BeforeClass
    public static void writeData() throws Exception {
        // Reads stubs/server/data.json relative to the working directory, as UTF-8. If that file
        // is missing, the whole class fails here.
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            // Only the entry whose id is "2" is changed; every other book keeps the file's values.
            if (!b.get("id").getAsString().equals("2")) continue;
            // Epoch seconds three hours back. For example, at 1,000,000 s this stores 1,000,000 −
            // 10,800 = 989,200, which the catalogue row is expected to show as "Updated 3 hours
            // ago".
            b.addProperty("updated", System.currentTimeMillis() / 1000 - 3 * 3600);
            // Six lines, so the synopsis is longer than the three-line collapsed limit and the
            // expand arrow has a reason to show.
            b.addProperty("description", "One.\nTwo.\nThree.\nFour.\nFive.\nSix.");
        }
        data = File.createTempFile("bookinfo", ".json");
        Files.write(data.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
        // The property carries the temp file's path. It is set in @BeforeClass, so it is already
        // in place before any test's rule runs.
        System.setProperty("stubserver.data", data.getPath());
    }

    @AfterClass
    public static void dropData() {
        // The property is cleared first, so it never names a file that has already been deleted.
        System.clearProperty("stubserver.data");
        data.delete();
    }

    /**
     * Receives messages only between the register and unregister calls in the shelf tests.
     */
    @Subscribe
    public void onShelfMessage(ShelfMessage msg) {
        shelfMessages.add(msg);
    }

    /**
     * Builds the activity with the book id extra and runs it through setup (create, start,
     * resume). It returns only once book_name has text, because the details arrive asynchronously.
     */
    private static BookInfoActivity open(String bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookInfoActivity.class)
                .putExtra(BookInfoActivity.EXTRA_BOOK_ID, bookId);
        BookInfoActivity a = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> text(a, R.id.book_name).length() > 0);
        return a;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view, so the ids are looked up across the whole window.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Waits until some activity start has been recorded, then consumes it. A later call therefore
     * sees only the next start.
     */
    private static Intent started(Activity a) {
        ServerRule.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Asks the server for its shelf directly and blocks on the first answer. This checks what the
     * server holds, not what the screen shows.
     */
    private static List<BaseBook> serverShelf() {
        ShelfBookBean shelf = ShelfApiLibUtils.getInstance()
                .getShelfBookFromServer(new ReaderParams(RuntimeEnvironment.getApplication()).generateParamsJson())
                .blockingFirst().getData();
        return shelf.getList();
    }

    @Test
    public void showsTheBookItsSynopsisCatalogueRowAndFans() {
        BookInfoActivity a = open("2");
        assertEquals("Summer at Willow Pier", text(a, R.id.book_name));
        assertEquals("Dana Holloway", text(a, R.id.book_author));

        View synopsis = a.findViewById(R.id.bookinfo_synopsis);
        TextView content = synopsis.findViewById(R.id.dynamic_content);
        View arrow = synopsis.findViewById(R.id.imageview_jt);
        assertTrue(content.getText().toString().startsWith("One."));
        // Collapsed state: 3 max lines with the arrow visible. Each click on the content toggles
        // between 3 and Integer.MAX_VALUE, and hides or shows the arrow to match.
        assertEquals(3, content.getMaxLines());
        assertEquals(View.VISIBLE, arrow.getVisibility());
        content.performClick();
        assertEquals(Integer.MAX_VALUE, content.getMaxLines());
        assertEquals(View.GONE, arrow.getVisibility());
        content.performClick();
        assertEquals(3, content.getMaxLines());
        assertEquals(View.VISIBLE, arrow.getVisibility());

        View catalogue = a.findViewById(R.id.bookinfo_catalogue);
        assertEquals("Chapter 4: Closing Time", text(catalogue, R.id.last_chapter));
        assertEquals("Ongoing", text(catalogue, R.id.is_finished));
        // The text follows from the updated time written in writeData; the line is visible because
        // the book is ongoing and was updated within the week.
        assertEquals("Updated 3 hours ago", text(catalogue, R.id.update_time));
        assertEquals(View.VISIBLE, catalogue.findViewById(R.id.update_time).getVisibility());

        // Book 2's one fan is the data file's seeded reader; the fans row tells the count.
        View fans = a.findViewById(R.id.layout_fans);
        // The click is repeated on every poll, because the fan count may not have loaded at the
        // first click. The loop ends once the latest toast reads "1 fans".
        ServerRule.waitFor(() -> {
            fans.performClick();
            return "1 fans".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void catalogueRowListsTheChaptersAndAChapterOpensTheReaderThere() {
        BookInfoActivity a = open("2");
        a.findViewById(R.id.bookinfo_catalogue).performClick();
        // The chapter list appears only after the catalogue loads, so the test waits for an
        // AlertDialog that is showing.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals(4, list.getAdapter().getCount());
        // Position 1 holds the second chapter of the four.
        assertEquals("Chapter 2: The Storm", list.getAdapter().getItem(1).toString());

        // Clicking position 1 is expected to set ChapterManager's current chapter to 2002 and its
        // book to 2, and to start the reader.
        list.performItemClick(list.getChildAt(1), 1, 1);

        Intent reader = started(a);
        assertEquals(ReaderNewActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("2002", ChapterManager.getInstance().mCurrentChapter.getChapter_id());
        assertEquals("2", ChapterManager.getInstance().mBaseBook.book_id);
    }

    @Test
    public void addToShelfTellsTheShelfAndTheServer() {
        BookInfoActivity a = open("2");
        TextView add = a.findViewById(R.id.bookinfo_add_shelf);
        assertEquals("Add to Shelf", add.getText().toString());
        // Registered only around the click, so only messages posted during the click itself are
        // collected.
        EventBus.getDefault().register(this);
        try {
            add.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals(1, shelfMessages.size());
        assertEquals("shelf_message_add_shelf", shelfMessages.get(0).message);
        assertEquals("2", shelfMessages.get(0).baseBook.book_id);
        assertEquals("On Shelf", add.getText().toString());
        assertFalse(add.isEnabled());
        // The local row must be stored with isAddBookSelf "1". The server push is asynchronous, so
        // the next line polls until the server shelf's first entry is book 2.
        assertTrue(LitePal.isExist(BaseBook.class, "book_id = ? and isAddBookSelf = ?", "2", "1"));
        ServerRule.waitFor(() -> "2".equals(serverShelf().get(0).getBook_id()));
    }

    @Test
    public void readOpensTheReaderAtTheBooksCurrentChapter() {
        // Read before (the reader's row on the device) but not on the shelf.
        BaseBook read = new BaseBook();
        // saveIsexist(0) stores book 4 as read but not on the shelf, with chapter 4002 as the
        // chapter that Read should resume at.
        read.book_id = "4";
        read.current_chapter_id = "4002";
        read.saveIsexist(0);

        BookInfoActivity a = open("4");
        a.findViewById(R.id.bookinfo_read).performClick();

        Intent reader = started(a);
        assertEquals(ReaderNewActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("4002", ChapterManager.getInstance().mCurrentChapter.getChapter_id());
    }

    @Test
    public void titleBarShareHandsTheTitleToTheChooserAndBackCloses() {
        BookInfoActivity a = open("2");
        View title = a.findViewById(R.id.bookinfo_title);

        title.findViewById(R.id.share_img).performClick();
        // The share click starts the chooser synchronously, so the intent is read without waiting.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Summer at Willow Pier", send.getStringExtra(Intent.EXTRA_TEXT));

        title.findViewById(R.id.imageview_back).performClick();
        assertTrue(a.isFinishing());
    }

    // ---- edge cases ----

    @Test
    public void aFinishedBookShowsCompletedWithoutTheUpdateLine() {
        // Book 1 is finished in the data file, so it shows Completed and no update line.
        BookInfoActivity a = open("1");
        View catalogue = a.findViewById(R.id.bookinfo_catalogue);
        assertEquals("Completed", text(catalogue, R.id.is_finished));
        assertEquals(View.GONE, catalogue.findViewById(R.id.update_time).getVisibility());
    }

    @Test
    public void anOngoingBookUpdatedOverAWeekAgoHidesTheUpdateLine() {
        // Book 4 keeps the file's old date, which is past the one-week limit, so the update line
        // is hidden even though the book is ongoing.
        BookInfoActivity a = open("4");
        View catalogue = a.findViewById(R.id.bookinfo_catalogue);
        assertEquals("Ongoing", text(catalogue, R.id.is_finished));
        assertEquals(View.GONE, catalogue.findViewById(R.id.update_time).getVisibility());
    }

    @Test
    public void aBookAlreadyOnTheShelfIsNotAddedAgain() {
        BaseBook onShelf = new BaseBook();
        onShelf.book_id = "1";
        // saveIsexist(1) puts book 1 on the shelf before the screen opens, so the button starts as
        // "On Shelf" and disabled.
        onShelf.saveIsexist(1);

        BookInfoActivity a = open("1");
        TextView add = a.findViewById(R.id.bookinfo_add_shelf);
        assertEquals("On Shelf", add.getText().toString());
        assertFalse(add.isEnabled());
        EventBus.getDefault().register(this);
        try {
            add.performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(shelfMessages.isEmpty());
        // Exactly one row for book 1 shows that the click added no duplicate.
        assertEquals(1, LitePal.where("book_id = ?", "1").find(BaseBook.class).size());
    }
}
