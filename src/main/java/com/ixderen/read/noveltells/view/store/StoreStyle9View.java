/*
 * Shows one store section as a horizontal, page-snapping carousel of books, with a detail panel
 * for the book in front that holds its name, author and description. bindData hands the section to
 * a StoreStyle9Adapter. The first call creates the adapter, and later calls add items to it; the
 * title view receives the same section. When the carousel settles, and once after the first
 * layout, the first visible item's Integer tag picks a book. That book's details fill the panel,
 * and its index is what a tap on the panel passes to the presenter. initView has to run before
 * initListener and bindData, since both use the recycler view and layout manager it creates.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.StoreStyle9Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle9View extends BaseViewGroup {
    private int appTheme;
    /**
     * Set this before bindData, because bindData hands it to the title view and to a newly built
     * adapter at that moment.
     */
    private StorePresenter presenter;

    private RecyclerView recyclerView;
    private StoreStyle9Adapter adapter;
    private StoreItemTitleView titleView;

    private TextView textViewName;
    private TextView textViewAuthor;
    private TextView textViewContent;
    private LinearLayoutManager layoutManager;
    private ConstraintLayout layoutContent;

    public StoreStyle9View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle9View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle9View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initListener() {
        // Relies on initView having assigned recyclerView and layoutManager first; with either
        // still null this line throws.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, the first visible item is taken as the current book.
                    // Only a book's view holds its Integer adapter position as tag.
                    View topView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
                    if (adapter == null || topView == null || !(topView.getTag() instanceof Integer)) return;
                    int position = (int) topView.getTag();
                    StroreBookcLable.Book book = adapter.getBook(position);
                    setBookData(position, book);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void setBookData(int position, StroreBookcLable.Book book) {
        // Each call replaces the earlier listener, so a tap uses the position of the book shown
        // most recently. It sends the adapter's whole section along with that position, not the
        // single book.
        layoutContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StroreBookcLable  lable = adapter.getItem();
                presenter.skipToInfoOrReaderPage(position, lable);
            }
        });

        textViewName.setText(book.getName());
        textViewAuthor.setText(book.getAuthor());
        textViewContent.setText(book.getDescription());
    }

    public void bindData(StroreBookcLable lable, int position) {
        // A section with a null or empty list is skipped entirely: the title is not bound, and an
        // existing adapter keeps its old items.
        if (lable.list == null || lable.list.size() <= 0) {
            return;
        }

        if (titleView != null) {
            titleView.setPresenter(presenter);
            titleView.bindData(lable);
        }

        // The first non-empty section builds the adapter around the shared layout manager. Later
        // calls pass the new list to addItem with true instead of building a new adapter.
        if (adapter == null) {
            adapter = new StoreStyle9Adapter(lable, presenter, layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.addItem(lable.list, lable, true);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void initView(View view) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // Leaves a 14 dp gap above the section, converted to pixels for the current screen.
        layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(getContext(),14);
        setLayoutParams(layoutParams);

        titleView = view.findViewById(R.id.titleview);
        recyclerView = view.findViewById(R.id.fragment_store_HorizontalListView);
        // EnlargeLinearLayoutManager supplies the MAX_SCALE that the posted task applies to the
        // front item. It is set horizontal so the books scroll sideways.
        layoutManager = new EnlargeLinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // PagerSnapHelper makes scrolling come to rest on one item at a time rather than between
        // two items.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        // Posted so it runs after the first layout, when an item view exists. By then the text
        // fields found below are assigned. Without an adapter or a book in view it does nothing.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                View topView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
                if (adapter == null || topView == null || !(topView.getTag() instanceof Integer)) return;
                // Before any scroll has happened, the front item is enlarged to MAX_SCALE in both
                // directions.
                topView.setScaleX(EnlargeLinearLayoutManager.MAX_SCALE);
                topView.setScaleY(EnlargeLinearLayoutManager.MAX_SCALE);
                int position = (int) topView.getTag();
                StroreBookcLable.Book book = adapter.getBook(position);
                setBookData(position, book);
            }
        });

        textViewName = view.findViewById(R.id.book_name);
        textViewAuthor = view.findViewById(R.id.book_author);
        textViewContent = view.findViewById(R.id.book_content);
        layoutContent = view.findViewById(R.id.layout_content);
    }

    @Override
    protected int getLayoutResId(int theme) {
        // Records the theme, then picks a layout: 3 and 4 get style2 variants, 5 and 2 get style9
        // variants, and any other value, for example 1, falls back to view_store_style2.
        appTheme = theme;
        if (theme == 3) {
            return R.layout.view_store_style2_heynovel;
        } else if (theme == 4) {
            return R.layout.view_store_style2_readfun;
        } else if (theme == 5) {
            return R.layout.view_store_style9_t;
        } else if (theme == 2) {
            return R.layout.view_store_style9_h;
        }
        return R.layout.view_store_style2;
    }
}
