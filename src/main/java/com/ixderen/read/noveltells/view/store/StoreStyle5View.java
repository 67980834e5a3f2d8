/*
 * Builds a store section with a title row above a horizontally scrolling list of books. initView
 * gives it full-width layout params and finds the title and the RecyclerView. It then attaches a
 * horizontal layout manager and a 10 dp item decoration. bindData passes the presenter and section
 * data to the title, then creates a StoreStyle5Adapter on the first call and sends later data to
 * that adapter's addItem. The presenter should be set before the first bind, because the adapter
 * receives it only when it is created.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.StoreStyle5Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class StoreStyle5View extends BaseViewGroup {

    private StoreItemTitleView titleView;
    private RecyclerView recyclerView;
    private StoreStyle5Adapter adapter;
    private StorePresenter presenter;
    private int appTheme;

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    public void bindData(StroreBookcLable list, int position) {
        // A null or empty book list leaves the section showing whatever it showed before. The
        // title is only updated when the layout provided a titleview.
        if (list.list != null && list.list.size() > 0) {
            if (null != titleView){
                titleView.setPresenter(presenter);
                titleView.bindData(list);
            }
            // The adapter is built once, with the presenter that is current at that moment. Later
            // calls reuse it and hand the new list to addItem with true as the last argument.
            if (null == adapter) {
                recyclerView.setAdapter(adapter = new StoreStyle5Adapter(list, presenter));
            } else {
                adapter.addItem(list.list, list, true);
            }
        }
    }

    public StoreStyle5View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle5View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle5View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = view.findViewById(R.id.titleview);
        recyclerView = view.findViewById(R.id.fragment_store_HorizontalListView);
        // MyContentLinearLayoutManager is switched to horizontal scrolling. ImageUtil converts the
        // 10 dp decoration spacing to pixels.
        LinearLayoutManager layout = new MyContentLinearLayoutManager(context);
        recyclerView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10)));
        layout.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layout);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onViewClick(View view) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        // Themes 2 to 5 use the heynovel layout, and every other value, including 0 and 1, uses
        // the default layout. Both layouts need fragment_store_HorizontalListView, because
        // initView uses the RecyclerView without a null check.
        switch (appTheme) {
            case 2:
            case 3:
            case 4:
            case 5:
                return R.layout.view_store_style5_heynovel;
            default:
                return R.layout.view_store_style5;
        }
    }
}
