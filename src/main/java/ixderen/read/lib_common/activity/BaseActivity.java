/*
 * Runs a fixed sequence of overridable hooks from onCreate and inflates the screen's layout. It
 * registers the activity with the app's EventBus wrapper after setup and unregisters it on
 * destroy. It also answers the BaseUI calls by returning itself as activity, context and lifecycle
 * owner, and it owns a single reused progress dialog.
 */
package ixderen.read.lib_common.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.presenter.BaseUI;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * Base of the app's screens. Subclasses name the same step in several ways; each name is a hook,
 * called in this order: theme, layout, content view, views, theme styling, listeners, data.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, BaseUI {

    /**
     * Created on first use and kept for the activity's life; onDestroy closes it if it is showing.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme hooks run before super.onCreate, which is the point by which a theme must be
        // set for the window to use it.
        initTheme();
        loadTheme();
        super.onCreate(savedInstanceState);
        int theme = AppThemesUtils.getInstance().getAppTheme();
        int layoutId = getLayoutId(theme);
        // getLayoutId wins when it is nonzero. A subclass must return a real id from one of the
        // two, because inflating 0 throws.
        if (layoutId == 0) layoutId = getActLayoutId(theme);
        // The layout is inflated without a parent, so the root's own layout_width and
        // layout_height attributes are not applied.
        View root = getLayoutInflater().inflate(layoutId, null);
        setContentView(root);
        onContentViewReady(root);
        initContentView(root);
        initView();
        applyTheme(theme);
        applyThemeStyle(theme);
        initListener();
        bindListeners();
        initData();
        // Registration comes last, so no event reaches the activity before initData has finished.
        EventBusUtils.getInstanse().registerClass(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering happens first, so no event arrives while the activity tears down.
        EventBusUtils.getInstanse().unRegisterClass(this);
        hideLoaddingDialog();
        super.onDestroy();
    }

    protected void initTheme() {
    }

    protected void loadTheme() {
    }

    protected int getLayoutId(int appTheme) {
        return 0;
    }

    protected int getActLayoutId(int theme) {
        return 0;
    }

    protected void onContentViewReady(View rootView) {
    }

    protected void initContentView(View contentView) {
    }

    protected abstract void initView();

    protected void applyTheme(int appTheme) {
    }

    protected void applyThemeStyle(int themeType) {
    }

    protected void initListener() {
    }

    protected void bindListeners() {
    }

    protected abstract void initData();

    protected void onViewClick(View view) {
    }

    protected boolean isStatusBarTransparent() {
        return false;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected boolean isSupportSwipeBack() {
        // Defaults to true through isSwipeBackEnabled, so overriding isSwipeBackEnabled alone is
        // enough to change it.
        return isSwipeBackEnabled();
    }

    @Override
    public void onClick(View v) {
        // Every click that has this activity as its listener is routed to onViewClick.
        onViewClick(v);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void showLoaddingDialog(String msg) {
        // Does nothing once the activity is finishing.
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // Not cancelable, so the back key cannot close it; only hideLoaddingDialog does.
            loadingDialog.setCancelable(false);
        }
        // A second call while the dialog is showing only changes its message.
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }
}
