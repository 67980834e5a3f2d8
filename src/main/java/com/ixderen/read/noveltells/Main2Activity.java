/*
 * Runs the app's main tabbed screen: a pager of shelf, store, optional task and mine fragments,
 * switched by a radio-button bar, with the layout and tab set chosen by the theme id that
 * getLayoutId stores in appTheme. initData does the startup work in order: install-referrer
 * lookup, handler and fragment-callback setup, push-token and pay-id sync, fragment building, then
 * ad setup chosen by theme and a stored user level. Delayed work (opening the top shelf book,
 * following a deep link, showing an open ad) goes through MainHandler messages, which onDestroy
 * removes. The last chosen tab is kept in the intoActivity preference, which the tab listener
 * writes and setOpenFragmentStatus reads to pick the first tab. EventBus handlers let fragments
 * toggle the shelf delete bar, the red dots and the selected tab.
 */
package com.ixderen.read.noveltells;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixderen.read.lib_admax.AdMaxCoreManager;
import com.ixderen.read.lib_admax.ad.MaxAppOpenAdManager;
import com.ixderen.read.noveltells.adapter.MyFragmentPagerAdapter;
import com.ixderen.read.noveltells.bean.GooglePayNotifyBeans;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.FragmentMessage;
import com.ixderen.read.noveltells.eventbus.SelectedTab;
import com.ixderen.read.noveltells.eventbus.ToActivity;
import com.ixderen.read.noveltells.fragment.MineFragment;
import com.ixderen.read.noveltells.fragment.ShelfFragment;
import com.ixderen.read.noveltells.fragment.ShelfHFragment;
import com.ixderen.read.noveltells.fragment.StoreFragment;
import com.ixderen.read.noveltells.fragment.TaskFragment;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.OkHttpEngine;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.presenter.ShelfPresenter;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.CustomerSchemeUtils;
import com.ixderen.read.noveltells.utils.DeeplinkManager;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.LanguageUtil;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.QMUIStatusBarHelper;
import com.ixderen.read.noveltells.utils.ToastUtil;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.AppRadioButton;
import com.ixderen.read.noveltells.view.CustomScrollViewPager;
import com.ixderen.read.noveltells.view.common.CommonDeleteView;
import com.rxjava.rxlife.RxLife;
import com.smartnovel.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.activity.BaseActivity;
import ixderen.read.lib_common.net.BaseResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class Main2Activity extends BaseActivity {

    //跳转打开书籍读取页面
    private static final int OPEN_READER_PAGE = 1;
    /**
     * Handled by MainHandler, which fetches the deep link. It is sent after a delay at startup and
     * at once from onNewIntent.
     */
    private static final int OPER_DEEP_LINK = 2;
    /**
     * Sent 5000 ms after initData, and only for the "free" ad level with sign_open_app_ads equal
     * to 1.
     */
    private static final int SHOW_OPEN_AD = 3;

    private RadioGroup radioGroup;
    private AppRadioButton tabShelf;
    private AppRadioButton tabStore;
    private AppRadioButton tabMine;
    private AppRadioButton tabRewarded;
    private CustomScrollViewPager viewPager;
    private LinearLayout navigationView;
    private CommonDeleteView deleteView;

    /**
     * Set to the latest intent from onNewIntent. While it is null, the deep-link message falls
     * back to getIntent().
     */
    private Intent deepLinkIntent;
    private MainHandler mainHandler;
    /**
     * Time of the last back press that showed the exit toast. It starts at zero, so the first
     * press always shows the toast.
     */
    private long exitTime;
    /**
     * Theme id stored by getLayoutId. Themes 2, 3 and 4 add a task tab, which moves mine to index
     * 3; theme 5 sets up no ad SDK; theme 1 gets its own tab icons.
     */
    private int appTheme;

    /**
     * Read from the "openBook" extra and true by default. When it is false, the next
     * OPER_DEEP_LINK message is swallowed and the flag is reset to true, so only one message is
     * skipped.
     */
    private boolean openBook = true;

    /**
     * Kept as a field so the connection callback can query it and end the connection.
     */
    InstallReferrerClient installReferrerClient;

    /**
     * Filled in by FragmentLifecycleCallbacksImpl from the first shelf fragment that resumes.
     * Until then, confirming a delete does nothing.
     */
    private ShelfPresenter shelfPresenter;

    /**
     * Kept so onDestroy can unregister the same instance.
     */
    private FragmentLifecycleCallbacksImpl callbacks;

    /**
     * Finishes and removes every task of this app, then ends the process with System.exit(0), so
     * no screen of the app stays in recents or resumes.
     */
    private void exitAPP() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.AppTask task : activityManager.getAppTasks()) {
            task.finishAndRemoveTask();
        }
        System.exit(0);
    }

    /**
     * Fetches the messaging token asynchronously. Only a successful task reaches
     * uploadFirebaseToken; failures are ignored by both listeners.
     */
    private void getAndSynFirebaseMessagToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {

                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        uploadFirebaseToken(task.getResult());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });
    }

    /**
     * Builds the pages in tab order. Themes 2, 3 and 4 give 0 shelf, 1 store, 2 task, 3 mine;
     * other themes give 0 shelf, 1 store, 2 mine. setCheckedStatus, setOpenFragmentStatus and the
     * tab listener all depend on these indices.
     */
    private void initFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = new ArrayList<>();
        ArrayList<BaseBook> mBaseBooks = null;
        Intent intent = getIntent();
        if (intent != null) {
            // Books passed by the launching screen go to the shelf fragment as "bookList". When
            // the extra is absent, null is passed.
            mBaseBooks = (ArrayList<BaseBook>) intent.getSerializableExtra("mBaseBooks");
            // Must be read before setOpenFragmentStatus below, which uses it to choose between
            // auto-opening a book and following a deep link.
            openBook = intent.getBooleanExtra("openBook",true);
        }
        // Theme 2 uses the ShelfHFragment variant; every other theme uses ShelfFragment with the
        // same argument.
        if (appTheme == 2) {
            ShelfHFragment shelfHFragment = new ShelfHFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bookList", mBaseBooks);
            shelfHFragment.setArguments(bundle);
            fragments.add(shelfHFragment);
        } else {
            ShelfFragment shelfFragment = new ShelfFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bookList", mBaseBooks);
            shelfFragment.setArguments(bundle);
            fragments.add(shelfFragment);
        }

        StoreFragment storeFragment = new StoreFragment();
        fragments.add(storeFragment);

        // The task page is added only here, which is why mine sits at index 3 for these themes.
        if (appTheme == 3 || appTheme == 4 || appTheme == 2) {
            TaskFragment taskFragment = new TaskFragment();
            fragments.add(taskFragment);
        }

        MineFragment mineFragment = new MineFragment();
        fragments.add(mineFragment);

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(fragmentManager, fragments);
        viewPager.setAdapter(adapter);
        // Posted so the limit is applied after the pager is attached. A limit of 3 keeps every
        // page of a four-page pager alive.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setOffscreenPageLimit(3);
            }
        });

        setOpenFragmentStatus(openBook);

    }

    /**
     * Connects to the Play install referrer service. On OK it reads and logs the referrer details
     * and then ends the connection; the other response codes are only logged.
     */
    private void operInstallRefer() {
        installReferrerClient = InstallReferrerClient.newBuilder(this).build();
        installReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK://Connection established
                        Utils.printLog("ReaderParams", "***********成功获取到play带过来的参数");
                        try {
                            // getInstallReferrer can throw RemoteException, so the connection is
                            // ended on both the success path and the catch path.
                            ReferrerDetails response = installReferrerClient.getInstallReferrer();
                            String referUrl = response.getInstallReferrer();
                            String version = response.getInstallVersion();
                            long installBeginTimestampSeconds = response.getInstallBeginTimestampSeconds();//apk第一次安装时间
                            long referrerClickTimestampSeconds = response.getReferrerClickTimestampSeconds();//用户点击播放商店时间戳
                            long installBeginTimestampServerSeconds = response.getInstallBeginTimestampServerSeconds();
                            long referrerClickTimestampServerSeconds = response.getReferrerClickTimestampServerSeconds();
                            Utils.printLog("ReaderParams",
                                    "***********operInstallRefer:referUrl:" + referUrl +
                                            "version:" + version + " installBeginTimestampSeconds:" + installBeginTimestampSeconds +
                                            " referrerClickTimestampSeconds:" + referrerClickTimestampSeconds + "installBeginTimestampServerSeconds:"
                                            + installBeginTimestampServerSeconds + " referrerClickTimestampServerSeconds:" + referrerClickTimestampServerSeconds);
                            installReferrerClient.endConnection();
                        } catch (RemoteException e) {
                            installReferrerClient.endConnection();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED://API not available on the current Play Store app
                        Utils.printLog("ReaderParams", "***********获取到play带过来的参数功能不支持");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE://Connection couldn't be established
                        Utils.printLog("ReaderParams", "***********成功获取到play服务不可用");
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }

    /**
     * Maps a pager index to its tab button. Checking a button fires the radioGroup listener, which
     * moves the pager and saves the tab preference. For example, index 3 checks tabMine under
     * theme 3, but does nothing under theme 1, where only 0 to 2 are handled.
     */
    private void setCheckedStatus(int selectedTab) {
        if (appTheme == 3 || appTheme == 4 || appTheme == 2) {
            if (selectedTab == 0) {
                tabShelf.setChecked(true);
            } else if (1 == selectedTab) {
                tabStore.setChecked(true);
            } else if (2 == selectedTab) {
                // findViewById returns null when the current layout has no rewarded button, so
                // this check is needed.
                if (tabRewarded != null) {
                    tabRewarded.setChecked(true);
                }
            } else if (3 == selectedTab) {
                tabMine.setChecked(true);
            }
        } else {
            if (selectedTab == 0) {
                tabShelf.setChecked(true);
            } else if (1 == selectedTab) {
                tabStore.setChecked(true);
            } else if (2 == selectedTab) {
                tabMine.setChecked(true);
            }
        }
    }

    /**
     * Shows the tab saved in intoActivity (-1 when never saved); an unknown or unset value opens
     * the store tab. For example, a saved 3 opens index 3 under theme 4 and index 2 under theme 0;
     * a saved 4 opens index 2, which is the task page. Only the shelf case may auto-open the
     * reader.
     */
    private void setOpenFragmentStatus(boolean openBook) {
        int intoActivity = AppPrefs.getSharedInt(this, ReaderConfig.intoActivity, -1);
        switch (intoActivity) {
            case 1:
                intentFragment(0);
                setCheckedStatus(0);
                if (openBook) {
                    // When the launch intent carries a Facebook deep link, that link is followed
                    // after 500 ms instead of opening the top shelf book after 300 ms.
                    if (DeeplinkManager.getInstance().isContainFbDeepLink(this, getIntent())) {
                        mainHandler.sendEmptyMessageDelayed(OPER_DEEP_LINK, 500);
                    } else {
                        mainHandler.sendEmptyMessageDelayed(OPEN_READER_PAGE, 300);
                    }
                } else {
                    // As in the other tabs: this startup message is the one dropped while openBook
                    // is false, so a later deep link is followed.
                    mainHandler.sendEmptyMessageDelayed(OPER_DEEP_LINK, 500);
                }
                break;
            case 2:
                intentFragment(1);
                setCheckedStatus(1);
                mainHandler.sendEmptyMessageDelayed(OPER_DEEP_LINK, 500);
                break;
            case 3:
                if (appTheme == 3 || appTheme == 4 || appTheme == 2) {
                    intentFragment(3);
                    setCheckedStatus(3);
                } else {
                    intentFragment(2);
                    setCheckedStatus(2);
                }
                mainHandler.sendEmptyMessageDelayed(OPER_DEEP_LINK, 500);
                break;
            case 4:
                intentFragment(2);
                setCheckedStatus(2);
                mainHandler.sendEmptyMessageDelayed(OPER_DEEP_LINK, 500);
                break;
            default:
                intentFragment(1);
                setCheckedStatus(1);
                mainHandler.sendEmptyMessageDelayed(OPER_DEEP_LINK, 500);
                break;
        }
    }

    /**
     * Clears the small dots on the shelf and store tabs at startup.
     */
    private void setSmallDotStatus() {
        tabShelf.setShowSmallDot(false);
        tabStore.setShowSmallDot(false);
    }

    /**
     * Shows or hides the same dot on the rewarded tab (when present) and on the mine tab together.
     */
    private void showRedPoint(boolean needShow) {
        if (tabRewarded != null) {
            tabRewarded.setShowSmallDot(needShow);
        }
        tabMine.setShowSmallDot(needShow);
    }


    /**
     * Sends the pay ids stored under appprefs_key_orderid_gpaid as "payids"; an empty stored
     * string sends nothing. On success, an empty list clears the stored value and a non-empty list
     * replaces it with the list serialized as JSON. A null response or null data leaves it
     * unchanged, and errors are ignored.
     */
    private void syncGooglePayIdsToServer() {
        Utils.printLogByE("INTERFACE_LOGGING", "************************syncGooglePayIdsToServer");
        String saveStr = AppPrefs.getSharedString(this, "appprefs_key_orderid_gpaid", "");
        if (TextUtils.isEmpty(saveStr)) return;
        ReaderParams readerParams = new ReaderParams(this);
        readerParams.putExtraParams("payids", saveStr);
        String params = readerParams.generateParamsJson();
        ShelfApiLibUtils.getInstance().syncGooglePayIdsToServer(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<List<GooglePayNotifyBeans.GooglePayNotifyBean>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<GooglePayNotifyBeans.GooglePayNotifyBean>> response) {
                        if (response != null) {
                            List<GooglePayNotifyBeans.GooglePayNotifyBean> list = response.getData();
                            if (list != null) {
                                if (list.size() <= 0) {
                                    AppPrefs.putSharedString(Main2Activity.this.getActivity(), "appprefs_key_orderid_gpaid", "");
                                } else {
                                    GooglePayNotifyBeans googlePayNotifyBeans = new GooglePayNotifyBeans();
                                    googlePayNotifyBeans.setList(list);
                                    String saveStr = HttpUtils.getGson().toJson(googlePayNotifyBeans);
                                    Utils.printLogByE("ReaderParams", "****************addToAppPrefs:saveStr:" + saveStr);
                                    AppPrefs.putSharedString(Main2Activity.this, "appprefs_key_orderid_gpaid", saveStr);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, String errorType, String message) {

                    }
                });
    }

    /**
     * Posts the messaging token as "fb_token" on the IO scheduler. Both the result and any error
     * are ignored.
     */
    private void uploadFirebaseToken(String firebasetoken) {
        ReaderParams readerParams = new ReaderParams(this);
        readerParams.putExtraParams("fb_token", firebasetoken);
        String params = readerParams.generateParamsJson();
        ShelfApiLibUtils.getInstance().uploadFirebaseToken(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<Boolean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<Boolean> response) {
                    }

                    @Override
                    protected void onError(Throwable e, String errorType, String message) {
                    }
                });
    }

    /**
     * Forwards the event's product to CustomerSchemeUtils.SchemeTo, unless the saved tab is the
     * shelf (1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ToActivity(ToActivity toActivity) {
        int intoActivity = AppPrefs.getSharedInt(this, ReaderConfig.intoActivity, -1);
        if (intoActivity == 1) return;
        CustomerSchemeUtils.SchemeTo(this, toActivity.PRODUCT);

    }


    /**
     * Startup sequence. For ads: theme 5 loads nothing, themes 3 and 4 only initialize the SDK,
     * and other themes load ads for the "free" level and otherwise only initialize.
     */
    @Override
    protected void initData() {
        operInstallRefer();
        // Must exist before initFragments, because setOpenFragmentStatus posts delayed messages to
        // it.
        mainHandler = new MainHandler();
        callbacks = new FragmentLifecycleCallbacksImpl();
        // With true, fragments nested inside the pager's fragments are reported as well.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(callbacks, true);
        getAndSynFirebaseMessagToken();
        syncGooglePayIdsToServer();
        // Runs after the token and pay-id requests have been started; those complete
        // asynchronously, so this order does not wait on them.
        initFragments();
        setSmallDotStatus();
        String levelTag = AppPrefs.getSharedString(this, "ad_user_level");
        if (appTheme == 5) {
            // this theme loads no ad SDK
        } else if (appTheme == 4 || appTheme == 3) {
            AdMaxCoreManager.getInstance().initializeSdk(this, 1, null);
        } else {
            if (!TextUtils.isEmpty(levelTag) && TextUtils.equals(levelTag, "free")) {
                AdMaxCoreManager.getInstance().loadAd(this);
                // The open ad is scheduled only when this flag equals 1; it is shown later if an
                // ad is available then.
                if (AppPrefs.getSharedInt(this, "sign_open_app_ads") == 1) {
                    mainHandler.sendEmptyMessageDelayed(SHOW_OPEN_AD, 5000);
                }
            } else {
                AdMaxCoreManager.getInstance().initializeSdk(this, 1, null);
            }
        }
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onContentViewReady(View rootView) {

    }

    /**
     * Binds the tab bar and pager. tabRewarded is null in layouts without that button, which the
     * tab helpers check for.
     */
    @Override
    protected void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.RadioGroup);
        tabShelf = (AppRadioButton) this.findViewById(R.id.home_novel_layout);
        tabStore = (AppRadioButton) this.findViewById(R.id.home_discovery_layout);
        tabMine = (AppRadioButton) this.findViewById(R.id.home_mine_layout);
        tabRewarded = (AppRadioButton) this.findViewById(R.id.home_rewarded_layout);
        viewPager = (CustomScrollViewPager) this.findViewById(R.id.fragment_home_container);
        navigationView = this.findViewById(R.id.main_menu_layout);
        deleteView = this.findViewById(R.id.shelf_delete);
    }

    /**
     * Besides the handler messages, it hides the delete dialog, unregisters the fragment callbacks
     * and clears the static Utils.mDialog and OkHttpEngine.mInstance references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending reader, deep-link and open-ad messages are removed so they do not run after the
        // activity is gone.
        if (mainHandler.hasMessages(OPEN_READER_PAGE))
            mainHandler.removeMessages(OPEN_READER_PAGE);
        if (mainHandler.hasMessages(OPER_DEEP_LINK))
            mainHandler.removeMessages(OPER_DEEP_LINK);
        mainHandler.removeMessages(SHOW_OPEN_AD);
        if (deleteView != null)
            deleteView.hideDialog();
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(callbacks);
        Utils.mDialog = null;
        OkHttpEngine.mInstance = null;
    }

    /**
     * Shelf messages swap the bottom bar for the delete bar and back. On show, the delete count
     * resets to 0 before the bar appears; on refresh, the count comes from the message. Mine
     * messages toggle the red dots, and any other tag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentMsg(FragmentMessage fragmentMessage) {
        if (fragmentMessage == null) return;
        String messTag = fragmentMessage.getFirstMsg();
        if (!TextUtils.isEmpty(messTag) && TextUtils.equals(messTag, "fragment_message_shelf")) {
            String operTag = fragmentMessage.getSecMsg();
            if (!TextUtils.isEmpty(operTag)) {
                if (TextUtils.equals(operTag, "fragment_message_shelf_show_delete")) {
                    if (deleteView != null) {
                        // The navigation and delete bars are kept exclusive: one is GONE whenever
                        // the other is VISIBLE.
                        if (navigationView.getVisibility() != View.GONE) {
                            navigationView.setVisibility(View.GONE);
                        }
                        deleteView.referenceViewData(0);
                        if (deleteView.getVisibility() != View.VISIBLE) {
                            deleteView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (TextUtils.equals(operTag, "fragment_message_shelf_hide_delete")) {
                    if (deleteView != null) {
                        if (deleteView.getVisibility() != View.GONE) {
                            deleteView.setVisibility(View.GONE);
                        }
                        if (navigationView.getVisibility() != View.VISIBLE) {
                            navigationView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (TextUtils.equals(operTag, "fragment_message_shelf_reference_delete")) {
                    if (deleteView != null) {
                        deleteView.referenceViewData(fragmentMessage.getDeleteCount());
                    }
                }
            }
        } else if (!TextUtils.isEmpty(messTag) && TextUtils.equals(messTag,"fragment_message_mine")){
            String optTag = fragmentMessage.getSecMsg();
            if (!TextUtils.isEmpty(optTag) && optTag.equals("fragment_message_mine_red_point_reference")){
                showRedPoint(fragmentMessage.isShowRedPoint());
            }
        }
    }

    /**
     * Two back presses within 2000 ms exit the app. For example, a press at 10000 shows the toast;
     * a press at 11500 (1500 ms later) calls exitAPP; a press at 12500 instead (2500 ms later)
     * shows the toast again and resets the time. A handled back press returns true; other keys, or
     * an exception, fall through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        try {

            //两次按BACK退出应用
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtil.showToast(this, LanguageUtil
                            .getString(this, R.string.MainActivity_exit));
                    exitTime = System.currentTimeMillis();
                } else {
                    exitAPP();
                }
                return true;
            }
        }catch (Exception e){}
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the new intent for the handler and asks it to follow the deep link at once. If
     * openBook is still false, this message is the one swallowed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.deepLinkIntent = intent;
        mainHandler.sendEmptyMessage(OPER_DEEP_LINK);
    }

    /**
     * Records the theme for later branches and makes the status bar translucent before choosing
     * the layout. Ids other than 2, 3, 4 and 5 use the default layout.
     */
    @Override
    protected int getLayoutId(int themeId) {
        this.appTheme = themeId;
        QMUIStatusBarHelper.translucent(this);
        if (themeId == 3) {
            return R.layout.activity_main_bounovel;
        } else if (themeId == 4) {
            return R.layout.activity_main_readfun;
        } else if (themeId == 5) {
            return R.layout.activity_main_t;
        } else if (themeId == 2) {
            return R.layout.activity_main_h;
        } else {
            return R.layout.activity_main;
        }
    }

    /**
     * Only theme 1 changes the tab icons and text colors. setCompoundDrawables draws with each
     * drawable's own bounds, so the bounds are set to the minimum size first; without them the
     * icons would not show.
     */
    @Override
    protected void applyThemeStyle(int themeType) {
        super.applyThemeStyle(themeType);
        // theme 1 uses its own tab icons and text colors
        if (themeType == 1) {
            Drawable shelfDrawable = getResources().getDrawable(R.drawable.selector_home_novel_fornovel);
            shelfDrawable.setBounds(0, 0, shelfDrawable.getMinimumWidth(), shelfDrawable.getMinimumHeight());
            tabShelf.setCompoundDrawables(null, shelfDrawable, null, null);
            Drawable storeDrawable = getResources().getDrawable(R.drawable.selector_home_discovery_fornovel);
            storeDrawable.setBounds(0, 0, storeDrawable.getMinimumWidth(), storeDrawable.getMinimumHeight());
            tabStore.setCompoundDrawables(null, storeDrawable, null, null);
            Drawable mineDrawable = getResources().getDrawable(R.drawable.selector_home_mine_fornovel);
            mineDrawable.setBounds(0, 0, mineDrawable.getMinimumWidth(), mineDrawable.getMinimumHeight());
            tabMine.setCompoundDrawables(null, mineDrawable, null, null);
            ColorStateList colorStateList = getResources().getColorStateList(R.color.home_color_selector_fornovel);
            tabShelf.setTextColor(colorStateList);
            tabStore.setTextColor(colorStateList);
            tabMine.setTextColor(colorStateList);
        }
    }

    /**
     * Jumps to the page without the scroll animation.
     */
    private void intentFragment(int position) {
        viewPager.setCurrentItem(position, false);
    }

    /**
     * Created in initData on the main thread, so the no-argument Handler binds to the main looper
     * and every message runs on the UI thread.
     */
    class MainHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case OPEN_READER_PAGE:
                    // Opens the first book of the query: among books with isAddBookSelf = "1", the
                    // one with the highest bookselfPosition. An empty shelf opens nothing.
                    List<BaseBook> shelfBooks = LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class);
                    if (shelfBooks != null && shelfBooks.size() > 0) {
                        ChapterManager.getInstance().openBook(shelfBooks.get(0));
                    }
                    break;
                case OPER_DEEP_LINK:
                    // Consume-once switch: when openBook is false, this message is dropped and the
                    // flag is turned back on, so the next deep-link message is handled.
                    if (!openBook){
                        openBook = true;
                        return;
                    }
                    if (deepLinkIntent == null)
                        deepLinkIntent = getIntent();
                    DeeplinkManager.getInstance().fetchDeeplink(deepLinkIntent);
                    break;
                case SHOW_OPEN_AD:
                    Utils.printLogByE("ReaderParams", "***********************显示开屏广告");
                    // Availability is checked when the message runs, 5 s after startup, not when
                    // the message is scheduled.
                    if (AdMaxCoreManager.getInstance().isAdAvailable()) {
                        loadOpenAdByMax();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the open ad. Only its events are used: each is uploaded through LocalDataUploadUtils
     * with the current activity, and a "code" entry is added only when adValue is non-empty.
     */
    private void loadOpenAdByMax() {
        AdMaxCoreManager.getInstance().showAppOpenAd(this, new MaxAppOpenAdManager.OnShowAdCompleteListener() {
            @Override
            public void onShowStart() {

            }

            @Override
            public void onShowAdComplete(boolean success) {

            }

            @Override
            public void uploadOpenAdEvent(String eventName, String adValue) {
                HashMap<String,String> uploadAdData = new HashMap<>();
                if (!TextUtils.isEmpty(adValue)){
                    uploadAdData.put("code", adValue);
                }
                LocalDataUploadUtils.uploadLocalEvent(AppManager.getCurrentActivity(), eventName, uploadAdData);
            }

        });
    }

    /**
     * Selects a tab by pager index through setCheckedStatus, which checks the button and so
     * triggers the tab listener. The same index means a different tab depending on the theme.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skipToMainPage(SelectedTab selectedTab) {
        setCheckedStatus(selectedTab.selectedTab);
    }

    /**
     * The delete bar's confirm goes to shelfPresenter when it is set. The tab listener moves the
     * pager and saves 1 for shelf, 2 for store, 3 for mine and 4 for rewarded;
     * setOpenFragmentStatus reads these codes on the next start.
     */
    @Override
    protected void initListener() {
        super.initListener();
        deleteView.setClickAction(new CommonDeleteView.ClickAction() {
            @Override
            public void onConfirmDelete() {
                if (shelfPresenter != null) {
                    shelfPresenter.deleteSelectedItems();
                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.home_novel_layout:
                        intentFragment(0);
                        AppPrefs.putSharedInt(getActivity(), ReaderConfig.intoActivity, 1);
                        break;
                    case R.id.home_discovery_layout:
                        intentFragment(1);
                        AppPrefs.putSharedInt(getActivity(), ReaderConfig.intoActivity, 2);
                        break;
                    case R.id.home_mine_layout:
                        // Mine is at index 3 when the task page exists (themes 2, 3 and 4), and at
                        // index 2 otherwise.
                        if (appTheme == 3 || appTheme == 4 || appTheme == 2) {
                            intentFragment(3);
                        } else {
                            intentFragment(2);
                        }
                        AppPrefs.putSharedInt(getActivity(), ReaderConfig.intoActivity, 3);
                        break;
                    case R.id.home_rewarded_layout: {
                        intentFragment(2);
                        AppPrefs.putSharedInt(getActivity(), ReaderConfig.intoActivity, 4);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Captures the presenter from the first ShelfFragment or ShelfHFragment that resumes. Once
     * set, it is never replaced by later resumes.
     */
    class FragmentLifecycleCallbacksImpl extends FragmentManager.FragmentLifecycleCallbacks {

        @Override
        public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
            super.onFragmentResumed(fm, f);
            if (shelfPresenter == null) {
                if (f instanceof ShelfFragment) {
                    ShelfFragment shelfFragment = (ShelfFragment) f;
                    shelfPresenter = shelfFragment.getShelfPresenter();
                } else if (f instanceof ShelfHFragment) {
                    ShelfHFragment shelfHFragment = (ShelfHFragment) f;
                    shelfPresenter = shelfHFragment.getShelfPresenter();
                }
            }
        }
    }
}
