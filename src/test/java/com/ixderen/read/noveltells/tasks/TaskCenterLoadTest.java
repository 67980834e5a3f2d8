/*
 * Robolectric tests that start the task center, either as the task tab of Main2Activity or as
 * NewTaskCenterActivity, and compare what it shows with what the server returns. Every test runs
 * under ServerRule, with the server's day clock pinned by the noon rule. The countdown tests
 * replace RxJava's computation scheduler with a TestScheduler, so the countdown moves only when
 * the test advances it, and resetSchedulers undoes that after each test. TaskJumpsTest also uses
 * taskFragment.
 */
package com.ixderen.read.noveltells.tasks;

import static com.ixderen.read.noveltells.tasks.TaskCenterTesting.ctx;
import static com.ixderen.read.noveltells.tasks.TaskCenterTesting.server;
import static com.ixderen.read.noveltells.tasks.TaskCenterTesting.signInOnServer;
import static com.ixderen.read.noveltells.tasks.TaskCenterTesting.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.Main2Activity;
import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.fragment.TaskFragment;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.smartnovel.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The task center loads, as the main screen's task tab (theme 2) and as its own screen. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterLoadTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Rule
    public ExternalResource noon = TaskCenterTesting.serverAtNoon();

    /**
     * Runs after every test so that a TestScheduler handler set by a countdown test does not stay
     * in place; otherwise later tests would get a computation scheduler whose time never moves.
     */
    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
    }

    /** The remembered tab is the task tab: it opens first and shows the server's task center. */
    @Test
    public void taskTabShowsBalanceSignInDaysAndTasks() {
        // Storing 4 under intoActivity makes Main2Activity open on the task tab, which is the
        // pager's page 2 as TaskJumpsTest checks.
        AppPrefs.putSharedInt(ctx(), ReaderConfig.intoActivity, 4);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        View tab = taskFragment(main).getView();
        RecyclerView tasks = tab.findViewById(R.id.task_recycler);
        // Texts are read only after the server's reply has filled the task list; the header and
        // the sign-in days are expected to be filled by the same load.
        ServerRule.waitFor(() -> tasks.getChildCount() > 0);

        // This fetches the task center again with the same device params, so the expected balances
        // are the ones the app was given.
        TaskCenterBean server = server();
        assertEquals(server.user_info.silver_remain, text(tab, R.id.textview_coupons));
        assertEquals(server.user_info.gold_remain, text(tab, R.id.textview_coin));
        assertEquals("Check in", text(tab, R.id.check_in_btn));
        // No check-in happens in this test, so the count is 0: the first day offers "Check in" and
        // the second shows "Wait".
        assertEquals("0", text(tab, R.id.check_days));
        RecyclerView days = tab.findViewById(R.id.days_re);
        assertEquals(server.sign_info.getSign_day().size(), days.getAdapter().getItemCount());
        assertEquals("Check in", text(days.getChildAt(0), R.id.textview_signin));
        assertEquals("Wait", text(days.getChildAt(1), R.id.textview_signin));
        // The video task is shown in its own view outside the task list, so it is read there and
        // not from a list row.
        assertEquals("Watch videos", text(tab.findViewById(R.id.task_ad_view), R.id.task_title));
        assertEquals("Read 2 books", text(tasks.getChildAt(0), R.id.task_title));
        assertEquals("Go", text(tasks.getChildAt(0), R.id.task_center_btn));
        assertEquals("Done (0/2)", text(tasks.getChildAt(0), R.id.ad_num));
        assertEquals(4, tasks.getAdapter().getItemCount());
    }

    /** The countdown to the next refresh runs down to zero and then the task center is loaded again. */
    @Test
    public void refreshCountdownReloadsAtZero() {
        TestScheduler clock = new TestScheduler();
        // Every computation scheduler request now gets the test clock, so the countdown ticks only
        // on advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        NewTaskCenterActivity activity = TaskCenterTesting.startScreen();
        // Turns the shown hh:mm:ss into seconds, e.g. 01:02:03 gives 3600 + 120 + 3 = 3723.
        int seconds = Integer.parseInt(text(activity, R.id.textview_hour)) * 3600
                + Integer.parseInt(text(activity, R.id.textview_min)) * 60 + Integer.parseInt(text(activity, R.id.textview_sec));
        // The check-in is made on the server only; the screen keeps its loaded data, so the button
        // still reads "Check in" until the reload.
        signInOnServer();

        clock.advanceTimeBy(seconds - 2, TimeUnit.SECONDS);
        // Runs the main-looper work posted by the ticks, so the new texts reach the views before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00:01", text(activity, R.id.textview_hour) + ":" + text(activity, R.id.textview_min) + ":" + text(activity, R.id.textview_sec));
        assertEquals("Check in", text(activity, R.id.check_in_btn));

        // This last second brings the countdown to zero; the reload then goes to the server, so
        // the test waits for the button text to change.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ServerRule.waitFor(() -> !"Check in".equals(text(activity, R.id.check_in_btn)));
        assertEquals("Watch Ad Get 15 Coupons", text(activity, R.id.check_in_btn));
        // The reloaded data shows the server-side check-in: the ad offer on the button and one
        // check-in day.
        assertEquals("1", text(activity, R.id.check_days));
    }

    /** Leaving the screen ends the countdown: the detached view is no longer ticked. */
    @Test
    public void leavingTheScreenStopsTheCountdown() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ActivityController<NewTaskCenterActivity> controller = Robolectric.buildActivity(NewTaskCenterActivity.class).setup();
        NewTaskCenterActivity activity = controller.get();
        RecyclerView tasks = activity.findViewById(R.id.task_recycler);
        ServerRule.waitFor(() -> tasks.getChildCount() > 0);
        // The decor view is kept so its texts can still be read after the activity is destroyed.
        View root = activity.getWindow().getDecorView();
        String shown = text(root, R.id.textview_min) + ":" + text(root, R.id.textview_sec);

        controller.pause().stop().destroy();
        // Five seconds would change the min:sec text if ticks still reached the detached view.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, text(root, R.id.textview_min) + ":" + text(root, R.id.textview_sec));
    }

    static TaskFragment taskFragment(Main2Activity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskFragment) return (TaskFragment) f;
        }
        // Fails the test at once when Main2Activity has added no TaskFragment.
        throw new AssertionError("no task tab");
    }
}
