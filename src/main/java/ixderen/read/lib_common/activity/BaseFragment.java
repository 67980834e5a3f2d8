/*
 * Runs every page fragment through one fixed lifecycle. onCreateView inflates the layout the
 * subclass picks for the current app theme. onViewCreated calls the view, theme, listener and data
 * hooks in that order, then registers with EventBus when enabled. onDestroyView undoes that
 * registration and closes any loading dialog. As a BaseUI it gives a presenter its activity, its
 * own lifecycle and one reusable progress dialog.
 */
package ixderen.read.lib_common.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.presenter.BaseUI;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * Base of the app's pages. The layout comes from getLayoutId(theme); then the views, the theme
 * styling, the listeners and the data, each under the names the subclasses use.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, BaseUI {

    /**
     * Flags for subclasses; this class reads only eventBusEnabled, through isEventBusEnabled, and
     * writes only operHidden, in hideOper.
     */
    protected boolean editHidden;
    protected boolean defaultLayout = true;
    protected boolean layoutFlag = true;
    protected boolean eventBusEnabled;
    protected boolean operHidden;
    private ProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The theme is read at each inflation; attachToRoot is false because the fragment manager
        // adds the returned view to the container itself.
        return inflater.inflate(getLayoutId(AppThemesUtils.getInstance().getAppTheme()), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before the theme is applied and listeners are bound, and data comes
        // last so it can fill views that already exist.
        initView(view);
        initViews(view);
        afterViews(view);
        applyTheme(AppThemesUtils.getInstance().getAppTheme());
        initListener();
        bindListeners();
        initData();
        // registerClass skips classes with no @Subscribe method, so turning the flag on for such a
        // fragment does nothing.
        if (isEventBusEnabled()) EventBusUtils.getInstanse().registerClass(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so events stop reaching the fragment once
        // its views are gone; unRegisterClass ignores an object that is not registered.
        if (isEventBusEnabled()) EventBusUtils.getInstanse().unRegisterClass(this);
        hideLoaddingDialog();
        super.onDestroyView();
    }

    protected abstract int getLayoutId(int appTheme);

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void afterViews(View view) {
    }

    protected void applyTheme(int appTheme) {
    }

    protected void initListener() {
    }

    protected void bindListeners() {
    }

    protected void initData() {
    }

    protected void onViewClick(View view) {
    }

    protected void handleClick(View view) {
    }

    protected boolean isEventBusEnabled() {
        return eventBusEnabled;
    }

    protected void onFragmentPause() {
    }

    protected void onHiddenChanged(int layoutType) {
    }

    protected void onThemeChanged(int theme) {
    }

    protected void refreshView() {
    }

    protected void hideOper() {
        operHidden = true;
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
        handleClick(v);
    }

    @Override
    public Context getActivityContext() {
        return getActivity();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void showLoaddingDialog(String msg) {
        // A detached fragment has no activity to host the dialog, so the call is skipped.
        if (getActivity() == null) return;
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    @Override
    public void hideLoaddingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }
}
