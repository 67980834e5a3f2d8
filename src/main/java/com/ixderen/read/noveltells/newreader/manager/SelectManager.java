package com.ixderen.read.noveltells.newreader.manager;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.newreader.animation.ScrollPageAnim;
import com.ixderen.read.noveltells.newreader.bean.YyChar;
import com.ixderen.read.noveltells.newreader.bean.YySelection;
import com.ixderen.read.noveltells.newreader.page.PageView;
import com.ixderen.read.noveltells.newreader.utils.ImageUtil;
import com.smartnovel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Text selection on the reader's pages (the page at rest, or the scrolling pages). A long press
 * selects the word under the finger, a drag extends it (across two scrolled pages too), the two
 * handles can be dragged, and a popup offers sharing.
 * Character boxes are page coordinates; a page's on-screen top is added when drawing.
 */
public class SelectManager {

    /** Selected characters of one page: page is that page's getAllChars() list. */
    private static class Sel {
        final List<YyChar> page;
        final List<YyChar> chars;

        Sel(List<YyChar> page, List<YyChar> chars) {
            this.page = page;
            this.chars = chars;
        }
    }

    private final PageView pageView;
    private final List<Sel> selection = new ArrayList<>();
    private final int handleRadius;
    /** The end of the selection that stays put while the other handle is dragged (one page). */
    private YyChar lockedChar;
    private PopupWindow popup;

    public SelectManager(PageView pageView) {
        this.pageView = pageView;
        handleRadius = ImageUtil.dp2px(pageView.getContext(), 8);
    }

    public boolean isSelectMode() {
        return getSelectSize() > 0;
    }

    public int getSelectSize() {
        int size = 0;
        for (Sel sel : selection) {
            size += sel.chars.size();
        }
        return size;
    }

    /** Draws the selection at page coordinates. */
    public void drawSelect(Canvas canvas, Paint paint, Paint anchor) {
        for (Sel sel : selection) {
            drawSel(canvas, paint, sel, 0);
        }
        drawHandles(canvas, anchor);
    }

    /** Draws the selection on the scrolled pages that show it. */
    public void drawSelectScroll(Canvas canvas, Paint paint, Paint anchor) {
        for (Sel sel : selection) {
            Integer top = pageTop(sel.page);
            if (top != null) {
                drawSel(canvas, paint, sel, top);
            }
        }
        drawHandles(canvas, anchor);
    }

    private void drawSel(Canvas canvas, Paint paint, Sel sel, int top) {
        for (YyChar c : sel.chars) {
            canvas.drawRect(c.left, c.top + top, c.getMostRight(), c.bottom + top, paint);
        }
    }

    private void drawHandles(Canvas canvas, Paint anchor) {
        float[] start = handle(true);
        float[] end = handle(false);
        if (start != null) {
            canvas.drawCircle(start[0], start[1], handleRadius, anchor);
        }
        if (end != null) {
            canvas.drawCircle(end[0], end[1], handleRadius, anchor);
        }
    }

    /** On-screen centre of the start (below the first char's left) or end handle, or null if hidden. */
    private float[] handle(boolean start) {
        if (selection.isEmpty()) {
            return null;
        }
        Sel sel = selection.get(start ? 0 : selection.size() - 1);
        if (sel.chars.isEmpty()) {
            return null;
        }
        Integer top = pageTop(sel.page);
        if (top == null) {
            return null;
        }
        YyChar c = sel.chars.get(start ? 0 : sel.chars.size() - 1);
        return new float[]{start ? c.left : c.getMostRight(), c.bottom + top + handleRadius};
    }

    /** The on-screen top of the page the characters belong to: 0 out of scroll mode, null if off screen. */
    private Integer pageTop(List<YyChar> page) {
        if (!(pageView.mPageAnim instanceof ScrollPageAnim)) {
            return 0;
        }
        for (ScrollPageAnim.BitmapView view : ((ScrollPageAnim) pageView.mPageAnim).mActiveViews) {
            if (view.txtPage != null && view.txtPage.getAllChars() == page) {
                return view.top;
            }
        }
        return null;
    }

