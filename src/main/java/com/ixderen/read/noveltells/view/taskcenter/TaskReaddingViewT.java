/*
 * Renders a reading task made of three milestone rewards, a progress bar toward the last
 * milestone, and one action button. bindData maps positions 0, 1 and 2 of the task list into the
 * five, three and six slots and sets each reward's icon, amount and claimable mark. It computes
 * progress from the first task's read time against the third task's minutes and picks the task the
 * button acts on. Button clicks pass that task to the presenter's operTask, and they are ignored
 * until setPresenter has been called.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.smartnovel.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * 任务中心阅读任务
 */
public class TaskReaddingViewT extends BaseViewGroup {

    private TextView textViewTitle;
    private ConstraintLayout layoutFive, layoutSix, layoutThree;
    private ImageView imageViewFive, imageViewSix, imageViewThree;
    private TextView textViewFive, textViewSix, textViewThree;
    private ProgressBar progressBar;
    private TextView textViewDFive, textViewDSix, textViewDThree;
    private TextView textViewBtn;
    private ImageView imageViewMarkF, imageViewMarkS, imageViewMarkT;
    private TaskCenterPresenter presenter;
    /**
     * The task the button acts on, chosen by bindData; it is null when every task is in a finished
     * state.
     */
    private TaskCenterBean.TaskMenuBean.TaskListBean taskListBean;
    private List<TaskCenterBean.TaskMenuBean.TaskListBean> task_list;

    public TaskReaddingViewT(@NonNull Context context) {
        this(context, null);
    }

