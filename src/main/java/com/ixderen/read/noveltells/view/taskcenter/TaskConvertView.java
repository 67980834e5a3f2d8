/*
 * Makes the whole view clickable and, on any click, asks the presenter to show the convert dialog;
 * clicks do nothing until setPresenter has supplied a presenter.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class TaskConvertView extends BaseViewGroup {

    private TaskCenterPresenter presenter;
    private int referTime;

    public TaskConvertView(@NonNull Context context) {
        this(context, null);
    }

    public TaskConvertView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskConvertView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initListener() {
        // Registers the listener on the view itself rather than on a child, so a tap anywhere in
        // the view reaches onViewClick.
        setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }


    /**
     * Only positive values are stored; zero or negative input keeps the previous referTime, which
     * starts at 0.
     */
    public void bindData(int value) {
        if (value <= 0) return;
        referTime = value;
    }

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.view_task_convert;
    }

    @Override
    protected void onViewClick(@NonNull View view) {

        if (null == presenter) return;

        if (null != presenter) presenter.showConvertDialog();
    }


    @Override
    protected void initView(View view) {

    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
    }

}
