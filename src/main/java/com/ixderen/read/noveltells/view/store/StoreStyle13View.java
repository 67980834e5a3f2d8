/*
 * Shows a store section as a title bar, a "more" link and a horizontally scrolling row of books.
 * getLayoutId records the theme, and initView uses it to pick the top margin, the item spacing
 * decoration and the title bar background. bindData fills the title and creates or updates the
 * adapter. A tap on the link sends the last bound label to the presenter's category list page.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.adapter.StoreStyle13Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration2;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle13View extends BaseViewGroup {

    private RecyclerView recyclerView;
    private TextView textViewTitle;
    private TextView textViewMore;
    private View layoutTitle;
    private StoreStyle13Adapter adapter;
    /**
     * The adapter receives this presenter when it is created on the first non-empty bind, so
     * setPresenter must come first.
     */
    private StorePresenter presenter;
    private StroreBookcLable lable;
    private int appTheme;

    public StoreStyle13View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle13View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle13View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(StroreBookcLable lable, int position) {
        // A null or empty list leaves the title, the adapter and the stored label as they were.
        // The label itself must be non-null.
        if (lable.list == null || lable.list.size() <= 0) {
            return;
        }
        this.lable = lable;

        textViewTitle.setText(lable.label);
        // The first bind creates the adapter, and later binds pass the new list and label to
        // addItem on the same adapter.
        if (adapter == null) {
            adapter = new StoreStyle13Adapter(lable, presenter);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.addItem(lable.list, lable, true);
        }


    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        return R.layout.view_store_style13_l;
    }

    @Override
    protected void onViewClick(View view) {
        // The "more" link is the only view given this listener. The presenter must be set, and
        // lable is null until a non-empty bind.
        int id = view.getId();
        if (id == R.id.fragment_store_gridview3_right) {
            presenter.skipToCategoryListPage(lable);
        }
    }

    @Override
    protected void initView(View view) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Theme 1 gets a 30dp top margin and every other theme gets 14dp. appTheme holds the value
        // stored by getLayoutId, or 0 if that has not run.
        if (appTheme == 1) {
            layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 30);
        } else {
            layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        }
        setLayoutParams(layoutParams);
        recyclerView = view.findViewById(R.id.fragment_store_HorizontalListView);
        MyContentLinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutTitle = view.findViewById(R.id.layout_title);
        recyclerView.setLayoutManager(linearLayoutManager);
        textViewTitle = view.findViewById(R.id.fragment_store_gridview3_text);
        textViewMore = view.findViewById(R.id.fragment_store_gridview3_right);
        textViewMore.setOnClickListener(this);

        // Theme 1 spaces items with HorizontalItemDecoration2 and gives the title bar the
        // shape_store_style13_f background. Other themes use HorizontalItemDecoration and keep the
        // layout's own title background. Both decorations use 10dp.
        if (appTheme == 1) {
            recyclerView.addItemDecoration(new HorizontalItemDecoration2(ImageUtil.dp2px(context, 10)));
            layoutTitle.setBackgroundResource(R.drawable.shape_store_style13_f);
        } else {
            recyclerView.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(context, 10)));
        }


    }

}
