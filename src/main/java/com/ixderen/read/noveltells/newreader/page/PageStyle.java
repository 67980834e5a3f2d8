package com.ixderen.read.noveltells.newreader.page;

import com.smartnovel.R;

/**
 * Colour schemes of the page: four light ones and a night one per app theme group. Each gives a
 * text colour and a background colour resource.
 */
public enum PageStyle {
    WHITE(R.color.reader_font_white, R.color.reader_bg_white, false),
    PAPER(R.color.reader_font_paper, R.color.reader_bg_paper, false),
    GREEN(R.color.reader_font_green, R.color.reader_bg_green, false),
    BLUE(R.color.reader_font_blue, R.color.reader_bg_blue, false),
    NIGHT(R.color.reader_font_night, R.color.reader_bg_night, true),
    NIGHT_HEYNOVEL(R.color.reader_font_night_heynovel, R.color.reader_bg_night_heynovel, true),
    NIGHT_READFUN(R.color.reader_font_night_readfun, R.color.reader_bg_night_readfun, true);

    private final int fontColor;
    private final int bgColor;
    private final boolean night;

    PageStyle(int fontColor, int bgColor, boolean night) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
        this.night = night;
    }

    /** Colour resource of the text. */
    public int getFontColor() {
        return fontColor;
    }

    /** Colour resource of the page background. */
    public int getBgColor() {
        return bgColor;
    }

    public boolean isNight() {
        return night;
    }
}
