/*
 * Shows one recommended book as a cover, a title and an optional badge, and opens it through the
 * search presenter when tapped. getLayoutId always returns the same layout. initViews finds the
 * children and applies theme colors read from the global theme holder. bindData fills the views
 * from a SearchItem and keeps its position for the click.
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

import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class SearchRecBookView extends BaseViewGroup {

    /**
     * Set by getLayoutId, then overwritten in setAppTheme with the value from AppThemesUtils.
     */
    private int appTheme;

    private SearchPresenter presenter;

    private ImageView imageView;
    private TextView textViewTitle;
    private LinearLayout layoutAd;
    private ImageView imageViewAd;
    private TextView textViewAd;

    /**
     * Index from the last bindData; it stays 0 until then.
     */
    private int position;

    public SearchRecBookView(@NonNull Context context) {

        super(context);

    }

    public SearchRecBookView(@NonNull Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

    }

    public SearchRecBookView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

    }

    @Override
    protected int getLayoutId(int _appTheme) {

        appTheme = _appTheme;
        return R.layout.view_recbook;

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListeners() {

        setOnClickListener(this);

    }

    @Override
    protected void initViews(View view) {

        // Wraps both dimensions, unlike the search rows, which stretch to full width.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));

        imageView = view.findViewById(R.id.book_ima);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        imageViewAd = view.findViewById(R.id.ad_icon);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewTitle = view.findViewById(R.id.item_store_label_male_vertical_text);

        // Must follow the lookups, since it writes to imageView and textViewTitle.
        setAppTheme();
    }

    /**
     * Themes 3 and 4 put a gray placeholder behind the cover and make the title white. Themes 2
     * and 5 use the same placeholder with a black title. Theme 1 and all other values keep the
     * layout's styling.
     */
    private void setAppTheme() {

        appTheme = AppThemesUtils.getInstance().getAppTheme();

        if(3==appTheme || 4 == appTheme) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewTitle.setTextColor(Color.WHITE);
        } else if (2==appTheme || 5==appTheme) {
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewTitle.setTextColor(Color.BLACK);
        }

    }

    public void bindData(SearchItem data,int _position) {

        // Kept so onViewClick can report which item was tapped.
        position = _position;

        //图片
        GlideImageLoader.setRadiusCacheImage(getContext(),4,data.getCover(),
                imageView);

        //名称
        textViewTitle.setText(data.getName());

        // Type 1 keeps the layout background, type 2 swaps it and hides the icon, any other type
        // hides the badge.
        if(1==data.getFlag_type()) {

            // Visibility is set in each branch, so a new bind replaces the previous badge state.
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_fc7436_4);
            imageViewAd.setVisibility(VISIBLE);

            textViewAd.setText(data.getFlag());
        } else if(2==data.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);

            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(data.getFlag());
        } else {
            // Flag type 4, which SearchItemView shows, hides the badge here.
            layoutAd.setVisibility(GONE);
        }
    }

    @Override
    protected void onViewClick(View v) {

        if(null==presenter)
            return;

        // Always passes false as the second argument, whereas SearchItemView passes its own
        // isRecBook flag.
        presenter.skipToInfoOrReaderPage(position,false);

    }

    public void setPresenter(SearchPresenter _presenter) {

        presenter = _presenter;

    }
}
