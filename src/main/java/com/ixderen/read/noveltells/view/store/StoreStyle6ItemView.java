/*
 * Renders one book tile for a grid store section, showing a cover, name and optional flag badge.
 * initView sets WRAP_CONTENT params with a 14 dp top margin, finds the child views and styles them
 * according to the appTheme value that getLayoutId stored. bindData fills the tile and records the
 * position and section list. After setPresenter, onViewClick forwards those to the presenter's
 * skipToInfoOrReaderPage.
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

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle6ItemView extends BaseViewGroup {
    private ImageView imageView;
    private StroreBookcLable list;
    private TextView textViewName;
    private int position;
    private StorePresenter presenter;
    //flag
    private LinearLayout layoutAd;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private TextView textViewFlagType;
    /**
     * Written by getLayoutId and read by the theme switch in initView. If getLayoutId has not run
     * yet, the field is still 0, which takes the default branch.
     */
    private int appTheme;


    public StoreStyle6ItemView(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle6ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle6ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Loads the cover through setRadiusCacheImage with 4 as the radius argument and sets only the
     * name. The tile has no author or description views.
     */
    public void bindData(StroreBookcLable.Book book, int position, StroreBookcLable list) {
        this.position = position;
        this.list = list;
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);
        textViewName.setText(book.getName());

        // flag_type 1 shows bg_fa6894_2 with the icon. Types 2 and 4 show their gradients with the
        // icon hidden. Any other value, such as 0, hides the badge container and the flag-type
        // text.
        if (1 == book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_fa6894_2);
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
            layoutAd.setVisibility(GONE);
            textViewFlagType.setVisibility(GONE);
        }
    }

    @Override
    protected void initView(View view) {
        int top = (int) DimensionPixelUtil.dip2px(context, 14);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        marginLayoutParams.topMargin = top;
        setLayoutParams(marginLayoutParams);
        imageView = view.findViewById(R.id.book_ima);
        imageViewAd = view.findViewById(R.id.ad_icon);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.item_store_label_male_vertical_text);
        // Themes 3 and 4 give white name text. Themes 2 and 5 give black name text at size 14.
        // Both cases put bg_c7c7cc_4 behind the cover, and every other theme keeps the layout's
        // styling.
        switch (appTheme){
            case 3:
            case 4:
                imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
                textViewName.setTextColor(Color.WHITE);
                break;
            case 2:
            case 5:
                imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
                textViewName.setTextColor(Color.BLACK);
                textViewName.setTextSize(14);
                break;
            default:
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View view) {
        // Taps have no effect until a presenter is set.
        if (null == presenter)
            return;
        presenter.skipToInfoOrReaderPage(position, list);
    }

    @Override
    protected void initListener() {
        setOnClickListener(this);
    }

    /**
     * One layout serves every theme. Only the stored appTheme varies, and it drives the styling in
     * initView.
     */
    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_store_style6_item;
    }
}
