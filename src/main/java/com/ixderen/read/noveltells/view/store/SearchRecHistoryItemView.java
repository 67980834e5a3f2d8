/*
 * Shows one saved search keyword with a delete area and forwards taps to the search presenter.
 * Tapping the delete area asks the presenter to remove the keyword; tapping anywhere else searches
 * for it again. bindData must run before a tap so that keyWord is set, and setPresenter must run
 * before any tap has an effect.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class SearchRecHistoryItemView extends BaseViewGroup {

    private int appTheme;
    private TextView textView;
    private ConstraintLayout layoutDelete;

    /**
     * Set by bindData; it is null until then.
     */
    private String keyWord;

    private SearchPresenter presenter;


    public SearchRecHistoryItemView(@NonNull Context context) {

        super(context);

    }

    public SearchRecHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

    }

    public SearchRecHistoryItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

    }

    public void bindData(String keyword) {

        keyWord = keyword;
        textView.setText(keyword);

    }

    @Override
    protected int getLayoutId(int _appTheme) {

        appTheme = _appTheme;
        return R.layout.view_rec_history;

    }

    @Override
    protected void initData() {


    }

    /**
     * Ignores the parent's height constraint and forces exactly 40dp, passing the width spec
     * through unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = (int) DimensionPixelUtil.dip2px(mContext, 40.0F);

        int measuredHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, measuredHeightSpec);

    }

    @Override
    protected void initViews(View view) {

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = view.findViewById(R.id.text1);
        layoutDelete = view.findViewById(R.id.layout_delete);

        // Themes 3 and 4 use white text; other themes keep the layout's color.
        if(3==appTheme || 4==appTheme)
            textView.setTextColor(Color.WHITE);
    }

    @Override
    protected void setListeners() {

        // Both the delete area and the row itself report to onViewClick, which tells them apart by
        // view id.
        layoutDelete.setOnClickListener(this);
        setOnClickListener(this);

    }

    @Override
    protected void onViewClick(View v) {

        if(null==presenter)
            return;

        // A tap on the delete area only asks for deletion; it does not start a search.
        if(v.getId()==R.id.layout_delete)
            presenter.deleteHistoryItem(keyWord);
        else {
            // Records the keyword in history first, then requests page 1 of results; both calls
            // pass true.
            presenter.addKeyWordToHistory(keyWord,true);
            presenter.searchDataByKeyWord(keyWord,1,true);
        }
    }

    public void setPresenter(SearchPresenter _presenter) {

        presenter = _presenter;

    }
}
