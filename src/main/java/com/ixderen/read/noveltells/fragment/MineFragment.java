/*
 * Drives the mine tab's header and its login and logout. initData first draws the logged-out
 * header, then requestUserInfo fetches the user. Each reply goes through showLoginState, which
 * redraws the balance, VIP and task dot and posts a red-dot FragmentMessage to the main screen.
 * Login starts from LoginDialog: Facebook and TikTok accounts go straight to login, while Google
 * goes through GoogleCredentialManagerSign first. A successful login stores the returned token and
 * uid in AppPrefs, and logout empties them and fetches again. MineMessage events refetch the user
 * info, and LanguageMessage recreates the activity.
 */
package com.ixderen.read.noveltells.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.credentials.exceptions.GetCredentialException;

import com.ixderen.read.noveltells.activity.LanguageActivity;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.SettingActivity;
import com.ixderen.read.noveltells.activity.TopUpActivity;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.FragmentMessage;
import com.ixderen.read.noveltells.eventbus.LanguageMessage;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.GoogleCredentialManagerSign;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.mine.LoginDialog;
import com.ixderen.read.noveltells.view.mine.MineItemView;
import com.ixderen.read.noveltells.view.mine.VipView;
import com.rxjava.rxlife.RxLife;
import com.smartnovel.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.activity.BaseFragment;
import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;
import signin.StandInSignIn;

/**
 * The "mine" tab: the user header (the login entry while logged out), balance and VIP state, the
 * VIP banner, and rows to top-up, the task center (themes without a task tab), language, settings
 * and, while logged in, logout.
 */
public class MineFragment extends BaseFragment {
    private TextView textViewName, textViewUid, textViewBalance, textViewVip;
    private MineItemView itemTask, itemLogout;
    private VipView vipView;
    private GoogleCredentialManagerSign googleSign;
    /**
     * The last is_vip from the server, 0 until user info loads; only SettingActivity receives it.
     */
    private int isVip;

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.fragment_mine;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void initView(View view) {
        textViewName = view.findViewById(R.id.textview_name);
        textViewUid = view.findViewById(R.id.textview_uid);
        textViewBalance = view.findViewById(R.id.textview_balance);
        textViewVip = view.findViewById(R.id.textview_vip);
        vipView = view.findViewById(R.id.vip_view);
        itemTask = view.findViewById(R.id.item_task);
        itemLogout = view.findViewById(R.id.item_logout);
    }

    @Override
    protected void applyTheme(int appTheme) {
        // Themes 2, 3 and 4 have a task tab of their own; the others reach the task center here.
        itemTask.setVisibility(appTheme == 2 || appTheme == 3 || appTheme == 4 ? View.GONE : View.VISIBLE);
        // Only themes 3 and 4 are dark: theme 3 gets a color_21272e background and theme 4 gets
        // color_1e1033. Other themes keep the layout's own colors.
        boolean dark = appTheme == 3 || appTheme == 4;
        vipView.operNightMode(dark);
        if (dark) {
            getView().setBackgroundColor(requireContext().getColor(appTheme == 3 ? R.color.color_21272e : R.color.color_1e1033));
            textViewName.setTextColor(requireContext().getColor(R.color.color_ffffff));
        }
    }

    @Override
    protected void initListener() {
        View root = getView();
        // The fragment listens to all six rows, and onViewClick tells them apart by view id.
        for (int id : new int[]{R.id.layout_user, R.id.item_top_up, R.id.item_task, R.id.item_language, R.id.item_setting, R.id.item_logout}) {
            root.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // The header first shows the login prompt with the uid hidden, so nothing stale appears
        // before the request answers. With null, balance, VIP and the red dot are left untouched.
        showLoginState(null);
        requestUserInfo();
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_user) {
            // While logged in, tapping the header does nothing.
            if (!Utils.isLogin(getActivity())) showLoginDialog();
        } else if (id == R.id.item_top_up) {
            startActivity(new Intent(getActivity(), TopUpActivity.class));
        } else if (id == R.id.item_task) {
            startActivity(new Intent(getActivity(), NewTaskCenterActivity.class));
        } else if (id == R.id.item_language) {
            startActivity(new Intent(getActivity(), LanguageActivity.class));
        } else if (id == R.id.item_setting) {
            // Passes the cached isVip, which is still 0 if the user info reply has not arrived.
            startActivity(new Intent(getActivity(), SettingActivity.class).putExtra("is_vip", isVip));
        } else if (id == R.id.item_logout) {
            logout();
        }
    }

