/*
 * The AndroidX SnapHelper base calls findSnapView when a scroll settles and then
 * calculateDistanceToFinalSnap for that view; on a fling it calls findTargetSnapPosition and snaps
 * to the returned adapter position instead. Both distances are measured against the start edge
 * after padding, through one OrientationHelper that is cached and rebuilt when a different layout
 * manager is passed. Adapter positions are turned into columns by dividing by the grid's span
 * count, so a plain LinearLayoutManager counts one item per column.
 */
package com.ixderen.read.noveltells.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps the column nearest the start edge to that edge (for the store's horizontal grids);
 * a fling moves at most the given number of columns.
 */
public class MySnapHelper extends SnapHelper {

    /**
     * Clamped to at least 1 by the constructor, so zero or a negative value still lets a fling
     * move one column.
     */
    private final int maxFlingColumns;
    private OrientationHelper helper;
    /**
     * The layout manager the cached helper was built for; a different manager forces a new helper.
     */
    private RecyclerView.LayoutManager helperOwner;

    public MySnapHelper(int maxFlingColumns) {
        this.maxFlingColumns = Math.max(1, maxFlingColumns);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        OrientationHelper h = helper(layoutManager);
        // Positive when the view begins past the start edge, so the list scrolls forward; e.g.
        // decorated start 40 with start padding 16 gives 24.
        int distance = h.getDecoratedStart(targetView) - h.getStartAfterPadding();
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distance;
        } else {
            out[1] = distance;
        }
        return out;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Returning null tells the base class not to snap at all.
        if (!(layoutManager instanceof LinearLayoutManager) || layoutManager.getChildCount() == 0) {
            return null;
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        // At the end of the list the last column stays where it is instead of being pulled back.
        if (lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1) {
            return null;
        }
        OrientationHelper h = helper(layoutManager);
        int start = h.getStartAfterPadding();
        View closest = null;
        int best = Integer.MAX_VALUE;
        // Only a strictly smaller distance replaces the pick, so on a tie the earlier child wins.
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            int d = Math.abs(h.getDecoratedStart(child) - start);
            if (d < best) {
                best = d;
                closest = child;
            }
        }
        return closest;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof LinearLayoutManager) || layoutManager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
        int first = lm.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        // In a horizontal grid each column holds spanCount items.
        int perColumn = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int column = first / perColumn;
        boolean forward = lm.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
        // Example with span 2, maxFlingColumns 3 and first visible position 10: column 5; forward
        // gives column 8, position 16; backward gives column 3, position 6. With maxFlingColumns 1
        // a backward fling lands on column 5 itself.
        int target = forward ? column + maxFlingColumns : column - maxFlingColumns + 1;
        int position = Math.max(0, target) * perColumn;
        // Keeps the target inside the data; with 15 items, position 16 becomes 14.
        return Math.min(position, lm.getItemCount() - 1);
    }

    private OrientationHelper helper(RecyclerView.LayoutManager layoutManager) {
        if (helper == null || helperOwner != layoutManager) {
            helper = layoutManager.canScrollHorizontally()
                    ? OrientationHelper.createHorizontalHelper(layoutManager)
                    : OrientationHelper.createVerticalHelper(layoutManager);
            helperOwner = layoutManager;
        }
        return helper;
    }
}
