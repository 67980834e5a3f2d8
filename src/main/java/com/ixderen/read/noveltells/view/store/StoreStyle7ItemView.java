/*
 * Renders a fixed-size category tile with an image and a title, which opens a category list when
 * tapped. bindData keeps the Book item and section list, loads the cover through setRadiusImage
 * with 4 as the radius argument, and shows the item's title. onMeasure forces the tile to 100 by
 * 40 dp. With a presenter set, both onViewClick and initData pass the stored item and list to
 * skipToStoriesCategoryList.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle7ItemView extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;
    /**
     * The Book itself is kept rather than a position, because skipToStoriesCategoryList takes the
     * item directly.
     */
    private StroreBookcLable.Book item;
    private StroreBookcLable list;
    private StorePresenter presenter;


    public StoreStyle7ItemView(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle7ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle7ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    public void bindData(StroreBookcLable.Book item, int position, StroreBookcLable list) {
        this.item = item;
        this.list = list;
        GlideImageLoader.setRadiusImage(getContext(), 4, item.getCover(), imageView);
        textView.setText(item.getTitle());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes are converted from dp and applied as EXACTLY specs, so the parent's measure
        // specs are ignored.
        int width = (int) DimensionPixelUtil.dip2px(context, 100);
        int height = (int) DimensionPixelUtil.dip2px(context, 40);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void initData() {
        // Returns with no effect while no presenter is set. Otherwise it makes the same presenter
        // call as onViewClick.
        if (null == presenter)
            return;
        presenter.skipToStoriesCategoryList(item, list);
    }

    @Override
    protected void initView(View view) {
        // Sets WRAP_CONTENT params with a 14 dp top margin, but onMeasure still fixes the tile's
        // size.
        int top = (int) DimensionPixelUtil.dip2px(context, 14);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        marginLayoutParams.topMargin = top;
        setLayoutParams(marginLayoutParams);
        imageView = view.findViewById(R.id.item_stores_img);
        textView = view.findViewById(R.id.item_stores_text);
    }

    @Override
    protected void onViewClick(View view) {
        if (null == presenter)
            return;
        presenter.skipToStoriesCategoryList(item, list);
    }

    @Override
    protected void initListener() {
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutId(int appTheme) {
        // Uses the same layout whatever appTheme is passed.
        return R.layout.view_store_style7_item;
    }
}
