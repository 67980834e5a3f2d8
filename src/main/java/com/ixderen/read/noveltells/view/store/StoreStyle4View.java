/*
 * Builds a bookstore section with a title row above a horizontally scrolling grid of books three
 * rows tall. getLayoutId chooses the themed layout, initView finds the title and grid and
 * configures them, and bindData fills both from a StroreBookcLable through a StoreStyle4Adapter.
 * Call setPresenter before bindData so that the title and a newly created adapter receive it.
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
import androidx.recyclerview.widget.SnapHelper;

import com.ixderen.read.noveltells.adapter.StoreStyle4Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.MySnapHelper;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle4View extends BaseViewGroup {
   private int appTheme;

    public StoreStyle4View(@NonNull Context context) {
        this(context,null);
    }

    private StoreItemTitleView  titleView;
    private RecyclerView recyclerView;
    private StoreStyle4Adapter adapter;
    private StorePresenter presenter;

    /**
     * 绑定数据
     * @param bean
     */
    public void bindData(StroreBookcLable bean,int position){

        // A null or empty book list is ignored and leaves the section as it was.
        if(bean.list!=null&&bean.list.size()>0){
            if(titleView!=null){
                titleView.setPresenter(presenter);
                titleView.bindData(bean);
            }
            // Only the first bind creates and attaches the adapter, passing it the whole bean.
            // Later binds give bean.list to addItem, so a presenter set after that first bind
            // never reaches the adapter.
            if(adapter==null){
                adapter=new StoreStyle4Adapter(bean,presenter);
                recyclerView.setAdapter(adapter);
            }else{
                adapter.addItem(bean.list,bean,true);
            }
        }
    }
    @Override
    protected void initView(View convertView) {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int divider = (int) DimensionPixelUtil.dip2px(context,14);
        params.topMargin = divider;
        setLayoutParams(params);
        titleView=convertView.findViewById(R.id.titleview);
        recyclerView=convertView.findViewById(R.id.fragment_store_HorizontalListView);
        // With HORIZONTAL orientation the span count of 3 is the number of rows. Items fill each
        // column top to bottom before moving right, so 9 books form 3 columns, with books 0 to 2
        // in the first.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3,GridLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHorizontalScrollBarEnabled(true);
        // MySnapHelper, constructed with 2, is attached so that scrolls and flings settle on
        // positions it computes rather than stopping anywhere.
        SnapHelper snapHelper = new MySnapHelper(2);
        snapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void initListener() {

    }

    public StoreStyle4View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StoreStyle4View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int theme) {
        appTheme=theme;
        // Theme 3 maps to the heynovel layout, 4 to the readfun layout, 2 or 5 to the _t layout,
        // and any other value to view_store_style4.
        if(theme==3){
            return R.layout.view_store_style4_heynovel;
        }else if(theme==4){
            return R.layout.view_store_style4_readfun;
        }else if(theme==2||theme==5){
            return R.layout.view_store_style4_t;
        }else {
            return R.layout.view_store_style4;
        }
    }


    public void setPresenter(StorePresenter presenter) {
        this.presenter=presenter;
    }
}
