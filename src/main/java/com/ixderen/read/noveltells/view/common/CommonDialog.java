/*
 * Shows a centered input dialog whose layout depends on the app theme, with a title, a text field
 * and confirm and cancel buttons, and reports the chosen button to an optional ClickAction.
 * getLayoutId picks the layout and initViews looks up the views in it. bindListeners sends both
 * button clicks back into handleClick, which notifies the callback before dismissing. Callers read
 * the trimmed text with getEditTextInput and change the heading with setTitleText, both of which
 * need initViews to have run.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixderen.read.noveltells.utils.ScreenSizeUtils;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class CommonDialog extends BaseDialog {


    private TextView textViewTitle;
    private TextView textViewOk;
    private TextView textViewCancel;
    private EditText editTextInput;
    /**
     * Optional, and read only when a button is clicked, so it can be set before or after the
     * dialog is shown.
     */
    private ClickAction clickAction;

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.NormalDialogStyle);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected int getLayoutId() {
        int appTheme = AppThemesUtils.getInstance().getAppTheme();

        // Themes 3 and 4 get their own layouts; every other theme value, including unknown ones,
        // uses the default layout.
        if (appTheme == 3) {

            return R.layout.dialog_modify_nickname_hey;

        } else if (appTheme == 4) {

            return R.layout.dialog_modify_nickname_readfun;

        } else {
            return R.layout.dialog_modify_nickname;
        }

    }

    @Override
    protected void initViews(View v) {

        textViewTitle = v.findViewById(R.id.user_update_title);
        textViewOk = v.findViewById(R.id.confirm);
        textViewCancel = v.findViewById(R.id.cancel);
        editTextInput = v.findViewById(R.id.modify_nickname_edit);


        // The minimum height is 23% of screen height, so a 2000 px tall screen gives 460 px and
        // short content does not shrink the dialog below that.
        v.setMinimumHeight((int)(ScreenSizeUtils.getInstance(context).getScreenHeight() * 0.23f));

    }

    @Override
    protected void applyWindowParams() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 75% of screen width, so a 1080 px wide screen gives 810 px; the height wraps the
        // content.
        lp.width = (int)(ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.75f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void bindListeners() {
        textViewOk.setOnClickListener(this);
        textViewCancel.setOnClickListener(this);
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // The callback runs before dismiss, so it can still read the input field; with no
                // callback set, the dialog just closes.
                if (clickAction != null) {
                    clickAction.onOkAction();
                }
                dismiss();
                break;
            case R.id.cancel:
                if (clickAction != null) {
                    clickAction.onCancelAction();
                }
                dismiss();
                break;
                default:
                    break;
        }
    }


    public String getEditTextInput() {
        // Returns the field text with leading and trailing whitespace removed, so "  abc " becomes
        // "abc".
        return this.editTextInput.getText().toString().trim();
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    public void setTitleText(String title) {
        // Only works after initViews has found the title view; before that the field is still
        // null.
        this.textViewTitle.setText(title);
    }

    /**
     * Exactly one of these methods fires per button click, and the dialog closes right after it
     * returns.
     */
    public interface ClickAction {
        void onOkAction();
        void onCancelAction();
    }




}