    /** Index of the character nearest the point (page coordinates), -1 on an empty page. */
    private static int indexAt(List<YyChar> chars, float x, float y) {
        int best = -1;
        float bestScore = Float.MAX_VALUE;
        for (int i = 0; i < chars.size(); i++) {
            YyChar c = chars.get(i);
            float dy = y < c.top ? c.top - y : (y > c.bottom ? y - c.bottom : 0);
            float dx = x < c.left ? c.left - x : (x > c.getMostRight() ? x - c.getMostRight() : 0);
            float score = dy * 10000 + dx;
            if (score < bestScore) {
                bestScore = score;
                best = i;
            }
        }
        return best;
    }

    private void select(List<YyChar> page, int from, int to, boolean replace) {
        if (replace) {
            selection.clear();
        }
        if (from < 0 || to < 0) {
            return;
        }
        selection.add(new Sel(page, new ArrayList<>(page.subList(Math.min(from, to), Math.max(from, to) + 1))));
    }

    public void onFingerLongPress(MotionEvent event, int x, int y, List<YyChar> chars) {
        onFingerLongPressScroll(event, x, y, chars, 0);
    }

    /** Selects the word under the point; offsetY is the page's on-screen top. */
    public void onFingerLongPressScroll(MotionEvent event, int x, int y, List<YyChar> chars, int offsetY) {
        hideSelectPopup();
        lockedChar = null;
        int i = indexAt(chars, x, y - offsetY);
        if (i < 0) {
            selection.clear();
            return;
        }
        int from = i;
        int to = i;
        while (from > 0 && inWord(chars.get(from - 1), chars.get(i))) {
            from--;
        }
        while (to < chars.size() - 1 && inWord(chars.get(to + 1), chars.get(i))) {
            to++;
        }
        select(chars, from, to, true);
        pageView.postInvalidate();
    }

    private static boolean inWord(YyChar c, YyChar on) {
        return !Character.isWhitespace(c.charData) && !Character.isWhitespace(on.charData) && c.top == on.top;
    }

    /**
     * Selects between the anchor (x, y) and the finger (the event). part 0: both are on this page;
     * 1: this is the upper of two pages (from its point to its end; it starts a new selection);
     * 2: the lower page (from its start to its point). which 0 means the anchor is the point on
     * this page, otherwise the finger is.
     */
    public void onFingerMoveAfterLongPressScroll(MotionEvent event, int x, int y, List<YyChar> chars, int offsetY, int part, int which) {
        float ax = x;
        float ay = y - offsetY;
        float fx = event.getX();
        float fy = event.getY() - offsetY;
        if (part == 0) {
            select(chars, indexAt(chars, ax, ay), indexAt(chars, fx, fy), true);
        } else {
            int k = which == 0 ? indexAt(chars, ax, ay) : indexAt(chars, fx, fy);
            if (part == 1) {
                select(chars, k, chars.size() - 1, true);
            } else {
                select(chars, 0, k, false);
            }
        }
        pageView.postInvalidate();
    }

    public void onFingerReleaseAfterLongPressScroll(MotionEvent event, int x, int y, List<YyChar> chars) {
        showSelectPopup();
    }

    /** 1: the point is on the end handle (the start stays); 2: on the start handle; 0: neither. */
    public int getSelectedMode(int x, int y) {
        if (near(handle(false), x, y)) {
            return 1;
        }
        return near(handle(true), x, y) ? 2 : 0;
    }

    private boolean near(float[] point, int x, int y) {
        int reach = handleRadius * 3;
        return point != null && Math.abs(point[0] - x) <= reach && Math.abs(point[1] - y) <= reach;
    }

