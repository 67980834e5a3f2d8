/*
 * Shows a store section as a title row over a vertically scrolling four-column grid of books.
 * getLayoutResId picks the layout by theme, and initView finds the title and list and sets up the
 * grid. bindData then fills them, building the adapter once and adding later data to it. The
 * presenter should be set before the first non-empty bindData, since the adapter keeps the one it
 * was built with.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.StoreStyle11Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle11View extends BaseViewGroup
{
	private StorePresenter        presenter;
	private StoreStyle11Adapter adapter;
	private RecyclerView          recyclerView;
	private StoreItemTitleView    titleView;
	private int                   appTheme;
	
	public StoreStyle11View(@NonNull Context context)
	{
		this(context, null);
	}
	
	public StoreStyle11View(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public StoreStyle11View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	public void setPresenter(StorePresenter presenter)
	{
		this.presenter = presenter;
	}
	
	/**
	 * Null or empty book lists return early, so neither the title nor the grid changes. A second
	 * non-empty call goes through addItem on the existing adapter instead of replacing it.
	 */
	public void bindData(StroreBookcLable list, int type)
	{
		if(null == list.list || list.list.size() <= 0)
		{
			return;
		}
		
		if(null != titleView)
		{
			titleView.setPresenter(presenter);
			titleView.bindData(list);
		}
		

		if(null == adapter)
		{
			adapter = new StoreStyle11Adapter(list, presenter);
			
			recyclerView.setAdapter(adapter);
		}
		else
		{
			adapter.addItem(list.list, list, true);
		}
		
	}
	
	@Override
	protected void initData()
	{
		
	}
	
	@Override
	protected int getLayoutResId(int appTheme)
	{
		this.appTheme = appTheme;
		// Themes 3 and 4 borrow the style6 layouts, 2 and 5 use style11_t, and everything else
		// uses view_store_style6.
		if(appTheme == 3){
			return R.layout.view_store_style6_heynovel;
		}else if(appTheme == 4){
			return R.layout.view_store_style6_readfun;
		}else if(appTheme == 2 || appTheme == 5){
			return R.layout.view_store_style11_t;
		}else{
			return R.layout.view_store_style6;
		}
	}
	
	@Override
	protected void initView(View view)
	{
		MarginLayoutParams params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int margTop = (int)DimensionPixelUtil.dip2px(context, 14);
		params.topMargin = margTop;
		setLayoutParams(params);
		titleView = (StoreItemTitleView)view.findViewById(R.id.titleview);
		recyclerView = (RecyclerView)view.findViewById(R.id.fragment_store_HorizontalListView);
		// Without an orientation argument the grid is vertical, so 4 is the column count. For
		// example, eight books make two rows.
		GridLayoutManager manager = new GridLayoutManager(context, 4);
		recyclerView.setLayoutManager(manager);
	}
	
	@Override
	protected void initListener()
	{
		
	}
	
	@Override
	public void onClick(View view)
	{
		
	}
	
}
