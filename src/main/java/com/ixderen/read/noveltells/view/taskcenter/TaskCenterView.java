/*
 * Builds the task-center panel from a TaskCenterBean: the theme number picks a layout, initView
 * finds the views and sets grid columns, and bindData sets the check-in button state, day count,
 * sign-in grid, ad view and task list. A click on the check-in button reads the same sign_info
 * flags to choose a plain check-in report, a coupon claim, or a rewarded ad. The ad path waits on
 * the UMPSdkUtils consent check first, then logs events and shows the ad, telling the presenter
 * when a reward is earned. Clicks do nothing until setPresenter and bindData have both supplied
 * values. appTheme is first stored by getLayoutId and later replaced from AppThemesUtils in
 * setAppTheme, and every later theme branch reads that field.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAdsManager;
import com.ixderen.read.noveltells.activity.adapter.TaskCenterSignInAdapter;
import com.ixderen.read.noveltells.adapter.TaskCenterTaskAdapter;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.UMPSdkUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.smartnovel.R;

import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.presenter.BaseUI;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * Keeps the last bound bean, so click handling reads the same sign_info that set the button's text
 * and state.
 */
public class TaskCenterView extends BaseViewGroup {

    // 任务中广告视图
    private TaskAdView adView;
    // 签到描述区域的布局
    private ConstraintLayout layoutDesc, layoutDescBk;
    // 左边的星星图标
    private ImageView imageViewLeft;
    // 天数图标
    private ImageView imageViewDay;
    // 右边的星星图标
    private ImageView imageViewRight;
    // 天数文字
    private TextView textViewDay;
    // 签到描述文字
    private TextView textViewCheckDesc;
    // 签到天数列表
    private RecyclerView recyclerViewSignIn;
    // 签到按钮
    private TextView textViewCheckIn;
    // 任务列表视图
    private RecyclerView recyclerViewTask;
    // 签到天数适配器
    private TaskCenterSignInAdapter signInAdapter;
    // 任务列表适配器
    private TaskCenterTaskAdapter taskAdapter;

    // 签到任务中涉及到的所有数据信息
    private TaskCenterBean centerBean;

    /**
     * Shared with the ad view through setPresenter and handed to the task adapter when bindData
     * first creates it, so that adapter keeps whatever presenter was set at that moment.
     */
    private TaskCenterPresenter presenter;
    // 主题类型
    private int appTheme;

    public TaskCenterView(@NonNull Context context) {
        this(context, null);
    }

