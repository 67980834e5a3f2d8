package com.ixderen.read.noveltells.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even spacing: half the given px on both sides of every item, so neighbours sit one gap apart;
 * in a vertical grid (staggered or not) also a full gap below each item.
 */
public class HorizontalItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int space;

    public HorizontalItemDecoration2(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.left = space / 2;
        outRect.right = space - space / 2;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        boolean verticalGrid = (manager instanceof StaggeredGridLayoutManager
                && ((StaggeredGridLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL)
                || (manager instanceof GridLayoutManager
                && ((GridLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL);
        if (verticalGrid) {
            outRect.bottom = space;
        }
    }
}
