/*
 * Robolectric tests of the language screen, where a tapped language only takes effect on confirm,
 * and of the style-2 title bar's background under theme 1.
 */
package com.ixderen.read.noveltells.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixderen.read.noveltells.view.common.TitleViewStyle2;

import com.smartnovel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ixderen.read.lib_common.utils.AppPrefs;
import ixderen.read.lib_common.utils.AppThemesUtils;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void choosingALanguageAndConfirmingSavesItAndFinishes() {
        ActivityController<LanguageActivity> controller = Robolectric.buildActivity(LanguageActivity.class).setup();
        LanguageActivity activity = controller.get();

        activity.findViewById(R.id.view_es).performClick();
        View confirm = activity.findViewById(R.id.tv_select);
        // Choosing a language other than the saved one leaves the confirm button unselected, which
        // here marks it usable; the tapped row's image is selected.
        assertFalse(confirm.isSelected());
        assertTrue(activity.findViewById(R.id.imageview_es).isSelected());
        confirm.performClick();

        // Confirming stores es under locale_key and closes the screen.
        assertEquals("es", AppPrefs.getSharedString(activity, "locale_key", "en"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheSavedLanguageLeavesConfirmDisabled() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();

        activity.findViewById(R.id.view_es).performClick();
        // Going back to en, the saved language, returns confirm to selected and not clickable, so
        // no save or close can happen.
        activity.findViewById(R.id.view_en).performClick();

        View confirm = activity.findViewById(R.id.tv_select);
        assertTrue(confirm.isSelected());
        assertFalse(confirm.isClickable());
        assertFalse(activity.isFinishing());
    }

    /** Outside themes 2 to 5 the style-2 title bar paints white, or the background colour its XML gives. */
    @Test
    public void aStyle2TitleBarOnTheme1PaintsWhiteOrItsXmlColour() {
        // Set before the activity is built so everything it and the title bars create reads theme
        // 1; Robolectric gives each test fresh preferences, so the value does not reach other
        // tests.
        AppPrefs.putSharedInt(RuntimeEnvironment.getApplication(), AppThemesUtils.THEME_KEY, 1);
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();

        assertEquals(Color.WHITE, ((ColorDrawable) new TitleViewStyle2(activity).getBackground()).getColor());
        // An attribute set carrying only title2_d_background overrides the white with that colour.
        AttributeSet red = Robolectric.buildAttributeSet().addAttribute(R.attr.title2_d_background, "#FF0000").build();
        assertEquals(Color.RED, ((ColorDrawable) new TitleViewStyle2(activity, red).getBackground()).getColor());
    }
}
