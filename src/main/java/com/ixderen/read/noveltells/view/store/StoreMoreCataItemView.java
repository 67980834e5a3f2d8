/*
 * Renders one book row in a store list on the view_store_top_more layout: cover, name, author,
 * description, hot count and an optional flag badge. initView finds the child views and then
 * applies the theme. bindData fills them and records the row position, and a tap on the row
 * forwards that position to whichever presenters have been set. A StoreMorePresenter, a
 * StoreCategoryListPresenter or both can be attached, and when both are set, both are called.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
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
import com.ixderen.read.noveltells.presenter.StoreCategoryListPresenter;
import com.ixderen.read.noveltells.presenter.StoreMorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * Description: 书城模块更多item
 */

public class StoreMoreCataItemView extends BaseViewGroup {
    private ImageView imageView,imageViewAd;
    private TextView textViewName, textViewAuthor, textViewContent, textViewHot,textViewAd,textViewFlagType;
    private StoreMorePresenter presenter;
    private StoreCategoryListPresenter listPresenter;
    /**
     * position comes from the last bindData call and is what a click reports.
     */
    private int position, appTheme;
    private LinearLayout layoutAd;
    /**
     * Reads the theme from AppThemesUtils and replaces the value stored in getLayoutId. Only theme
     * 1 restyles the views, with a new cover background, new text colours and the _f hot icon.
     * Other themes keep the layout's own styling.
     */
    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(getResources().getColor(R.color.color_333333));
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_666666));
            textViewContent.setTextColor(getResources().getColor(R.color.color_999999));
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_f);
            // setCompoundDrawables draws a drawable at its bounds, so they are set to its minimum
            // size first, or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_f3a313));
        }
    }

    /**
     * Flag types 1, 2 and 4 show the badge. Type 1 sets the layout's badge background and icon
     * back, while 2 and 4 swap the background and hide the icon. Any other type hides the badge and
     * the flag-type text.
     */
    public void bindData(StroreBookcLable.Book book, int position,int isTop) {
        this.position = position;
        // Name, author, description and hot count are rewritten on each bind, so a reused row
        // shows none of its previous book's values there.
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);
        textViewName.setText(book.getName());
        textViewAuthor.setText(book.getAuthor());
        textViewContent.setText(book.getDescription());
        textViewHot.setText(book.getHot_num());
        if (1 == book.getFlag_type() ) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_fa6894_2);
            imageViewAd.setVisibility(View.VISIBLE);
            textViewAd.setText(book.getFlag());
        }else if (2 == book.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(book.getFlag());
        }else if (4 == book.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(book.getFlag());
        }else{
            layoutAd.setVisibility(View.GONE);
            textViewFlagType.setVisibility(View.GONE);
        }
    }

    public void setListPresenter(StoreCategoryListPresenter listPresenter) {
        this.listPresenter = listPresenter;
    }

    public void setPresenter(StoreMorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initListeners() {
        // The whole row registers itself as its click listener, so any tap on it counts, not just
        // one on a child view.
        this.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId(int type) {
        // The layout does not depend on type, and setAppTheme assigns appTheme again from
        // AppThemesUtils.
        appTheme = type;
        return R.layout.view_store_top_more;
    }

    @Override
    protected void onViewClick(View view) {
        // Each presenter is null-checked separately, so a row with neither set ignores the tap and
        // one with both triggers two navigations.
        if (presenter != null) {
            presenter.skipToReaderOrInfoPage(position);
        }
        if (listPresenter != null) {
            listPresenter.skipToReaderOrInfoPage(position);
        }
    }

    @Override
    protected void initView(View view) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // A 10dp top margin spaces consecutive rows, and MarginLayoutParams is needed to carry
        // that margin.
        layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context,10);
        setLayoutParams(layoutParams);
        imageView = view.findViewById(R.id.book_ima);
        layoutAd = (LinearLayout) view.findViewById(R.id.linear_ad_free);
        imageViewAd = (ImageView) view.findViewById(R.id.ad_icon);
        textViewAd = (TextView) view.findViewById(R.id.ad_text);
        textViewFlagType = (TextView) view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.book_name);
        textViewAuthor = view.findViewById(R.id.book_ogawa);
        textViewContent = view.findViewById(R.id.book_content);
        textViewHot = view.findViewById(R.id.book_hot);
        // Must follow the lookups, because it styles the views just found.
        setAppTheme();
    }

    public StoreMoreCataItemView(@NonNull Context context) {
        super(context);
    }

    public StoreMoreCataItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreMoreCataItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
