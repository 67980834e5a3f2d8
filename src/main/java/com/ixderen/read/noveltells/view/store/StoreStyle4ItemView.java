/*
 * Renders one ranked book entry, with a cover, rank badge, name, author, hot count and an optional
 * flag badge, and opens the book through the presenter when tapped. getLayoutId picks the heynovel
 * item layout for themes 2 to 5. initView finds the child views and then restyles them for the
 * current app theme. bindData fills them for one book and remembers its position and section for
 * the click. The view's height is forced to 80dp when it is measured.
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
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle4ItemView extends BaseViewGroup {

    private ImageView imageView;
    private ImageView imageViewAd;
    private LinearLayout layoutAd;
    private TextView textViewAd;
    /**
     * bindData saves the position and section here so that onViewClick can tell the presenter
     * which book was tapped. Before any bind they are 0 and null.
     */
    private int position;
    private StroreBookcLable list;
    private StorePresenter presenter;
    private TextView textViewName;
    private TextView textViewAuthor;
    private TextView textViewHot;
    private TextView textViewOrder;

    private int appTheme;
    public StoreStyle4ItemView(@NonNull Context context) {
        this(context,null);
    }

    /**
     * Reads the theme from AppThemesUtils, overwriting the value getLayoutId stored, and restyles
     * child views that have already been found. Theme 1 changes only the hot icon and colour.
     * Themes 2 and 5 also set the cover background, a black 14sp name and a grey author. Themes 3
     * and 4 use a white name. Any other theme keeps the layout's own styling.
     */
    private void setAppTheme() {
        appTheme= AppThemesUtils.getInstance().getAppTheme();
        if(appTheme==1){
            Drawable drawableHot = getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables draws a drawable within its existing bounds, so the bounds are
            // first set to the drawable's minimum size. Without them the icon would have no size
            // and would not show.
            drawableHot.setBounds(0, 0, drawableHot.getMinimumWidth(), drawableHot.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawableHot, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_FA7199));
        }else if(appTheme==2){
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.BLACK);
            textViewName.setTextSize(14);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawableHot = getResources().getDrawable(R.mipmap.mall_hot_heynovel);
            drawableHot.setBounds(0, 0, drawableHot.getMinimumWidth(), drawableHot.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawableHot, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_fa6894));
        }else if(appTheme==5){
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.BLACK);
            textViewName.setTextSize(14);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawableHot = getResources().getDrawable(R.mipmap.mall_hot_t);
            drawableHot.setBounds(0, 0, drawableHot.getMinimumWidth(), drawableHot.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawableHot, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_fc7436));
        }else if(appTheme==3){
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawableHot = getResources().getDrawable(R.mipmap.mall_hot_bounovel);
            drawableHot.setBounds(0, 0, drawableHot.getMinimumWidth(), drawableHot.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawableHot, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_b348fe));
        }else if(appTheme==4){
            imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            textViewName.setTextColor(Color.WHITE);
            textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
            Drawable drawableHot = getResources().getDrawable(R.mipmap.mall_hot_readfun);
            drawableHot.setBounds(0, 0, drawableHot.getMinimumWidth(), drawableHot.getMinimumHeight());
            textViewHot.setCompoundDrawables(drawableHot, null, null, null);
            textViewHot.setTextColor(getResources().getColor(R.color.color_9300FF));
        }

    }

    /**
     * 绑定数据
     * @param book
     */
    public void bindData(StroreBookcLable.Book book,int position, StroreBookcLable bean) {
        this.position=position;
        this.list=bean;
        GlideImageLoader.setRadiusCacheImage(getContext(), 4,book.getCover(), imageView);
        // Ranks 1 to 3 each get their own badge image, top1 to top3. Every later rank shares top4,
        // while its text still shows the 1-based rank; for example, position 7 shows 8.
        if(position==0){
            textViewOrder.setBackgroundResource(R.mipmap.top1);
            textViewOrder.setText((position+1)+"");
        }else if(position==1){
            textViewOrder.setBackgroundResource(R.mipmap.top2);
            textViewOrder.setText((position+1)+"");
        }else if(position==2){
            textViewOrder.setBackgroundResource(R.mipmap.top3);
            textViewOrder.setText((position+1)+"");
        }else{
            textViewOrder.setBackgroundResource(R.mipmap.top4);
            textViewOrder.setText((position+1)+"");
        }
        textViewName.setText(book.getName());
        textViewHot.setText(book.getHot_num());
        textViewAuthor.setText(book.getAuthor());
        // Flag type 1 sets the layout's badge background and icon back. Types 2 and 4 swap the
        // background and hide the icon. Any other type hides the badge.
        if (1==book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_fa6894_2);
            imageViewAd.setVisibility(VISIBLE);
            textViewAd.setText(book.getFlag());
        } else if (2==book.getFlag_type()) {
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_purple_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(book.getFlag());
        } else if (4==book.getFlag_type()){
            layoutAd.setVisibility(VISIBLE);
            layoutAd.setBackgroundResource(R.drawable.bg_gradient_free_2);
            imageViewAd.setVisibility(GONE);
            textViewAd.setText(book.getFlag());
        }
        else {
            // Only the container is hidden here. The earlier flag text and icon state stay inside
            // it until a later visible type overwrites them.
            layoutAd.setVisibility(GONE);
        }

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever the theme, the height is measured as exactly 80dp in pixels, regardless of the
        // height the parent offers. The parent's width spec is passed through unchanged.
        if(appTheme==2 ||appTheme==3||appTheme==4||appTheme==5){
            int heightSpec= MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context,80), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightSpec);
        }else{
            int heightSpec= MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(context,80), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightSpec);
        }
    }

    @Override
    protected void initView(View convertView) {
        // The item wraps its content and keeps a 14dp top margin and an 11dp right margin, both
        // converted to pixels and truncated to int.
        int marginTop = (int) DimensionPixelUtil.dip2px(context,14);
        int marginRight = (int) DimensionPixelUtil.dip2px(context,11);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = marginTop;
        params.rightMargin = marginRight;
        setLayoutParams(params);
        imageView=(ImageView)convertView.findViewById(R.id.book_ima);
        imageViewAd=(ImageView)convertView.findViewById(R.id.ad_icon);
        layoutAd=convertView.findViewById(R.id.linear_ad_free);
        textViewAd=convertView.findViewById(R.id.ad_text);
        textViewOrder = convertView.findViewById(R.id.item_store_label_5_order);
        textViewName=convertView.findViewById(R.id.book_name);
        textViewAuthor=convertView.findViewById(R.id.book_ogawa);
        textViewHot=convertView.findViewById(R.id.book_hot);
        // This call comes last because setAppTheme writes to the views found just above; calling
        // it earlier would dereference null fields.
        setAppTheme();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View v) {
        // Without a presenter the tap is ignored. Otherwise the position and section from the
        // latest bindData are passed on; a tap before any bind would pass position 0 and a null
        // section.
        if(presenter==null){
            return;
        }
        presenter.skipToInfoOrReaderPage(position, list);
    }

    @Override
    protected void initListener() {
        // Registers this view as the click listener for the whole item.
        setOnClickListener(this);
    }

    public StoreStyle4ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StoreStyle4ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int theme) {
        // Themes 2, 3, 4 and 5 all share the heynovel item layout and also clear the inherited
        // visible flag. Any other theme, for example 1, uses view_store_style4_item. The theme is
        // recorded here, but setAppTheme later replaces it with the value from AppThemesUtils.
        appTheme=theme;
        if(theme==2 ||theme==3||theme==4||theme==5){
            visible=false;
            return R.layout.view_store_style4_item_heynovel;
        }else{
            return R.layout.view_store_style4_item;
        }

    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter=presenter;
    }
}
