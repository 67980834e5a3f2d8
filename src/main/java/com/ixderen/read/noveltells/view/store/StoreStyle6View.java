/*
 * Builds a store section with a title row over a grid of books, three per row. initView applies
 * full-width params with a 14 dp top margin and a three-span GridLayoutManager. bindData updates
 * the title, then creates a StoreStyle6Adapter on the first non-empty call and sends later data to
 * that adapter's addItem. getLayoutId picks one of four layouts according to the theme.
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

import com.ixderen.read.noveltells.adapter.StoreStyle6Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle6View extends BaseViewGroup {
    private StoreItemTitleView titleView;
    private RecyclerView recyclerView;
    private StorePresenter presenter;
    private StoreStyle6Adapter adapter;
    private int appTheme;

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    public void bindData(StroreBookcLable list, int position) {
        // A null or empty list leaves the section untouched. The presenter should already be set
        // on the first non-empty bind, because the adapter captures it when it is constructed.
        if (list.list != null && list.list.size() > 0) {
            if (null != titleView){
                titleView.setPresenter(presenter);
                titleView.bindData(list);
            }
            if (null == adapter) {
                recyclerView.setAdapter(adapter = new StoreStyle6Adapter(list, presenter));
            } else {
                adapter.addItem(list.list, list, true);
            }
        }
    }

    public StoreStyle6View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle6View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle6View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int top = (int) DimensionPixelUtil.dip2px(context, 14);
        marginLayoutParams.topMargin = top;
        setLayoutParams(marginLayoutParams);
        titleView = view.findViewById(R.id.titleview);
        recyclerView = view.findViewById(R.id.fragment_store_HorizontalListView);
        // The span count is 3, so six books fill two rows of three and seven books start a third
        // row.
        GridLayoutManager layout = new GridLayoutManager(context,3);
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
        // Theme 3 selects the heynovel layout, theme 4 the readfun layout, themes 2 and 5 the _t
        // layout, and any other value the default layout. Each layout needs
        // fragment_store_HorizontalListView, because initView uses it without a null check.
        if(appTheme == 3){
            return R.layout.view_store_style6_heynovel;
        }else if(appTheme == 4){
            return R.layout.view_store_style6_readfun;
        }else if(appTheme == 2 || appTheme == 5){
            return R.layout.view_store_style6_t;
        }
        return R.layout.view_store_style6;
    }
}
