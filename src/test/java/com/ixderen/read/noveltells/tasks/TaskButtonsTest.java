/*
 * Checks the ad check-in offered after the daily check-in, and the Claim and Go buttons of task
 * rows, on the task center screen against the stub server. Tests seed shared preferences before
 * opening the screen. They act through the check-in button or a task row found by its title with
 * row(). Then they confirm through server() and serverTask() what the server recorded. No ad is
 * filled in these tests, so the ad outcome turns on the allowed-failure count in preferences.
 */
package com.ixderen.read.noveltells.tasks;

import static com.ixderen.read.noveltells.tasks.TaskCenterTesting.ctx;
import static com.ixderen.read.noveltells.tasks.TaskCenterTesting.row;
import static com.ixderen.read.noveltells.tasks.TaskCenterTesting.server;
import static com.ixderen.read.noveltells.tasks.TaskCenterTesting.serverTask;
import static com.ixderen.read.noveltells.tasks.TaskCenterTesting.signInOnServer;
import static com.ixderen.read.noveltells.tasks.TaskCenterTesting.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.view.mine.LoginDialog;
import com.smartnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The watch-an-ad check-in (the ad stand-in fills no ad) and the task buttons. */
@RunWith(RobolectricTestRunner.class)
public class TaskButtonsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Rule
    public ExternalResource noon = TaskCenterTesting.serverAtNoon();

    /** No ad fill within the allowed failures counts as watched: the server marks it, then Claim gives its coupons. */
    @Test
    public void adCheckInWithoutFillUsesAFreePassThenClaims() {
        // One allowed failure: a fill failure within it counts as a watched ad.
        AppPrefs.putSharedInt(ctx(), "ad_jlsp_failed_count", 1);
        // The daily check-in comes first, so the button offers the ad.
        signInOnServer();
        NewTaskCenterActivity activity = TaskCenterTesting.startScreen();
        int coupons = Integer.parseInt(server().user_info.silver_remain);

        activity.findViewById(R.id.check_in_btn).performClick();
        ServerRule.waitFor(() -> "Claim 15 Coupons".equals(text(activity, R.id.check_in_btn)));
        // The used-failure count rises to 1, so the free pass is used up.
        assertEquals(1, AppPrefs.getSharedInt(ctx(), "ad_jlsp_failed_current_count"));
        assertEquals(1, server().sign_info.getAd_play_status());

        activity.findViewById(R.id.check_in_btn).performClick();
        ServerRule.waitFor(() -> "Get more Coupons tomorrow".equals(text(activity, R.id.check_in_btn)));
        // After the claim the button is disabled, and its text points to the next day.
        assertFalse(activity.findViewById(R.id.check_in_btn).isEnabled());
        TaskCenterBean server = server();
        // The server keeps the ad reward status as a string, "1" once claimed; the balance rises
        // by 15.
        assertEquals("1", server.sign_info.getAd_reward_status());
        assertEquals(coupons + 15, Integer.parseInt(server.user_info.silver_remain));
    }

    /** No ad fill and no free pass left: the claim fails and the server records no ad. */
    @Test
    public void adCheckInWithoutFillAndNoPassFails() {
        signInOnServer();
        NewTaskCenterActivity activity = TaskCenterTesting.startScreen();

        activity.findViewById(R.id.check_in_btn).performClick();
        // There is no screen change to wait for, so settle gives the request a fixed time to
        // finish.
        ServerRule.settle(300);
        assertEquals("No AD fill, Reward claim failure.", ShadowToast.getTextOfLatestToast());
        // The server records no ad play: the status stays 0 and the button still offers the ad.
        assertEquals(0, server().sign_info.getAd_play_status());
        assertEquals("Watch Ad Get 15 Coupons", text(activity, R.id.check_in_btn));
    }

    /** A finished task shows Claim; claiming it pays its coupons on the server and the row turns Claimed. */
    @Test
    public void claimableTaskIsClaimedOnTheServer() {
        // Set before the screen opens, so the token is in place for its first load.
        AppPrefs.putSharedString(ctx(), ReaderConfig.TOKEN, "demo-token");
        NewTaskCenterActivity activity = TaskCenterTesting.startScreen();
        View root = activity.getWindow().getDecorView();
        int coupons = Integer.parseInt(server().user_info.silver_remain);
        // Read 2 books is finished on the server, so its row starts at Claim.
        assertEquals("Claim", text(row(root, "Read 2 books"), R.id.task_center_btn));

        row(root, "Read 2 books").findViewById(R.id.task_center_btn).performClick();
        ServerRule.waitFor(() -> "Claimed".equals(text(row(root, "Read 2 books"), R.id.task_center_btn)));
        // Task state 2 on the server marks the task claimed, and the balance rises by its 10
        // coupons.
        assertEquals(2, serverTask("reading_2book").task_state);
        assertEquals(coupons + 10, Integer.parseInt(server().user_info.silver_remain));
    }

    /** Go goes where the task's action names: the log-in task opens the login dialog. */
    @Test
    public void goOnTheLoginTaskOpensLogin() {
        NewTaskCenterActivity activity = TaskCenterTesting.startScreen();

        // No token is stored in this test; Go on the Log in row shows the login dialog straight
        // away.
        row(activity.getWindow().getDecorView(), "Log in").findViewById(R.id.task_center_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
