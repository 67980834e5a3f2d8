/*
 * Shows a three-step reading-time reward strip. bindData takes a menu whose first three tasks
 * drive three coupon tiles, one shared progress bar, three short descriptions and one action
 * button. getLayoutId records the theme number, which picks the inflated layout and, through
 * setCouponsView and setTaskBtnData, the backgrounds and icons. initView looks up the view fields
 * that bindData writes to, so it must run before bindData. bindData also records which task the
 * button stands for, and a click on the button hands that task to the presenter set through
 * setPresenter.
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

public class TaskReaddingView extends BaseViewGroup {

    private ConstraintLayout layoutFive, layoutThree, layoutSix;
    private ImageView imageViewFive, imageViewSix, imageViewThree;
    private TextView textViewFive, textViewThree, textViewSix;
    private ProgressBar progressBar;
    private TextView textViewDFive, textViewDThree, textViewDSix;
    private TextView textViewBtn;

    /**
     * The task the button acts on. bindData sets it to the first task that is still to do or ready
     * to claim, and leaves it null when none is, so clicks then do nothing.
     */
    private TaskCenterBean.TaskMenuBean.TaskListBean taskListBean;
    private TaskCenterPresenter presenter;
    private int appTheme;

    private List<TaskCenterBean.TaskMenuBean.TaskListBean> task_list;//任务列表

    public TaskReaddingView(@NonNull Context context) {
        this(context, null);
    }

    public TaskReaddingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskReaddingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
    }

    //设置文本视图领取
    private void setCheckInBtnClaim(TaskCenterBean.TaskMenuBean.TaskListBean item) {
        // Status 1 picks the claim-style background for the current theme. The label shows that
        // task's own counts: read_time 12 and task_mins 30 give "Claim (12/30)".
        setTaskBtnData(textViewBtn, 1);
        textViewBtn.setText("Claim (" + item.getRead_time() + "/" + item.getTask_mins() + ")");
        textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
    }

    //设置文本视图已领取
    private void setCheckInBtnClaimed() {
        // Takes no task because the label carries no counts; bindData uses it only when none of
        // the three tasks is waiting.
        setTaskBtnData(textViewBtn, 2);
        textViewBtn.setText("Claimed");
        textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
    }

    //设置文本视图去完成
    private void setCheckInBtnGo(TaskCenterBean.TaskMenuBean.TaskListBean item) {
        // Status 0 picks the to-do background. The label counts come from the given task, not from
        // the adjusted value bindData feeds to the progress bar.
        setTaskBtnData(textViewBtn, 0);
        textViewBtn.setText("Go (" + item.getRead_time() + "/" + item.getTask_mins() + ")");
        textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
    }

    //0：未领取，1：领取，2：已领取
    private void setCouponsView(ConstraintLayout layout, ImageView imageView, TextView textView, int coupons, String show_coupons) {
        // The tile text is the award string prefixed with "+ ", and the state number picks the
        // tile background and icon for the theme.
        textView.setText("+ " + show_coupons);
        if (coupons == 0) {
            if (appTheme == 2) {
                layout.setBackgroundResource(R.mipmap.icon_taskreadding_selecting_t);
                imageView.setImageResource(R.mipmap.image_checkin1_unselect);
            } else if(appTheme == 3||appTheme == 4){
                layout.setBackgroundResource(R.mipmap.icon_taskreadding_select);
                imageView.setImageResource(R.mipmap.image_checkin1_unselect_bounovel);
            } else if(appTheme == 5){
                layout.setBackgroundResource(R.mipmap.icon_taskreadding_selecting_t);
                imageView.setImageResource(R.mipmap.image_checkin1_unselect_t);
            }
            // Unclaimed and claimable tiles both stay unselected; within a theme they differ only
            // in the tile background.
            textView.setSelected(false);
        } else if (coupons == 1) {
            if (appTheme == 2) {
                layout.setBackgroundResource(R.mipmap.icon_taskreadding_select_t);
                imageView.setImageResource(R.mipmap.image_checkin1_unselect);
            } else if(appTheme == 3||appTheme == 4){
                layout.setBackgroundResource(R.mipmap.icon_taskreadding_selecting_bounovel);
                imageView.setImageResource(R.mipmap.image_checkin1_unselect_bounovel);
            } else if(appTheme == 5){
                layout.setBackgroundResource(R.mipmap.icon_taskreadding_select_t);
                imageView.setImageResource(R.mipmap.image_checkin1_unselect_t);
            }
            textView.setSelected(false);
        } else {
            // Any state other than 0 or 1 lands here and is drawn as claimed, with the claimed
            // icon set whatever the theme.
            if (appTheme == 2) {
                layout.setBackgroundResource(R.mipmap.icon_taskreadding_selected_t);
            } else if(appTheme == 3||appTheme == 4){
                layout.setBackgroundResource(R.mipmap.icon_taskreadding_selected);
            } else if(appTheme == 5){
                layout.setBackgroundResource(R.mipmap.icon_taskreadding_selected_t);
            }
            // Only the layout background depends on the theme here; for theme numbers outside 2 to
            // 5 the tile keeps whatever background it already had.
            imageView.setImageResource(R.mipmap.image_checkin1_selected);
            textView.setSelected(true);
        }
    }

    //status 0：去完成 1：领取奖励 2：已领取
    private void setTaskBtnData(TextView readTextView, int status) {
        // Each theme branch maps status 0, 1 and 2 to a background, and any other status leaves
        // the current background in place. Theme numbers outside 1 to 5, including the 0 held
        // before getLayoutId runs, use the last branch.
        if (appTheme == 1) {
            if (status == 0) {
                //去完成
                readTextView.setBackgroundResource(R.drawable.bg_fa7199_14);
            } else if (status == 1) {
                //已完成，领取奖励
                readTextView.setBackgroundResource(R.drawable.bg_ffc65a_14);
            } else if (status == 2) {
                //已领取
                readTextView.setBackgroundResource(R.drawable.bg_f1f1f1_i);
            }
        } else if (appTheme == 2) {
            if (status == 0) {
                //去完成
                readTextView.setBackgroundResource(R.drawable.bg_fa6894_4);
            } else if (status == 1) {
                //已完成，领取奖励
                readTextView.setBackgroundResource(R.drawable.bg_fcb622_4);
            } else if (status == 2) {
                //已领取
                readTextView.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            }
        } else if (appTheme == 3) {
            if (status == 0) {
                //去完成
                readTextView.setBackgroundResource(R.drawable.bg_b348fe_4);
            } else if (status == 1) {
                //已完成，领取奖励
                readTextView.setBackgroundResource(R.drawable.bg_fcb622_4);
            } else if (status == 2) {
                //已领取
                readTextView.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            }
        } else if (appTheme == 5) {
            if (status == 0) {
                //去完成
                readTextView.setBackgroundResource(R.drawable.bg_fc7436_4);
            } else if (status == 1) {
                //已完成，领取奖励
                readTextView.setBackgroundResource(R.drawable.bg_fcb622_4);
            } else if (status == 2) {
                //已领取
                readTextView.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            }
        } else if(appTheme == 4){
            if (status == 0) {
                //去完成
                readTextView.setBackgroundResource(R.drawable.bg_9300ff_4);
            } else if (status == 1) {
                //已完成，领取奖励
                readTextView.setBackgroundResource(R.drawable.bg_fcb622_4);
            } else if (status == 2) {
                //已领取
                readTextView.setBackgroundResource(R.drawable.bg_c3c3c3_4);
            }
        }
        else {//默认主题
            if (status == 0) {
                //去完成
                readTextView.setBackgroundResource(R.drawable.bg_686bfb_15);
            } else if (status == 1) {
                //已完成，领取奖励
                readTextView.setBackgroundResource(R.drawable.bg_ff539c_15);
            } else if (status == 2) {
                //已领取
                readTextView.setBackgroundResource(R.drawable.bg_f1f1f1_15);
            }
        }
    }

    public void bindData(TaskCenterBean.TaskMenuBean readingMenu) {
        // Needs at least three tasks; only the first three are read and further entries are
        // ignored. If this check fails nothing on screen changes and taskListBean keeps its
        // earlier value.
        if (readingMenu != null && readingMenu.task_list != null && readingMenu.task_list.size() >= 3) {
            task_list = readingMenu.task_list;
            TaskCenterBean.TaskMenuBean.TaskListBean bean1 = task_list.get(0);
            TaskCenterBean.TaskMenuBean.TaskListBean bean2 = task_list.get(1);
            TaskCenterBean.TaskMenuBean.TaskListBean bean3 = task_list.get(2);
            // A null among the first three also skips every update, even though task_list has
            // already been replaced.
            if (bean1 != null && bean2 != null && bean3 != null) {
                int statue1 = bean1.task_state;
                int statue2 = bean2.task_state;
                int statue3 = bean3.task_state;
                // Tiles map by position: the first task goes to the Five views, the second to
                // Three and the third to Six.
                setCouponsView(layoutFive, imageViewFive, textViewFive, statue1, bean1.getTask_award());
                setCouponsView(layoutThree, imageViewThree, textViewThree, statue2, bean2.getTask_award());
                setCouponsView(layoutSix, imageViewSix, textViewSix, statue3, bean3.getTask_award());
                // Progress compares the first task's read time with the third task's target, so
                // the bar spans all three steps.
                int read_time = bean1.getRead_time();
                int task_mins = bean3.getTask_mins();
                // Uses integer halves. Read times in the five-minute bands just after the start
                // and just after the midpoint move forward by five. With task_mins 30, a read of 8
                // becomes 13, a read of 16 becomes 21, and a read of 12 stays 12. Only the bar
                // sees this adjusted value.
                if (read_time >= 5 && read_time <= task_mins / 2 - 5) {
                    read_time = read_time + 5;
                } else if (read_time >= task_mins / 2 && read_time < task_mins / 2 + 5) {
                    read_time = read_time + 5;
                }

                // The zero check keeps a zero target from being divided by. Integer math
                // truncates, so 13 * 100 / 30 gives 43.
                int progress = read_time == 0 || task_mins == 0 ? 0 : read_time * 100 / task_mins;
                progressBar.setProgress(progress);

                textViewDFive.setText(bean1.getTask_short_desc());
                textViewDThree.setText(bean2.getTask_short_desc());
                textViewDSix.setText(bean3.getTask_short_desc());

                // Cleared first so that a fully claimed list leaves no stale task behind for the
                // button.
                taskListBean = null;
                //0：未领取，1：领取，2：已领取
                if (statue1 == 0) {
                    setCheckInBtnGo(bean1);
                    taskListBean = bean1;
                } else if (statue1 == 1) {
                    setCheckInBtnClaim(bean1);
                    taskListBean = bean1;
                } else if (statue2 == 0) {
                    setCheckInBtnGo(bean2);
                    taskListBean = bean2;
                } else if (statue2 == 1) {
                    setCheckInBtnClaim(bean2);
                    taskListBean = bean2;
                } else if (statue3 == 0) {
                    setCheckInBtnGo(bean3);
                    taskListBean = bean3;
                } else if (statue3 == 1) {
                    setCheckInBtnClaim(bean3);
                    taskListBean = bean3;
                } else {
                    // Reached when none of the three has state 0 or 1; taskListBean stays null
                    // here.
                    setCheckInBtnClaimed();
                }

            }

        }
    }


    @Override
    protected int getLayoutId(int appTheme) {
        // This is the only place appTheme is set. The theme branches in setCouponsView and
        // setTaskBtnData read it, so before this runs they see 0 and take their default paths.
        this.appTheme = appTheme;
        // The view fills its parent's width and wraps its content in height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Theme 2 and every unlisted theme share the same layout.
        if (appTheme == 2) {
            return R.layout.view_task_readding;
        }else if (appTheme == 3) {
            return R.layout.view_task_readding_bounovel;
        }
        else if (appTheme == 4) {
            return R.layout.view_task_readding_readfun;
        }else if (appTheme == 5) {
            return R.layout.view_task_readding_t;
        }
        return R.layout.view_task_readding;
    }

    @Override
    protected void initView(View rootView) {

        // Every id below must exist in each layout that getLayoutId can return. A missing one
        // leaves its field null, and bindData would then fail when it writes to it.
        layoutFive = rootView.findViewById(R.id.layout_five);
        layoutThree = rootView.findViewById(R.id.layout_three);
        layoutSix = rootView.findViewById(R.id.layout_six);

        imageViewFive = rootView.findViewById(R.id.imageview_coupons_five);
        imageViewSix = rootView.findViewById(R.id.imageview_coupons_six);
        imageViewThree = rootView.findViewById(R.id.imageview_coupons_three);

        textViewFive = rootView.findViewById(R.id.textview_coupons_five);
        textViewThree = rootView.findViewById(R.id.textview_coupons_three);
        textViewSix = rootView.findViewById(R.id.textview_coupons_six);

        progressBar = rootView.findViewById(R.id.progress);
        textViewDFive = rootView.findViewById(R.id.textview_five);
        textViewDThree = rootView.findViewById(R.id.textview_three);
        textViewDSix = rootView.findViewById(R.id.textview_six);

        textViewBtn = rootView.findViewById(R.id.check_in_btn);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Only the button is registered; onViewClick checks its id as well.
        textViewBtn.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        // A click does nothing until a presenter has been set and bindData has chosen a task.
        if (taskListBean != null && presenter != null && view.getId() == R.id.check_in_btn) {
            presenter.operTask(taskListBean);
        }
    }
}
