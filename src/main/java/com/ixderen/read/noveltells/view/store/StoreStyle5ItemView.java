/*
 * Renders one book card for a horizontally scrolling store shelf, showing a cover, name, author,
 * description and an optional flag badge. initView looks up the child views by id and styles them
 * for the current theme. bindData fills those views for one book and records the position and
 * section list, so a later click can pass both to the presenter's skipToInfoOrReaderPage.
 * onMeasure fixes the width at 280 dp and leaves the height to the parent's spec. Taps have no
 * effect until setPresenter has supplied a presenter.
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

public class StoreStyle5ItemView extends BaseViewGroup {


    private ImageView imageView;
    private TextView textViewName, textViewAuthor, textViewContent;
    private ConstraintLayout layoutInfo;
    //flag
    private LinearLayout layoutAd;
    private ImageView imageViewAd;
    private TextView textViewAd;
    private TextView textViewFlagType;

    private StorePresenter presenter;
    private int appTheme;
    /**
     * The position and list from the latest bindData; onViewClick forwards them unchanged to the
     * presenter.
     */
    private int position;
    private StroreBookcLable list;

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Stores the position and list for the click handler, loads the cover through
     * setRadiusCacheImage with 4 as the radius argument, and sets the name, author and description
     * texts.
     */
    public void bindData(StroreBookcLable.Book book, final int position, StroreBookcLable list) {
        this.position = position;
        this.list = list;
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, book.getCover(), imageView);
        textViewName.setText(book.getName());
        textViewAuthor.setText(book.getAuthor());
        textViewContent.setText(book.getDescription());

        // flag_type picks the badge style. 1 shows bg_fa6894_2 with the icon visible, 2 shows the
        // purple gradient and 4 the free gradient, both with the icon hidden. In these three cases
        // the badge text is the book's flag string. Any other value, such as 0 or 3, hides the
        // badge container and the flag-type text.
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

    /**
     * Reads the theme from AppThemesUtils and writes it into appTheme, replacing the value
     * getLayoutId stored. Themes 3 and 4 get the bg_2a2c33_10 info panel with white name and
     * content text. Themes 2 and 5 get a white panel, a black name at size 14 and a grey content
     * text. Every other theme keeps the layout's own styling.
     */
    private void setAppTheme() {
        switch (appTheme = AppThemesUtils.getInstance().getAppTheme()) {
            case 3:
            case 4:
                imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
                layoutInfo.setBackgroundResource(R.drawable.bg_2a2c33_10);
                textViewName.setTextColor(Color.WHITE);
                textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
                textViewContent.setTextColor(Color.WHITE);
                break;
            case 2:
            case 5:
                imageView.setBackgroundResource(R.drawable.bg_c7c7cc_4);
                layoutInfo.setBackgroundResource(R.drawable.bg_ffffff_10);
                textViewName.setTextColor(Color.BLACK);
                textViewName.setTextSize(14);
                textViewAuthor.setTextColor(getResources().getColor(R.color.color_7b7c80));
                textViewContent.setTextColor(getResources().getColor(R.color.color_b9b9b9));
                break;
            default:
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // dip2px turns 280 dp into pixels for this context. The EXACTLY spec then makes the card
        // that wide whatever width the parent offered.
        int width = (int) DimensionPixelUtil.dip2px(context, 280);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public StoreStyle5ItemView(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle5ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle5ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies WRAP_CONTENT margin params with a 14 dp top margin, then looks up the child views.
     */
    @Override
    protected void initView(View view) {
        int top = (int) DimensionPixelUtil.dip2px(context, 14);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        marginLayoutParams.topMargin = top;
        setLayoutParams(marginLayoutParams);

        imageView = view.findViewById(R.id.book_ima);
        imageViewAd = view.findViewById(R.id.ad_icon);
        layoutAd = view.findViewById(R.id.linear_ad_free);
        layoutInfo = view.findViewById(R.id.layout_info);
        textViewAd = view.findViewById(R.id.ad_text);
        textViewFlagType = view.findViewById(R.id.flag_type);
        textViewName = view.findViewById(R.id.head_book_name);
        textViewAuthor = view.findViewById(R.id.head_book_ogawa);
        textViewContent = view.findViewById(R.id.head_book_content);
        // This must come after the lookups, because setAppTheme dereferences imageView, layoutInfo
        // and the text views.
        setAppTheme();

    }

    @Override
    protected void initData() {
    }

    /**
     * Returns early while no presenter is set. Otherwise it opens the book at the stored position
     * within the stored list.
     */
    @Override
    protected void onViewClick(View view) {
        if (null == presenter)
            return;
        presenter.skipToInfoOrReaderPage(position, list);
    }

    @Override
    protected void initListener() {
        // The whole card is registered as its own click target, so a tap anywhere on it is handled
        // by this view.
        setOnClickListener(this);
    }

    /**
     * Every theme uses the same layout. The stored appTheme is overwritten later when setAppTheme
     * runs.
     */
    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_store_style5_item;
    }

}
