package com.ixderen.read.noveltells.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixderen.read.noveltells.Main2Activity;
import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.LanguageActivity;
import com.ixderen.read.noveltells.activity.SettingActivity;
import com.ixderen.read.noveltells.activity.SubscribeActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.fragment.MineFragment;
import com.smartnovel.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** N1: the mine tab of the main screen (theme 2, last tab), its rows and the VIP banner. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private Main2Activity main;
    private View tab;

    @Before
    public void openTheMineTab() {
        main = Robolectric.buildActivity(Main2Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        main.findViewById(R.id.home_mine_layout).performClick();
        ServerRule.waitFor(() -> mine() != null && mine().getView() != null);
        tab = mine().requireView();
        ServerRule.waitFor(() -> ((TextView) tab.findViewById(R.id.textview_balance)).getText().length() > 0);
    }

    @Test
    public void rowsAndBannerOpenTheirScreens() {
        assertEquals("Log in", ((TextView) tab.findViewById(R.id.textview_name)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.vip_view).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.item_task).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.item_logout).getVisibility());

        assertOpens(R.id.item_top_up, TopUpActivity.class);
        assertOpens(R.id.item_language, LanguageActivity.class);
        assertOpens(R.id.item_setting, SettingActivity.class);
        assertOpens(R.id.vip_view, SubscribeActivity.class);
    }

    private void assertOpens(int row, Class<?> screen) {
        View view = tab.findViewById(row);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    private MineFragment mine() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return (MineFragment) f;
        }
        return null;
    }
}
