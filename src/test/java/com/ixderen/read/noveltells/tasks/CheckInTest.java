/*
 * Checks the daily check-in on the task center screen against the stub server, with the noon rule
 * from TaskCenterTesting applied around each test. Each test opens the screen with startScreen(),
 * acts on it or signs in directly on the server with signInOnServer(), then reads the server's own
 * state with server(). That state is compared with what the screen and its dialogs show, including
 * when the screen is out of date with the server.
 */
package com.ixderen.read.noveltells.tasks;

import static com.ixderen.read.noveltells.tasks.TaskCenterTesting.server;
import static com.ixderen.read.noveltells.tasks.TaskCenterTesting.signInOnServer;
import static com.ixderen.read.noveltells.tasks.TaskCenterTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.view.taskcenter.FirstSignInDialog;
import com.smartnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The daily check-in on the task center screen. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Rule
    public ExternalResource noon = TaskCenterTesting.serverAtNoon();

    /** Check in: the server signs the day, the dialog shows the reward, the coupons fly to the balance. */
    @Test
    public void checkInSignsTodayShowsRewardAndAnimatesCoupons() {
        NewTaskCenterActivity activity = TaskCenterTesting.startScreen();
        // The balance before check-in, kept to show that the label changes only after the coupon
        // animation.
        String before = text(activity, R.id.textview_coupons);
        View badge = activity.findViewById(R.id.layout_get_coupons);

        activity.findViewById(R.id.check_in_btn).performClick();
        // The get-coupons badge appears once the reward has come back.
        ServerRule.waitFor(() -> badge.getVisibility() == View.VISIBLE);

        TaskCenterBean server = server();
        assertEquals(1, server.sign_info.getSign_status());
        assertEquals(1, server.sign_info.getSign_days());
        // The server adds 10 coupons for the first day.
        assertEquals(Integer.parseInt(before) + 10, Integer.parseInt(server.user_info.silver_remain));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FirstSignInDialog && dialog.isShowing());
        assertEquals("+10 Coupons", text(dialog.getWindow().getDecorView(), R.id.textview_reward));
        assertEquals("10 coupons", text(activity, R.id.textview_get_coupons));
        // The label keeps the old balance while the coupons animate.
        assertEquals(before, text(activity, R.id.textview_coupons));
        assertEquals("Watch Ad Get 15 Coupons", text(activity, R.id.check_in_btn));
        assertEquals("1", text(activity, R.id.check_days));

        // 2.5 s of main looper time lets the animation end: the badge hides and the label takes
        // the server's balance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(server.user_info.silver_remain, text(activity, R.id.textview_coupons));
    }

    /** Checked in today: the screen offers the ad instead of a second check-in, which the server refuses. */
    @Test
    public void secondCheckInTheSameDayIsNotOffered() {
        // Signing in before the screen loads makes it open already checked in.
        assertTrue(signInOnServer().isSuccess());
        NewTaskCenterActivity activity = TaskCenterTesting.startScreen();

        assertEquals("Watch Ad Get 15 Coupons", text(activity, R.id.check_in_btn));
        RecyclerView days = activity.findViewById(R.id.days_re);
        // Today's cell shows no label, and the next day's shows Wait.
        assertEquals("", text(days.getChildAt(0), R.id.textview_signin));
        assertEquals("Wait", text(days.getChildAt(1), R.id.textview_signin));
        // A second sign-in the same day is refused, and the day count stays at 1.
        assertFalse(signInOnServer().isSuccess());
        assertEquals(1, server().sign_info.getSign_days());
    }

    /** A screen left open after checking in elsewhere: the server refuses, the refusal shows and the screen catches up. */
    @Test
    public void refusedCheckInShowsWhyAndReloads() {
        NewTaskCenterActivity activity = TaskCenterTesting.startScreen();
        // Signs in after the screen has loaded, so the screen still offers check-in.
        assertTrue(signInOnServer().isSuccess());

        activity.findViewById(R.id.check_in_btn).performClick();
        ServerRule.waitFor(() -> "Watch Ad Get 15 Coupons".equals(text(activity, R.id.check_in_btn)));
        assertEquals("Already checked in today", ShadowToast.getTextOfLatestToast());
        // A refusal opens no reward dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof FirstSignInDialog);
        assertEquals(1, server().sign_info.getSign_days());
    }
}
