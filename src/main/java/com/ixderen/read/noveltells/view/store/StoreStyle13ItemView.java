/*
 * Draws a single book tile with a rounded cover, the name, the author and an optional badge, and
 * opens that book through the presenter when the tile is tapped. Construction sets wrap-content
 * layout params with an optional 14dp top margin. initView finds the child views, and initListener
 * makes the whole tile clickable. bindData stores the position and label that onViewClick later
 * hands to the presenter, and the badge's look depends on the book's flag type.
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

public class StoreStyle13ItemView extends BaseViewGroup {

    /**
     * Field initializers run right after the superclass constructor returns, so this is already
     * true when the four-argument constructor calls adjustLayoutParams.
     */
    private boolean isTopMargin = true;
    private ImageView imageView;
    private ImageView imageViewAd;
    private LinearLayout layoutAd;
    private TextView textViewAd;
    private TextView textViewFlagType;
    private TextView textViewName;
    private TextView textViewAuthor;
    private StorePresenter presenter;
    private int position;
    private StroreBookcLable list;
    private int appTheme;

    public StoreStyle13ItemView(@NonNull Context context, boolean isTopMargin) {
        this(context, null);
        this.isTopMargin = isTopMargin;
        // the delegated constructor ran before the flag was set, so apply it again
        adjustLayoutParams();
    }

    public StoreStyle13ItemView(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle13ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle13ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adjustLayoutParams();
    }

    private void adjustLayoutParams() {
        // Replaces any layout params set earlier. With isTopMargin false the tile has no margins
        // at all, and with true it has only a 14dp top margin.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (isTopMargin) {
            layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        }
        setLayoutParams(layoutParams);

    }

    public void bindData(StroreBookcLable.Book item, int position, StroreBookcLable list) {
        this.position = position;
        this.list = list;
        // Loads the cover with a corner radius of 4 into the image view found in initView.
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, item.getCover(), imageView);
        textViewName.setText(item.getName());
        textViewAuthor.setText(item.getAuthor());
        // Flag type 1 shows the badge with the bg_fa6894_2 background and its icon. Types 2 and 4
        // show it with their own gradient backgrounds and hide the icon. In all three cases the
        // badge text is the book's flag string. Any other type hides both the badge and the
        // flag-type text.
        if (1 == item.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_fa6894_2);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(item.getFlag());
        } else if (2 == item.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(item.getFlag());
        } else if (4 == item.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(item.getFlag());
        } else {
            layoutAd.setVisibility(GONE);
            textViewFlagType.setVisibility(GONE);
        }
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initListener() {
        // The whole tile is the one click target, so onViewClick does not check the view id.
        setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId(int appTheme) {
        // The theme is stored, but the same layout is returned for every theme.
        this.appTheme = appTheme;
        return R.layout.view_store_style13_item;
    }

    @Override
    protected void onViewClick(View view) {
        // Taps before setPresenter are ignored. Otherwise the position and label from the last
        // bindData go to the presenter, so a tap before any bind passes 0 and null.
        if (presenter == null) {
            return;
        }
        presenter.skipToInfoOrReaderPage(position, list);
    }

    @Override
    protected void initView(View view) {
        imageView = view.findViewById(R.id.book_ima);
        imageViewAd = view.findViewById(R.id.ad_icon);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.item_store_label_male_vertical_text);
        textViewAuthor = view.findViewById(R.id.textview_author);

    }
}
