/*
 * Extends LinearLayoutManager so that, after every layout pass and every scroll step in either
 * orientation, each attached child is rescaled by how close its leading edge is to the padded
 * start of the list.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Carousel layout manager of store style 9: the item at the start edge (the current book, the
 * first visible one) is enlarged to 1.12x, shrinking to 1x as it moves one item width away.
 */
public class EnlargeLinearLayoutManager extends LinearLayoutManager {

    /**
     * This is the scale at offset 0; a child a full item length or more away stays at 1x.
     */
    static final float MAX_SCALE = 1.12f;

    public EnlargeLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The scale is recomputed only after super has moved the children, so it uses their new
        // positions.
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        boolean horizontal = getOrientation() == RecyclerView.HORIZONTAL;
        int start = horizontal ? getPaddingLeft() : getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = horizontal ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child);
            // The distance is absolute, so a child partly scrolled past the start shrinks the same
            // way as one approaching it.
            int offset = Math.abs((horizontal ? getDecoratedLeft(child) : getDecoratedTop(child)) - start);
            // For example, size 300 px and offset 150 px give closeness 0.5 and scale 1 + 0.12 ×
            // 0.5 = 1.06. A size of 0 gives scale 1.
            float closeness = size > 0 ? Math.max(0f, 1f - (float) offset / size) : 0f;
            float scale = 1f + (MAX_SCALE - 1f) * closeness;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
