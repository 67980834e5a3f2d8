/*
 * Shows one book row in a list: cover, name, author, description, heat count, an optional rank
 * badge and an optional tag styled by the book's flag type. getLayoutResId chooses the layout by
 * theme. initView sets the row's margins, looks up its views and applies the theme's colours and
 * icons, and bindData then fills them for each book, resetting the parts a recycled row may have
 * changed. A click passes the bound position to whichever of the two presenters has been set, or
 * to both.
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
import com.ixderen.read.noveltells.presenter.StoreCategoryListPresenter;
import com.ixderen.read.noveltells.presenter.StoreMorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreMoreItemView extends BaseViewGroup {
    private TextView textViewNum;
    private ImageView imageView;
    private LinearLayout layoutAd;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private TextView textViewFlagType;
    private TextView textViewName;
    private TextView textViewAuthor;
    private TextView textViewContent;
    private TextView textViewHot;
    /**
     * Index from the last bindData call, sent to the presenters on click.
     */
    private int position;
    private StoreMorePresenter presenter;
    private int appTheme;
    /**
     * A second, optional click target. A row can be wired to this, to presenter, or to both.
     */
    private StoreCategoryListPresenter listPresenter;

    public StoreMoreItemView(@NonNull Context context) {
        super(context);
    }

    public StoreMoreItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreMoreItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPresenter(StoreMorePresenter presenter) {
        this.presenter = presenter;
    }


    public void setListPresenter(StoreCategoryListPresenter listPresenter) {
        this.listPresenter = listPresenter;
    }

    /**
     * Reads the theme from AppThemesUtils, replacing the value getLayoutResId stored, and restyles
     * the views looked up in initView. Each theme from 1 to 5 gives the heat count its own icon
     * and colour. Themes 2 to 5 also put a grey backdrop behind the cover, with dark name text for
     * 2 and 5 and white for 3 and 4. Other numbers leave the layout's defaults.
     */
    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables draws only within a drawable's bounds, so they are set to its
            // minimum size before it goes left of the heat text. Each branch below repeats this.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if (appTheme == 2) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.BLACK);
            // The one-argument setTextSize is in sp, so this is 14sp.
            textViewName.setTextSize(14);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewContent.setTextColor(getResources().getColor(R.color.color_b9b9b9));

            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_heynovel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_fa6894));
        } else if (appTheme == 3) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewContent.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_bounovel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_b348fe));
        } else if (appTheme == 5) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.BLACK);
            textViewName.setTextSize(14);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewContent.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_t);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_fc7436));
        } else if (appTheme == 4) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewContent.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_readfun);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_9300FF));
        }
    }

    /**
     * 绑定书籍数据，isTop 为 1 时显示排名数字
     */
    public void bindData(StroreBookcLable.Book book, int position, int isTop) {
        // Kept for the click handler.
        this.position = position;
        // The cover is loaded through GlideImageLoader with a corner radius of 4.
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);
        textViewName.setText(book.getName());
        textViewAuthor.setText(book.getAuthor());
        textViewContent.setText(book.getDescription());
        textViewHot.setText(book.getHot_num());//浏览支数
        // The rank shown is position + 1. Position 0 shows "1" on category_1, positions 1 and 2
        // get category_2 and category_3, and position 3 and beyond all share category_4. Any other
        // isTop value hides the badge, which a recycled row needs because it may still show one.
        if (1 == isTop) { //如果是排行榜就显示排名数字
            textViewNum.setVisibility(VISIBLE);
            textViewNum.setText("" + (position + 1));
            if (position == 0) {
                textViewNum.setBackgroundResource(R.mipmap.category_1);
            } else if (position == 1) {
                textViewNum.setBackgroundResource(R.mipmap.category_2);
            } else if (position == 2) {
                textViewNum.setBackgroundResource(R.mipmap.category_3);
            } else {
                textViewNum.setBackgroundResource(R.mipmap.category_4);
            }
        } else {
            textViewNum.setVisibility(GONE);
        }
        switch (book.getFlag_type()) {
            // Type 1 sets the layout's background and ad icon back, as a recycled row may hold
            // those of type 2 or 4. Types 2 and 4 replace the background and hide the icon.
            case 1://显示 广告
                layoutAd.setVisibility(VISIBLE);
                layoutAd.setBackgroundResource(R.drawable.bg_fa6894_2);
                imageViewAd.setVisibility(VISIBLE);
                textViewAd.setText(book.getFlag());
                break;
            case 2:
                layoutAd.setVisibility(VISIBLE);
                layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
                imageViewAd.setVisibility(GONE);
                textViewAd.setText(book.getFlag());
                break;
            case 4:// Free
                layoutAd.setVisibility(VISIBLE);
                layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
                imageViewAd.setVisibility(GONE);
                textViewAd.setText(book.getFlag());
                break;
            // Any other flag type, 3 included, hides both the tag layout and the flag-type view.
            default:
                layoutAd.setVisibility(GONE);
                textViewFlagType.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected void initView(View v) {
        //动态设置topMargin
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // appTheme here is the value held before setAppTheme at the end of this method overwrites
        // it. Themes 2 to 5 get a 14dp top margin, and anything else, the default 0 included, gets
        // 20dp.
        if (appTheme == 2 || appTheme == 3 || appTheme == 4 || appTheme == 5) {
            layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        } else {
            layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 20);
        }
        // These parameters fill the parent's width and wrap the content's height. They replace any
        // parameters set before.
        setLayoutParams(layoutParams);
        textViewNum = v.findViewById(R.id.top_num);
        imageView = v.findViewById(R.id.book_ima);
        layoutAd = v.findViewById(R.id.linear_ad_free);
        imageViewAd = v.findViewById(R.id.ad_icon);
        textViewAd = v.findViewById(R.id.ad_text);
        textViewFlagType = v.findViewById(R.id.flag_type);
        textViewName = v.findViewById(R.id.book_name);
        textViewAuthor = v.findViewById(R.id.book_ogawa);
        textViewContent = v.findViewById(R.id.book_content);
        textViewHot = v.findViewById(R.id.book_hot);
        // Must follow the lookups above, since it styles those views.
        setAppTheme();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The whole row is clickable, not one child.
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        // Both presenters are called when both are set. With neither set, the click does nothing.
        if (null != presenter) {
            presenter.skipToReaderOrInfoPage(position);
        }
        if (listPresenter != null) {
            listPresenter.skipToReaderOrInfoPage(position);
        }
    }

    @Override
    protected int getLayoutResId(int appTheme) {
        // Theme 2 gets its own layout and clears isNeedRefresh. Every other theme uses the shared
        // layout, which setAppTheme restyles.
        this.appTheme = appTheme;
        if (appTheme == 2) {
            isNeedRefresh = false;
            return R.layout.view_store_more_heynovel;
        }
        return R.layout.view_store_more;
    }
}
