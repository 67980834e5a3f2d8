/*
 * A RecyclerView that reports scroll direction and list ends to a ScrollListener.
 * onScrollStateChanged records every state and, when scrolling settles, reports idle plus which
 * end was reached. onScrolled reports up or down moves only when they exceed the touch slop and
 * the list is not idle. Without a listener, only the state is recorded.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.utils.Utils;

public class ScrollRecyclerview extends RecyclerView {


    private ScrollListener listener;
    /**
     * The system touch slop in pixels for this context. Vertical moves this small or smaller are
     * not reported.
     */
    private int touchSlop;
    private Context  mContext;
    private int currentScrollState;

    public ScrollRecyclerview(@NonNull Context context) {
        super(context);
        mContext = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onScrollStateChanged(int newState) {
        // The state is stored before the listener check so that onScrolled sees the current state
        // even if a listener is attached later.
        currentScrollState = newState;
        if (listener == null) {
            return;
        }
        Utils.printLogByE("ReaderParams","*********************onScrolled:newState:"+newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            listener.onScrollIdleState(newState);
            // canScrollVertically(1) returning false means no more content in the positive
            // direction, which is reported through onScrollTop. The opposite end is reported
            // through onScrollBottom. A list too short to scroll at all reports only onScrollTop,
            // because the first test wins.
            if (!canScrollVertically(1)) {
                listener.onScrollTop();
            } else if (!canScrollVertically(-1)) {
                listener.onScrollBottom();
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (listener == null) {
            return;
        }
        int maxDy =Math.abs(dy);
        Utils.printLogByE("ReaderParams","*********************onScrolled:touchSlop:"+touchSlop+"maxDy:"+maxDy);
        // Only dy counts toward the threshold. For example, with a slop of 24, dy of -10 is
        // dropped while dy of -30 reaches onScrollUp.
        if (maxDy <= touchSlop) {
            return;
        }

        // Moves reported while the recorded state is idle are not passed to the listener.
        if (currentScrollState == SCROLL_STATE_IDLE) {
            return;
        }
        // Negative dy goes to onScrollUp and positive dy to onScrollDown, with the raw dx and dy
        // passed through.
        if (dy < 0) {
            listener.onScrollUp(dx, dy);

        } else if (dy > 0) {
            listener.onScrollDown(dx, dy);
        }


    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public interface ScrollListener {

        void onScrollBottom();

        void onScrollTop();

        void onScrollDown(int dx, int dy);

        void onScrollUp(int dx, int dy);

        void onScrollIdleState(int newState);
    }


}
