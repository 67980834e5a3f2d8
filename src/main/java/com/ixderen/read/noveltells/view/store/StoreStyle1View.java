/*
 * Presents a store section as a title row above a vertical list of books, using the
 * view_store_style1 family of layouts. initView finds the title and list and sets a vertical
 * MyContentLinearLayoutManager. bindData then passes the section to the title and builds the
 * StoreStyle1Adapter on the first non-empty call, and later calls add items to it. setPresenter
 * has to come first for the adapter and title to get a presenter.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.StoreStyle1Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle1View extends BaseViewGroup
{
	private StorePresenter        presenter;
	private StoreStyle1Adapter  adapter;
	private RecyclerView          recyclerView;
	private StoreItemTitleView    titleView;
	private int                   appTheme;
	
	public StoreStyle1View(@NonNull Context context)
	{
		this(context, null);
	}
	
	public StoreStyle1View(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public StoreStyle1View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	public void setPresenter(StorePresenter presenter)
	{
		this.presenter = presenter;
	}
	
	/**
	 * Null or empty book lists end the call early. Once created, the adapter keeps the presenter
	 * it was built with, and later sections go through addItem instead of a new adapter.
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
			adapter = new StoreStyle1Adapter(list, presenter);
			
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
		// Theme 3, theme 4, and themes 2 or 5 each have their own style1 layout. Other values use
		// the plain one.
		if(appTheme == 3){
			return R.layout.view_store_style1_heynovel;
		}else if(appTheme == 4){
			return R.layout.view_store_style1_readfun;
		}else if(appTheme == 2|| appTheme == 5){
			return R.layout.view_store_style1_t;
		}else{
			return R.layout.view_store_style1;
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
		recyclerView = (RecyclerView)view.findViewById(R.id.fragment_store_ListView);
		// The orientation is set to vertical, so books stack one per row in the
		// fragment_store_ListView list.
		LinearLayoutManager manager = new MyContentLinearLayoutManager(this.context);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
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
