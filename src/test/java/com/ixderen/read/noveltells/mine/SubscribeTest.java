/*
 * Opens SubscribeActivity before each test and waits for the offers list to lay out more than one
 * row. Each test then clicks an offer and submits in the SubscribeTipDialog fragment, and checks
 * the toast, the fragment, Utils.mDialog and the user's is_vip on the server. The unpaid test
 * leaves the purchase unmarked. The paid test first calls StubServer.markPaid("vip_month") and
 * expects the same click path to succeed. dialog looks the fragment up by tag.
 */
package com.ixderen.read.noveltells.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.SubscribeActivity;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.smartnovel.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The subscribe screen, its offers, the unpaid subscription and a paid one (SubscribeTipDialog's own success path). */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private SubscribeActivity activity;
    private RecyclerView offers;

    @Before
    public void openTheSubscribeScreen() {
        activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        offers = activity.findViewById(R.id.suscribe_recycler);
        // Waits for an adapter and at least two children, because the tests click child 1.
        ServerRule.waitFor(() -> offers.getAdapter() != null && offers.getChildCount() > 1);
    }

    @Test
    public void unpaidSubscriptionShowsTheServersErrorAndGrantsNoVip() {

        // Three offers in total; child 1 carries the Popular mark and the price US$ 9.99.
        assertEquals(3, offers.getAdapter().getItemCount());
        assertEquals("Weekly VIP for all stories", ((TextView) offers.getChildAt(0).findViewById(R.id.textview_suscrib_desc)).getText().toString());
        assertEquals("Popular", ((TextView) offers.getChildAt(1).findViewById(R.id.textview_suscrib_mark)).getText().toString());

        offers.getChildAt(1).performClick();
        ServerRule.waitFor(() -> dialog(activity) != null);
        assertEquals("US$ 9.99", ((TextView) dialog(activity).requireView().findViewById(R.id.text_price)).getText().toString());

        dialog(activity).requireView().findViewById(R.id.submit).performClick();
        // Waits for any toast, then checks its message.
        ServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("payment not completed", ShadowToast.getTextOfLatestToast());
        // A failed payment leaves neither the dialog fragment nor a progress dialog, and is_vip
        // stays 0.
        assertNull(dialog(activity));
        assertNull(Utils.mDialog);
        assertEquals(0, MineApiLibUtils.getInstance().getUserInfo(new ReaderParams(activity).generateParamsJson())
                .blockingFirst().getData().getIs_vip());
    }

    @Test
    public void paidSubscriptionClosesTheScreenAndTheServerHoldsTheVip() {
        // Marked before the click, so the purchase is already marked when submit runs.
        StubServer.markPaid("vip_month");
        offers.getChildAt(1).performClick();
        ServerRule.waitFor(() -> dialog(activity) != null);
        dialog(activity).requireView().findViewById(R.id.submit).performClick();
        // The success path finishes the activity, so the test polls isFinishing.
        ServerRule.waitFor(activity::isFinishing);

        assertNull(dialog(activity));
        assertNull(Utils.mDialog);
        assertEquals(1, MineApiLibUtils.getInstance().getUserInfo(new ReaderParams(activity).generateParamsJson())
                .blockingFirst().getData().getIs_vip());
    }

    /**
     * Returns null when no fragment with this tag is attached, for example once it has been
     * dismissed.
     */
    private static DialogFragment dialog(SubscribeActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SubscribeTipDialog");
    }
}
