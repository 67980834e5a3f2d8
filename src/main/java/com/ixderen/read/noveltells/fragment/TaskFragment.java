/*
 * Task-center tab: it shows task and sign-in state from TaskCenterPresenter in a top view, a task
 * list and an optional refresh-time view, and plays a coupon-reward animation. Each time the tab
 * becomes visible, setUserVisibleHint builds fresh presenters, requests the task data, and may
 * schedule a one-time jump to the login page after 800 ms. The presenter calls back
 * setTaskCenterData to bind the views, showGetCouponsView to run the reward animation,
 * showFirstSignDislog to open the sign-in dialog, and skipToShelf to switch tabs. A
 * check-in-dialog dismissal message on the event bus triggers a new task request.
 */
package com.ixderen.read.noveltells.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.BarUtils;
import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.bean.SubscriptionBean;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.eventbus.SelectedTab;
import com.ixderen.read.noveltells.eventbus.TaskCenterMessage;
import com.ixderen.read.noveltells.presenter.SubscribePresenter;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.ixderen.read.noveltells.presenter.ui.SubscribeUI;
import com.ixderen.read.noveltells.presenter.ui.TaskCenterUI;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.view.common.TitleViewStyle1;
import com.ixderen.read.noveltells.view.taskcenter.FirstSignInDialog;
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterTopView;
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterView;
import com.ixderen.read.noveltells.view.taskcenter.TaskReferenceView;
import com.smartnovel.R;

import java.util.List;

import ixderen.read.lib_common.activity.BaseFragment;
import ixderen.read.lib_common.eventbus.EventBusUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务中心
 */

public class TaskFragment extends BaseFragment implements TaskCenterUI, SubscribeUI {

    private TextView textViewTitle;
    private TaskCenterTopView topView;
    private TaskCenterView centerView;
    private RelativeLayout layoutGetCoupons;
    private TextView textViewCouponsNum;
    private TaskReferenceView referenceView;
    private int appTheme;
    private TitleViewStyle1 viewStyle1;
    private TaskCenterPresenter presenter;
    /**
     * Created in initViews; until then showFirstSignDislog shows nothing.
     */
    private FirstSignInDialog signInDialog;
    private ImageView imageViewCoupons;
    private ConstraintLayout layoutRoot;
    private SubscribePresenter subscribePresenter;
    /**
     * Created lazily and used only to delay the login jump; onDestroy clears its pending
     * callbacks.
     */
    private TaskHandler taskHandler;

