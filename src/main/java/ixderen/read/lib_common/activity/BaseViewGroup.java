/*
 * Builds a composite FrameLayout entirely in its constructor. Every constructor ends in the
 * three-argument one, which picks a layout for the current app theme and inflates it into this
 * view. It then calls the view, attribute, listener and data hooks in a fixed order. Clicks go to
 * two overridable hooks, and detaching from the window calls onRelease.
 */
package ixderen.read.lib_common.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * Base of the app's composite views. The view is built in the constructor: layout for the theme,
 * views, attributes, listeners, then data, each under the names the subclasses use.
 */
public abstract class BaseViewGroup extends FrameLayout implements View.OnClickListener {

    /**
     * All four context fields hold the same Context that was passed to the constructor.
     */
    protected Context context;
    protected Context mContext;
    protected Context AppContext;
    protected Context appContext;
    /**
     * Defaults for subclasses; this class reads none of them.
     */
    protected boolean useDefaultLayout = true;
    protected boolean needAppTheme = true;
    protected boolean showDivider = true;
    protected boolean useDefaultTheme = true;
    protected boolean isNeedRefresh = true;
    protected boolean isAppThemeEnabled = true;
    protected boolean visible = true;

    public BaseViewGroup(Context context) {
        this(context, null);
    }

    public BaseViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The hooks below run before a subclass's own field initializers and constructor body. An
        // override therefore sees that subclass's fields at their default values, and a field
        // initializer later overwrites anything a hook assigned.
        this.context = this.mContext = this.AppContext = this.appContext = context;
        int layoutId = getLayoutId(AppThemesUtils.getInstance().getAppTheme());
        // A layout id of 0, the default, inflates nothing; inflate with attachToRoot true returns
        // this view, so root is this view in both cases.
        View root = layoutId != 0 ? LayoutInflater.from(context).inflate(layoutId, this, true) : this;
        initView(root);
        initViews(root);
        initAttrs(attrs);
        readAttributes(attrs);
        initListener();
        initListeners();
        bindListener();
        bindListeners();
        setListeners();
        initListener(root);
        initData();
        onLoadData();
        onInitData();
        initOther();
    }

    protected int getLayoutId(int appTheme) {
        return getLayoutResId(appTheme);
    }

    protected int getLayoutResId(int appTheme) {
        return 0;
    }

    protected void initView(View root) {
    }

    protected void initViews(View root) {
    }

    protected void initAttrs(AttributeSet attrs) {
    }

    protected void readAttributes(AttributeSet attrs) {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindListener() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    protected void initListener(View root) {
    }

    protected void initData() {
    }

    protected void onLoadData() {
    }

    protected void onInitData() {
    }

    protected void initOther() {
    }

    protected void onViewClick(View view) {
    }

    protected void handleClick(View view) {
    }

    protected void onRelease() {
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
        handleClick(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onRelease();
    }
}
