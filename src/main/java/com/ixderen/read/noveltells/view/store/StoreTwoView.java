/*
 * Shows a single book as a full-width card with its cover, name, author, description, author
 * avatar and an optional flag badge. Tapping the card opens that book through the presenter.
 * bindData fills the views and saves the section and position, which onViewClick later passes to
 * skipToInfoOrReaderPage. The layout is the same for every theme; getLayoutResId only records the
 * theme. initView has to run before bindData, since bindData writes into the views that initView
 * finds.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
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
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 首页显示视图的样式二
 */
public class StoreTwoView extends BaseViewGroup {

    private ImageView imageViewPhoto;
    private TextView textViewName;
    private TextView textViewAuthor;
    private TextView textViewContent;
    private StorePresenter presenter;
    private ImageView imageView;
    private ImageView imageViewMark;
    private ImageView imageViewAd;
    private View layoutBook;
    private TextView textViewAd;
    private LinearLayout layoutAd;
    private TextView textViewFlagType;
    /**
     * Saved by bindData for the click handler. Before the first bind this is null and position is
     * 0, and those are the values a tap would pass.
     */
    private StroreBookcLable lable;
    private int position;
    private int appTheme;

    public StoreTwoView(@NonNull Context context) {
        this(context, null);
    }

    public StoreTwoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreTwoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The whole card acts as one tap target, handled by onViewClick.
        setOnClickListener(this);
    }

    public void bindData(StroreBookcLable lable, int position, StroreBookcLable.Book book) {
        this.lable = lable;
        this.position = position;

        // Rounds the cover by passing 10 dp as the first two corner radii and 0 for the other two.
        float radius = DimensionPixelUtil.dip2px(getContext(), 10);
        GlideImageLoader.setStoreRadiusCacheImage(getContext(), radius, radius, 0, 0, book.getCover(), imageView);
        textViewName.setText(book.getName());
        textViewAuthor.setText(book.getAuthor());
        textViewContent.setText(book.getDescription());

        // When the avatar is null or empty by StringUtil.isNotEmpty, the bundled default avatar is
        // set, so the view does not go on showing a picture from an earlier bind.
        if (StringUtil.isNotEmpty(book.author_avatar)) {
            GlideImageLoader.setHeadImage(getContext(), book.author_avatar, imageViewPhoto);
        } else {
            imageViewPhoto.setImageResource(R.mipmap.author_ava);
        }

        // Flag type 1 shows the badge text with the layout's background and icon. Types 2 and 4
        // set their own gradient and hide the icon. Any other type hides the badge.
        if (1 == book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_fa6894_2);
            // The icon is made visible again here in case an earlier bind, for a type 2 or type 4
            // book, hid it.
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(book.getFlag());
        } else if (2 == book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(book.getFlag());
        } else if (4 == book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(book.getFlag());
        } else {
            // Only layoutAd is hidden here: imageViewAd keeps its earlier visibility, and
            // textViewAd keeps its earlier text.
            layoutAd.setVisibility(GONE);
        }
    }

    @Override
    protected void initView(View view) {
        // Full parent width, height taken from the content, and no margins set.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        setLayoutParams(layoutParams);

        imageView = view.findViewById(R.id.book_ima);
        imageViewAd = view.findViewById(R.id.ad_icon);
        imageViewMark = view.findViewById(R.id.imageview_mark);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        layoutBook = view.findViewById(R.id.layout_book);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.head_book_name);
        textViewAuthor = view.findViewById(R.id.head_book_ogawa);
        textViewContent = view.findViewById(R.id.head_book_content);
        imageViewPhoto = view.findViewById(R.id.imageview_photo);
    }

    @Override
    protected void onViewClick(View view) {
        // Taps made before setPresenter do nothing.
        if (presenter == null) return;
        presenter.skipToInfoOrReaderPage(position, lable);
    }

    @Override
    protected int getLayoutResId(int theme) {
        // The theme is recorded, but every theme gets the same layout.
        this.appTheme = theme;
        return R.layout.view_store_two_heynovel;
    }
}
