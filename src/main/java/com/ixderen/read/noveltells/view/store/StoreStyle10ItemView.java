/*
 * Shows one cell of a ranked book grid: cover, rank number, name, author, heat count and an
 * optional tag set by the book's flag type. getLayoutResId picks one of three layouts by theme,
 * and initView sets fixed margins, looks up the views and applies theme colours. bindData fills a
 * cell for each book, resetting the parts a recycled cell may still hold. The bound position and
 * the label it came from are kept together so a click can hand both to the presenter. One rank
 * view is null-checked at each use, since findViewById returns null when the inflated layout lacks
 * its id.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle10ItemView extends BaseViewGroup {

    private TextView textViewOrder;
    private ImageView imageView;
    /**
     * textViewOrderH may be null when the inflated layout lacks its id.
     */
    private TextView textViewName, textViewAuthor, textViewHot, textViewAd, textViewOrderH;
    private LinearLayout layoutAd;
    private ImageView imageViewAd;
    /**
     * Zero-based rank from bindData, used for the rank text and passed on click.
     */
    private int position;
    /**
     * Label holding the whole ranked list, passed with position on click. It stays null until
     * bindData runs.
     */
    private StroreBookcLable list;
    private StorePresenter presenter;
    private int appTheme;

    public StoreStyle10ItemView(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle10ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle10ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Reads the theme from AppThemesUtils, replacing the value getLayoutResId stored, and restyles
     * the views looked up in initView. Each theme from 1 to 5 gets its own heat icon and colour.
     * Themes 2 to 5 add a grey backdrop behind the cover, with a black 14sp name for 2 and 5 and a
     * white name for 3 and 4. Other numbers keep the layout's defaults.
     */
    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // Bounds are set to the drawable's minimum size because setCompoundDrawables draws
            // only within them. Every branch does the same.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if (appTheme == 2) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.BLACK);
            textViewName.setTextSize(14);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_heynovel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_fa6894));
        } else if (appTheme == 5) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.BLACK);
            textViewName.setTextSize(14);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_t);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_fc7436));
        } else if (appTheme == 3) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_bounovel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_b348fe));
        } else if (appTheme == 4) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_readfun);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_9300FF));
        }
    }

    /**
     * 设置每个item的数据
     */
    public void bindData(StroreBookcLable.Book item, int position, StroreBookcLable stroreBookcLable) {
        // position is the zero-based rank. Both order views show position + 1, so position 3 shows "4".
        this.position = position;
        this.list = stroreBookcLable;
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, item.getCover(), imageView);
        // Positions 0 to 2 get their own badge, top1 to top3, and a pink number in textViewOrderH.
        // Position 3 and beyond share top4 with a grey number. Each branch sets the colour, so a
        // recycled cell never keeps the top-three colour. Example: position 5 shows "6" on top4.
        if (position == 0) {//设置 排名数字 第一 二 三名 显示 另外样式
            if (textViewOrderH != null) {
                textViewOrderH.setTextColor(getResources().getColor(R.color.color_fa6894));
                textViewOrderH.setText("" + (position + 1));
            }
            textViewOrder.setBackgroundResource(R.mipmap.top1);
            textViewOrder.setText("" + (position + 1));
        } else if (position == 1) {
            if (textViewOrderH != null) {
                textViewOrderH.setTextColor(getResources().getColor(R.color.color_fa6894));
                textViewOrderH.setText("" + (position + 1));
            }
            textViewOrder.setBackgroundResource(R.mipmap.top2);
            textViewOrder.setText("" + (position + 1));
        } else if (position == 2) {
            if (textViewOrderH != null) {
                textViewOrderH.setTextColor(getResources().getColor(R.color.color_fa6894));
                textViewOrderH.setText("" + (position + 1));
            }
            textViewOrder.setBackgroundResource(R.mipmap.top3);
            textViewOrder.setText("" + (position + 1));
        } else {
            if (textViewOrderH != null) {
                textViewOrderH.setTextColor(getResources().getColor(R.color.color_8e8e93));
                textViewOrderH.setText("" + (position + 1));
            }
            textViewOrder.setBackgroundResource(R.mipmap.top4);
            textViewOrder.setText("" + (position + 1));
        }
        textViewName.setText(item.getName());
        textViewHot.setText(item.getHot_num());
        textViewAuthor.setText(item.getAuthor());
        // Type 1 sets the layout's background and ad icon back, as a recycled cell may hold those
        // of type 2 or 4. Types 2 and 4 swap the background and hide the icon, and any other type
        // hides the tag.
        if (1 == (item.getFlag_type())) {//显示 广告
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_fa6894_2);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(item.getFlag());
        } else if (2 == item.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(item.getFlag());
        } else if (4 == item.getFlag_type()) {//显示free
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(item.getFlag());
        } else {
            layoutAd.setVisibility(GONE);
        }
    }

    @Override
    protected void initView(View v) {
        // Margins are converted from dp to pixels for this screen: 14dp on top and 11dp on the
        // right.
        int topPix = (int) DimensionPixelUtil.dip2px(context, 14);
        int rightPix = (int) DimensionPixelUtil.dip2px(context, 11);
        //动态设置topMargin
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.topMargin = topPix;
        layoutParams.rightMargin = rightPix;
        // Width and height both wrap content. These parameters replace any set before.
        setLayoutParams(layoutParams);
        imageView = v.findViewById(R.id.book_ima);
        imageViewAd = v.findViewById(R.id.ad_icon);
        textViewOrderH = v.findViewById(R.id.item_order);
        layoutAd = v.findViewById(R.id.linear_ad_free);
        textViewAd = v.findViewById(R.id.ad_text);
        textViewOrder = v.findViewById(R.id.item_store_label_5_order);
        textViewName = v.findViewById(R.id.book_name);
        textViewAuthor = v.findViewById(R.id.book_ogawa);
        textViewHot = v.findViewById(R.id.book_hot);

        // Runs after the lookups, since it styles those views.
        setAppTheme();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        // The whole cell takes clicks.
        setOnClickListener(this);
    }


    @Override
    protected void onViewClick(View view) {
        // With no presenter set the click is ignored. list is passed as it stands, so it is still
        // null if bindData has not run.
        if (null == presenter) {
            return;
        }
        presenter.skipToInfoOrReaderPage(position, list);
    }

    @Override
    protected int getLayoutResId(int appTheme) {
        // Themes 3, 4 and 5 share the _t layout and clear isNeedRefresh, and theme 2 gets the _h
        // layout. Any other number, 1 included, falls back to the style-4 item layout.
        this.appTheme = appTheme;
        if (appTheme == 3 || appTheme == 4 || appTheme == 5) {
            isNeedRefresh = false;
            return R.layout.view_store_style10_item_t;
        }
        if (appTheme == 2) {
            return R.layout.view_store_style10_item_h;
        }
        return R.layout.view_store_style4_item;
    }
}
