/*
 * Shows a titled, horizontally scrolling strip of subscription offers. initView gives the
 * RecyclerView a horizontal LinearLayoutManager. Each bindData call builds a new SubscribAdapter
 * over the given list and hands it the current SubscribePresenter, so setPresenter must come
 * before bindData for the offers to respond. setTitleColor switches the title between white and
 * black.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;
import com.smartnovel.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class SubScribeView extends BaseViewGroup{

    private int appTheme;
    private TextView textViewTitle;
    private RecyclerView recyclerView;
    private SubscribAdapter adapter;
    /**
     * Handed to each new adapter in bindData. Calling setPresenter later does not reach an adapter
     * that already exists.
     */
    private SubscribePresenter presenter;

    public SubScribeView(@NonNull Context context) {
        super(context);
    }

    public SubScribeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SubScribeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int appTheme) {
        // Keeps the theme. The layout params are set here, before initView runs.
        this.appTheme = appTheme;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return R.layout.view_subscribe;
    }

    @Override
    protected void initView(View contentView) {
        textViewTitle = contentView.findViewById(R.id.textview_title);
        recyclerView = contentView.findViewById(R.id.suscribe_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setPresenter(SubscribePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Replaces any earlier adapter instead of updating it, so each call rebinds the whole strip
     * from the new list.
     */
    public void bindData(List<SubscribeInfoBean.SubscribeDetailInfoBean> infoBeanList){
        adapter = new SubscribAdapter(infoBeanList);
        adapter.setPresenter(presenter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * White when the free page is selected, black otherwise.
     */
    public void setTitleColor(boolean isSelectedFreePage){
        if (isSelectedFreePage){
            textViewTitle.setTextColor(Color.WHITE);
        }else{
            textViewTitle.setTextColor(Color.BLACK);
        }
    }

    @Override
    protected void onInitData() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initListener() {

    }
}
