package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.smartnovel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ixderen.read.lib_common.utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void choosingALanguageAndConfirmingSavesItAndFinishes() {
        ActivityController<LanguageActivity> controller = Robolectric.buildActivity(LanguageActivity.class).setup();
        LanguageActivity activity = controller.get();

        activity.findViewById(R.id.view_es).performClick();
        View confirm = activity.findViewById(R.id.tv_select);
        assertFalse(confirm.isSelected());
        assertTrue(activity.findViewById(R.id.imageview_es).isSelected());
        confirm.performClick();

        assertEquals("es", AppPrefs.getSharedString(activity, "locale_key", "en"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheSavedLanguageLeavesConfirmDisabled() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();

        activity.findViewById(R.id.view_es).performClick();
        activity.findViewById(R.id.view_en).performClick();

        View confirm = activity.findViewById(R.id.tv_select);
        assertTrue(confirm.isSelected());
        assertFalse(confirm.isClickable());
        assertFalse(activity.isFinishing());
    }
}
