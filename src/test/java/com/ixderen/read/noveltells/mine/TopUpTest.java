/*
 * Opens TopUpActivity and waits for the coin packages to fill layout_recharge_items. It checks the
 * second package's coins, price and coupons, then buys it without marking the payment. The
 * PurcherTipDialog fragment repeats the package. Submit ends with a "payment not completed" toast
 * and the dialog dismissed. The server still reports zero gold and silver, and the screen stays
 * open.
 */
package com.ixderen.read.noveltells.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.view.common.RechargeItemView;
import com.smartnovel.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The top-up screen, its coin packages and the unpaid purchase. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void unpaidPurchaseShowsPaymentFailedAndKeepsTheBalance() {
        TopUpActivity activity = Robolectric.buildActivity(TopUpActivity.class).setup().get();
        ViewGroup rows = activity.findViewById(R.id.layout_recharge_items);
        // Rows are added only after the server answers, so the test waits for the first child.
        ServerRule.waitFor(() -> rows.getChildCount() > 0);

        assertEquals(4, rows.getChildCount());
        // Each row is a RechargeItemView; index 1 is the second of the four packages.
        RechargeItemView second = (RechargeItemView) rows.getChildAt(1);
        assertEquals("500", ((TextView) second.findViewById(R.id.gold_num)).getText().toString());
        assertEquals("US $4.99", ((TextView) second.findViewById(R.id.price)).getText().toString());
        assertEquals("+50 Coupons", ((TextView) second.findViewById(R.id.quan_num)).getText().toString());

        second.performClick();
        ServerRule.waitFor(() -> dialog(activity) != null);
        DialogFragment dialog = dialog(activity);
        // In the dialog, text_price holds the coin count and textview_desc holds the price.
        assertEquals("500", ((TextView) dialog.requireView().findViewById(R.id.text_price)).getText().toString());
        assertEquals("US $4.99", ((TextView) dialog.requireView().findViewById(R.id.textview_desc)).getText().toString());

        dialog.requireView().findViewById(R.id.submit).performClick();
        // Waits for any toast, then checks its message.
        ServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("payment not completed", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(activity));
        Context ctx = RuntimeEnvironment.getApplication();
        UserInfoItem user = MineApiLibUtils.getInstance().getUserInfo(new ReaderParams(ctx).generateParamsJson()).blockingFirst().getData();
        // The balances come back as strings, and both stay "0" after the unpaid purchase.
        assertEquals("0", user.getGold_remain());
        assertEquals("0", user.getSilver_remain());
        // An unpaid purchase leaves the top-up screen open.
        assertFalse(activity.isFinishing());
    }

    /**
     * Returns null when no fragment with this tag is attached, which the wait above and the null
     * check after submit rely on.
     */
    private static DialogFragment dialog(TopUpActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PurcherTipDialog");
    }
}
