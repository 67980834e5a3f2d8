package com.ixderen.read.noveltells.newreader.manager;

import android.content.Context;
import android.graphics.Typeface;

import com.ixderen.read.noveltells.newreader.page.PageMode;
import com.ixderen.read.noveltells.newreader.page.PageStyle;
import com.ixderen.read.noveltells.newreader.utils.SharedPreUtils;

/**
 * The reader's settings, kept on the device: night mode, page style, text size, typeface, page
 * mode, line spacing and auto-subscribe (1 on, 2 off; on by default).
 */
public class ReadSettingManager {

    private static final String KEY_NIGHT = "read_night_mode";
    private static final String KEY_STYLE = "read_page_style";
    private static final String KEY_LIGHT_STYLE = "read_last_light_page_style";
    private static final String KEY_TEXT_SIZE = "read_text_size";
    private static final String KEY_TYPEFACE = "read_typeface";
    private static final String KEY_PAGE_MODE = "read_page_mode";
    private static final String KEY_LINE_SPACING = "read_line_spacing_mode";
    private static final String KEY_AUTO_CHECKED = "read_auto_checked";

    public static final int DEFAULT_TEXT_SIZE = 18;
    public static final int MIN_TEXT_SIZE = 12;
    public static final int MAX_TEXT_SIZE = 30;
    /** The typefaces getTypefaceFont knows, numbered from 0. */
    public static final int TYPEFACE_COUNT = 4;

    private static final ReadSettingManager instance = new ReadSettingManager();

    public static ReadSettingManager getInstance() {
        return instance;
    }

    private SharedPreUtils prefs() {
        return SharedPreUtils.getInstance();
    }

    public boolean isNightMode() {
        return prefs().getBoolean(KEY_NIGHT, false);
    }

    public void setNightMode(boolean nightMode) {
        prefs().putBoolean(KEY_NIGHT, nightMode);
    }

    public PageStyle getPageStyle() {
        return styleOf(prefs().getString(KEY_STYLE, null));
    }

    /** Stores the style; a light one is also remembered for leaving night mode. */
    public void setPageStyle(PageStyle style) {
        prefs().putString(KEY_STYLE, style.name());
        if (!style.isNight()) {
            prefs().putString(KEY_LIGHT_STYLE, style.name());
        }
    }

    public PageStyle getLastLightPageStyle() {
        return styleOf(prefs().getString(KEY_LIGHT_STYLE, null));
    }

    private static PageStyle styleOf(String name) {
        for (PageStyle style : PageStyle.values()) {
            if (style.name().equals(name)) {
                return style;
            }
        }
        return PageStyle.WHITE;
    }

    public PageMode getPageMode() {
        String name = prefs().getString(KEY_PAGE_MODE, null);
        for (PageMode mode : PageMode.values()) {
            if (mode.name().equals(name)) {
                return mode;
            }
        }
        return PageMode.SIMULATION;
    }

    public void setPageMode(PageMode mode) {
        prefs().putString(KEY_PAGE_MODE, mode.name());
    }

    /** Body text size in sp. */
    public int getTextSize() {
        return prefs().getInt(KEY_TEXT_SIZE, DEFAULT_TEXT_SIZE);
    }

    public void setTextSize(int sp) {
        prefs().putInt(KEY_TEXT_SIZE, Math.max(MIN_TEXT_SIZE, Math.min(MAX_TEXT_SIZE, sp)));
    }

    /** 0 default, 1 serif, 2 sans serif, 3 monospace. */
    public int getTypeface() {
        return prefs().getInt(KEY_TYPEFACE, 0);
    }

    public void setTypeface(int typeface) {
        prefs().putInt(KEY_TYPEFACE, typeface);
    }

    public Typeface getTypefaceFont(Context context, int typeface) {
        switch (typeface) {
            case 1:
                return Typeface.SERIF;
            case 2:
                return Typeface.SANS_SERIF;
            case 3:
                return Typeface.MONOSPACE;
            default:
                return Typeface.DEFAULT;
        }
    }

    /** Line spacing factor: the line gap is 0.28 and the paragraph gap 1.0 text size per unit. */
    public float getLineSpacingMode() {
        return prefs().getFloat(KEY_LINE_SPACING, 1.0f);
    }

    /** Auto-subscribe: 1 on (the default, as SettingActivity shows it), 2 off. */
    public int getAutoChecked() {
        return prefs().getInt(KEY_AUTO_CHECKED, 1);
    }

    public void setAutoChecked(int autoChecked) {
        prefs().putInt(KEY_AUTO_CHECKED, autoChecked);
    }
}
