/*
 * Shows one store section as a title, a subtitle, a "more" link and a horizontally scrolling row
 * of books. getLayoutId records the theme, and initView reads that theme to set margins, then
 * wires the row and the link. bindData later fills the texts and the adapter from a label. A tap
 * on the link sends the last bound label to the presenter's category list page.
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

import com.ixderen.read.noveltells.adapter.StoreStyle12Adapter;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration2;
import com.ixderen.read.noveltells.view.MyContentLinearLayoutManager;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class StoreStyle12View extends BaseViewGroup {

    private RecyclerView recyclerView;

    private TextView textViewTitle;
    private TextView textViewMore;
    private TextView textViewSub;
    private StoreStyle12Adapter adapter;
    /**
     * The adapter receives this presenter when it is created on the first non-empty bind, so
     * setPresenter has to be called before that bind.
     */
    private StorePresenter presenter;
    private StroreBookcLable lable;
    private int appTheme;

    public StoreStyle12View(@NonNull Context context) {
        this(context, null);
    }

    public StoreStyle12View(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreStyle12View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindData(StroreBookcLable lable, int position) {
        // A null or empty book list returns before anything changes, including the stored label,
        // so the section keeps its previous content. The label itself must not be null.
        if (lable.list == null || lable.list.size() <= 0) {
            return;
        }
        this.lable = lable;

        textViewTitle.setText(lable.label);
        textViewSub.setText(lable.sub_title);
        // Only the first bind creates the adapter. Later binds keep the same adapter and pass the
        // new list and label to addItem.
        if (adapter == null) {
            adapter = new StoreStyle12Adapter(lable, presenter);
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
        return R.layout.view_store_style12_l;
    }

    @Override
    protected void onViewClick(View view) {
        // Only the "more" text view registers this view as its click listener, so this is the one
        // path here. It needs a presenter, and lable stays null until a non-empty bind.
        int id = view.getId();
        if (id == R.id.fragment_store_gridview3_right) {
            presenter.skipToCategoryListPage(lable);
        }
    }

    @Override
    protected void initView(View view) {
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // appTheme is whatever getLayoutId stored. Theme 1 gets a 30dp top margin and any other
        // value gets 14dp. Theme 5 also gets 16dp left and right, so theme 5 yields 14dp top and
        // 16dp on both sides.
        if (appTheme == 1) {
            layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 30);
        } else {
            layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context, 14);
        }

        if (appTheme == 5) {
            layoutParams.leftMargin = layoutParams.rightMargin = (int) DimensionPixelUtil.dip2px(context, 16);
        }

        setLayoutParams(layoutParams);
        recyclerView = view.findViewById(R.id.fragment_store_HorizontalListView);
        MyContentLinearLayoutManager linearLayoutManager = new MyContentLinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // Each call adds another decoration, so items stay 10dp apart only while initView runs
        // once per instance.
        recyclerView.addItemDecoration(new HorizontalItemDecoration2(ImageUtil.dp2px(context, 10)));
        recyclerView.setLayoutManager(linearLayoutManager);
        textViewTitle = view.findViewById(R.id.fragment_store_gridview3_text);
        textViewMore = view.findViewById(R.id.fragment_store_gridview3_right);
        textViewSub = view.findViewById(R.id.textview_sub);
        textViewMore.setOnClickListener(this);
    }
}
