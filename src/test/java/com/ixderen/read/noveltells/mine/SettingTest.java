/*
 * Opens SettingActivity with the is_vip extra set to 0. One test checks that the auto-subscribe
 * checkbox keeps its state, through ReadSettingManager, across destroying and recreating the
 * screen. The other checks that the about row opens AboutUsActivity showing the app name and
 * version. Every activity here is built from the shared intent field or from an intent a click
 * recorded.
 */
package com.ixderen.read.noveltells.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixderen.read.noveltells.activity.AboutUsActivity;
import com.ixderen.read.noveltells.activity.SettingActivity;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.smartnovel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Settings, opened as the mine tab opens it (with is_vip). */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Built when the test instance is created and reused for every launch of the settings screen.
     */
    private final Intent open = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("is_vip", 0);

    @Test
    public void autoSubscribeIsKeptAcrossRestartsForTheReader() {
        ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class, open).setup();
        CheckBox auto = first.get().findViewById(R.id.auto_checkbox);
        // The default is checked, which ReadSettingManager reports as 1.
        assertTrue(auto.isChecked());
        assertEquals(1, ReadSettingManager.getInstance().getAutoChecked());

        // One click unchecks the box. The full pause, stop and destroy forces the new activity to
        // read the stored value.
        auto.performClick();
        first.pause().stop().destroy();

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        // Unchecked reads back as 2, not 0.
        assertFalse(((CheckBox) again.findViewById(R.id.auto_checkbox)).isChecked());
        // PageLoader caches a paid neighbour chapter only while this reads 1.
        assertEquals(2, ReadSettingManager.getInstance().getAutoChecked());
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        settings.findViewById(R.id.view_about).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), started.getComponent().getClassName());

        // Built from the intent that the about click recorded.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, started).setup().get();
        assertEquals("SmartNovel", ((TextView) about.findViewById(R.id.textview_app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.textview_version)).getText().toString());
    }
}
