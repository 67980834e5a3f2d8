/*
 * Shows a store section as a shared title view, with its "more" action hidden, above a two-column
 * grid of books. initView sets a 14dp top margin, hides the title's "more" action and installs the
 * grid layout. bindData passes the presenter and label to the title view, then creates or updates
 * the adapter.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.StoreStyle14Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle14View extends BaseViewGroup {

    private RecyclerView recyclerView;

    /**
     * Found in initView, so the null check in bindData only matters if bindData runs before
     * initView.
     */
    private StoreItemTitleView titleView;
    private StoreStyle14Adapter adapter;
    private StorePresenter presenter;
    private int appTheme;

    public StoreStyle14View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle14View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle14View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(StroreBookcLable lable, int position) {
        // A null or empty list returns before either the title or the grid changes. The label
        // itself must be non-null.
        if (lable.list == null || lable.list.size() <= 0) {
            return;
        }

        if (titleView != null) {
            // The presenter is passed again on every bind, so the title view always gets the
            // presenter current at that moment.
            titleView.setPresenter(presenter);
            titleView.bindData(lable);
        }


        // The first non-empty bind creates the adapter with the current presenter. Later binds
        // send the new list and label through addItem on that same adapter.
        if (adapter == null) {
            adapter = new StoreStyle14Adapter(lable, presenter);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.addItem(lable.list, lable, true);
        }


    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_store_style14_l;
    }

    /**
     * This view registers no click listener of its own, so nothing arrives here.
     */
    @Override
    protected void onViewClick(View view) {
    }

    @Override
    protected void initView(View view) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        setLayoutParams(layoutParams);
        titleView = view.findViewById(R.id.titleview);
        titleView.hideMore();
        recyclerView = view.findViewById(R.id.fragment_store_HorizontalListView);
        // A span count of 2 places the books two per row, and GridLayoutManager lays out
        // vertically by default.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);


    }
}
