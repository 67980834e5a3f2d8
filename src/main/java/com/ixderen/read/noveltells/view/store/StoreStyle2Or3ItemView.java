/*
 * Draws one book tile with cover, name and flag badge for sections of style 2 or 3, and forwards
 * taps to the store presenter. Construction sets margin layout params, with an optional 14-unit
 * top margin chosen by isTopMargin. getLayoutResId stores the theme that initView uses to restyle
 * the tile. bindData records the position and section that onClick needs, and onClick shifts the
 * position by one for style 3 sections.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle2Or3ItemView extends BaseViewGroup
{
	private ImageView             imageView;
	private ImageView             imageViewAd;
	private LinearLayout          layoutAd;
	private TextView              textViewAd;
	private TextView              textViewFlagType;
	private TextView textViewName;
	private int                   position;
	private StroreBookcLable      list;
	private StorePresenter        presenter;
	private int                   appTheme;
	/**
	 * Field initialisers run after super returns, so this is already true when the three-argument
	 * constructor calls adjustLayoutParams. Only the boolean constructor can make it false, and
	 * only after that first call.
	 */
	private boolean isTopMargin = true;
	
	public StoreStyle2Or3ItemView(@NonNull Context context, boolean isTopMargin)
	{
		this(context, null);
		// For example, passing false replaces the earlier params with new ones whose top margin
		// stays 0.
		this.isTopMargin = isTopMargin;
		// the chained constructor ran before the flag was set
		adjustLayoutParams();
	}
	
	public StoreStyle2Or3ItemView(@NonNull Context context)
	{
		this(context, null);
	}
	
	public StoreStyle2Or3ItemView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public StoreStyle2Or3ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		// Runs on every construction path, so each tile starts out with a 14-unit top margin.
		adjustLayoutParams();
	}
	
	private void adjustLayoutParams()
	{
		// Both sides wrap content. The top margin is 14 passed through dip2px when isTopMargin is
		// true, and 0 otherwise.
		MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if(isTopMargin)
		{
			int margTop = (int)DimensionPixelUtil.dip2px(context, 14);
			params.topMargin = margTop;
		}
		setLayoutParams(params);
	}
	
	public void setPresenter(StorePresenter presenter)
	{
		this.presenter = presenter;
	}
	
	/**
	 * Flag types 1, 2 and 4 show the badge. Types 2 and 4 also restyle it and hide the icon, while
	 * type 1 sets the layout's style and icon back. Other types hide the badge and the flag_type text.
	 */
	public void bindData(StroreBookcLable.Book book, int position, StroreBookcLable list)
	{
		this.position = position;
		this.list = list;
		GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);
		textViewName.setText(book.getName());
			if(1 == book.getFlag_type())
			{
				layoutAd.setVisibility(View.VISIBLE);
				layoutAd.setBackgroundResource(R.drawable.bg_fa6894_2);
				imageViewAd.setVisibility(View.VISIBLE);
				textViewAd.setText(book.getFlag());
			}
			else if(2 == book.getFlag_type())
			{
				layoutAd.setVisibility(View.VISIBLE);
				layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
				imageViewAd.setVisibility(View.GONE);
				textViewAd.setText(book.getFlag());
			}else if(4 == book.getFlag_type()){
				layoutAd.setVisibility(View.VISIBLE);
				layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
				imageViewAd.setVisibility(View.GONE);
				textViewAd.setText(book.getFlag());
			}

		else
			{
				layoutAd.setVisibility(View.GONE);
				textViewFlagType.setVisibility(View.GONE);
			}
		
	}

	@Override
	protected int getLayoutResId(int appTheme)
	{
		this.appTheme = appTheme;
	
		// The same layout serves every theme, and theme differences are applied in initView
		// instead.
		return R.layout.view_store_style2_item;
	}
	
	@Override
	protected void initView(View view)
	{
		
		imageView = (ImageView)view.findViewById(R.id.book_ima);
		imageViewAd = (ImageView)view.findViewById(R.id.ad_icon);
		layoutAd = (LinearLayout)view.findViewById(R.id.linear_ad_free);
		textViewAd = (TextView)view.findViewById(R.id.ad_text);
		textViewFlagType = (TextView)view.findViewById(R.id.flag_type);
		textViewName = (TextView)view.findViewById(R.id.item_store_label_male_vertical_text);
		// Relies on appTheme having been stored by getLayoutResId. Themes 3 and 4 give a white
		// name, and 2 and 5 a black name at size 14, each with the same gray cover background.
		if(appTheme == 3 || appTheme == 4){
			imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
			textViewName.setTextColor(Color.WHITE);
		}else if(appTheme == 2 || appTheme == 5){
			imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
			textViewName.setTextColor(Color.BLACK);
			textViewName.setTextSize(14);
		}
	}
	
	@Override
	protected void initListener()
	{
		setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view)
	{
		if(null == presenter)
		{
			return;
		}
		// Style 2 sends the position as it is, and style 3 sends position + 1, so a style 3 tile
		// at index 0 reports index 1. Any other style does nothing.
		if(list.style == 2){
			presenter.skipToInfoOrReaderPage(position, list);
		}else if(list.style == 3) {
			presenter.skipToInfoOrReaderPage(position + 1, list);
		}
	}
	
	@Override
	protected void initData()
	{
		
	}
	

	
}
