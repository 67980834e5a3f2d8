package com.ixderen.read.noveltells.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderen.read.noveltells.Main2Activity;
import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.fragment.MineFragment;
import com.ixderen.read.noveltells.utils.Utils;
import com.smartnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The paid path once: a coin package the test marked paid completes, closes top-up and refreshes the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class PaidPurchaseTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void paidPackageClosesTopUpAndTheTabShowsTheNewBalance() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        main.findViewById(R.id.home_mine_layout).performClick();
        ServerRule.waitFor(() -> mine(main) != null && mine(main).getView() != null);
        View tab = mine(main).requireView();
        TextView balance = tab.findViewById(R.id.textview_balance);
        ServerRule.waitFor(() -> balance.getText().length() > 0);
        assertEquals("0 Coins · 0 Coupons", balance.getText().toString());

        tab.findViewById(R.id.item_top_up).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TopUpActivity.class.getName(), started.getComponent().getClassName());
        TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class, started).setup().get();
        ViewGroup rows = topUp.findViewById(R.id.layout_recharge_items);
        ServerRule.waitFor(() -> rows.getChildCount() > 0);

        StubServer.markPaid("coins_500");
        rows.getChildAt(1).performClick();
        ServerRule.waitFor(() -> topUp.getSupportFragmentManager().findFragmentByTag("PurcherTipDialog") != null);
        topUp.getSupportFragmentManager().findFragmentByTag("PurcherTipDialog").requireView().findViewById(R.id.submit).performClick();
        ServerRule.waitFor(topUp::isFinishing);

        assertNull(Utils.mDialog);
        ServerRule.waitFor(() -> balance.getText().toString().startsWith("500"));
        assertEquals("500 Coins · 50 Coupons", balance.getText().toString());
        assertTrue(topUp.getSupportFragmentManager().findFragmentByTag("PurcherTipDialog") == null);
    }

    private static MineFragment mine(Main2Activity main) {
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        return null;
    }
}
