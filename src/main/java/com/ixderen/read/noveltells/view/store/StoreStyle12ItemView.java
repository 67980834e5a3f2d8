/*
 * Shows one book in a store section as a cover with name, author and a flag badge. It keeps the
 * position and the whole StroreBookcLable the book belongs to, and a tap hands both to the
 * StorePresenter. Layout params are built in the three-argument constructor with a 20dp top
 * margin, unless the boolean constructor turns the margin off and rebuilds them.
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
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * Description: 书城模块item
 */

public class StoreStyle12ItemView extends BaseViewGroup {
    private ImageView imageView,imageViewAd;
    private TextView textViewName, textViewAuthor,textViewAd,textViewFlagType;
    private StorePresenter presenter;
    /**
     * Section the book belongs to, passed whole to the presenter on click together with position.
     */
    private StroreBookcLable list;
    private int position, appTheme;
    private LinearLayout layoutAd;
    /**
     * Defaults to true, so the standard constructors apply the 20dp top margin.
     */
    private boolean isTopMargin = true;

    public StoreStyle12ItemView(@NonNull Context context, boolean isTopMargin) {
        this(context, null);
        // Java requires this() to come first, so the field can only be assigned afterwards.
        this.isTopMargin = isTopMargin;
        // the chained constructor already applied the default margin
        adjustLayoutParams();
    }

    private void adjustLayoutParams() {
        // Fresh params wrap the content in both dimensions and replace whatever was set before, so
        // a second call fully undoes the first.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        if (isTopMargin) {
            layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 20);
        }
        setLayoutParams(layoutParams);
    }

    public void bindData(StroreBookcLable.Book book, int position, StroreBookcLable list) {
        this.position = position;
        this.list = list;
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);
        textViewName.setText(book.getName());
        textViewAuthor.setText(book.getAuthor());
        // Flag type 1 uses bg_fa6894_2 and shows the icon. Types 2 and 4 use their gradient
        // backgrounds with the icon hidden. Any other value hides both the badge and the flag-type
        // text.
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

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initListeners() {
        this.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId(int type) {
        appTheme = type;
        // The layout is the same for every type.
        return R.layout.view_store_style12_item;
    }

    @Override
    protected void onViewClick(View view) {
        // With no presenter set, the tap does nothing.
        if (presenter == null) return;
        presenter.skipToInfoOrReaderPage(position, list);
    }

    @Override
    protected void initView(View view) {
        imageView = view.findViewById(R.id.book_ima);
        imageViewAd = (ImageView) view.findViewById(R.id.ad_icon);
        layoutAd = (LinearLayout) view.findViewById(R.id.linear_ad_free);
        textViewAd = (TextView) view.findViewById(R.id.ad_text);
        textViewFlagType = (TextView) view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.item_store_label_male_vertical_text);
        textViewAuthor = view.findViewById(R.id.textview_author);
    }

    public StoreStyle12ItemView(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle12ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle12ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Applied after super, so the params are on this view from construction, and with
        // isTopMargin still true they carry the 20dp margin.
        adjustLayoutParams();
    }
}
