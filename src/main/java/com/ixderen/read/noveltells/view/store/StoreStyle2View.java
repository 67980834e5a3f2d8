/*
 * Builds one bookstore section that shows a title row above a horizontally scrolling list of
 * books. getLayoutId picks the layout for the app theme, initView finds the title and list views
 * in it and sets up the list, and bindData then fills both from a StroreBookcLable. The presenter
 * must be handed in with setPresenter before bindData, because bindData passes it on to the title
 * and to the adapter.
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

import com.ixderen.read.noveltells.adapter.StoreStyle2Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle2View extends BaseViewGroup {
    private int appTheme;

    public StoreStyle2View(@NonNull Context context) {
        this(context,null);
    }

    private StoreItemTitleView  titleView;
    private RecyclerView recyclerView;
    private StoreStyle2Adapter adapter;
    private StorePresenter presenter;

    /**
     * 绑定数据
     * @param bean
     */
    public void bindData(StroreBookcLable bean,int position){

        // A section with a null or empty book list is skipped entirely, so the view keeps whatever
        // it showed before.
        if(bean.list!=null&&bean.list.size()>0){
            if(titleView!=null){
                titleView.setPresenter(presenter);
                titleView.bindData(bean);
            }
            // The first bind creates the adapter from the whole bean and attaches it. Later binds
            // hand bean.list to the existing adapter instead, so the presenter reaches the adapter
            // only once, when it is created.
            if(adapter==null){
                adapter=new StoreStyle2Adapter(bean,presenter);
                recyclerView.setAdapter(adapter);
            }else{
                adapter.addItem(bean.list,bean,true);
            }
        }
    }
    @Override
    protected void initView(View convertView) {
        //这里 设置此样式 适配间距
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A top margin of 14dp, converted to pixels and truncated to int, separates this section
        // from the one above it.
        int divider = (int) DimensionPixelUtil.dip2px(context,14);
        params.topMargin = divider;
        setLayoutParams(params);

        titleView=convertView.findViewById(R.id.titleview);
        recyclerView=convertView.findViewById(R.id.fragment_store_HorizontalListView);
        LinearLayoutManager layoutManager = new MyContentLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // HorizontalItemDecoration puts a 10dp gap between the items of the horizontal list.
        recyclerView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context ,10)));
        recyclerView.setLayoutManager(layoutManager);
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

    public StoreStyle2View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StoreStyle2View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int theme) {
        // Themes map to layouts as follows: 3 to the heynovel layout, 4 to readfun, 2 or 5 to the
        // _t layout, and any other value, for example 0 or 1, to the default view_store_style2.
        appTheme=theme;
        if(theme==3){
            return R.layout.view_store_style2_heynovel;
        }else if(theme==4){
            return R.layout.view_store_style2_readfun;
        }else if(theme==2||theme==5){
            return R.layout.view_store_style2_t;
        }else {
            return R.layout.view_store_style2;
        }
    }


    public void setPresenter(StorePresenter presenter) {
        this.presenter=presenter;
    }
}
