/*
 * Robolectric tests of the task center's two jumps. One checks that the top-up view on
 * NewTaskCenterActivity starts TopUpActivity. The other checks that the Go button of the "Read 2
 * books" row in Main2Activity's task tab moves the pager from page 2 to page 0, checks the shelf
 * button and stores 1 as the remembered tab. The tests use the same server rule and noon clock as
 * TaskCenterLoadTest.
 */
package com.ixderen.read.noveltells.tasks;

import static com.ixderen.read.noveltells.tasks.TaskCenterTesting.ctx;
import static com.ixderen.read.noveltells.tasks.TaskCenterTesting.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixderen.read.noveltells.Main2Activity;
import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.smartnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The task center's two jumps: to the top-up screen, and back to the main screen's shelf tab. */
@RunWith(RobolectricTestRunner.class)
public class TaskJumpsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Rule
    public ExternalResource noon = TaskCenterTesting.serverAtNoon();

    @Test
    public void topUpButtonOpensTheTopUpScreen() {
        NewTaskCenterActivity activity = TaskCenterTesting.startScreen();

        activity.findViewById(R.id.textview_top).performClick();
        // Robolectric records the intent without starting TopUpActivity, so only the target class
        // name is checked.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopUpActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Go on a reading task in the task tab switches the main screen to the shelf. */
    @Test
    public void goOnAReadingTaskSwitchesToTheShelfTab() {
        AppPrefs.putSharedInt(ctx(), ReaderConfig.intoActivity, 4);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        View tab = TaskCenterLoadTest.taskFragment(main).getView();
        RecyclerView tasks = tab.findViewById(R.id.task_recycler);
        ServerRule.waitFor(() -> tasks.getChildCount() > 0);
        ViewPager pager = main.findViewById(R.id.fragment_home_container);
        // With 4 stored as the remembered tab, the pager starts on page 2, the task tab.
        assertEquals(2, pager.getCurrentItem());

        // row fails with an AssertionError if no list row has this title.
        row(tab, "Read 2 books").findViewById(R.id.task_center_btn).performClick();
        // Waits before the checks so the tab switch set off by the click has run.
        ServerRule.settle(100);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.home_novel_layout)).isChecked());
        // The stored tab changes from 4 to 1 along with the switch to page 0.
        assertEquals(1, AppPrefs.getSharedInt(ctx(), ReaderConfig.intoActivity));
    }
}
