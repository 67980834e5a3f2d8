/*
 * Renders one book cell with a rounded cover, the name and an optional flag badge, and sends taps
 * to the store presenter. getLayoutResId records the theme, and initView uses it to restyle the
 * cover background and name text once the child views are found. bindData fills the cell and
 * stores the position and section that onClick later passes to skipToInfoOrReaderPage. Taps that
 * come before a presenter is set are dropped.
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

public class StoreStyle11ItemView extends BaseViewGroup
{
	private ImageView             imageView;
	private ImageView             imageViewAd;
	private LinearLayout          layoutAd;
	private TextView              textViewAd;
	private TextView              textViewFlagType;
	private TextView              textViewName;
	/**
	 * Index of this book in its section, set by bindData and sent unchanged on click.
	 */
	private int                   position;
	private StroreBookcLable      list;
	private StorePresenter        presenter;
	private int                   appTheme;
	
	public StoreStyle11ItemView(@NonNull Context context)
	{
		this(context, null);
	}
	
	public StoreStyle11ItemView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public StoreStyle11ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	public void setPresenter(StorePresenter presenter)
	{
		this.presenter = presenter;
	}
	
	/**
	 * Position and list are kept for onClick. Flag types 1, 2 and 4 show the badge with the book's
	 * flag text. Types 2 and 4 also swap the badge background and hide its icon. Type 1 sets the
	 * layout's background and icon back, as a recycled cell may hold those of type 2 or 4. Any
	 * other type hides both the badge and the flag_type text.
	 */
	public void bindData(StroreBookcLable.Book book, int position, StroreBookcLable list)
	{
		this.position = position;
		this.list = list;
		// The cover loads through GlideImageLoader with a radius argument of 4 into the ImageView
		// found in initView, so initView must already have run.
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
	protected void initData()
	{
	
	}
	
	@Override
	protected int getLayoutResId(int appTheme)
	{
	    this.appTheme = appTheme;
		return R.layout.view_store_style11_item;
	}
	
	@Override
	protected void initView(View view)
	{
		int margTop = (int)DimensionPixelUtil.dip2px(context, 14);
		// The width wraps the content, unlike the full-width section views, with a top margin of
		// 14 passed through dip2px.
		MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = margTop;
		setLayoutParams(params);
		
		imageView = (ImageView)view.findViewById(R.id.book_ima);
		imageViewAd = (ImageView)view.findViewById(R.id.ad_icon);
		layoutAd = (LinearLayout)view.findViewById(R.id.linear_ad_free);
		textViewAd = (TextView)view.findViewById(R.id.ad_text);
		textViewFlagType = (TextView)view.findViewById(R.id.flag_type);
		textViewName = (TextView)view.findViewById(R.id.item_store_label_male_vertical_text);
		// Depends on the appTheme already stored by getLayoutResId. Themes 3 and 4 get a white
		// name, and 2 and 5 get a black name at size 14 in scaled-pixel units. Both pairs get the
		// same cover background, and other themes keep the layout's own styling.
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
		// The whole cell is the click target, handled by onClick below.
		setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view)
	{
		// With no presenter there is nowhere to navigate, so the tap is ignored.
		if(null == presenter)
		{
			return;
		}
		
		presenter.skipToInfoOrReaderPage(position, list);
	}
	
}
