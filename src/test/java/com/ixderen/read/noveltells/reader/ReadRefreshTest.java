/*
 * Checks that finishing a read refreshes two screens that are already open, without any pull to
 * refresh. The test launches the main activity and keeps the store fragment's view. It switches to
 * the shelf tab, selects its second tab and keeps that page's history RecyclerView. It then opens
 * a reader on a shelf book, turns one page and destroys the reader. Finally it polls until the
 * store's layout_first is visible and the history adapter holds exactly one book. The find helper
 * looks up fragments by class in a given FragmentManager.
 */
package com.ixderen.read.noveltells.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.Main2Activity;
import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.adapter.ReaderHistoryAdapter;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.fragment.ShelfHFragment;
import com.ixderen.read.noveltells.fragment.ShelfHistoryFragment;
import com.ixderen.read.noveltells.fragment.StoreFragment;
import com.smartnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** A read the server stored reloads the shelf's "Viewed" page and the store's continue-reading bar, with no pull. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadRefreshTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void aReadShowsOnTheViewedPageAndTheStoresBar() {
        // This is a static field, so it is set before the activity is built; otherwise a value
        // left by an earlier test in the same JVM would be used.
        ReaderApplication.storeReferenceTime = 0;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<Main2Activity> main = Robolectric.buildActivity(Main2Activity.class, launch).setup();
        // The store view is captured while the store tab is showing, and later assertions read
        // this same view object after the tab switch.
        View store = find(main.get().getSupportFragmentManager(), StoreFragment.class).requireView();
        main.get().findViewById(R.id.home_novel_layout).performClick();
        // The shelf fragment is looked up only after the tab click above.
        ShelfHFragment shelf = find(main.get().getSupportFragmentManager(), ShelfHFragment.class);
        ((ViewGroup) ((ViewGroup) shelf.requireView().findViewById(R.id.shelf_tab)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView viewed = find(shelf.getChildFragmentManager(), ShelfHistoryFragment.class).requireView().findViewById(R.id.recyclerview_history);
        // Pending work is allowed to finish first, so the GONE baseline shows that the bar was
        // hidden before any read took place.
        ServerRule.settle(500);
        assertEquals(View.GONE, store.findViewById(R.id.layout_first).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // Destroying the reader after one turned page is the only trigger the test gives the two
        // screens.
        ActivityController<ReaderNewActivity> reader = Reading.open(Reading.shelfBook());
        Reading.fetched("1001");
        Reading.tapNext(Reading.page(reader.get()));
        reader.pause().stop().destroy();

        // The cast waits for a non-null adapter, because the RecyclerView may still have none when
        // polling starts.
        ServerRule.waitFor(() -> store.findViewById(R.id.layout_first).getVisibility() == View.VISIBLE
                && viewed.getAdapter() != null && ((ReaderHistoryAdapter) viewed.getAdapter()).getData().size() == 1);
        assertEquals("Read to: Chapter 1: The Bottle", ((TextView) store.findViewById(R.id.textview_chapter)).getText().toString());
        assertEquals("The Lighthouse Letters", ((ReaderHistoryAdapter) viewed.getAdapter()).getData().get(0).getName());
        main.pause().stop().destroy();
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
