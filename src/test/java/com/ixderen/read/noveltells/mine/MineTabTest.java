/*
 * Launches Main2Activity as the launcher would, switches to the mine tab and waits for the
 * MineFragment's view and the balance text. It then checks the tab's rows, the balance after a
 * paid top-up, the language choice kept in AppPrefs, and login and logout through LoginDialog.
 * openTheMineTab sets main and tab, and tests call it again to rebuild the screen after a change.
 * mine finds the fragment among the activity's fragments. NoGoogleAccount shadows
 * CredentialManager so that a credential request fails with TYPE_NO_CREDENTIAL.
 */
package com.ixderen.read.noveltells.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.credentials.CredentialManager;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.OutcomeReceiver;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixderen.read.noveltells.Main2Activity;
import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.LanguageActivity;
import com.ixderen.read.noveltells.activity.SettingActivity;
import com.ixderen.read.noveltells.activity.SubscribeActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.fragment.MineFragment;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.mine.LoginDialog;
import com.smartnovel.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Executor;

import ixderen.read.lib_common.utils.AppPrefs;

/**
 * The mine tab of the main screen (theme 2, last tab): its rows and the VIP banner, the
 * language choice, kept and applied at start, login through the sign-in stand-in and logout,
 * and a top-up the test marked paid (the paid path).
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Replaced by each openTheMineTab call. tab is the fragment's root view, so text and open
     * search only inside the tab.
     */
    private Main2Activity main;
    private View tab;

    @Before
    public void openTheMineTab() {
        main = Robolectric.buildActivity(Main2Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        main.findViewById(R.id.home_mine_layout).performClick();
        // The fragment is added after the click, so the test waits until it is found and its view
        // is inflated.
        ServerRule.waitFor(() -> mine() != null && mine().getView() != null);
        tab = mine().requireView();
        // A non-empty balance shows that the user info has arrived.
        ServerRule.waitFor(() -> text(R.id.textview_balance).length() > 0);
    }

    @Test
    public void rowsAndBannerOpenTheirScreens() {
        // Logged-out state: "Log in", the VIP banner visible, and the task and logout rows hidden.
        assertEquals("Log in", text(R.id.textview_name));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.vip_view).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.item_task).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.item_logout).getVisibility());

        // open asserts that each row is visible and returns the intent its click recorded.
        assertEquals(TopUpActivity.class.getName(), open(R.id.item_top_up).getComponent().getClassName());
        assertEquals(LanguageActivity.class.getName(), open(R.id.item_language).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), open(R.id.item_setting).getComponent().getClassName());
        assertEquals(SubscribeActivity.class.getName(), open(R.id.vip_view).getComponent().getClassName());
    }

    @Test
    public void paidTopUpClosesTheScreenAndTheTabShowsTheNewBalance() {
        assertEquals("0 Coins · 0 Coupons", text(R.id.textview_balance));
        TopUpActivity topUp = ServerRule.buyCoins(open(R.id.item_top_up));

        // After payment, no progress dialog is held in Utils.mDialog and no PurcherTipDialog
        // fragment is left.
        assertNull(Utils.mDialog);
        assertNull(topUp.getSupportFragmentManager().findFragmentByTag("PurcherTipDialog"));
        // Waits for the refresh, which starts with "500", then checks the full text including the
        // coupons.
        ServerRule.waitFor(() -> text(R.id.textview_balance).startsWith("500"));
        assertEquals("500 Coins · 50 Coupons", text(R.id.textview_balance));
    }

    @Test
    public void spanishIsKeptAndTheAppsStringsSwitch() {
        assertEquals("Language", ((TextView) tab.findViewById(R.id.item_language).findViewById(R.id.text_name)).getText().toString());
        // Builds LanguageActivity from the intent that the row started.
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, open(R.id.item_language)).setup().get();
        language.findViewById(R.id.view_es).performClick();
        language.findViewById(R.id.tv_select).performClick();
        assertTrue(language.isFinishing());
        // The choice is stored under locale_key; "en" is only the default read when nothing is
        // stored.
        assertEquals("es", AppPrefs.getSharedString(main, "locale_key", "en"));

        // Reopening builds a new Main2Activity, so its strings come from the new locale.
        openTheMineTab();
        assertEquals("Idioma", ((TextView) tab.findViewById(R.id.item_language).findViewById(R.id.text_name)).getText().toString());
        assertEquals("Iniciar sesión", text(R.id.textview_name));
    }

    @Test
    public void aKeptLanguageAppliesWhenTheAppStarts() {
        AppPrefs.putSharedString(main, "locale_key", "es");
        // Runs the application's onCreate again, so the kept locale is applied as it would be at
        // startup.
        RuntimeEnvironment.getApplication().onCreate();

        openTheMineTab();
        assertEquals("Idioma", ((TextView) tab.findViewById(R.id.item_language).findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    @Config(shadows = NoGoogleAccount.class)
    public void googleLoginThroughTheStandInThenLogout() {
        // Although the shadowed credential request fails, the test expects a logged-in header
        // whose name matches the server's user record.
        String uid = logIn(R.id.google_login);
        assertEquals("Stand-in google reader", text(R.id.textview_name));
        assertEquals("ID: " + uid, text(R.id.textview_uid));
        UserInfoItem user = MineApiLibUtils.getInstance().getUserInfo(new ReaderParams(main).generateParamsJson()).blockingFirst().getData();
        assertEquals(uid, user.getUid());
        assertEquals("Stand-in google reader", user.getNickname());

        // The logout click takes effect at once; no wait is needed before the checks.
        tab.findViewById(R.id.item_logout).performClick();
        assertFalse(Utils.isLogin(main));
        assertEquals("Log in", text(R.id.textview_name));
        assertEquals(View.GONE, tab.findViewById(R.id.item_logout).getVisibility());
    }

    @Test
    public void aSecondFacebookLoginFindsTheSameAccount() {
        String uid = logIn(R.id.facebook_login);
        tab.findViewById(R.id.item_logout).performClick();
        // Logging out and back in with the same provider must give back the same uid.
        assertEquals(uid, logIn(R.id.facebook_login));
    }

    /** Taps the header while logged out, then the provider's button; returns the uid the app keeps. */
    private String logIn(int provider) {
        tab.findViewById(R.id.layout_user).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
        // The dialog keeps its layout's 300 dp, so each provider's label stays on one line.
        shadowOf(Looper.getMainLooper()).idle();
        TextView label = dialog.findViewById(R.id.facebook_login);
        // 300 dp in pixels at the current density; for example, a density of 2.0 gives 600.
        assertEquals(Math.round(300 * main.getResources().getDisplayMetrics().density), ((View) label.getParent()).getWidth());
        assertEquals(1, label.getLineCount());
        dialog.findViewById(provider).performClick();
        // The logout row becoming visible marks the logged-in state.
        ServerRule.waitFor(() -> tab.findViewById(R.id.item_logout).getVisibility() == View.VISIBLE);
        assertTrue(Utils.isLogin(main));
        assertFalse(dialog.isShowing());
        return Utils.getUID(main);
    }

    private Intent open(int row) {
        View view = tab.findViewById(row);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        // Consumes the recorded start; this is null if the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * The host has no credential service (Robolectric's answers no call): it answers as the
     * platform does on a device without a Google account.
     */
    @Implements(value = CredentialManager.class, minSdk = 34, isInAndroidSdk = false)
    public static class NoGoogleAccount {
        @Implementation
        protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal signal, Executor executor,
                                     OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
            // Answers on the executor the caller supplied, as the platform does, with an error of
            // type TYPE_NO_CREDENTIAL.
            executor.execute(() -> callback.onError(new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "no Google account")));
        }
    }

    /**
     * Returns null until the fragment is added; the waits in openTheMineTab rely on that.
     */
    private MineFragment mine() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        return null;
    }
}
