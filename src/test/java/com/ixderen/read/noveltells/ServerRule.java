package com.ixderen.read.noveltells;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.http.OkHttpEngine;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.smartnovel.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the server replacement on a free port and points the app at it for one test; afterwards the
 * default EventBus is dropped, so screens left by this test stay subscribed to a bus the next test
 * does not use, and the reader's running downloads are forgotten. waitFor runs the main looper until the app's background calls have delivered their
 * answers.
 */
public class ServerRule extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() {
        StubServer.clearPaid();
        server = StubServer.start(0);
        OkHttpEngine.setBaseUrl(server.baseUrl());
    }

    @Override
    protected void after() {
        OkHttpEngine.setBaseUrl(OkHttpEngine.DEFAULT_BASE_URL);
        server.stop();
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // Robolectric drops the main looper's pending work after a test, so a chapter download whose
            // answer had not arrived would stay marked as running in the ChapterManager singleton.
            for (java.lang.reflect.Field f : ChapterManager.class.getDeclaredFields()) {
                f.setAccessible(true);
                Object v = f.get(ChapterManager.getInstance());
                if (v instanceof java.util.Set) ((java.util.Set<?>) v).clear();
                if (v instanceof java.util.Map) ((java.util.Map<?, ?>) v).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the top-up screen and buys its 500-coin package (50 coupons with it), paid by markPaid; waits until it closes. */
    public static TopUpActivity buyCoins(Intent topUpIntent) {
        TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class, topUpIntent).setup().get();
        ViewGroup rows = topUp.findViewById(R.id.layout_recharge_items);
        waitFor(() -> rows.getChildCount() > 0);
        StubServer.markPaid("coins_500");
        rows.getChildAt(1).performClick();
        waitFor(() -> topUp.getSupportFragmentManager().findFragmentByTag("PurcherTipDialog") != null);
        topUp.getSupportFragmentManager().findFragmentByTag("PurcherTipDialog").requireView().findViewById(R.id.submit).performClick();
        waitFor(topUp::isFinishing);
        return topUp;
    }

    /** Runs the main looper for the given time, letting calls that change nothing visible finish. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
