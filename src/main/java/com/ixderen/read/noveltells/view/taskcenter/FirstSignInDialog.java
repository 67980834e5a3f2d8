/*
 * Builds the post-check-in dialog through BaseDialog's constructor hooks: initViews finds the
 * reward text, setupWindow sizes the window, and bindListeners wires three buttons and a dismiss
 * listener. Every button tap runs the matching ClickAction method, if one is set, and then
 * dismisses the dialog. Every dismissal, whether by button or otherwise, posts a
 * TaskCenterMessage.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixderen.read.noveltells.eventbus.TaskCenterMessage;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * Shown after a check-in with its reward: watch an ad for more, continue reading, or close. Each
 * button calls its action and closes the dialog; closing asks the task center to reload.
 */
public class FirstSignInDialog extends BaseDialog {

    private TextView textViewReward;
    private ClickAction clickAction;

    public FirstSignInDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_first_sign_in;
    }

    @Override
    protected void initViews(View root) {
        textViewReward = root.findViewById(R.id.textview_reward);
    }

    @Override
    protected void setupWindow() {
        // The dialog is 280dp wide whatever the screen size, and its height follows the content.
        getWindow().setLayout((int) DimensionPixelUtil.dip2px(context, 280), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void bindListeners() {
        // findViewById works here because BaseDialog sets the content view before calling this
        // hook.
        findViewById(R.id.textview_open_ad).setOnClickListener(this);
        findViewById(R.id.textview_continue).setOnClickListener(this);
        findViewById(R.id.imageview_close).setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // This runs on every dismissal, so the task center is told after each button as
                // well as after a back press or an outside touch.
                EventBusUtils.getInstanse().postEvent(new TaskCenterMessage("message_on_dismiss_check_in_dialog"));
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        // With no ClickAction set, the buttons only close the dialog.
        if (clickAction != null) {
            if (id == R.id.textview_open_ad) {
                clickAction.onOpenAdAction();
            } else if (id == R.id.textview_continue) {
                clickAction.onSkipToReaderAction();
            } else if (id == R.id.imageview_close) {
                clickAction.onClosedAction();
            }
        }
        // The dismiss follows the action for every id, including ids that match none of the three
        // branches.
        dismiss();
    }

    /** The coupons gained by the check-in, e.g. "10". */
    public void setTextViewRewardData(String reward) {
        // Adds a plus sign and the unit around the value, so "10" becomes "+10 Coupons".
        textViewReward.setText("+" + reward + " Coupons");
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    public interface ClickAction {
        void onOpenAdAction();

        void onSkipToReaderAction();

        void onClosedAction();
    }
}
