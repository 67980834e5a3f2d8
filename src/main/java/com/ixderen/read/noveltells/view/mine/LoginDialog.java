/*
 * Shows a centered login dialog with Facebook and Google buttons, a TikTok button when the layout
 * has one, and a close button. A provider click calls the matching ClickAction method, if one is
 * set, and then dismisses the dialog; the sign-in itself is left to whoever holds the ClickAction.
 * The theme number picks one of five layouts.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class LoginDialog extends BaseDialog {
    private ClickAction clickAction;
    private int appTheme;

    @Override
    protected int getLayoutId() {
        int layout = R.layout.dialog_user_login;
        // The theme is read here: themes 2 to 5 each get their own layout, and the default is used
        // for the rest.
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if(appTheme == 2) {
            layout = R.layout.dialog_user_login_heynovel;
        } else if(appTheme == 3) {
            layout = R.layout.dialog_user_login_bounovel;
        } else if(appTheme == 4) {
            layout = R.layout.dialog_user_login_readfun;
        } else if( appTheme == 5) {
            layout = R.layout.dialog_user_login_t;
        }
        return layout;
    }

    public LoginDialog(@NonNull Context context) {
        super(context, R.style.BaseDialogStyle);
    }

    @Override
    protected void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListener() {
        findViewById(R.id.facebook_login).setOnClickListener(this);
        findViewById(R.id.google_login).setOnClickListener(this);
        findViewById(R.id.close_dia).setOnClickListener(this);
        // Only this button is null-checked, because it may be absent from the chosen layout; the
        // other three are looked up directly.
        LinearLayout tiktokLl = findViewById(R.id.tiktok_login);
        if(tiktokLl!=null) {
            tiktokLl.setOnClickListener(this);
        }
    }

    @Override
    protected void handleClick(View v) {
        // Each provider button dismisses the dialog even when no ClickAction has been set.
        if (v.getId() == R.id.facebook_login) {
            if (clickAction != null) {
                clickAction.onFBLoginAction();
            }
            dismiss();
        } else if (v.getId() == R.id.google_login) {
            if (clickAction != null) {
                clickAction.onGoogleLoginAction();
            }
            dismiss();
        } else if (v.getId() == R.id.tiktok_login) {
            if (clickAction != null) {
                clickAction.onTiktokLoginAction();
            }
            dismiss();
        } else if (v.getId() == R.id.close_dia) {
            dismiss();
        }
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    /**
     * Callbacks for the three provider buttons, each called before the dialog closes.
     */
    public interface ClickAction {
        void onFBLoginAction();

        void onGoogleLoginAction();
        void onTiktokLoginAction();
    }
}
