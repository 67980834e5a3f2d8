/*
 * Renders one task row that also carries a section header: a title with a theme-dependent icon,
 * plus the task's label, reward, description, progress count and an action button. The theme
 * number chooses the layout in getLayoutId and is re-read from AppThemesUtils in initView. It then
 * drives the button background picked in setTaskBtnData and the icon picked in bindData. bindData
 * copies the task bean into listBean, and a tap on the button hands that bean to the presenter, so
 * both setPresenter and bindData must have run before a tap has any effect.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.adapter.TaskCenterTaskAdapter;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class TaskCenterItemTopView extends BaseViewGroup {

    private TextView textViewBtn;
    private TextView textViewAdNum;
    private TextView textViewtitle;
    private TextView textViewGoldNum;
    private TextView textViewDesc;
    private TaskCenterPresenter presenter;
    /**
     * Task from the last bindData call whose data had a non-null listBean; it stays null until
     * then, and taps are ignored while it is null.
     */
    private TaskCenterBean.TaskMenuBean.TaskListBean listBean;
    /**
     * Shows data.task_title; it is null-checked wherever it is used because not every layout has
     * to provide it.
     */
    private TextView textViewTaskName;

    public TaskCenterItemTopView(@NonNull Context context) {
        this(context, null);
    }

    public TaskCenterItemTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCenterItemTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Only the action button is wired; onViewClick still filters on its id.
        textViewBtn.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId(int appTheme) {
        // Kept for later reads, but setAppTheme in initView overwrites it with the AppThemesUtils
        // value.
        this.appTheme=appTheme;
        // Themes 2 to 5 each get their own layout; theme 1 and any other value fall back to the
        // default layout.
        if (appTheme == 2) {
            return R.layout.view_taskcenter_itemtop_heynovel;
        }else if (appTheme == 3) {
            return R.layout.view_taskcenter_itemtop_bounovel;
        }else if (appTheme == 4) {
            return R.layout.view_taskcenter_itemtop_readfun;
        }else if (appTheme == 5) {
            return R.layout.view_taskcenter_itemtop_t;
        }
        return R.layout.view_taskcenter_itemtop;
    }
    private int appTheme;
    @Override
    protected void initView(View view) {
        // Fills the parent's width and sizes its height to its content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only textViewTaskName and imageViewTitle are null-checked later, so the other ids must
        // exist in every layout that getLayoutId can return.
        textViewTaskName = (TextView) view.findViewById(R.id.content_imageView_id);
        textViewBtn = (TextView) view.findViewById(R.id.task_center_btn);
        textViewAdNum = (TextView) view.findViewById(R.id.ad_num);
        textViewtitle = (TextView) view.findViewById(R.id.task_title);
        textViewGoldNum = (TextView) view.findViewById(R.id.task_add_gold_num);
        textViewDesc = (TextView) view.findViewById(R.id.task_des);
        imageViewTitle  = (ImageView)view.findViewById(R.id.imageview_day);
        setAppTheme();
    }
    private ImageView imageViewTitle;
    private void setAppTheme(){

        // Every later theme check in this view, including setTaskBtnData and the icon choice in
        // bindData, uses the value read here rather than the getLayoutId argument.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Only theme 1 restyles the title; other themes keep the look their layout defines.
        if (appTheme == 1) {
            if(textViewTaskName != null){
                textViewTaskName.setTextColor(getResources().getColor(R.color.color_FA7199));
                textViewTaskName.setBackgroundResource(R.drawable.bg_task_a_fornovel);
            }
        }
    }
    @Override
    protected void onViewClick(View v) {
        // Taps that come before setPresenter, or before any task has been bound, are dropped.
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
        if(textViewTaskName != null){
            textViewTaskName.setText(data.task_title);
        }
        if(imageViewTitle != null){
            // The icon depends on both the exact English title and the theme. For any other title,
            // or for theme 1 and unknown themes, the image is left as the layout or an earlier
            // bind set it.
            if("Daily Tasks".equals(data.task_title)){
                if(appTheme== 2){
                    imageViewTitle.setImageResource(R.mipmap.icon_task_daily);
                }else if(appTheme== 3||appTheme== 4){
                    imageViewTitle.setImageResource(R.mipmap.icon_task_daily_bounovel);
                }else if(appTheme== 5){
                    imageViewTitle.setImageResource(R.mipmap.icon_task_daily_t);
                }
            }else if("Novice Tasks".equals(data.task_title)){
                if(appTheme== 2){
                    imageViewTitle.setImageResource(R.mipmap.icon_task_novice);
                }else if(appTheme== 3||appTheme== 4){
                    imageViewTitle.setImageResource(R.mipmap.icon_task_novice_bounovel);
                }else if(appTheme== 5){
                    imageViewTitle.setImageResource(R.mipmap.icon_task_novice_t);
                }
            }
        }

        // When listBean is null nothing below runs, so the button, the texts and listBean keep
        // what an earlier bind gave them.
        if (data.listBean != null) {
            listBean = data.listBean;
            // State maps to button style and label: 0 gives style 0 "Go", 1 gives style 1 "Claim",
            // 3 gives style 2 "In Review", and any other value (2, for example) gives style 2
            // "Claimed".
            int taskState = listBean.task_state;
            if (taskState == 0) {//未完成

                setTaskBtnData(textViewBtn, 0);
                // Every state uses the same text color; only the background and the label differ
                // between them.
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
                // Catch-all for any state other than 0, 1 and 3.
                setTaskBtnData(textViewBtn, 2);
                textViewBtn.setText("Claimed");
                textViewBtn.setTextColor(getContext().getResources().getColor(R.color.color_90_ffffff));
            }
            textViewtitle.setText(listBean.task_label);
            // For example, a task_award of 50 shows "50 Coupons".
            textViewGoldNum.setText(listBean.task_award + " Coupons");
            textViewDesc.setText(listBean.task_desc);
            // For example, fi_times 1 and to_times 3 give "Done (1/3)"; the text is set even when
            // the view is hidden just below.
            textViewAdNum.setText("Done (" + listBean.fi_times + "/" + listBean.to_times + ")");
            // Only these three actions show the progress count. Every other action, including a
            // null one (equals on the literal returns false), hides it with GONE so it takes no
            // space.
            if ("ad_explorer".equals(listBean.task_action)||"reading_2book".equals(listBean.task_action)||"unlock_2chapters".equals(listBean.task_action)) {
                textViewAdNum.setVisibility(View.VISIBLE);
            } else {
                textViewAdNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets only the background. Style 1 is claimable, and style 2 covers both the claimed and the
     * in-review states. A style outside 0 to 2 leaves the current background unchanged.
     */
    private void setTaskBtnData(TextView btnTextView, int style) {//0.未完成 1.待领取 2.已领取

        // Branches run in the order 1, 2, 3, 5, 4; any other theme value falls through to the
        // final else.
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
