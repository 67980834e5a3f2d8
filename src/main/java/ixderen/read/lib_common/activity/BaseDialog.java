package ixderen.read.lib_common.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the app's dialogs, built in the constructor: layout, views, window, listeners, data,
 * each under the names the subclasses use.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context context;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // Inflated against a parent so the root keeps its layout's own size in the window.
        View root = LayoutInflater.from(context).inflate(getLayoutId(), new FrameLayout(context), false);
        setContentView(root, root.getLayoutParams());
        initViews(root);
        initView(root);
        applyWindowParams();
        setWindowAttributes();
        setupWindow();
        bindListeners();
        initListeners();
        setListener();
        bindListener();
        onLoadData();
        initData();
    }

    protected abstract int getLayoutId();

    protected void initViews(View root) {
    }

    protected void initView(View root) {
    }

    protected void applyWindowParams() {
    }

    protected void setWindowAttributes() {
    }

    protected void setupWindow() {
    }

    protected void bindListeners() {
    }

    protected void initListeners() {
    }

    protected void setListener() {
    }

    protected void bindListener() {
    }

    protected void onLoadData() {
    }

    protected void initData() {
    }

    protected void handleClick(View view) {
    }

    protected void onViewClick(View view) {
    }

    /**
     * Shows the dialog; the flag says whether a touch outside closes it.
     */
    public void showDialog(boolean cancelOnTouchOutside) {
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        show();
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
        onViewClick(v);
    }
}
