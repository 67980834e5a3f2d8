/*
 * Renders one search result row with a cover, name, author, description, heat count and an
 * optional badge, and passes taps to the search presenter. getLayoutId records the theme number
 * and picks one of three layouts. initViews uses that stored theme for the bottom margin, finds
 * the child views and styles the heat label. bindData then fills the views from a SearchItem and
 * stores its position. Taps do nothing until setPresenter has been called, because onViewClick
 * returns early while the presenter is null.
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

import com.ixderen.read.noveltells.bean.SearchItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class SearchItemView extends BaseViewGroup {

    private ImageView imageView;
    private TextView textViewName;
    private TextView textViewAuthor;
    private TextView textViewContent;
    private TextView textViewHot;
    private LinearLayout layoutAd;
    private ImageView imageViewAd;
    private TextView textViewAd;

    /**
     * Receives taps; it stays null until setPresenter runs, and clicks before then are ignored.
     */
    private SearchPresenter presenter;

    /**
     * List index saved by bindData and handed back to the presenter on click.
     */
    private int position;
    /**
     * Only the two-argument constructor sets this; views built from XML keep it false.
     */
    private boolean isRecBook;
    /**
     * Theme number stored by getLayoutId and read later by initViews and setAppTheme.
     */
    private int appTheme;

    public SearchItemView(@NonNull Context context,boolean _isRecBook) {

        super(context);
        isRecBook = _isRecBook;

    }

    public SearchItemView(@NonNull Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

    }

    public SearchItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

    }


    public void setPresenter(SearchPresenter _presenter) {

        presenter = _presenter;

    }

    /**
     * 导入数据
     * @param data
     * @param _position
     */
    public void bindData(SearchItem data,int _position) {

        // Saved so onViewClick can report which item this row shows.
        position = _position;

        //图片
        GlideImageLoader.setRadiusCacheImage(getContext(),4,data.getCover(),imageView);

        //名称
        textViewName.setText(data.getName());

        //作者
        textViewAuthor.setText(data.getAuthor());

        //内容
        textViewContent.setText(data.getDescription());

        //热度
        textViewHot.setText(data.getHot_num());

        // Flag type 1 shows the badge with the layout's own background and icon. Types 2 and 4
        // swap the background and hide the icon. Any other value hides the badge.
        if(1==data.getFlag_type()) {

            // Every branch sets the badge's visibility itself, so binding a new item overrides
            // whatever the previous bind showed.
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_fc7436_4);
            imageViewAd.setVisibility(VISIBLE);

            textViewAd.setText(data.getFlag());
        } else if(2==data.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);

            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(data.getFlag());
        } else if (4 == data.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);

            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(data.getFlag());
        } else {
            // Types 0, 3 and anything above 4 land here and hide the whole badge, text included.
            layoutAd.setVisibility(GONE);
        }
    }

    /**
     * Picks the heat label's leading icon and text color for themes 1 to 5. Any other theme keeps
     * the layout's own styling, and nothing happens when the inherited isAppThemeEnabled flag is
     * off.
     */
    private void setAppTheme() {

        if(!isAppThemeEnabled)
            return;

        if(1==appTheme) {
            Drawable drawable= getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables only draws a drawable whose bounds are already set, so each
            // branch sizes it to its minimum width and height first.
            drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable,null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_FA7199));
        } else if(3==appTheme) {
            Drawable drawable= getResources().getDrawable(R.mipmap.mall_hot_bounovel);
            drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable,null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_b348fe));
        } else if (5 == appTheme) {
            Drawable drawable= getResources().getDrawable(R.mipmap.mall_hot_t);
            drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable,null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_fc7436));
        } else if(2 == appTheme) {
            Drawable drawable= getResources().getDrawable(R.mipmap.mall_hot_heynovel);
            drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable,null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_fa6894));
        } else if(4 == appTheme) {
            Drawable drawable = getResources().getDrawable(R.mipmap.mall_hot_readfun);
            drawable.setBounds( 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawable,null,null,null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_9300FF));
        }
    }

    /**
     * Maps themes 3 and 4 to the heynovel layout, themes 2 and 5 to the t layout, and everything
     * else, theme 1 included, to the default layout. The theme is kept for initViews.
     */
    @Override
    protected int getLayoutId(int _appTheme) {

        appTheme = _appTheme;

        if(3 == appTheme || 4 == appTheme) {
            return R.layout.view_search_item_heynovel;
        } else if (2 == appTheme || 5==appTheme) {
            return R.layout.view_search_item_t;
        }

        return R.layout.view_search_item;

    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListeners() {

        // Registers the whole row as the click target, so a tap anywhere on it reaches
        // onViewClick.
        setOnClickListener(this);
    }

    @Override
    protected void initViews(View view) {

        int marginSpace = (int) DimensionPixelUtil.dip2px(mContext, 16.0F);

        // Full width and wrapped height, with 16dp side margins.
        ViewGroup.MarginLayoutParams mlParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mlParams.leftMargin = marginSpace;
        mlParams.rightMargin = marginSpace;

        // Themes 2 to 5 get a 14dp gap below each row; any other value, such as 1 or 0, gets a
        // 20dp gap.
        if(2==appTheme || 3==appTheme || 4 == appTheme || 5 == appTheme)
            mlParams.bottomMargin = (int) DimensionPixelUtil.dip2px(mContext, 14.0F);
        else
            mlParams.bottomMargin = (int) DimensionPixelUtil.dip2px(mContext, 20.0F);
        setLayoutParams(mlParams);

        imageView = view.findViewById(R.id.book_ima);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        imageViewAd = view.findViewById(R.id.ad_icon);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewName = view.findViewById(R.id.book_name);
        textViewAuthor = view.findViewById(R.id.book_ogawa);
        textViewContent = view.findViewById(R.id.book_content);
        textViewHot = view.findViewById(R.id.book_hot);

        // Runs after the lookups because it writes to textViewHot.
        setAppTheme();

    }


    @Override
    protected void onViewClick(View v) {

        if(null==presenter)
            return;

        // Hands over the index saved by the last bindData together with isRecBook. A row that was
        // never bound sends position 0.
        presenter.skipToInfoOrReaderPage(position,isRecBook);

    }
}