    public TaskReaddingViewT(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskReaddingViewT(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initListener() {
        // Dereferences textViewBtn, so initView must already have found the button before this
        // runs.
        textViewBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    private void setCheckInBtnGo(TaskCenterBean.TaskMenuBean.TaskListBean bean) {
        setTaskBtnData(textViewBtn, 0);
        // Shows read progress in the label; for example, read_time 12 and task_mins 30 give the go
        // string followed by " (12/30)".
        textViewBtn.setText(appContext.getString(R.string.go) + " (" + bean.getRead_time() + "/" + bean.getTask_mins() + ")");
        textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
    }

    private void setCheckInBtnClaim(TaskCenterBean.TaskMenuBean.TaskListBean bean) {
        setTaskBtnData(textViewBtn, 1);
        textViewBtn.setText(appContext.getString(R.string.claim) + " (" + bean.getRead_time() + "/" + bean.getTask_mins() + ")");
        textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
    }

    private void setCheckInBtnClaimed() {
        setTaskBtnData(textViewBtn, 2);
        textViewBtn.setText(appContext.getString(R.string.claimed));
        textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
    }


    /**
     * The mark is selected only for task_state 1, the same state that gets a claim button in
     * bindData; the award text is prefixed with "+ ".
     */
    private void setCouponsView(ConstraintLayout layout, ImageView imageView, TextView textView, ImageView imageViewMark, int task_state, String task_award, boolean isCoupons) {
        textView.setText("+ " + task_award);
        if (isCoupons) {
            imageView.setImageResource(R.mipmap.icon_task_coupons_t);
        } else {
            imageView.setImageResource(R.mipmap.icon_task_coins_t);
        }

        if (task_state == 1) {
            imageViewMark.setSelected(true);
        } else {
            imageViewMark.setSelected(false);
        }
    }


    /**
     * Styles 0, 1 and 2 map to the go, claim and claimed backgrounds; any other value leaves the
     * background unchanged.
     */
    private void setTaskBtnData(TextView textView, int style) {
        if (style == 0) {
            textView.setBackgroundResource(R.drawable.bg_fc7436_20);
        } else if (style == 1) {
            textView.setBackgroundResource(R.drawable.bg_ffc75a_20);
        } else if (style == 2) {
            textView.setBackgroundResource(R.drawable.bg_c3c3c3_20);
        }
    }

    public void bindData(TaskCenterBean.TaskMenuBean value) {
        // A null menu or list, or fewer than three tasks, leaves the whole view as it was last
        // bound.
        if (value == null || value.task_list == null || value.task_list.size() < 3) {
            return;
        }

        textViewTitle.setText(value.task_title);
        task_list = value.task_list;

        TaskCenterBean.TaskMenuBean.TaskListBean d5 = task_list.get(0);
        TaskCenterBean.TaskMenuBean.TaskListBean d3 = task_list.get(1);
        TaskCenterBean.TaskMenuBean.TaskListBean d6 = task_list.get(2);

        if (d5 == null || d3 == null || d6 == null) {
            return;
        }

        int state5 = d5.task_state;
        int state3 = d3.task_state;
        int state6 = d6.task_state;
        setCouponsView(layoutFive, imageViewFive, textViewFive, imageViewMarkF, state5, d5.getTask_award(), d5.isCoupons());
        setCouponsView(layoutThree, imageViewThree, textViewThree, imageViewMarkT, state3, d3.getTask_award(), d3.isCoupons());
        setCouponsView(layoutSix, imageViewSix, textViewSix, imageViewMarkS, state6, d6.getTask_award(), d6.isCoupons());
        // 进度条在节点附近时偏移5，使进度显示与节点对齐
        int current = d5.getRead_time();
        // Both ranges are measured against half of the third task's minutes. With task_mins 60
        // (half 30), read 10 falls in 5..25 and becomes 15, read 30 falls in 30..34 and becomes
        // 35, and read 27 falls in neither and stays 27.
        if (current >= 5 && current <= d6.getTask_mins() / 2 - 5) {
            current += 5;
        } else if (current >= d6.getTask_mins() / 2 && current < d6.getTask_mins() / 2 + 5) {
            current += 5;
        }
        int progress = 0;
        // This is an integer percent of the third task's minutes, and the guard avoids dividing by
        // zero. For example, 15 of 60 gives 25, 35 of 60 gives 58, and 27 of 60 gives 45.
        if (current != 0 && d6.getTask_mins() != 0) {
            progress = current * 100 / d6.getTask_mins();
        }
        progressBar.setProgress(progress);

        textViewDFive.setText(d5.getTask_short_desc());
        textViewDThree.setText(d3.getTask_short_desc());
        textViewDSix.setText(d6.getTask_short_desc());

        // The button targets the first task, in the order five, three, six, whose state is 0 (go)
        // or 1 (claim). For example, states 2, 1, 0 target the second task with a claim button. If
        // all three have other states, the button shows claimed and taskListBean stays null.
        taskListBean = null;
        if (state5 == 0) {
            taskListBean = d5;
            setCheckInBtnGo(d5);
        } else if (state5 == 1) {
            taskListBean = d5;
            setCheckInBtnClaim(d5);
        } else if (state3 == 0) {
            taskListBean = d3;
            setCheckInBtnGo(d3);
        } else if (state3 == 1) {
            taskListBean = d3;
            setCheckInBtnClaim(d3);
        } else if (state6 == 0) {
            taskListBean = d6;
            setCheckInBtnGo(d6);
        } else if (state6 == 1) {
            taskListBean = d6;
            setCheckInBtnClaim(d6);
        } else {
            setCheckInBtnClaimed();
        }

    }

    @Override
    protected int getLayoutId(int appTheme) {
        // Full width, height from content. These are set as a side effect of supplying the
        // layout id.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return R.layout.view_task_readding_tt;
    }

    @Override
    protected void onViewClick(@NonNull View view) {
        // Clicks before bindData, or after every task is finished, find taskListBean null and are
        // ignored.
        if (null == taskListBean) return;
        if (null == presenter) return;
        switch (view.getId()) {
            case R.id.check_in_btn:
                presenter.operTask(taskListBean);
                break;
        }

    }

    @Override
    protected void initView(View view) {

        textViewTitle = view.findViewById(R.id.task_title_all);
        layoutFive = view.findViewById(R.id.layout_five);
        layoutThree = view.findViewById(R.id.layout_three);
        layoutSix = view.findViewById(R.id.layout_six);
        imageViewFive = view.findViewById(R.id.imageview_coupons_five);
        imageViewSix = view.findViewById(R.id.imageview_coupons_six);
        imageViewThree = view.findViewById(R.id.imageview_coupons_three);
        textViewFive = view.findViewById(R.id.textview_coupons_five);
        textViewThree = view.findViewById(R.id.textview_coupons_three);
        textViewSix = view.findViewById(R.id.textview_coupons_six);

        progressBar = view.findViewById(R.id.progress);
        textViewDFive = view.findViewById(R.id.textview_five);
        textViewDThree = view.findViewById(R.id.textview_three);
        textViewDSix = view.findViewById(R.id.textview_six);

        textViewBtn = view.findViewById(R.id.check_in_btn);
        // The mark views pair F with five, T with three and S with six, matching the order in
        // which bindData passes them to setCouponsView.
        imageViewMarkF = view.findViewById(R.id.imageview_mark);
        imageViewMarkT = view.findViewById(R.id.imageview_mark_three);
        imageViewMarkS = view.findViewById(R.id.imageview_mark_six);

    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
    }
}
