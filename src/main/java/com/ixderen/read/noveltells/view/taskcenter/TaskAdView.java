/*
 * Binds one task bean to a card of texts and a button whose look depends on the task state. It
 * keeps the bean so that a tap on the button can pass it to the presenter's operTask. setPresenter
 * and bindData may be called in either order, because the tap checks that both are present.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * The ad task card: label, reward, progress and a Go / Claim / Claimed button that hands the task
 * to the presenter.
 */
public class TaskAdView extends BaseViewGroup {

    private TextView textViewTitle;
    private TextView textViewDesc;
    private TextView textViewAward;
    private TextView textViewNum;
    private TextView textViewBtn;
    private TaskCenterPresenter presenter;
    /**
     * Holds the last bean bound; a null passed to bindData leaves both this and the texts
     * unchanged.
     */
    private TaskCenterBean.TaskMenuBean.TaskListBean listBean;

    public TaskAdView(@NonNull Context context) {
        this(context, null);
    }

    public TaskAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.view_task_ad;
    }

    @Override
    protected void initView(View root) {
        textViewTitle = root.findViewById(R.id.task_title);
        textViewDesc = root.findViewById(R.id.task_des);
        textViewAward = root.findViewById(R.id.task_add_gold_num);
        textViewNum = root.findViewById(R.id.ad_num);
        textViewBtn = root.findViewById(R.id.task_center_btn);
    }

    @Override
    protected void initListener() {
        textViewBtn.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // Taps are ignored until both a bean and a presenter are set.
        if (listBean != null && presenter != null && v.getId() == R.id.task_center_btn) {
            presenter.operTask(listBean);
        }
    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
    }

    /** task_state 0 Go, 1 Claim, 3 In Review, else Claimed; only Go and Claim are clickable. */
    public void bindData(TaskCenterBean.TaskMenuBean.TaskListBean bean) {
        if (bean == null) return;
        listBean = bean;
        textViewTitle.setText(bean.task_label);
        textViewDesc.setText(bean.task_desc);
        textViewAward.setText(bean.task_award + " Coupons");
        // For example, fi_times 2 and to_times 5 show "Done (2/5)".
        textViewNum.setText("Done (" + bean.fi_times + "/" + bean.to_times + ")");
        // Each of the three button looks gets its own background drawable.
        if (bean.task_state == 0) {
            textViewBtn.setText("Go");
            textViewBtn.setBackgroundResource(R.drawable.bg_fa6894_4);
        } else if (bean.task_state == 1) {
            textViewBtn.setText("Claim");
            textViewBtn.setBackgroundResource(R.drawable.bg_fcb622_4);
        } else {
            // State 3 shows In Review, and any other state outside 0 and 1, such as 2, shows
            // Claimed; both use the same background.
            textViewBtn.setText(bean.task_state == 3 ? "In Review" : "Claimed");
            textViewBtn.setBackgroundResource(R.drawable.bg_c3c3c3_4);
        }
        // A disabled button gets no clicks, so onViewClick only ever sees states 0 and 1.
        textViewBtn.setEnabled(bean.task_state == 0 || bean.task_state == 1);
    }
}
