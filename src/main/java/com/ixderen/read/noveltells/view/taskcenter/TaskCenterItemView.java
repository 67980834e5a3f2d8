/*
 * Renders a single task row without a section header: label, reward, description, progress count
 * and an action button whose label and background follow the task state. getLayoutId picks the
 * layout and the row background color from the theme number, and initView finds the child views.
 * bindData fills them and keeps the task bean, so a tap on the button can pass it to the
 * presenter's operTask. Button styling reads the appTheme field, so whatever value it holds at
 * bind time decides which drawable set is used.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.adapter.TaskCenterTaskAdapter;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class TaskCenterItemView extends BaseViewGroup {

    private TextView textViewBtn;
    private TextView textViewAdNum;
    private TextView textViewtitle;
    private TextView textViewGoldNum;
    private TextView textViewDesc;
    /**
     * Set from outside; until it is set, taps do nothing.
     */
    private TaskCenterPresenter presenter;
    /**
     * Last non-null task from bindData; onViewClick needs it to be non-null.
     */
    private TaskCenterBean.TaskMenuBean.TaskListBean listBean;

    public TaskCenterItemView(@NonNull Context context) {
        this(context, null);
    }

    public TaskCenterItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCenterItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {
        // Replaces the theme stored by getLayoutId with the current AppThemesUtils value.
        // setTaskBtnData and initView read whichever value was written last.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
    }

    @Override
    protected void initListener() {
        textViewBtn.setOnClickListener(this);
    }
    /**
     * Compared against 1 to 5 in getLayoutId, initView and setTaskBtnData; any other value takes
     * the default branches.
     */
    private int appTheme;
    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme=appTheme;
        // Themes 4, 3, and 2 or 5 each set a fixed row background color; theme 1 and other values
        // leave the background untouched.
        if (appTheme == 4){
            setBackgroundColor(getResources().getColor(R.color.color_2a1543));
        }else if (appTheme == 3){
            setBackgroundColor(getResources().getColor(R.color.color_373a49));
        }else if(appTheme == 2||appTheme == 5){
            setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        }
        // The layout choice is separate from the color choice above; theme 1 and unknown values
        // use the default layout.
        if (appTheme == 3){
            return R.layout.view_taskcenter_item_heynovel;
        }else if (appTheme == 4){
            return R.layout.view_taskcenter_item_readfun;
        }else if (appTheme == 5){
            return R.layout.view_taskcenter_item_t;
        }else if (appTheme == 2){
            return R.layout.view_taskcenter_item_h;
        }
        return R.layout.view_taskcenter_item;
    }
    private View viewLine;
    @Override
    protected void initView(View view) {
        // Full width, with the height wrapping its content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewBtn = (TextView) view.findViewById(R.id.task_center_btn);
        textViewAdNum = (TextView) view.findViewById(R.id.ad_num);
        textViewtitle = (TextView) view.findViewById(R.id.task_title);
        textViewGoldNum = (TextView) view.findViewById(R.id.task_add_gold_num);
        textViewDesc = (TextView) view.findViewById(R.id.task_des);
        // The divider is optional in the layouts, so it is null-checked; only theme 4 recolors it.
        viewLine = view.findViewById(R.id.view_line);
        if(appTheme == 4&&viewLine != null){
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_3C2852));
        }

    }

    @Override
    protected void onViewClick(View v) {
        // Both a presenter and a bound task are required; otherwise the tap is dropped.
        if (listBean != null&&presenter!=null) {
            if (v.getId() == R.id.task_center_btn) {
                presenter.operTask(listBean);
            }
        }
    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
    }

    public void bindData(TaskCenterTaskAdapter.TaskCenterTaskData data) {

        // A null listBean leaves the row showing whatever an earlier bind set, which matters when
        // the view is reused for another task.
        if (data.listBean != null) {
            listBean = data.listBean;
            // The mapping is 0 to style 0 "Go", 1 to style 1 "Claim", 3 to style 2 "In Review",
            // and anything else to style 2 "Claimed".
            int taskState = listBean.task_state;
            if (taskState == 0) {//未完成

                setTaskBtnData(textViewBtn, 0);
                textViewBtn.setText("Go");
                textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));

            } else if (1 == taskState) {//待领取
                setTaskBtnData(textViewBtn, 1);
                textViewBtn.setText("Claim");
                textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));

            } else if (3 == taskState) {//审核中
                //audit
                setTaskBtnData(textViewBtn, 2);
                textViewBtn.setText("In Review");
                textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
            } else {
                setTaskBtnData(textViewBtn, 2);
                textViewBtn.setText("Claimed");
                textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
            }
            textViewtitle.setText(listBean.task_label);
            // With a task_award of 20 this reads "20 Coupons"; the value is concatenated as it is.
            textViewGoldNum.setText(listBean.task_award + " Coupons");
            textViewDesc.setText(listBean.task_desc);
            // fi_times 2 and to_times 5 yield "Done (2/5)"; the text is written even when the
            // counter is then hidden.
            textViewAdNum.setText("Done (" + listBean.fi_times + "/" + listBean.to_times + ")");
            // Calling equals on the literals means a null task_action hides the counter instead of
            // throwing.
            if ("ad_explorer".equals(listBean.task_action)||"reading_2book".equals(listBean.task_action)||"unlock_2chapters".equals(listBean.task_action)) {
                textViewAdNum.setVisibility(View.VISIBLE);
            } else {
                textViewAdNum.setVisibility(View.GONE);
            }
            
        }
    }

    /**
     * Changes only the background. Style 2 is used for both the in-review and the claimed states,
     * and a style outside 0 to 2 leaves the background as it was.
     */
    private void setTaskBtnData(TextView btnTextView, int style) {//0.未完成 1.待领取 2.已领取

        // Theme 1, then 2, 3, 5 and 4 each have their own drawables; any other theme value uses
        // the final else set.
        if(appTheme== 1){
            if (style == 0) {
                btnTextView.setBackgroundResource(R.drawable.bg_fa7199_14);
            } else if (style == 1) {
                btnTextView.setBackgroundResource(R.drawable.bg_ffc65a_14);
            } else if (style == 2) {
                btnTextView.setBackgroundResource(R.drawable.bg_f1f1f1_i);
            }
        }else if(appTheme== 2){
            // Themes 2 to 5 share the claimable and the done backgrounds and differ only in the
            // not-done color.
            if (style == 0) {
                btnTextView.setBackgroundResource(R.drawable.bg_fa6894_4);
            } else if (style == 1) {
                btnTextView.setBackgroundResource(R.drawable.bg_fcb622_4);
            } else if (style == 2) {
                btnTextView.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            }
        }else if(appTheme== 3){
            if (style == 0) {
                btnTextView.setBackgroundResource(R.drawable.bg_b348fe_4);
            } else if (style == 1) {
                btnTextView.setBackgroundResource(R.drawable.bg_fcb622_4);
            } else if (style == 2) {
                btnTextView.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            }
        }else if(appTheme== 5){
            if (style == 0) {
                btnTextView.setBackgroundResource(R.drawable.bg_fc7436_4);
            } else if (style == 1) {
                btnTextView.setBackgroundResource(R.drawable.bg_fcb622_4);
            } else if (style == 2) {
                btnTextView.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            }
        }else if(appTheme== 4){
            if (style == 0) {
                btnTextView.setBackgroundResource(R.drawable.bg_9300ff_4);
            } else if (style == 1) {
                btnTextView.setBackgroundResource(R.drawable.bg_fcb622_4);
            } else if (style == 2) {
                btnTextView.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            }
        }else{
            if (style == 0) {
                btnTextView.setBackgroundResource(R.drawable.bg_686bfb_15);
            } else if (style == 1) {
                btnTextView.setBackgroundResource(R.drawable.bg_ff539c_15);
            } else if (style == 2) {
                btnTextView.setBackgroundResource(R.drawable.bg_f1f1f1_15);
            }
        }
    }
}
