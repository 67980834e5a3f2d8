/*
 * Shows a bookstore section as a title row above a horizontal list that settles on one item at a
 * time. getLayoutResId stores the theme and picks the layout. initView sets up the list with its
 * layout manager, spacing and snap helper. bindData fills the title and creates or updates the
 * adapter. onViewClick and initListener do nothing, so this view adds no handlers of its own.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.StoreStyle8Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration2;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class StoreStyle8View extends BaseViewGroup {

    private RecyclerView recyclerView;
    private StoreStyle8Adapter adapter;
    /**
     * Only stored by getLayoutResId; nothing else here reads it.
     */
    private int appTheme;
    private StoreItemTitleView titleView;

    public StoreStyle8View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle8View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle8View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private StorePresenter presenter;

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initData() {
    }

    /**
     * A null or empty list is ignored and the previous content stays. The first call creates the
     * adapter from the label; later calls pass the new list and label to addItem. position is not
     * read, and initView must already have set recyclerView.
     */
    public void bindData(StroreBookcLable stroreBookcLable, int position) {
        if (stroreBookcLable.list == null || stroreBookcLable.list.size() <= 0) {
            return;
        }
        if (titleView != null) {
            titleView.setPresenter(presenter);
            titleView.bindData(stroreBookcLable);
        }
        if (adapter == null) {
            adapter = new StoreStyle8Adapter(stroreBookcLable, presenter);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.addItem(stroreBookcLable.list, stroreBookcLable, true);
        }
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void initView(View rootView) {
        // Plain layout params with full width and content height, so this section gets no top
        // margin of its own.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        titleView = (StoreItemTitleView) rootView.findViewById(R.id.titleview);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_store_HorizontalListView);
        LinearLayoutManager manager = new MyContentLinearLayoutManager(context);
        // Item decoration built with a 10 dp value converted to pixels.
        recyclerView.addItemDecoration(new HorizontalItemDecoration2(ImageUtil.dp2px(context, 10)));
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // After a fling or drag the snap helper settles the list so one item is centred, which
        // gives page-by-page scrolling.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int getLayoutResId(int theme) {
        appTheme = theme;
        // Themes 2 to 5 use one layout; theme 1 and any other value reuse the style 5 layout.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4 || appTheme == 5) {
            return R.layout.view_store_style8_t;
        }
        return R.layout.view_store_style5;
    }

}
