/*
 * Shows a non-cancelable, wrap-content loading dialog with a continuously rotating progress image,
 * styled by the app theme. getLayoutId chooses one of three layouts. initView swaps in a
 * theme-specific image for themes 1 to 5 and starts the rotation. Each method reads the theme on
 * its own instead of caching it in a field.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class RechargeDialog extends BaseDialog {
    public RechargeDialog(@NonNull  Context context) {
        super(context, R.style.NormalDialogStyle);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        ImageView imageViewProgress = view.findViewById(R.id.progress_drawable);

        int  theme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 1 and 2 share one image. Theme 0 and any other value keep the image from the
        // layout.
        if (theme == 1  || theme == 2) {
            imageViewProgress.setImageResource(R.mipmap.red_loading_fornovel);
        } else if (theme == 3) {
            imageViewProgress.setImageResource(R.mipmap.red_loading_bounovel);
        } else if (theme == 4) {
            imageViewProgress.setImageResource(R.mipmap.red_loading_readfun);
        } else if (theme == 5) {
            imageViewProgress.setImageResource(R.mipmap.red_loading_t);
        }


        // The animation is loaded from a resource, so its rotation range and duration come from
        // anim_round_rotate, not from this code.
        Animation rotating = AnimationUtils.loadAnimation(context, R.anim.anim_round_rotate);
        //表示线性的意思，即该动画是以一个常量匀速执行
        rotating.setInterpolator(new LinearInterpolator());

        //开始播放动画
        imageViewProgress.startAnimation(rotating);
    }

    @Override
    protected void setupWindow() {
        Window window = getWindow();
        // With cancelable set to false, the back key and outside touches cannot close the dialog,
        // so the code that shows it must also dismiss it.
        setCancelable(false);
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected int getLayoutId() {
        int  theme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 3 and 2 share the heynovel layout, while theme 4 has its own. Every layout must
        // contain progress_drawable for initView.
        if (theme == 4) {
            return R.layout.loading_recharge_dialog_readfun;
        } else if (theme == 3 || theme == 2) {
            return R.layout.loading_recharge_dialog_heynovel;
        }
        return R.layout.loading_recharge_dialog;
    }
}