    /** Keeps the end opposite the handle under the point fixed while that handle is dragged. */
    public void setLockedChar(int x, int y) {
        int mode = getSelectedMode(x, y);
        lockedChar = null;
        if (mode == 0 || selection.isEmpty()) {
            return;
        }
        if (mode == 1) {
            lockedChar = selection.get(0).chars.get(0);
        } else {
            List<YyChar> last = selection.get(selection.size() - 1).chars;
            lockedChar = last.get(last.size() - 1);
        }
    }

    /** A press on one page: on a handle it starts dragging it, elsewhere it drops the selection. */
    public boolean onFingerPress(MotionEvent event, int x, int y) {
        hideSelectPopup();
        setLockedChar(x, y);
        if (lockedChar == null) {
            clearSelect();
            return false;
        }
        return true;
    }

    /** Drags a handle on one page: the selection runs from the locked end to the finger. */
    public boolean onFingerMove(MotionEvent event, int x, int y, List<YyChar> chars) {
        int locked = lockedChar == null ? -1 : chars.indexOf(lockedChar);
        if (locked < 0) {
            return false;
        }
        Integer top = pageTop(chars);
        int offset = top == null ? 0 : top;
        select(chars, locked, indexAt(chars, event.getX(), event.getY() - offset), true);
        pageView.postInvalidate();
        return true;
    }

    public boolean onFingerRelease(MotionEvent event, int x, int y) {
        if (lockedChar == null) {
            return false;
        }
        lockedChar = null;
        showSelectPopup();
        return true;
    }

    /** Ends a press on two pages: a handle drag shows the popup, any other press drops the selection. */
    public boolean onFingerReleaseScroll(MotionEvent event, int x, int y, boolean isValidPress) {
        if (!isValidPress) {
            clearSelect();
        } else {
            showSelectPopup();
        }
        return true;
    }

    /** A tap while text is selected drops the selection. */
    public boolean onFingerSingleTap(MotionEvent event, int x, int y) {
        clearSelect();
        return true;
    }

    public boolean isSelectPopupShow() {
        return popup != null && popup.isShowing();
    }

    public void hideSelectPopup() {
        if (isSelectPopupShow()) {
            popup.dismiss();
        }
    }

    public void clearSelect() {
        selection.clear();
        lockedChar = null;
        hideSelectPopup();
        pageView.postInvalidate();
    }

    /** The selected text, pages in order. */
    private String selectedText() {
        StringBuilder text = new StringBuilder();
        for (Sel sel : selection) {
            for (YyChar c : sel.chars) {
                text.append(c.charData);
            }
        }
        return text.toString();
    }

    /** Shows "Share" and "Correct" above the selection. */
    private void showSelectPopup() {
        float[] start = handle(true);
        if (start == null || pageView.getWindowToken() == null) {
            return;
        }
        if (popup == null) {
            LinearLayout bar = new LinearLayout(pageView.getContext());
            bar.setBackgroundColor(Color.rgb(51, 51, 51));
            bar.addView(popItem(R.string.reader_select_share, true));
            bar.addView(popItem(R.string.reader_select_correct, false));
            popup = new PopupWindow(bar, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        int y = Math.max(0, (int) start[1] - handleRadius * 8);
        if (!popup.isShowing()) {
            popup.showAtLocation(pageView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
        }
    }

    /** Share or Correct: hands the selection to the listener's matching action. */
    private TextView popItem(int text, boolean share) {
        TextView item = new TextView(pageView.getContext());
        int pad = handleRadius * 2;
        item.setPadding(pad, pad, pad, pad);
        item.setTextColor(Color.WHITE);
        item.setText(text);
        item.setOnClickListener(v -> {
            PageView.PopClickListener listener = pageView.getPopClickListener();
            ChapterItem chapter = pageView.mPageLoader == null ? null : pageView.mPageLoader.bookChapter;
            if (listener != null) {
                YySelection selected = new YySelection(selectedText(),
                        chapter == null ? "" : chapter.getBook_id(), chapter == null ? "" : chapter.getChapter_id());
                if (share) {
                    listener.onPopClickShare(selected);
                } else {
                    listener.onPopClickCorrect(selected);
                }
            }
            clearSelect();
        });
        return item;
    }
}
