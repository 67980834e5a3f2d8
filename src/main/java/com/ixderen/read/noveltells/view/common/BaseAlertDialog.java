/*
 * Builds a confirm dialog on top of BaseDialog, whose constructor runs getLayoutId, initViews,
 * setWindowAttributes and initListeners before this class's constructor body. The text views
 * therefore already exist when the title, message and Cancel visibility are set here. A tap on
 * either button first closes the dialog and then calls the matching listener method.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseDialog;

/**
 * A plain confirm dialog: optional title, a message, and Cancel / Confirm buttons that close it
 * and report to the listener. Type 1 shows both buttons; any other type shows Confirm only.
 */
public class BaseAlertDialog extends BaseDialog {

    /** The dialog's answer. */
    public interface OnListener {
        void onCacel();

        void onConfirm();
    }

    /**
     * These view fields have no initializers. BaseDialog's constructor assigns them through
     * initViews before this class's field initializers would run, so an initializer such as = null
     * would wipe them out.
     */
    private TextView textViewTitle;
    private TextView textViewMsg;
    private TextView textViewCancel;
    private TextView textViewConfirm;
    private OnListener listener;

    public BaseAlertDialog(Context context, int type, String title, String msg, OnListener listener) {
        super(context, R.style.BaseDialogStyle);
        // The listener is stored only after super returns, which is enough because clicks can only
        // arrive once the dialog is shown.
        this.listener = listener;
        textViewTitle.setText(title);
        // A null or empty title hides the title row; CommonDeleteView passes "" and so gets a
        // dialog with only a message.
        textViewTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        textViewMsg.setText(msg);
        textViewCancel.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_base_alert;
    }

    @Override
    protected void initViews(View view) {
        textViewTitle = view.findViewById(R.id.textview_alert_title);
        textViewMsg = view.findViewById(R.id.textview_alert_msg);
        textViewCancel = view.findViewById(R.id.textview_alert_cancel);
        textViewConfirm = view.findViewById(R.id.textview_alert_confirm);
    }

    @Override
    protected void setWindowAttributes() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Sets the width to 80% of the screen, e.g. 1080 px gives 864 px. The context field is set
        // by BaseDialog before this hook runs.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected void initListeners() {
        textViewCancel.setOnClickListener(this);
        textViewConfirm.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        // In both branches the dismiss comes before the callback, and with no listener a tap only
        // closes the dialog. Ids other than these two are ignored.
        if (id == R.id.textview_alert_cancel) {
            dismiss();
            if (listener != null) {
                listener.onCacel();
            }
        } else if (id == R.id.textview_alert_confirm) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }
}