    /**
     * 播放 隐藏动画集
     */
    private void hideAnimSet(long duration) {

        // Works out where the shrunken banner must travel so its top-left corner lands on the top
        // view's coupon text. For example, with a 400x200 banner and coupon text 60 px wide,
        // scaleX is 60/400 = 0.15 (capped at 0.2), scaleY is 0.15, scaleOffSetY is 100 - 30/2 = 85
        // and scaleOffSetX is 200 - 60/2 = 170. Because the scale is centred, the scaled box's
        // left edge sits 170 px in from the banner's left, so posX subtracts 170 to line it up
        // with the text.
        int[] location = new int[2];
        layoutGetCoupons.getLocationOnScreen(location);
        int[] locationCoupons = new int[2];
        topView.getCouponsTextView().getLocationOnScreen(locationCoupons);

        int showViewWidth = layoutGetCoupons.getMeasuredWidth();
        int showViewHeigth = layoutGetCoupons.getMeasuredHeight();
        float couponsViewWidth = topView.getCouponsTextView().getMeasuredWidth();

        float couponsViewScaleX = couponsViewWidth / showViewWidth;
        couponsViewScaleX = Math.min(0.2f, couponsViewScaleX);
        float couponsViewScaleY = 0.15f;

        int pivotYCenter = showViewHeigth / 2;
        int scaleOffSetY = showViewHeigth * 15 / 100;
        scaleOffSetY = pivotYCenter - scaleOffSetY / 2;
        int scaleOffSetX = (int) (showViewWidth / 2 - (showViewWidth * (couponsViewScaleX * 100) / 100) / 2);

        int posX = locationCoupons[0] - location[0] - scaleOffSetX;
        int posY = locationCoupons[1] - location[1] - scaleOffSetY;

        ObjectAnimator translationX = ObjectAnimator.ofFloat(layoutGetCoupons, "translationX", 0, posX);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(layoutGetCoupons, "translationY", 0, posY);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleX", 1.0f, couponsViewScaleX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleY", 1.0f, couponsViewScaleY);
        ObjectAnimator pivotX = ObjectAnimator.ofFloat(layoutGetCoupons, "pivotX", layoutGetCoupons.getMeasuredWidth() / 2);
        ObjectAnimator pivotY = ObjectAnimator.ofFloat(layoutGetCoupons, "pivotY", layoutGetCoupons.getMeasuredHeight() / 2);
        // Fades to 0.05 rather than 0 while it flies into the counter.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(layoutGetCoupons, "alpha", 1.0f, 0.05f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, translationY, scaleX, scaleY, pivotX, pivotY, alpha);
        animatorSet.setDuration(duration);//设置动画时间
        animatorSet.setInterpolator(new LinearInterpolator());//动画时间线性渐变
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets every transform after hiding, so the next showAnimSet starts from the
                // banner's normal position and size; the reset is skipped if the view is already
                // GONE.
                layoutGetCoupons.clearAnimation();
                if (layoutGetCoupons.getVisibility() != View.GONE) {
                    layoutGetCoupons.setVisibility(View.GONE);
                    layoutGetCoupons.setTranslationX(0);
                    layoutGetCoupons.setTranslationY(0);
                    layoutGetCoupons.setAlpha(1.0f);
                    layoutGetCoupons.setScaleX(1.0f);
                    layoutGetCoupons.setScaleY(1.0f);
                }
                // The counter's own animation starts after each hide, whether or not the reset
                // ran.
                topView.startTextCouponsAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }


    /**
     * 播放 显示动画集
     */
    private void showAnimSet(long duration) {
        // Grows the banner from 0.2 to full size and opacity without moving it, which relies on
        // hideAnimSet having reset the translation.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(layoutGetCoupons, "scaleY", 0.2f, 1.0f);
        ObjectAnimator pivotX = ObjectAnimator.ofFloat(layoutGetCoupons, "pivotX", layoutGetCoupons.getMeasuredWidth() / 2);
        ObjectAnimator pivotY = ObjectAnimator.ofFloat(layoutGetCoupons, "pivotY", layoutGetCoupons.getMeasuredHeight() / 2);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(layoutGetCoupons, "alpha", 0.2f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, pivotX, pivotY, alpha);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new LinearInterpolator());

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The banner is made visible as the animation starts, because the previous hide
                // left it GONE.
                if (layoutGetCoupons.getVisibility() != View.VISIBLE) {
                    layoutGetCoupons.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layoutGetCoupons.clearAnimation();
                // After a 600 ms pause on screen the banner flies away over 500 ms, so a 250 ms
                // show gives a full sequence of about 1350 ms.
                layoutGetCoupons.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideAnimSet(500);
                    }
                }, 600);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }


    @Override
    protected void initData() {
        // Hands the current presenter to each child view; referenceView is missing from some
        // layouts.
        topView.setPresenter(presenter);
        centerView.setPresenter(presenter);
        if (referenceView != null) {
            referenceView.setPresenter(presenter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(TaskCenterMessage message) {
        if (message.msg.equals("message_on_dismiss_check_in_dialog")) {
            //重新请求当前的任务状态以及金币数据
            if (presenter != null) {
                // The refresh flag and empty argument match the request made when the tab becomes
                // visible.
                presenter.requestTaskCenter(true, "");
            }
        }
    }

    @Override
    public void setTaskCenterData(TaskCenterBean bean, boolean isRefresh) {
        topView.bindData(bean, isRefresh);
        centerView.bindData(bean);
        if (referenceView != null) {
            referenceView.bindData(bean.getTask_refresh_time());
        }
        //发送消息让 邀请金币红点 状态更新请求
        EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_redpoint"));
    }

    @Override
    public void showSubscribeViewT(SubscriptionBean bean) {

    }

    @Override
    public void skipToShelf(int position) {
        // Goes through the default EventBus directly, not through EventBusUtils.
        EventBus.getDefault().post(new SelectedTab(position));
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // New presenters are created on every visibility change, hidden or shown, replacing the
        // earlier ones.
        presenter = new TaskCenterPresenter(this);
        subscribePresenter = new SubscribePresenter(this);
        if (isVisibleToUser) {
            if (presenter != null) {
                presenter.requestTaskCenter(true, "");

                //增加登录逻辑
                // The pager may call this before the fragment is attached (the task tab opens
                // first), so the prefs are read through the application context.
                if (AppPrefs.getSharedBoolean(ReaderApplication.getAppContext(), "pop_login_info_page_task_line", false)) {
                    // The native flag is set before the jump is scheduled, so the jump is
                    // attempted at most once per install. For example, line true and native false
                    // schedules the jump and sets native; on the next visit native is true and
                    // nothing is scheduled, even if the first jump never ran.
                    boolean pop_login_info_page_task_native = AppPrefs.getSharedBoolean(ReaderApplication.getAppContext(), "pop_login_info_page_task_native", false);
                    if (!pop_login_info_page_task_native) {
                        AppPrefs.putSharedBoolean(ReaderApplication.getAppContext(), "pop_login_info_page_task_native", true);
                        //跳转登录页
                        if (taskHandler == null) {
                            taskHandler = new TaskHandler();
                        }
                        // The 800 ms delay lets the tab appear before the login page opens.
                        taskHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                presenter.skipToUserLoginPage();
                            }
                        }, 800);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A login jump still pending is dropped with the page.
        if (taskHandler != null) {
            taskHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean isReaderDialog() {
        return false;
    }

    @Override
    public boolean isFromReader() {
        return false;
    }

    @Override
    public void closedSubscribeView() {

    }

    @Override
    public void showSubscribeView(List<SubscribeInfoBean.SubscribeDetailInfoBean> dataList) {

    }

    @Override
    public void showFirstSignDislog(String reward) {
        if (signInDialog != null) {
            signInDialog.setTextViewRewardData(reward);
            signInDialog.showDialog(false);

            //首登埋点
            LocalDataUploadUtils.uploadLocalEvent(getActivity(), "sign_pop_dialog_show", "");
        }
    }

    @Override
    public void showGetCouponsView(String coupons_num) {
        // Shows the count followed by the word coupons, for example 5 coupons, then runs the
        // show-hold-hide sequence.
        textViewCouponsNum.setText(coupons_num + " coupons");
        showAnimSet(250);
    }

    @Override
    protected int getLayoutId(int appTheme) {
        // Theme 1 and any unlisted theme use the default layout; themes 3, 4 and 5 each have their
        // own. Theme 2 also clears the base class's eventBusEnabled flag.
        this.appTheme = appTheme;
        int layoutId = R.layout.activity_task_center;
        if (appTheme == 2) {
            eventBusEnabled = false;
            layoutId = R.layout.activity_task_center_fragment_h;
        } else if (appTheme == 3) {
            layoutId = R.layout.activity_task_center_heynovel;
        } else if (appTheme == 4) {
            layoutId = R.layout.activity_task_center_readfun;
        } else if (appTheme == 5) {
            layoutId = R.layout.activity_task_center_t;
        }
        return layoutId;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        textViewTitle = (TextView) view.findViewById(R.id.text_title);
        referenceView = (TaskReferenceView) view.findViewById(R.id.refresh_view);
        imageViewCoupons = (ImageView) view.findViewById(R.id.imageview_get_coupons);
        layoutRoot = (ConstraintLayout) view.findViewById(R.id.layout_root);
        viewStyle1 = (TitleViewStyle1) view.findViewById(R.id.title_view);
        // The status-bar margin goes on text_title when the layout has one, otherwise on
        // title_view.
        if (textViewTitle != null)
            BarUtils.addMarginTopEqualStatusBarHeight(textViewTitle);
        else
            BarUtils.addMarginTopEqualStatusBarHeight(viewStyle1);

        // Called on every layout, so each task-center layout must contain title_view.
        viewStyle1.hideBackBtn();
        topView = (TaskCenterTopView) view.findViewById(R.id.topview);
        centerView = (TaskCenterView) view.findViewById(R.id.task_center);
        layoutGetCoupons = (RelativeLayout) view.findViewById(R.id.layout_get_coupons);
        textViewCouponsNum = (TextView) view.findViewById(R.id.textview_get_coupons);
        signInDialog = new FirstSignInDialog(getContext());
    }

    @Override
    protected void afterViews(View view) {

    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initListener() {

        if (signInDialog != null) {
            //签到dialog 按钮事件监听
            signInDialog.setClickAction(new FirstSignInDialog.ClickAction() {
                @Override
                public void onOpenAdAction() {
                    if (centerView != null) {
                        centerView.signInOpenAdByMax();
                    }

                    //firstlogin埋点
                    LocalDataUploadUtils.uploadLocalEvent(getActivity(), "sign_pop_dialog_get", "");
                }

                @Override
                public void onSkipToReaderAction() {
                    //firstlogin埋点
                    LocalDataUploadUtils.uploadLocalEvent(getActivity(), "sign_pop_dialog_continue", "");

                    if (presenter != null) {
                        presenter.skipToReaderOrstore();
                    }
                }

                @Override
                public void onClosedAction() {
                    //firstlogin埋点
                    LocalDataUploadUtils.uploadLocalEvent(getActivity(), "sign_pop_dialog_cancel", "");
                }
            });
        }

    }

    @Override
    protected void applyTheme(int theme) {
        super.applyTheme(theme);
        this.appTheme = theme;
        // Uses views found in initViews, so it must not run before them. Theme 1 colours the title
        // bar, theme 4 darkens the root and swaps the coupon icon, and theme 2 changes nothing
        // here.
        if (theme == 1) {
            viewStyle1.setBackgroundColor(getResources().getColor(R.color.color_FA7199));
        } else if (theme == 2) {
        } else if (theme == 4) {
            layoutRoot.setBackgroundColor(getResources().getColor(R.color.color_1e1033));
            imageViewCoupons.setImageResource(R.mipmap.icon_get_coupons_mark_bounovel);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Adds nothing to message handling; it only carries the delayed login runnable and is bound to
     * the looper of the thread that creates it.
     */
    class TaskHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    }
}
