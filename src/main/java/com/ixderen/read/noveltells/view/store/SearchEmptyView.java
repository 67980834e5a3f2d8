/*
 * Inflates the empty-result header, sets up a RecyclerView for hot words, and fills it from
 * bindData with a SearchHotAdapter that receives the current presenter. The hot-word block's
 * visibility depends on checkMode and on whether any words arrived. For that reason setCheckMode
 * and setPresenter need to run before bindData.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.activity.adapter.SearchHotAdapter;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.utils.ImageUtil;
import com.ixderen.read.noveltells.view.HorizontalItemDecoration;
import com.ixderen.read.noveltells.view.MyLayoutManager;
import com.smartnovel.R;

import java.util.ArrayList;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * Header of the search results when nothing matched: a "no results" line and the hot words,
 * which are hidden in check mode.
 */
public class SearchEmptyView extends BaseViewGroup {

    private View layoutHot;
    private RecyclerView recyclerViewHot;
    private SearchPresenter presenter;
    private boolean checkMode;

    public SearchEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public SearchEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.view_search_empty;
    }

    @Override
    protected void initView(View view) {
        // Full width with content height, so the header spans the list it sits in.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layoutHot = view.findViewById(R.id.layout_empty_hot);
        recyclerViewHot = view.findViewById(R.id.empty_hotwords_grid);
        // The decoration gets a 12dp value converted to pixels for the current screen.
        recyclerViewHot.addItemDecoration(new HorizontalItemDecoration(ImageUtil.dp2px(mContext, 12.0F)));
        recyclerViewHot.setLayoutManager(new MyLayoutManager());
    }

    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        // This only hides the block. Passing false leaves it as it is until the next bindData sets
        // it again.
        if (checkMode) layoutHot.setVisibility(GONE);
    }

    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    /** Shows the hot words (a tap searches one); none, or check mode, hides the block. */
    public void bindData(ArrayList<SerachItem.HotWord> hotWords) {
        // For example, checkMode false with three words shows the block, while a null or empty
        // list, or checkMode true, hides it.
        boolean show = !checkMode && hotWords != null && !hotWords.isEmpty();
        layoutHot.setVisibility(show ? VISIBLE : GONE);
        // A new adapter is set on every call, even when the block is hidden, and it takes the
        // presenter held at this moment.
        recyclerViewHot.setAdapter(new SearchHotAdapter(hotWords, presenter));
    }
}