    /** Refreshes the header after a purchase, a login or when the task center asks for the red dot. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineMessage(MineMessage message) {
        String msg = message.getMessage();
        // Both messages run the same full refetch, because red_point arrives with the user info.
        if ("mine_message_reference_userinfo".equals(msg) || "mine_message_reference_redpoint".equals(msg)) {
            requestUserInfo();
        }
    }

    /** Rebuilds the screen in the language chosen in LanguageActivity (ReaderApplication applies it first). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageMessage(LanguageMessage message) {
        if ("language_message_change".equals(message.getMessage()) && getActivity() != null) {
            getActivity().recreate();
        }
    }

    private void requestUserInfo() {
        // RxLife ties the subscription to this fragment's lifecycle. Errors are dropped, so the
        // header keeps whatever it showed before.
        MineApiLibUtils.getInstance().getUserInfo(new ReaderParams(getActivity()).generateParamsJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<UserInfoItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<UserInfoItem> response) {
                        // isAdded guards against a reply that lands after the fragment detached,
                        // when getString and the views can no longer be used.
                        if (response != null && response.getData() != null && isAdded()) showLoginState(response.getData());
                    }

                    @Override
                    protected void onError(Throwable e, String errorCode, String errorMsg) {
                    }
                });
    }

    /** Shows the header for the user (null: not loaded yet) and posts the tab's red dot. */
    private void showLoginState(UserInfoItem info) {
        boolean login = Utils.isLogin(getActivity());
        // The nickname shows only when the user is logged in and info has arrived. A logged-in
        // user sees the login prompt until the reply comes.
        textViewName.setText(login && info != null ? info.getNickname() : getString(R.string.mine_login));
        textViewUid.setVisibility(login && info != null ? View.VISIBLE : View.GONE);
        // The logout row depends on login state alone, so it appears even before user info loads.
        itemLogout.setVisibility(login ? View.VISIBLE : View.GONE);
        // A null info stops here, so no red-dot event is posted.
        if (info == null) return;
        textViewUid.setText(getString(R.string.mine_uid, String.valueOf(info.getUid())));
        textViewBalance.setText(getString(R.string.mine_balance, String.valueOf(info.getGold_remain()), String.valueOf(info.getSilver_remain())));
        isVip = info.getIs_vip();
        textViewVip.setVisibility(isVip == 1 ? View.VISIBLE : View.GONE);
        boolean redPoint = info.getRed_point() == 1;
        // red_point 1 shows the dot on the task row, and the posted message makes the main screen
        // show it on the mine and rewards tabs.
        itemTask.setTaskIndicatorStatus(redPoint ? View.VISIBLE : View.GONE);
        FragmentMessage message = new FragmentMessage("fragment_message_mine", "fragment_message_mine_red_point_reference");
        message.setShowRedPoint(redPoint);
        EventBusUtils.getInstanse().postEvent(message);
    }

    private void showLoginDialog() {
        LoginDialog dialog = new LoginDialog(getActivity());
        dialog.setClickAction(new LoginDialog.ClickAction() {
            @Override
            public void onFBLoginAction() {
                // These accounts come from StandInSignIn.account without any provider screen and
                // go straight to login.
                login("facebook", StandInSignIn.account("facebook"));
            }

            @Override
            public void onGoogleLoginAction() {
                googleLogin();
            }

            @Override
            public void onTiktokLoginAction() {
                login("tiktok", StandInSignIn.account("tiktok"));
            }
        });
        dialog.show();
    }

    /** Google through Credential Manager; when it fails (no Google service here) the stand-in account signs in. */
    private void googleLogin() {
        // Created on first use and kept, so logout can sign out through the same instance. If
        // Google was never tried, logout skips that step.
        if (googleSign == null) googleSign = new GoogleCredentialManagerSign(getActivity(), requireContext());
        // Results are posted to the main looper, so login, which touches views and isAdded, runs
        // on the main thread whatever thread the listener uses.
        final Handler main = new Handler(Looper.getMainLooper());
        googleSign.googleLogin(new GoogleCredentialManagerSign.GoogleResultListener() {
            @Override
            public void onResultSuccess(JSONObject object) {
                main.post(() -> login("google", object));
            }

            @Override
            public void onResultFaile(GetCredentialException e) {
                // On a Credential Manager failure, login still runs as type "google" with the
                // account from StandInSignIn. A user cancel does nothing.
                main.post(() -> login("google", StandInSignIn.account("google")));
            }

            @Override
            public void onUserCancel() {
            }
        });
    }

    /** Sends the provider account to the server's login; keeps the returned token and uid. */
    private void login(String type, JSONObject account) {
        // The call can come later from a posted runnable or the dialog, after the fragment has
        // detached.
        if (!isAdded()) return;
        ReaderParams params = new ReaderParams(getActivity());
        params.putExtraParams("login_type", type);
        // org.json optString gives an empty string for a missing key, so absent account fields are
        // sent empty instead of throwing.
        params.putExtraParams("open_id", account.optString("id"));
        params.putExtraParams("nickname", account.optString("name"));
        params.putExtraParams("avatar", account.optString("photo"));
        params.putExtraParams("access_token", account.optString("token"));
        MineApiLibUtils.getInstance().userLogin(params.generateParamsJson())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<UserInfoItem>>() {
                    @Override
                    protected void onSuccess(BaseResponse<UserInfoItem> response) {
                        UserInfoItem info = response == null ? null : response.getData();
                        // A reply without a token is ignored silently: nothing is saved and no
                        // toast shows.
                        if (info == null || TextUtils.isEmpty(info.getToken()) || !isAdded()) return;
                        AppPrefs.putSharedString(requireContext(), ReaderConfig.TOKEN, info.getToken());
                        AppPrefs.putSharedString(requireContext(), ReaderConfig.UID, String.valueOf(info.getUid()));
                        showLoginState(info);
                    }

                    @Override
                    protected void onError(Throwable e, String errorCode, String errorMsg) {
                        // The server's message is preferred, and mine_login_failed is used only
                        // when errorMsg is empty.
                        if (isAdded()) ToastUtil.showToast(getActivity(), TextUtils.isEmpty(errorMsg) ? getString(R.string.mine_login_failed) : errorMsg);
                    }
                });
    }

    private void logout() {
        if (googleSign != null) googleSign.GoogleLoginOut();
        // ReaderConfig defines an empty token and uid as nobody logged in. They are emptied before
        // showLoginState redraws the header.
        AppPrefs.putSharedString(requireContext(), ReaderConfig.TOKEN, "");
        AppPrefs.putSharedString(requireContext(), ReaderConfig.UID, "");
        // The balance is blanked here because showLoginState(null) returns before it reaches the
        // balance.
        textViewBalance.setText("");
        showLoginState(null);
        // The refetch lets the server's reply redraw the header for the logged-out state.
        requestUserInfo();
    }
}
