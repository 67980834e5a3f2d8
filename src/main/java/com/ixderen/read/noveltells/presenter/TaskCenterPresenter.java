/*
 * Runs the task center's server calls and navigation for a TaskCenterUI. Every request goes
 * through call(), which runs it on io, delivers it on the main thread and binds it to this scope's
 * lifecycle. params() builds the common ReaderParams with at most one extra key. The reward
 * actions (check-in, ad check-in, task claim and ad task) use RewardObserver, whose error path
 * hides the dialog, shows a toast and reloads. Their success paths also reload through
 * requestTaskCenter, and any coupons text they pass along starts the coupons animation.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAdsManager;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.presenter.ui.TaskCenterUI;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.common.CommonTipsDialog;
import com.ixderen.read.noveltells.view.mine.LoginDialog;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;
import com.smartnovel.R;

import org.litepal.LitePal;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.presenter.BaseUI;

/**
 * The task center's server calls (load, check-in, the ad check-in, task rewards) and its jumps;
 * requests end with the UI's lifecycle.
 */
public class TaskCenterPresenter extends BaseScope {

    private final TaskCenterUI ui;

    public TaskCenterPresenter(TaskCenterUI ui) {
        super(ui.getLifecycleOwner());
        this.ui = ui;
    }

    /**
     * Exposes the same UI under its BaseUI type.
     */
    public BaseUI getCenterUI() {
        return ui;
    }

    /**
     * Loads the task center. A non-empty couponsNum plays the coupons animation after the data is
     * shown; with isRefresh false the balance is revealed by that animation.
     */
    public void requestTaskCenter(final boolean isRefresh, final String couponsNum) {
        // The load sends only the common parameters, with no extra key.
        call(MineApiLibUtils.getInstance().getTaskCenter(params(null, null)), new BaseObserver<BaseResponse<TaskCenterBean>>() {
            @Override
            protected void onSuccess(BaseResponse<TaskCenterBean> response) {
                // A null payload leaves the screen unchanged and also skips the coupons animation.
                if (response.getData() == null) return;
                ui.setTaskCenterData(response.getData(), isRefresh);
                // The data is set before the animation starts, so the animation plays over the
                // updated screen.
                if (!TextUtils.isEmpty(couponsNum)) ui.showGetCouponsView(couponsNum);
            }

            @Override
            protected void onError(Throwable e, String errorType, String message) {
                // A failed load is only logged, and the screen keeps whatever it showed before.
                Utils.printLog("TaskCenterPresenter", "task center: " + message);
            }
        });
    }

    /** Checks the user in for today; the answer is the coupons gained. */
    public void report() {
        ui.showLoaddingDialog("");
        call(MineApiLibUtils.getInstance().signIn(params(null, null)), new RewardObserver() {
            @Override
            protected void onSuccess(BaseResponse<String> response) {
                ui.hideLoaddingDialog();
                // The returned coupons text is used twice: the check-in dialog shows it, and the
                // reload receives it as couponsNum with isRefresh false, so the balance is
                // revealed by the animation. An empty or null answer skips that animation.
                ui.showFirstSignDislog(response.getData());
                requestTaskCenter(false, response.getData());
            }
        });
    }

    /** Tells the server the check-in ad was watched; its coupons can then be claimed. */
    public void reportCheckInVideoStatus() {
        call(MineApiLibUtils.getInstance().reportCheckInVideo(params(null, null)), new RewardObserver() {
            @Override
            protected void onSuccess(BaseResponse<String> response) {
                // Reloads with isRefresh true and an empty couponsNum, so the screen updates
                // without an animation.
                requestTaskCenter(true, "");
            }
        });
    }

    /** Claims the coupons of the watched check-in ad. */
    public void checkInAdsRewordRequest(String coupons) {
        ui.showLoaddingDialog("");
        // The claimed amount is sent as the coupons parameter, and the answer's text then drives
        // the animation of the reload.
        call(MineApiLibUtils.getInstance().getCheckInVideoReward(params("coupons", coupons)), new RewardObserver() {
            @Override
            protected void onSuccess(BaseResponse<String> response) {
                ui.hideLoaddingDialog();
                requestTaskCenter(false, response.getData());
            }
        });
    }

    /** Claim (state 1) claims the reward on the server; Go (state 0) goes where the task's action names. */
    public void operTask(final TaskCenterBean.TaskMenuBean.TaskListBean task) {
        if (task == null) return;
        // Only states 1 and 0 are handled. Any other task_state does nothing.
        if (task.task_state == 1) {
            ui.showLoaddingDialog("");
            call(MineApiLibUtils.getInstance().getTaskReward(params("task_action", task.task_action)), new RewardObserver() {
                @Override
                protected void onSuccess(BaseResponse<String> response) {
                    ui.hideLoaddingDialog();
                    requestTaskCenter(false, response.getData());
                }
            });
        } else if (task.task_state == 0) {
            // A null action is mapped to "" because a switch on a null String throws
            // NullPointerException. The empty action then falls to the default branch.
            String action = task.task_action == null ? "" : task.task_action;
            switch (action) {
                case "ad_explorer":
                    playTaskAd(task);
                    break;
                // Both of these reading tasks send the user to shelf index 0, while unknown
                // actions go to index 1.
                case "reading_2book":
                case "unlock_2chapters":
                    ui.skipToShelf(0);
                    break;
                case "recharge":
                    skipToTouUpPage();
                    break;
                case "login":
                    skipToUserLoginPage();
                    break;
                default:
                    ui.skipToShelf(1);
                    break;
            }
        }
    }

