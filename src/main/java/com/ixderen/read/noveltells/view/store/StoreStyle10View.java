/*
 * Shows one store section as a title row above a RecyclerView that scrolls sideways in a four-row
 * grid, with a snap helper attached. getLayoutResId picks the layout by theme and stores the theme
 * so initView can pick the title styling. initView then finds the title and list views.
 * setPresenter should come before bindData, which passes the presenter to the title and to the
 * adapter. bindData creates that adapter on its first non-empty call and feeds later data to the
 * same adapter.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.StoreStyle10Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.MySnapHelper;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle10View extends BaseViewGroup
{
	private StorePresenter        presenter;
	private StoreStyle10Adapter   adapter;
	private RecyclerView          recyclerView;
	private StoreItemTitleView    titleView;
	private View                  layouTitle;
	private int                   appTheme;
	
	public StoreStyle10View(@NonNull Context context)
	{
		this(context, null);
	}
	
	public StoreStyle10View(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public StoreStyle10View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	public void setPresenter(StorePresenter presenter)
	{
		this.presenter = presenter;
	}
	
	/**
	 * Returns without touching anything when the section has no books. The adapter receives
	 * whichever presenter is held when it is first built, so a later setPresenter does not reach
	 * it. The title view gets the current presenter on every call.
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
			adapter = new StoreStyle10Adapter(list, presenter);
			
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
		// Themes 3 and 4 reuse the style4 layouts, and 2 or 5 share the style10_t layout. Any
		// other value, such as 0, falls back to view_store_style4.
		if(appTheme == 3){
			return R.layout.view_store_style4_heynovel;
		}else if(appTheme == 4){
			return R.layout.view_store_style4_readfun;
		}else if(appTheme == 2 || appTheme == 5){
			return R.layout.view_store_style10_t;
		}else{
			return R.layout.view_store_style4;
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
		// With horizontal orientation the span count of 4 sets rows, so books fill four rows per
		// column and the list scrolls left and right.
		GridLayoutManager manager = new GridLayoutManager(context, 4,GridLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(manager);
		recyclerView.setHorizontalScrollBarEnabled(true);
		layouTitle = view.findViewById(R.id.layout_title);
		MySnapHelper snapHelper = new MySnapHelper(2);
		// snap items into place when scrolling
		snapHelper.attachToRecyclerView(recyclerView);
		// Reads the theme stored by getLayoutResId, so it depends on that call coming first. Theme
		// 2 also gives the title bar its own background image.
		if(appTheme == 5){
			titleView.operTextTitle();

		}else if(appTheme == 2){
			layouTitle.setBackgroundResource(R.mipmap.image_store_10_h);
			titleView.operTextTitle();
		}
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
