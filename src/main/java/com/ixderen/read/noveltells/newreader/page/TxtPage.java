package com.ixderen.read.noveltells.newreader.page;

import android.graphics.Paint;
import android.text.TextPaint;

import com.ixderen.read.noveltells.newreader.bean.YyChar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of a chapter: its lines (title lines first), its kind (pageStyle 0 text, 1 first page,
 * 2 author, 3 ad, 4 placeholder, 5 like/comment only) and, for text selection, each body
 * character's box.
 */
public class TxtPage {
    public int pageStyle;
    public int position;
    public String title;
    public List<String> lines;
    public int titleLines;
    public boolean isFirstPage;
    public boolean isLastPage;
    public boolean isAuthorPage;
    public boolean drawAdOver;
    public boolean pageAdOver;
    /** The like and comment buttons of a chapter's last page. */
    public List<YyChar> attachmentList;
    /** Line gap that spreads the page's leftover height (scroll mode). */
    public float textInterval;
    public TextPaint paint;
    public int leftMargin;
    /** Body characters per line, keyed by the line as drawn. */
    public Map<String, List<YyChar>> lineChars;
    private List<YyChar> allChars = new ArrayList<>();

    /** Lays out the body lines' characters from the left margin with the page's paint. */
    public void covertStrToCharList() {
        lineChars = new LinkedHashMap<>();
        allChars = new ArrayList<>();
        if (lines == null || paint == null) {
            return;
        }
        for (int i = Math.max(titleLines, 0); i < lines.size(); i++) {
            String line = lines.get(i);
            String text = line.endsWith("\n") ? line.substring(0, line.length() - 1) : line;
            float[] widths = new float[text.length()];
            paint.getTextWidths(text, widths);
            List<YyChar> chars = new ArrayList<>(text.length());
            float x = leftMargin;
            for (int k = 0; k < text.length(); k++) {
                YyChar yyChar = new YyChar();
                yyChar.charData = text.charAt(k);
                yyChar.left = x;
                yyChar.width = widths[k];
                x += widths[k];
                chars.add(yyChar);
            }
            lineChars.put(line, chars);
            allChars.addAll(chars);
        }
    }

    /** Places the line's characters vertically around its baseline (called as the line is drawn). */
    public void updateCharTopAndBottom(String line, float top) {
        if (lineChars == null || paint == null) {
            return;
        }
        List<YyChar> chars = lineChars.get(line);
        if (chars == null) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (YyChar yyChar : chars) {
            yyChar.top = top + fm.ascent;
            yyChar.bottom = top + fm.descent;
            yyChar.height = yyChar.bottom - yyChar.top;
        }
    }

    /** Every body character in reading order; the same list object until the page is laid out again. */
    public List<YyChar> getAllChars() {
        return allChars;
    }
}
