package com.ixderen.read.noveltells.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between items: in a linear list a gap of the given px after every item but the last;
 * in any other layout (the hot-word flow) a gap to the right of and below each item.
 */
public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public HorizontalItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                return;
            }
            if (((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
                outRect.right = space;
            } else {
                outRect.bottom = space;
            }
        } else {
            outRect.right = space;
            outRect.bottom = space;
        }
    }
}
