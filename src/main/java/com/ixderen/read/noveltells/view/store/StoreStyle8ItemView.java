/*
 * Draws one wide book card with a cover, name, author, description, popularity text, category tag
 * and an optional badge, and opens the book when tapped. getLayoutResId picks the layout by theme.
 * initView finds the child views and then recolours them for the current theme. bindData fills
 * them from a book and remembers its position and parent label, and onViewClick hands those two to
 * the presenter. onMeasure fixes the card's width so every card has the same width whatever the
 * parent offers.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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

public class StoreStyle8ItemView extends BaseViewGroup {

    private ImageView imageView, imageViewAd;
    private LinearLayout layoutAd;
    private ConstraintLayout layoutInfo;
    private TextView textViewAd, textViewHot, textViewFlagType, textViewTag, textViewName, textViewAuthor, textViewContent;
    /**
     * Saved by bindData for the click handler; before the first bind a click sends 0 and null.
     */
    private int position;
    private StroreBookcLable list;
    /**
     * Set from the theme argument in getLayoutResId, then overwritten in setAppTheme with the
     * app-wide theme from AppThemesUtils.
     */
    private int appTheme;

    public StoreStyle8ItemView(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle8ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle8ItemView(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private StorePresenter presenter;

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is forced to exactly 308 dp, converted to pixels, ignoring the parent's width
        // spec; the height spec passes through unchanged, so height still follows the content.
        int width = (int) DimensionPixelUtil.dip2px(context, 308);
        width = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(width, heightMeasureSpec);
    }

    /**
     * book must not be null, as nothing checks it. Cover, texts and badge are set on every call,
     * so a reused card shows the new book's values, apart from the badge views noted below.
     */
    public void bindData(StroreBookcLable.Book book, int position, StroreBookcLable list) {
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);
        this.position = position;
        this.list = list;
        textViewName.setText(book.getName());
        textViewAuthor.setText(book.getAuthor());
        textViewContent.setText(book.getDescription());
        textViewHot.setText(book.hot_txt);
        textViewTag.setText(book.cid_name);
        // Type 1 shows the badge with the layout's background and icon. Types 2 and 4 replace the
        // background and hide the icon. Any other type hides the badge.
        if (1 == book.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_fa6894_2);
            imageViewAd.setVisibility(View.VISIBLE);
            textViewAd.setText(book.getFlag());
        } else if (2 == book.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(book.getFlag());
        } else if (4 == book.getFlag_type()) {
            layoutAd.setVisibility(View.VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(View.GONE);
            textViewAd.setText(book.getFlag());
        } else {
            layoutAd.setVisibility(View.GONE);
            // No branch above makes this label visible again, so once hidden here it stays hidden
            // for later binds of this view.
            textViewFlagType.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewClick(View v) {
        // Without a presenter a tap does nothing.
        if (presenter == null) {
            return;
        }
        presenter.skipToInfoOrReaderPage(position, list);
    }

    @Override
    protected void initView(View rootView) {
        // 14 dp top margin with content size; onMeasure replaces the width anyway.
        int margin = (int) DimensionPixelUtil.dip2px(context, 14);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margin;
        setLayoutParams(layoutParams);
        imageView = (ImageView) rootView.findViewById(R.id.book_ima);
        imageViewAd = (ImageView) rootView.findViewById(R.id.ad_icon);
        layoutAd = (LinearLayout) rootView.findViewById(R.id.linear_ad_free);
        layoutInfo = (ConstraintLayout) rootView.findViewById(R.id.layout_info);
        textViewAd = (TextView) rootView.findViewById(R.id.ad_text);
        textViewHot = (TextView) rootView.findViewById(R.id.book_hot);
        textViewTag = (TextView) rootView.findViewById(R.id.book_tag);
        textViewFlagType = (TextView) rootView.findViewById(R.id.flag_type);
        textViewName = (TextView) rootView.findViewById(R.id.head_book_name);
        textViewAuthor = (TextView) rootView.findViewById(R.id.head_book_ogawa);
        textViewContent = (TextView) rootView.findViewById(R.id.head_book_content);
        // Runs last because it recolours views found above.
        setAppTheme();
    }

    @Override
    protected void initListener() {
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId(int theme) {
        appTheme = theme;
        // Only theme 2 gets a separate layout; all other themes share the default one.
        if (appTheme == 2) {
            return R.layout.view_store_style8_item_h;
        }
        return R.layout.view_store_style8_item;
    }

    private void setAppTheme() {
        // Reads the app-wide theme instead of the value passed to getLayoutResId, so the colours
        // follow AppThemesUtils even if the two differ.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 3 and 4 get a dark info panel with white name and description and a grey author.
        // Themes 2 and 5 only get the grey cover background. Other themes keep the layout's
        // colours.
        if (appTheme == 3 || appTheme == 4) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            layoutInfo.setBackgroundResource(R.drawable.bg_2a2c33_10);
            textViewName.setTextColor(Color.WHITE);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewContent.setTextColor(Color.WHITE);
        } else if (appTheme == 2 || appTheme == 5) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
        }
    }
}
