/*
 * Robolectric tests of the main screen's start and navigation against the stub server that
 * ServerRule starts for each test. Screens are opened through start, which records each controller
 * so destroyScreens tears them down after the test. The tests cover the four tab pages and the
 * remembered tab, and the two-press back exit. They also cover what the start opens on its own (a
 * shelf book or a deep-linked category), the resending of pending payment ids, and a referrer
 * service that fails mid-call.
 */
package com.ixderen.read.noveltells;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.activity.StoreCategoryListActivity;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.SelectedTab;
import com.ixderen.read.noveltells.fragment.MineFragment;
import com.ixderen.read.noveltells.fragment.ShelfHFragment;
import com.ixderen.read.noveltells.fragment.StoreFragment;
import com.ixderen.read.noveltells.fragment.TaskFragment;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.smartnovel.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {

    /**
     * Preference key of the pending order ids: the tests seed it as a JSON array and expect the
     * start to rewrite it from the server's answer.
     */
    private static final String PAY_IDS = "appprefs_key_orderid_gpaid";

    @Rule
    public ServerRule rule = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<Main2Activity>> started = new ArrayList<>();

    @After
    public void destroyScreens() {
        for (ActivityController<Main2Activity> c : started) c.pause().stop().destroy();
    }

    private Main2Activity start(Intent intent) {
        ActivityController<Main2Activity> c = Robolectric.buildActivity(Main2Activity.class, intent).setup();
        started.add(c);
        return c.get();
    }

    private Main2Activity launch() {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    private static ViewPager pager(Main2Activity a) {
        return a.findViewById(R.id.fragment_home_container);
    }

    private static int checkedTab(Main2Activity a) {
        return ((RadioGroup) a.findViewById(R.id.RadioGroup)).getCheckedRadioButtonId();
    }

    private void putShelfBook(String bookId) {
        BaseBook book = new BaseBook();
        book.book_id = bookId;
        assertTrue(book.saveIsexist(1));
    }

    private Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the starts in order and give null once none is left.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void runFor(long millis) {
        // Advances the paused main looper's clock and runs what falls due in that span without
        // real waiting, unlike ServerRule.settle, which sleeps in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstRunOpensOnTheStoreTabWithShelfStoreTaskAndMinePages() {
        Main2Activity a = launch();

        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager(a).getAdapter();
        assertEquals(4, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof ShelfHFragment);
        assertTrue(adapter.getItem(1) instanceof StoreFragment);
        assertTrue(adapter.getItem(2) instanceof TaskFragment);
        assertTrue(adapter.getItem(3) instanceof MineFragment);
        // With no tab remembered, the start shows page 1, the store.
        assertEquals(1, pager(a).getCurrentItem());
        assertEquals(R.id.home_discovery_layout, checkedTab(a));
        assertTrue(((RadioButton) a.findViewById(R.id.home_discovery_layout)).isChecked());
    }

    @Test
    public void aTappedTabShowsItsPageIsRememberedAndSelectedTabSwitches() {
        Main2Activity a = launch();

        a.findViewById(R.id.home_mine_layout).performClick();
        assertEquals(3, pager(a).getCurrentItem());
        // Tapping Mine stores 3 under intoActivity.
        assertEquals(3, AppPrefs.getSharedInt(a, ReaderConfig.intoActivity, -1));

        EventBus.getDefault().post(new SelectedTab(2));
        // Checked right after post with no looper run, so the screen handles SelectedTab on the
        // posting thread.
        assertEquals(2, pager(a).getCurrentItem());
        assertEquals(R.id.home_rewarded_layout, checkedTab(a));
        // Moving to page 2 by event stores 4, so the stored value does not always equal the page
        // index.
        assertEquals(4, AppPrefs.getSharedInt(a, ReaderConfig.intoActivity, -1));

        // A second screen reads the stored value and opens on page 2 with its tab checked.
        Main2Activity next = launch();
        assertEquals(2, pager(next).getCurrentItem());
        assertEquals(R.id.home_rewarded_layout, checkedTab(next));
    }

    /** Stands in for the process end: System.exit throws instead, and the status is kept. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Null until exit is attempted; then the status passed to System.exit.
         */
        Integer status;

        /**
         * Left empty so that, while this manager is installed, every other permission check
         * passes, including the one for restoring the previous manager.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing stops System.exit before the JVM that runs the tests ends.
            throw new SecurityException("exit " + status);
        }
    }

    @SuppressWarnings("removal")
    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsEndsTheApp() {
        Main2Activity a = launch();
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        // The second back is expected to finish and remove an app task, so the activity manager is
        // given one shadow task to inspect.
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first press only warns and consumes the key.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(task).isFinishedAndRemoved());

        ExitTrap trap = new ExitTrap();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(trap);
        try {
            a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } finally {
            // Restored in finally, so later tests run without the trap whatever the second press
            // does.
            System.setSecurityManager(before);
        }
        assertTrue(shadowOf(task).isFinishedAndRemoved());
        // The task is removed and System.exit is called with 0.
        assertEquals(Integer.valueOf(0), trap.status);
    }

    @Test
    public void backAgainAfterTwoSecondsOnlyWarnsAgain() {
        Main2Activity a = launch();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Waits 2100 ms of real time while running the looper, just past the two-second window.
        ServerRule.settle(2100);
        // Clears the first toast so the assertion below can only see one shown by the second
        // press.
        ShadowToast.reset();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);

        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void withTheShelfRememberedTheStartReopensTheShelfBookInTheReader() {
        // A stored value of 1 plus a book on the shelf make the start open page 0 and then reopen
        // that book in the reader.
        AppPrefs.putSharedInt(app, ReaderConfig.intoActivity, 1);
        putShelfBook("4");

        Main2Activity a = launch();
        assertEquals(0, pager(a).getCurrentItem());
        assertEquals(R.id.home_novel_layout, checkedTab(a));

        runFor(300);
        ServerRule.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ReaderNewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aDeepLinkAtStartOpensItsCategoryInsteadOfTheShelfBook() {
        AppPrefs.putSharedInt(app, ReaderConfig.intoActivity, 1);
        putShelfBook("4");

        // The URI's cid and name query values reach the category screen as string extras.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("noveltells://category?cid=3&name=Mystery")));
        runFor(1000);

        Intent opened = nextStarted();
        assertNotNull(opened);
        assertEquals(StoreCategoryListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("cid"));
        assertEquals("Mystery", opened.getStringExtra("name"));
        ServerRule.settle(300);
        // No second start follows, so the deep link replaces the shelf-book reopen instead of
        // adding to it.
        assertNull(nextStarted());
    }

    @Test
    public void aDeepLinkArrivingWhileTheScreenIsOpenIsFollowed() {
        // Built here rather than through launch because the controller is needed for newIntent; it
        // is still recorded for teardown.
        ActivityController<Main2Activity> c = Robolectric.buildActivity(Main2Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        started.add(c);
        runFor(1000);
        // A plain launch with nothing remembered starts no other screen within 1000 ms.
        assertNull(nextStarted());

        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("noveltells://category?cid=2&name=Fantasy")));
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = nextStarted();
        assertNotNull(opened);
        assertEquals(StoreCategoryListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("cid"));
    }

    @Test
    public void theStartResendsPendingPayIdsAndKeepsWhatTheServerStillHasUnpaid() {
        // Two pending ids; GPA.1 is marked paid on the stub below, and the two ad settings let the
        // start show its opening ad.
        AppPrefs.putSharedString(app, PAY_IDS, "[\"GPA.1\",\"GPA.2\"]");
        AppPrefs.putSharedString(app, "ad_user_level", "free");
        AppPrefs.putSharedInt(app, "sign_open_app_ads", 1);
        StubServer.markPaid("GPA.1");

        Main2Activity a = launch();
        // The pref changes from an array to a JSON object once the server has answered.
        ServerRule.waitFor(() -> AppPrefs.getSharedString(app, PAY_IDS, "").startsWith("{"));
        String kept = AppPrefs.getSharedString(app, PAY_IDS, "");
        assertTrue(kept, kept.contains("\"order_id\":\"GPA.2\""));
        assertFalse(kept, kept.contains("GPA.1"));

        // Advances 5.5 s of looper time so the opening ad flow can run to its end.
        runFor(5500);
        List<String> logs = new ArrayList<>();
        // Both expected texts are looked for among every message logged under the ReaderParams
        // tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReaderParams")) logs.add(item.msg);
        assertTrue(logs.toString(), logs.stream().anyMatch(m -> m.contains("play")));
        assertTrue(logs.toString(), logs.stream().anyMatch(m -> m.contains("显示开屏广告")));
        // After the ad the screen is still open, on the store page and visible.
        assertFalse(a.isFinishing());
        assertEquals(1, pager(a).getCurrentItem());
        assertTrue(a.findViewById(R.id.fragment_home_container).isShown());
    }

    @Test
    public void pendingPayIdsAreClearedWhenTheServerHasNoneUnpaid() {
        AppPrefs.putSharedString(app, PAY_IDS, "[\"GPA.7\"]");
        StubServer.markPaid("GPA.7");

        launch();
        // The default x keeps a missing key from passing, so the wait needs the key stored as an
        // empty string.
        ServerRule.waitFor(() -> AppPrefs.getSharedString(app, PAY_IDS, "x").isEmpty());
    }

    /** The store's referrer service connects, then dies while the details are read: the start goes on. */
    @Test
    public void aReferrerServiceThatDiesWhileReadIsLetGo() throws Exception {
        // A fake store package with the referrer service and its intent filter, so binding to the
        // service succeeds.
        ComponentName store = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo vending = new PackageInfo();
        vending.packageName = store.getPackageName();
        vending.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(vending);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // The bound binder throws DeadObjectException on every transaction, so the connection is
        // made but the first call to read the details fails.
        shadowOf(app).setComponentNameAndServiceForBindService(store, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws DeadObjectException {
                throw new DeadObjectException();
            }
        });

        Main2Activity a = launch();
        // Exactly one connection was unbound, so the app lets the service go after the failure,
        // and the screen stays open on the store page.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertFalse(a.isFinishing());
        assertEquals(1, pager(a).getCurrentItem());
    }
}