    public TaskCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Themes 3 and 4 share one layout, 2 and 5 each have their own, and any other value, 1
     * included, gets the default layout. The theme is stored here so initView can choose grid
     * columns before setAppTheme runs.
     */
    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        if (appTheme == 2) {
            return R.layout.view_taskcenter_heynovel;
        } else if (appTheme == 3 || appTheme == 4) {
            return R.layout.view_taskcenter_bounovel;
        } else if (appTheme == 5) {
            return R.layout.view_taskcenter_t;
        }
        return R.layout.view_taskcenter;
    }

    @Override
    protected void initView(View container) {
        adView = container.findViewById(R.id.task_ad_view);
        layoutDesc = container.findViewById(R.id.layout_desc);
        layoutDescBk = container.findViewById(R.id.layout_desc_bk);
        imageViewLeft = container.findViewById(R.id.imageview_left);
        imageViewDay = container.findViewById(R.id.imageview_day);
        imageViewRight = container.findViewById(R.id.imageview_right);
        textViewDay = container.findViewById(R.id.check_days);
        textViewCheckDesc = container.findViewById(R.id.textview_checkin);
        recyclerViewSignIn = container.findViewById(R.id.days_re);
        textViewCheckIn = container.findViewById(R.id.check_in_btn);
        recyclerViewTask = container.findViewById(R.id.task_recycler);

        // Only theme 2 uses 4 columns. With 7 sign-in days, most themes fit one row, while theme 2
        // wraps to rows of 4 and 3.
        if (appTheme == 3 || appTheme == 4 || appTheme == 5) {
            GridLayoutManager manager = new GridLayoutManager(context, 7);
            recyclerViewSignIn.setLayoutManager(manager);
        } else if (appTheme == 2) {
            GridLayoutManager manager = new GridLayoutManager(context, 4);
            recyclerViewSignIn.setLayoutManager(manager);
        } else {
            GridLayoutManager manager = new GridLayoutManager(context, 7);
            recyclerViewSignIn.setLayoutManager(manager);
        }

        // Task menus stack vertically, and addItems updates are animated.
        recyclerViewTask.setItemAnimator(new DefaultItemAnimator());
        recyclerViewTask.setLayoutManager(new LinearLayoutManager(context));

        // Runs last because it styles views found above.
        setAppTheme();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        textViewCheckIn.setOnClickListener(this);
    }

    /**
     * Requires both presenter and bean. With sign_status 1, ad_play_status 0 starts the rewarded
     * ad only when context is an Activity. ad_play_status 1 with reward status "0" claims the
     * coupons. Any other state under sign_status 1 does nothing, which matches the disabled
     * button. Any sign_status other than 1 sends a plain check-in report.
     */
    @Override
    protected void onViewClick(View v) {
        if (presenter == null || centerBean == null) {
            return;
        }

        int itemId = v.getId();
        if (itemId == R.id.check_in_btn) {
            if (centerBean.sign_info == null) {
                return;
            }

            if (centerBean.sign_info.getSign_status() == 1) {
                if (centerBean.sign_info.getAd_play_status() == 0) {
                    if (context != null && context instanceof Activity) {
                        signInOpenAdByMax();
                    }
                } else if (centerBean.sign_info.getAd_play_status() == 1 && centerBean.sign_info.getAd_reward_status().equals("0")) {
                    presenter.checkInAdsRewordRequest(centerBean.sign_info.getCoupons());
                }
            } else {
                presenter.report();
            }
        }
    }

    /**
     * Returns early unless sign_info and task_menu are both present, so a partial bean leaves the
     * earlier display as it was. For example, sign_status 1, ad_play_status 0 and coupons 20 shows
     * "Watch Ad Get 20 Coupons" on the normal background.
     */
    public void bindData(TaskCenterBean centerBean) {
        if (centerBean == null || centerBean.sign_info == null || centerBean.task_menu == null) {
            return;
        }
        this.centerBean = centerBean;

        if (centerBean.sign_info.getSign_status() == 1) {
            if (centerBean.sign_info.getAd_play_status() == 0) {
                textViewCheckIn.setEnabled(true);
                textViewCheckIn.setText("Watch Ad Get " + centerBean.sign_info.getCoupons() + " Coupons");
                setCheckInBtnData(false);
            } else if (centerBean.sign_info.getAd_play_status() == 1 && centerBean.sign_info.getAd_reward_status().equals("0")) {
                textViewCheckIn.setEnabled(true);
                textViewCheckIn.setText(String.format(getResources().getString(R.string.str_check_in_video), centerBean.sign_info.getCoupons()));
                setCheckInBtnData(true);
            } else {
                // The ad has played and its reward status is not "0", so today's reward is done.
                // Themes 2–5 share one disabled background, and all other themes share the other.
                textViewCheckIn.setEnabled(false);
                textViewCheckIn.setText("Get more Coupons tomorrow");
                if (appTheme == 2 || appTheme == 3 || appTheme == 4 ||
                        appTheme == 5) {
                    textViewCheckIn.setBackgroundResource(R.drawable.bg_c3c3c3_10);
                } else {
                    textViewCheckIn.setBackgroundResource(R.drawable.bg_ededed_21);
                }
            }
        } else {
            // Not signed in yet. A click here leads to presenter.report().
            textViewCheckIn.setEnabled(true);
            textViewCheckIn.setText("Check in");
            setCheckInBtnData(false);
        }

        // Appending "" turns the day count into its decimal text.
        textViewDay.setText(centerBean.sign_info.getSign_days() + "");

        // The adapter is created once. Later binds refresh it with addItems(..., true) rather than
        // replacing it.
        if (signInAdapter == null) {
            signInAdapter = new TaskCenterSignInAdapter(centerBean.sign_info);
            recyclerViewSignIn.setAdapter(signInAdapter);
        } else {
            signInAdapter.addItems(centerBean.sign_info, true);
        }

        // 设置广告视图UI数据
        List<TaskCenterBean.TaskMenuBean> menuBeans = centerBean.task_menu;
        // Every menu is scanned and the last one titled exactly "Ads Tasks" is kept. Null entries
        // are skipped. Only that menu's first task reaches the ad view. If no such menu exists, or
        // it has no tasks, the ad view keeps its earlier data.
        if (menuBeans != null && menuBeans.size() > 0) {
            TaskCenterBean.TaskMenuBean menuBean = null;
            for (int i = 0; i < menuBeans.size(); i++) {
                TaskCenterBean.TaskMenuBean menuBean1 = menuBeans.get(i);
                if (menuBean1 == null) {
                    continue;
                }
                if ("Ads Tasks".equals(menuBean1.task_title)) {
                    menuBean = menuBean1;
                }
            }
            if (menuBean != null && adView != null) {
                List<TaskCenterBean.TaskMenuBean.TaskListBean> taskBeans = menuBean.task_list;
                if (taskBeans != null && taskBeans.size() > 0) {
                    adView.bindData(menuBean.task_list.get(0));
                }
            }
        }

        // Same create-once pattern as the sign-in grid, so the presenter given at creation stays
        // with this adapter.
        if (taskAdapter == null) {
            taskAdapter = new TaskCenterTaskAdapter(centerBean.task_menu, presenter);
            recyclerViewTask.setAdapter(taskAdapter);
        } else {
            taskAdapter.addItems(centerBean.task_menu);
        }
    }

    /**
     * Replaces the theme stored by getLayoutId with the AppThemesUtils value. Theme 1 swaps its
     * images, text colours, backgrounds and button background. Theme 4 changes only the
     * description background. Other themes keep the layout's styling.
     */
    private void setAppTheme() {
        this.appTheme = AppThemesUtils.getInstance().getAppTheme();

        if (appTheme == 1) {
            layoutDesc.setBackgroundResource(R.mipmap.task_bg_fornovel);
            imageViewLeft.setImageResource(R.mipmap.icon_star_left_fornovel);
            imageViewDay.setImageResource(R.mipmap.icon_day_fornovel);
            textViewDay.setTextColor(getResources().getColor(R.color.color_FA7199));
            imageViewRight.setImageResource(R.mipmap.icon_star_right_fornovel);
            textViewCheckDesc.setTextColor(getResources().getColor(R.color.color_8F4B3E));
            layoutDescBk.setBackgroundResource(R.drawable.bg_task_a_fornovel);
            setCheckInBtnData(false);
        } else if (appTheme == 4) {
            layoutDesc.setBackgroundResource(R.drawable.bg_2a1543_10);
        }
    }

    /**
     * false is the normal check-in or watch-ad look. true is the highlighted look for a played ad
     * whose reward is unclaimed. In the highlighted state themes 2–5 share one background, and
     * theme 1 and the default each have their own.
     */
    private void setCheckInBtnData(boolean isOpenVideo) {
        if (!isOpenVideo) {
            if (appTheme == 1) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_fa7199_21);
            } else if (appTheme == 2) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_fa6894_10);
            } else if (appTheme == 3) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_b348fe_10);
            } else if (appTheme == 5) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_fc7436_10);
            } else if (appTheme == 4) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_9300ff_10);
            } else {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_686bfb_21);
            }
        } else {
            if (appTheme == 1) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_ffc65a_21);
            } else if (appTheme == 2 || appTheme == 5) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_ffc65a_10);
            } else if (appTheme == 3 || appTheme == 4) {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_ffc65a_10);
            } else {
                textViewCheckIn.setBackgroundResource(R.drawable.bg_ff539c_21);
            }
        }
    }

    /**
     * Forwards to the ad view only if initView has already found it.
     */
    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
        if (adView != null) {
            adView.setPresenter(presenter);
        }
    }

    /**
     * If the consent check is already done, the ad opens at once. Otherwise a loading dialog
     * covers the check, and the ad opens whether the check dismisses or errors. The cast relies on
     * context being an Activity, which onViewClick checks before calling.
     */
    public void signInOpenAdByMax() {
        Activity activity = (Activity) context;
        if (activity == null) {
            return;
        }

        if (UMPSdkUtils.getInstance().isCheckUMP()) {
            openRealAdByMax(activity);
        } else {
            Utils.showLoadingDialog(activity);
            UMPSdkUtils.getInstance().umpSdkCheck(activity, new UMPSdkUtils.UMPDismissListener() {
                @Override
                public void onUmpDismiss() {
                    Utils.hideLoadingDialog();
                    openRealAdByMax(activity);

                }

                @Override
                public void onUmpError() {
                    Utils.hideLoadingDialog();
                    openRealAdByMax(activity);
                }
            });
        }
    }

    /**
     * Logs a click event and a load-finished event before showing the ad. Both carry the ad type,
     * and the second also carries the load time. The listener turns ad outcomes into presenter
     * calls, toasts and further events.
     */
    private void openRealAdByMax(Activity activity) {
        HashMap<String, String> adMap = new HashMap<>();
        adMap.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        // These two events go to AppManager's current activity. Events inside the listener use the
        // activity passed in.
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "task_ads_sign_click", adMap);

        HashMap<String, String> loadMap = new HashMap<>();
        loadMap.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        loadMap.put("time", "" + AdMaxCoreManager.getInstance().getAdLoadTime());
        LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), "task_ads_load_finished", loadMap);
        AdMaxCoreManager.getInstance().showAd(activity, new MaxAdsManager.ReadAsFinishListener() {
            @Override
            public void onEarnedReward() {
                // An earned reward reports the check-in video status through the presenter.
                presenter.reportCheckInVideoStatus();
            }

            @Override
            public void uploadTaskEvent(String eventPoint, String scene) {
                // The ad type is always included. "code" is added only when scene is non-empty.
                HashMap<String, String> adMap = new HashMap<>();
                adMap.put("adstype", AdMaxCoreManager.getInstance().getAdType());
                if (!TextUtils.isEmpty(scene)) {
                    adMap.put("code", scene);
                }
                LocalDataUploadUtils.uploadLocalEvent(activity, eventPoint, adMap);
            }

            @Override
            public void uploadFbEvent() {
                // A completed ad is reported as "ads_complete" to both the Facebook and web upload
                // paths.
                LocalDataUploadUtils.uploadFbEvent("ads_complete", null);
                LocalDataUploadUtils.uploadEventToWeb2App("ads_complete");
            }

            @Override
            public void uploadReaderEvent(String eventId, String adsposition, String adstype, String bookshelf_pos, String chapter_pos) {
            }

            @Override
            public void onLoaddingShow() {
                // Loading dialogs go through the presenter's UI and are skipped when it returns
                // none.
                BaseUI baseUI = presenter.getCenterUI();
                if (baseUI != null) {
                    baseUI.showLoaddingDialog("");
                }
            }

            @Override
            public void onLoaddingHide() {
                BaseUI baseUI = presenter.getCenterUI();
                if (baseUI != null) {
                    baseUI.hideLoaddingDialog();
                }
            }

            @Override
            public void onLoadAd(boolean isSuccess) {
                // On success the video status is also reported and a success toast shown. On
                // failure only a toast is shown.
                if (isSuccess) {
                    presenter.reportCheckInVideoStatus();
                    ToastUtils.showShort(getResources().getString(R.string.str_adloadsuccess_prompt));
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.str_adloadfailed_prompt));
                }
            }

            @Override
            public void operLoaddingEmpty(boolean isSuccess) {
                // 无广告填充时，在允许的失败次数内仍按加载成功处理
                int loadAdFailCount = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_count");
                int currentLoadAdFailCount = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_current_count");
                // Both counts come from shared prefs. With a limit of 2 and a current count of 0,
                // the first empty fill is treated as a success and stores 1, and the second stores
                // 2. The third shows the failure toast, and the count stops rising.
                if (currentLoadAdFailCount < loadAdFailCount) {
                    onLoadAd(true);
                    AppPrefs.putSharedInt(activity, "ad_jlsp_failed_current_count", currentLoadAdFailCount + 1);
                } else {
                    ToastUtil.showToast(activity, "No AD fill, Reward claim failure.");
                }
            }

            @Override
            public void onDismiss() {
            }
        }, "", "", "", 1, 0);
    }
}
