/*
 * One book row in the store list, showing a cover, a name, an author, a description and an
 * optional flag badge. initView finds the views and, for theme 2 only, applies a dark card
 * styling. bindData fills in a book and keeps its label. A tap sends that label to
 * StorePresenter.skipToInfoOrReaderPage with 0 as the first argument.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class StoreItemHOneView extends BaseViewGroup {


    private ImageView imageView;
    private TextView textViewName;
    private TextView textViewAuthor;
    private TextView textViewContent;
    private LinearLayout layoutAd;
    private TextView textViewAd;
    private ImageView imageViewAd;
    /**
     * Kept only so the click handler can pass it to the presenter. It stays null until bindData
     * runs.
     */
    private StroreBookcLable item;
    private StorePresenter presenter;
    private TextView textViewFlagType;
    /**
     * The card behind the text, which gets a background only in theme 2.
     */
    private ConstraintLayout layoutInfo;
    private int appTheme;

    public StoreItemHOneView(@NonNull Context context) {
        this(context, null);
    }

    public StoreItemHOneView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreItemHOneView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int theme) {
        // The theme is stored here, but setAppTheme in initView reassigns appTheme from AppThemesUtils.
        appTheme = theme;
        return R.layout.view_store_item_hone;
    }

    @Override
    protected void initView(View view) {
        layoutInfo = view.findViewById(R.id.layout_info);
        imageView = view.findViewById(R.id.book_ima);
        imageViewAd = view.findViewById(R.id.ad_icon);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.head_book_name);
        textViewAuthor = view.findViewById(R.id.head_book_ogawa);
        textViewContent = view.findViewById(R.id.head_book_content);
        // Must run after the lookups above, because it restyles those views.
        setAppTheme();
    }

    @Override
    protected void initListener() {
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        if (presenter == null)
            return;
        // Passes the label from the last bindData call, which is null if the row is tapped before
        // any bind.
        presenter.skipToInfoOrReaderPage(0, item);
    }

    @Override
    protected void onRelease() {

    }

    /**
     * The book supplies the shown data, and the label is kept for the click. flag_type 1, 2 and 4
     * show the badge with the flag text. Types 2 and 4 also swap its background and hide its icon,
     * while type 1 sets the layout's own back. Any other value hides the badge and the flag_type text.
     */
    public void bindData(StroreBookcLable.Book book, StroreBookcLable stroreBookcLable) {
        this.item = stroreBookcLable;
        // The cover is drawn with a corner radius of 4 through GlideImageLoader.
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);
        textViewName.setText(book.getName());
        textViewAuthor.setText(book.getAuthor());
        textViewContent.setText(book.getDescription());
        // The flag text is always set here, but only the hidden-badge branch below changes this
        // view's visibility.
        textViewFlagType.setText(book.getFlag());
        if (1 == book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            // Only type 1 shows the icon. Types 2 and 4 hide it, so rebinding a row always resets
            // the icon along with the badge background.
            layoutAd.setBackgroundResource(R.drawable.bg_fa6894_2);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(book.getFlag());
        } else if (2 == book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(book.getFlag());
        } else if (4 == book.getFlag_type()) {//免费
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(book.getFlag());
        } else {
            layoutAd.setVisibility(GONE);
            textViewFlagType.setVisibility(GONE);
        }
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Only theme 2 restyles these views, and the other themes keep the layout's own colours.
        // This runs only during initView, so later theme changes do not reach an existing row.
        if(appTheme == 2){
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            layoutInfo.setBackgroundResource(R.drawable.bg_2a2c33_10);
            textViewName.setTextColor(Color.WHITE);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewContent.setTextColor(Color.WHITE);
        }
    }
}
