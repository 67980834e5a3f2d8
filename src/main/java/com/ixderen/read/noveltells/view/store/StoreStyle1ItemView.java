/*
 * Displays one book row with cover, name, author, description and a flag badge, and opens the book
 * through the store presenter when tapped. getLayoutResId picks one of three layouts by theme and
 * clears useDefaultTheme for the non-default ones. initView sets the row to full width, looks up
 * the children and then replaces appTheme with the value from AppThemesUtils. bindData must run
 * before a tap so that the stored position and section are in place for onClick.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle1ItemView extends BaseViewGroup
{
	private ImageView             imageView;
	private ImageView             imageViewAd;
	private LinearLayout          layoutAd;
	private ConstraintLayout      layoutInfo;
	private TextView              textViewAd;
	private TextView              textViewFlagType;
	private TextView              textViewName;
	private TextView              textViewAuthor;
	private TextView              textViewContent;
	/**
	 * Index handed to skipToInfoOrReaderPage as it is. It is set on every bindData, so a recycled
	 * row reports the book it was last bound to.
	 */
	private int                   position;
	private StroreBookcLable      list;
	private StorePresenter        presenter;
	/**
	 * Holds the theme passed to getLayoutResId until initView overwrites it through setAppTheme.
	 */
	private int                   appTheme;
	
	public StoreStyle1ItemView(@NonNull Context context)
	{
		this(context, null);
	}
	
	public StoreStyle1ItemView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public StoreStyle1ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	public void setPresenter(StorePresenter presenter)
	{
		this.presenter = presenter;
	}
	
	/**
	 * Position and list are stored for onClick. Flag types 1, 2 and 4 show the badge, and 2 and 4
	 * also change its background and hide its icon. Type 1 sets the layout's background and icon
	 * back. Any other flag type hides the badge and the flag_type text.
	 */
	public void bindData(StroreBookcLable.Book book, int position, StroreBookcLable list)
	{
		this.position = position;
		this.list = list;
		// The cover loads with a radius argument of 4. Name, author and description are copied
		// straight from the book into the views found in initView.
		GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);
		textViewName.setText(book.getName());
		textViewAuthor.setText(book.getAuthor());
		textViewContent.setText(book.getDescription());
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

	/**
	 * Takes the theme from the AppThemesUtils singleton, which replaces the value that
	 * getLayoutResId recorded.
	 */
	private void setAppTheme(){
		appTheme = AppThemesUtils.getInstance().getAppTheme();
	}

	@Override
	protected void initData()
	{
	}
	
	@Override
	protected int getLayoutResId(int appTheme)
	{
		this.appTheme = appTheme;
		// Themes 3 and 4 share one layout here, while the section views split them. For themes 2
		// to 5 useDefaultTheme is turned off, and every other theme leaves it as it was.
		if(appTheme == 3|| appTheme == 4){
			useDefaultTheme = false;
			return R.layout.view_store_style1_item_heynovel;
		}
		else if(appTheme == 2|| appTheme == 5){
			useDefaultTheme = false;
			return R.layout.view_store_style1_item_t;
		}
		else{
			return R.layout.view_store_style1_item;
		}
	}
	
	@Override
	protected void initView(View view)
	{
		int margTop = (int)DimensionPixelUtil.dip2px(context, 14);
		// Full width with a top margin of 14 passed through dip2px, so rows stack down the list
		// one below another.
		MarginLayoutParams params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = margTop;
		setLayoutParams(params);
		imageView = (ImageView)view.findViewById(R.id.book_ima);
		imageViewAd = (ImageView)view.findViewById(R.id.ad_icon);
		layoutAd = (LinearLayout)view.findViewById(R.id.linear_ad_free);
		layoutInfo = (ConstraintLayout) view.findViewById(R.id.layout_info);
		textViewAd = (TextView)view.findViewById(R.id.ad_text);
		textViewFlagType = (TextView)view.findViewById(R.id.flag_type);
		textViewName = (TextView)view.findViewById(R.id.head_book_name);
		textViewAuthor = (TextView)view.findViewById(R.id.head_book_ogawa);
		textViewContent = (TextView)view.findViewById(R.id.head_book_content);
		// Runs after every view lookup, as the last step of initView.
		setAppTheme();
	}
	
	@Override
	protected void initListener()
	{
		setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view)
	{
		// The tap is ignored until a presenter has been given.
		if(null == presenter)
		{
			return;
		}
		
		presenter.skipToInfoOrReaderPage(position, list);
	}
	
}