    public void skipToTouUpPage() {
        Activity activity = ui.getActivity();
        if (activity != null) activity.startActivity(new Intent(activity, TopUpActivity.class));
    }

    /** Shows the login dialog when nobody is logged in. */
    public void skipToUserLoginPage() {
        Activity activity = ui.getActivity();
        // Returns without showing anything when the activity is missing or finishing, or when a
        // user is already logged in.
        if (activity == null || activity.isFinishing() || Utils.isLogin(activity)) return;
        new LoginDialog(activity).show();
    }

    /**
     * Continues reading the top shelf book, or shows the store when the shelf is empty. Opened from
     * the reader, the screen closes itself instead.
     */
    public void skipToReaderOrstore() {
        if (ui.isFromReader()) return;
        // Sorts by bookselfPosition descending, so get(0) is the book with the highest position.
        // BookInfoPresenter.addToShelf gives each new book the shelf count plus one.
        List<BaseBook> books = LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class);
        if (books != null && !books.isEmpty()) {
            ChapterManager.getInstance().openBook(books.get(0));
        } else {
            ui.skipToShelf(1);
        }
    }

    /** Explains what coupons are for. */
    public void showConvertDialog() {
        Activity activity = ui.getActivity();
        if (activity == null || activity.isFinishing()) return;
        CommonTipsDialog dialog = new CommonTipsDialog(activity);
        dialog.setContent(activity.getString(R.string.str_convert_tips));
        dialog.show();
    }

    /** Plays an ad for an ad task; a rewarded view counts one on the server. */
    private void playTaskAd(final TaskCenterBean.TaskMenuBean.TaskListBean task) {
        final Activity activity = ui.getActivity();
        if (activity == null) return;
        AdMaxCoreManager.getInstance().showAd(activity, new MaxAdsManager.ReadAsFinishListener() {
            @Override
            public void onEarnedReward() {
                // Only an earned reward reports the task. An ad closed early reaches onDismiss,
                // which sends nothing.
                call(MineApiLibUtils.getInstance().reportAdTask(params("task_action", task.task_action)), new RewardObserver() {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {
                        requestTaskCenter(true, "");
                    }
                });
            }

            @Override
            public void onLoaddingShow() {
                // The ad manager decides when its loading phase starts and ends, and these two
                // callbacks mirror that phase in the UI's dialog.
                ui.showLoaddingDialog("");
            }

            @Override
            public void onLoaddingHide() {
                ui.hideLoaddingDialog();
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onLoadAd(boolean isSuccess) {
                // A failed ad load shows a toast. Nothing is reported to the server.
                if (!isSuccess) ToastUtil.showToast(activity, activity.getString(R.string.str_adloadfailed_prompt));
            }

            @Override
            public void operLoaddingEmpty(boolean isEmpty) {
                ToastUtil.showToast(activity, activity.getString(R.string.str_adfailed_prompt));
            }

            @Override
            public void uploadReaderEvent(String eventId, String adsPosition, String adsType, String shelfPos, String chapterPos) {
            }

            @Override
            public void uploadFbEvent() {
            }

            @Override
            public void uploadTaskEvent(String eventId, String scene) {
            }
        }, "", "", "", 1, 0);
    }

    /**
     * A null key sends the common parameters only. With a key, the value is put as given, even
     * when it is null.
     */
    private String params(String key, String value) {
        ReaderParams params = new ReaderParams(ui.getActivityContext());
        if (key != null) params.putExtraParams(key, value);
        return params.generateParamsJson();
    }

    /**
     * Every call shares this single chain of schedulers and lifecycle binding. Because the bound
     * ties the observer to the request's type, each observer matches its endpoint's response.
     */
    private <T extends BaseResponse<?>> void call(Observable<T> request, BaseObserver<T> observer) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(observer);
    }

    /** An action answered with a String; a refusal is shown and the task center reloaded. */
    private abstract class RewardObserver extends BaseObserver<BaseResponse<String>> {
        /**
         * Also used by calls that never show the dialog, such as the ad reports, where hiding it
         * has nothing to hide.
         */
        @Override
        protected void onError(Throwable e, String errorType, String message) {
            ui.hideLoaddingDialog();
            Context context = ui.getActivityContext();
            if (context != null) {
                // A no-network error shows the app's own string, and any other error shows the
                // server's message.
                ToastUtil.showToast(context, BaseObserver.NO_NET.equals(errorType) ? context.getString(R.string.str_task_no_net) : message);
            }
            // Reloads with isRefresh true and no animation, so after a refusal the screen reflects
            // the server's current state.
            requestTaskCenter(true, "");
        }
    }
}
