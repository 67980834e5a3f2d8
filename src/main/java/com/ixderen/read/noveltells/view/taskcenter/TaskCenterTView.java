/*
 * Builds the task-center screen and drives its check-in flow. initView finds the child views and
 * sets up a 7-column sign-in grid and a vertical task list. bindData fills the check-in button,
 * the day counter, the grid, seven day cells, the ad task view and the task list from one
 * TaskCenterBean, and keeps that bean for click handling. setPresenter hands the presenter to
 * child views. A click on the check-in button reads the kept bean to decide between showing a
 * rewarded ad (behind a consent check), claiming the ad reward, or a plain report through the
 * presenter. Clicks are ignored until both the presenter and a bean with sign_info are present.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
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
import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.UMPSdkUtils;
import com.ixderen.read.noveltells.utils.Utils;
import com.smartnovel.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.presenter.BaseUI;
import com.ixderen.read.noveltells.utils.AppPrefs;

public class TaskCenterTView extends BaseViewGroup {

    /**
     * day1 to day6 are CheckInDayItemViewT and day7 is CheckInDay7ViewT; bindData gives each its
     * 1-based position, so the item view's special art lands on day3 and day4.
     */
    private CheckInDayItemViewT day1;
    private CheckInDayItemViewT day2;
    private CheckInDayItemViewT day3;
    private CheckInDayItemViewT day4;
    private CheckInDayItemViewT day5;
    private CheckInDayItemViewT day6;
    private CheckInDay7ViewT day7;
    private TaskAdView adView;
    private ConstraintLayout layoutDesc;
    private TextView textViewDay;
    private RecyclerView recyclerViewSignIn;
    private TextView textViewCheckIn;
    private RecyclerView recyclerViewTask;
    private TaskConvertView convertView;

    private TaskCenterPresenter presenter;
    /**
     * Last bean accepted by bindData; onViewClick re-reads its sign and ad status at click time
     * instead of trusting the button label.
     */
    private TaskCenterBean centerBean;

    /**
     * Both adapters are built on the first bindData and reused afterwards.
     */
    private TaskCenterSignInAdapter signInAdapter;
    private TaskCenterTaskAdapter taskAdapter;

    public TaskCenterTView(@NonNull Context context) {
        this(context, null);
    }

    public TaskCenterTView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskCenterTView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setAppTheme() {
    }

    @Override
    protected void initListener() {
        textViewCheckIn.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.view_taskcenter_tt;
    }

    @Override
    protected void onViewClick(View view) {
        // A click before setPresenter or before the first accepted bindData does nothing.
        if (presenter == null || centerBean == null || centerBean.sign_info == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.check_in_btn) {
            // These branches mirror the button states in bindData: ad not yet played opens the ad,
            // played with reward status "0" claims the reward, any other combination under sign
            // status 1 does nothing, and other sign statuses report.
            if (centerBean.sign_info.getSign_status() == 1) {
                if (centerBean.sign_info.getAd_play_status() == 0) {
                    // signInOpenAdByMax casts AppContext to Activity, so the ad is only attempted
                    // when that cast holds.
                    if (AppContext != null && AppContext instanceof Activity) {
                        signInOpenAdByMax();
                    }
                } else if (centerBean.sign_info.getAd_play_status() == 1
                        && centerBean.sign_info.getAd_reward_status().equals("0")) {
                    presenter.checkInAdsRewordRequest(centerBean.sign_info.getCoupons());
                }
            } else {
                presenter.report();
            }
        }
    }

    @Override
    protected void initView(View rootView) {
        day1 = rootView.findViewById(R.id.day1);
        day2 = rootView.findViewById(R.id.day2);
        day3 = rootView.findViewById(R.id.day3);
        day4 = rootView.findViewById(R.id.day4);
        day5 = rootView.findViewById(R.id.day5);
        day6 = rootView.findViewById(R.id.day6);
        day7 = rootView.findViewById(R.id.day7);
        adView = rootView.findViewById(R.id.task_ad_view);
        layoutDesc = rootView.findViewById(R.id.layout_desc);
        textViewDay = rootView.findViewById(R.id.check_days);
        recyclerViewSignIn = rootView.findViewById(R.id.days_re);
        textViewCheckIn = rootView.findViewById(R.id.check_in_btn);
        recyclerViewTask = rootView.findViewById(R.id.task_recycler);
        convertView = rootView.findViewById(R.id.convert_view);
        // Seven columns, one per check-in day.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppContext, 7);
        recyclerViewSignIn.setLayoutManager(gridLayoutManager);
        recyclerViewTask.setItemAnimator(new DefaultItemAnimator());
        recyclerViewTask.setLayoutManager(new LinearLayoutManager(AppContext));
        setAppTheme();
    }

    /**
     * If bean, sign_info or task_menu is null, nothing changes and centerBean keeps the previous
     * bean.
     */
    public void bindData(TaskCenterBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.sign_info == null) {
            return;
        }
        if (bean.task_menu == null) {
            return;
        }
        centerBean = bean;
        // Button states: sign status 1 with ad_play_status 0 shows the ad4 label with the coupon
        // count; ad_play_status 1 with reward status "0" shows the formatted video text on the ads
        // background; any other ad state disables the button with ad3 on bg_c3c3c3_20; other sign
        // statuses show check2.
        if (bean.sign_info.getSign_status() == 1) {
            if (bean.sign_info.getAd_play_status() == 0) {
                textViewCheckIn.setEnabled(true);
                textViewCheckIn.setText(AppContext.getString(R.string.ad4) + " "
                        + bean.sign_info.getCoupons() + " " + AppContext.getString(R.string.coupons));
                setCheckInBtnData(false);
            } else if (bean.sign_info.getAd_play_status() == 1
                    && bean.sign_info.getAd_reward_status().equals("0")) {
                textViewCheckIn.setEnabled(true);
                textViewCheckIn.setText(String.format(getResources().getString(R.string.str_check_in_video), bean.sign_info.getCoupons()));
                setCheckInBtnData(true);
            } else {
                textViewCheckIn.setEnabled(false);
                textViewCheckIn.setText(AppContext.getString(R.string.ad3));
                textViewCheckIn.setBackgroundResource(R.drawable.bg_c3c3c3_20);
            }
        } else {
            textViewCheckIn.setEnabled(true);
            textViewCheckIn.setText(AppContext.getString(R.string.check2));
            setCheckInBtnData(false);
        }
        String day_formart = getResources().getString(R.string.str_day_nu);
        // Concatenation, not String.format: with sign_days 5 the text is the str_day_nu string
        // followed directly by "5".
        textViewDay.setText(day_formart + bean.sign_info.getSign_days());
        // Later binds pass the new sign_info to the existing adapter instead of creating a new
        // one.
        if (signInAdapter == null) {
            signInAdapter = new TaskCenterSignInAdapter(bean.sign_info);
            recyclerViewSignIn.setAdapter(signInAdapter);
        } else {
            signInAdapter.addItems(bean.sign_info, true);
        }
        SignInfoBean signInfoBean = bean.sign_info;
        if (signInfoBean != null) {
            List<SignInfoBean.SignDay> listData = signInfoBean.getSign_day();
            // The day cells are bound only when at least seven days are present; only the first
            // seven are used, and a shorter list leaves the cells as the last bind drew them.
            if (listData != null && listData.size() >= 7) {
                day1.bindData(listData.get(0), 1, bean.sign_info.isCoupons());
                day2.bindData(listData.get(1), 2, bean.sign_info.isCoupons());
                day3.bindData(listData.get(2), 3, bean.sign_info.isCoupons());
                day4.bindData(listData.get(3), 4, bean.sign_info.isCoupons());
                day5.bindData(listData.get(4), 5, bean.sign_info.isCoupons());
                day6.bindData(listData.get(5), 6, bean.sign_info.isCoupons());
                day7.bindData(listData.get(6), 7, bean.sign_info.isCoupons());
            }
        }
        List<TaskCenterBean.TaskMenuBean> menuBeans = bean.task_menu;
        if (menuBeans != null && menuBeans.size() > 0) {
            TaskCenterBean.TaskMenuBean taskMenuBean = null;
            // The loop does not break, so if several menus have task_type 1 the last one wins;
            // adView gets only its first task, and without such a menu adView keeps its earlier
            // data.
            for (int i = 0; i < menuBeans.size(); i++) {
                TaskCenterBean.TaskMenuBean menuBean = menuBeans.get(i);
                if (menuBean != null && menuBean.task_type == 1) {
                    taskMenuBean = menuBean;
                }
            }
            if (taskMenuBean != null) {
                if (adView != null) {
                    List<TaskCenterBean.TaskMenuBean.TaskListBean> listBeans = taskMenuBean.task_list;
                    if (listBeans != null && listBeans.size() > 0) {
                        adView.bindData(taskMenuBean.task_list.get(0));
                    }
                }
            }
        }
        if (taskAdapter == null) {
            // The adapter receives the presenter current at the first bind; a later setPresenter
            // does not reach it, so setPresenter should be called before the first bindData.
            taskAdapter = new TaskCenterTaskAdapter(bean.task_menu, presenter);
            recyclerViewTask.setAdapter(taskAdapter);
        } else {
            taskAdapter.addItems(bean.task_menu);
        }
    }

    /**
     * adView and convertView are found in initView, so they only receive the presenter if initView
     * has already run; otherwise they are skipped.
     */
    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
        if (adView != null) {
            adView.setPresenter(presenter);
        }
        if (convertView != null) {
            convertView.setPresenter(presenter);
        }
    }

    /**
     * The cast throws if AppContext is not an Activity; onViewClick checks this before calling. If
     * the consent check is already done the ad opens at once. Otherwise a loading dialog covers
     * the check, and both the dismiss and error callbacks hide it and go on to the ad, so a failed
     * check does not block it.
     */
    public void signInOpenAdByMax() {
        Activity activity = (Activity) AppContext;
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
     * Logs a click event and a load event (ad type plus load time as a string) before asking
     * AdMaxCoreManager to show the ad; these two uploads use AppManager's current activity, while
     * uploadTaskEvent uses the passed activity.
     */
    private void openRealAdByMax(Activity activity) {
        Map<String, String> paramsClick = new HashMap<>();
        paramsClick.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        LocalDataUploadUtils.uploadLocalEventToServer(AppManager.getCurrentActivity(), "task_ads_sign_click", HttpUtils.getGson().toJson(paramsClick));
        Map<String, String> paramsLoad = new HashMap<>();
        paramsLoad.put("adstype", AdMaxCoreManager.getInstance().getAdType());
        paramsLoad.put("time", AdMaxCoreManager.getInstance().getAdLoadTime() + "");
        LocalDataUploadUtils.uploadLocalEventToServer(AppManager.getCurrentActivity(), "task_ads_load_finished", HttpUtils.getGson().toJson(paramsLoad));
        AdMaxCoreManager.getInstance().showAd(activity, new MaxAdsManager.ReadAsFinishListener() {

            @Override
            public void onEarnedReward() {
                // Reporting the video status is left to the presenter; this view does not refresh
                // itself here.
                presenter.reportCheckInVideoStatus();
            }

            @Override
            public void onLoaddingShow() {
                // Loading dialogs go through the presenter's center UI and are skipped when it is
                // null.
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
            public void onDismiss() {

            }

            @Override
            public void onLoadAd(boolean loadResult) {
                // A successful load reports the video status and shows a success toast; a failed
                // load only shows the failure toast.
                if (loadResult) {
                    presenter.reportCheckInVideoStatus();
                    ToastUtils.showShort(getResources().getString(R.string.str_adloadsuccess_prompt));
                } else {
                    ToastUtils.showShort(getResources().getString(R.string.str_adloadfailed_prompt));
                }
            }

            @Override
            public void operLoaddingEmpty(boolean isEmpty) {
                // Both counters come from shared preferences. With an allowance of 2 and a used
                // count of 0, the first empty load is treated as loaded and the count becomes 1,
                // the second moves it to 2, and the third shows the failure toast.
                int adloadFailedCount = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_count");
                int currentAdLoadFailedCount = AppPrefs.getSharedInt(activity, "ad_jlsp_failed_current_count");
                // Until the allowed number of failed loads is used up, a failed load still counts as watched
                if (currentAdLoadFailedCount < adloadFailedCount) {
                    onLoadAd(true);
                    AppPrefs.putSharedInt(activity, "ad_jlsp_failed_current_count", currentAdLoadFailedCount + 1);
                } else {
                    ToastUtil.showToast(activity, AppContext.getString(R.string.str_adfailed_prompt));
                }
            }

            @Override
            public void uploadReaderEvent(String eventId, String adsposition, String adstype, String bookshelf_pos, String chapter_pos) {

            }

            @Override
            public void uploadFbEvent() {
                LocalDataUploadUtils.uploadFbEvent("ads_complete", null);
            }

            @Override
            public void uploadTaskEvent(String eventId, String checkin_point) {
                Map<String, String> paramsParam = new HashMap<>();
                paramsParam.put("adstype", AdMaxCoreManager.getInstance().getAdType());
                // The code entry is sent only when checkin_point is non-empty; the ad type is
                // always sent.
                if (!TextUtils.isEmpty(checkin_point)) {
                    paramsParam.put("code", checkin_point);
                }
                LocalDataUploadUtils.uploadLocalEventToServer(activity, eventId, HttpUtils.getGson().toJson(paramsParam));
            }
        }, "", "", "", 1, 0);
    }

    /**
     * True only for the claim-reward state, which gets bg_ffc75a_20; the ad and report states get
     * bg_fc7436_20, and the disabled state sets its own background in bindData.
     */
    private void setCheckInBtnData(boolean isAds) {
        if (isAds) {
            textViewCheckIn.setBackgroundResource(R.drawable.bg_ffc75a_20);
        } else {
            textViewCheckIn.setBackgroundResource(R.drawable.bg_fc7436_20);
        }
    }
}
