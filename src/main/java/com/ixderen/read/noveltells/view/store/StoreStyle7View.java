/*
 * Shows one bookstore section as a title row above a horizontally scrolling list of books, with a
 * short line under the list that slides to mirror the scroll position. getLayoutResId stores the
 * theme and picks the layout. initView finds the child views, sets up the horizontal list and
 * chooses the line image from that stored theme. initListener attaches the scroll listener that
 * moves the line, and bindData fills the title and the list. initView reads appTheme, so the theme
 * it sees is whatever getLayoutResId stored before it ran.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.StoreStyle7Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle7View extends BaseViewGroup {

    private RecyclerView recyclerView;
    private StoreStyle7Adapter adapter;
    /**
     * Theme value saved by getLayoutResId. initView uses 1 and 2, or 3 and 4, to pick the line
     * image; any other value leaves the background from the layout.
     */
    private int appTheme;
    /**
     * Track for the moving line: its width minus the line's width is the farthest the line can be
     * translated.
     */
    private RelativeLayout rlIndicator;
    private View mainLine;
    /**
     * Stays null when the layout has no R.id.titleview, which bindData checks before using it.
     */
    private StoreItemTitleView titleView;

    public StoreStyle7View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle7View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle7View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private StorePresenter presenter;

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initData() {
    }

    /**
     * Ignores a label whose list is null or empty, leaving whatever was shown before. The first
     * real call builds the adapter from the whole label; later calls hand the new list and label
     * to the existing adapter's addItem. The position argument is not read, and recyclerView must
     * already have been set by initView.
     */
    public void bindData(StroreBookcLable stroreBookcLable, int position) {
        if (stroreBookcLable.list == null || stroreBookcLable.list.size() <= 0) {
            return;
        }
        // The presenter is passed again on every bind, so the title always gets the one current at
        // bind time.
        if (titleView != null) {
            titleView.setPresenter(presenter);
            titleView.bindData(stroreBookcLable);
        }
        if (adapter == null) {
            adapter = new StoreStyle7Adapter(stroreBookcLable, presenter);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.addItem(stroreBookcLable.list, stroreBookcLable, true);
        }
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void initView(View rootView) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width and content height, with a 14 dp top margin converted to pixels to space this
        // section from the one above.
        layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        setLayoutParams(layoutParams);
        titleView = (StoreItemTitleView) rootView.findViewById(R.id.titleview);
        rlIndicator = (RelativeLayout) rootView.findViewById(R.id.rl_indicator);
        mainLine = rootView.findViewById(R.id.main_line);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_store_HorizontalListView);
        LinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Adds an item decoration built with a 10 dp value converted to pixels.
        recyclerView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10)));
        recyclerView.setLayoutManager(linearLayoutManager);
        // Themes 1 and 2 share one line image and 3 and 4 share another; other themes keep the
        // layout's own background.
        if (appTheme == 2 || appTheme == 1) {
            mainLine.setBackgroundResource(R.mipmap.indicator_img_fornovel);
        } else if (appTheme == 3 || appTheme == 4) {
            mainLine.setBackgroundResource(R.mipmap.indicator_img_bounovel);
        }
    }

    @Override
    protected void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // moves the indicator line in proportion to the horizontal scroll position
                int scrollRange;
                int scrollOffset;
                scrollRange = recyclerView.computeHorizontalScrollRange();
                scrollOffset = recyclerView.computeHorizontalScrollOffset();
                // A negative range is clamped to 0, which then makes the check below return.
                if (scrollRange <= 0) {
                    scrollRange = 0;
                }
                // A list that fits the screen cannot scroll: the line stays at the start.
                if (scrollRange - recyclerView.computeHorizontalScrollExtent() <= 0) return;
                // Fraction of the scrollable distance already covered, from 0 at the start to 1 at
                // the end; multiplying by 1.0 keeps the division from truncating. Example: range
                // 3000 px, extent 1000 px and offset 500 px give 500 / 2000 = 0.25.
                float x = (float) (scrollOffset * 1.0 / (scrollRange - recyclerView.computeHorizontalScrollExtent()));
                float translation = (rlIndicator.getWidth() - mainLine.getWidth()) * x;
                mainLine.setTranslationX(translation);
            }
        });

    }

    @Override
    protected int getLayoutResId(int theme) {
        // Saved before choosing so initView can pick the matching line image.
        appTheme = theme;
        // Themes 3 and 4 each have their own layout, 2 and 5 share one, and every other value
        // falls back to the default layout.
        if (theme == 3) {
            return R.layout.view_store_style7_heynovel;
        } else if (theme == 4) {
            return R.layout.view_store_style7_readfun;
        } else if (theme == 2 || theme == 5) {
            return R.layout.view_store_style7_t;
        } else {
            return R.layout.view_store_style7;
        }
    }
}
