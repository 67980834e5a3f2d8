/*
 * Shows the current book's description in a centred, scrollable dialog with an OK button that
 * closes it. getLayoutId caches the app theme and picks a theme-specific layout. initView finds
 * the text views and fills in the description from ChapterManager. setupWindow sizes the window
 * and chooses its background from the cached theme, so it needs getLayoutId to have run first.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.utils.ScreenSizeUtils;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class ReaderDescDialog extends BaseDialog {
    private TextView textViewOk;
    private TextView textViewDesc;

    private int appTheme;

    public ReaderDescDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Uses the same sizing as the pay-delay dialog: 85% of screen width, truncated to int,
        // with a content-driven height, centred.
        layoutParams.width = (int) (ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.85f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        // Unlike the pay-delay dialog, night mode is not consulted here. Themes 3 and 4 always get
        // their dark drawables, and a theme outside 0 to 5 keeps the window's existing background.
        if (appTheme == 3) {
            window.setBackgroundDrawableResource(R.drawable.bg_21272e_10);
        } else if (appTheme == 4) {
            window.setBackgroundDrawableResource(R.drawable.bg_1e1033_10);
        } else if (appTheme == 2 || appTheme == 1 || appTheme == 0 || appTheme == 5) {
            window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        textViewOk = view.findViewById(R.id.textview_ok);
        textViewDesc = view.findViewById(R.id.textview_tips3);
        // The description is capped at 360 dp, converted to pixels for the current density. The
        // scrolling movement method then lets longer text scroll inside that cap instead of
        // stretching the dialog.
        textViewDesc.setMaxHeight((int) DimensionPixelUtil.dip2px(context, 360));
        textViewDesc.setMovementMethod(ScrollingMovementMethod.getInstance());

        // If no book is loaded, the text view keeps whatever text the layout provides.
        if (ChapterManager.getInstance().mBaseBook != null) {
            textViewDesc.setText(ChapterManager.getInstance().mBaseBook.getDescription());
        }
    }

    @Override
    protected void setListener() {
        textViewOk.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.textview_ok) {
            dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();

        // Each known theme has its own layout, and theme 2 uses a read-tips layout rather than a
        // feedback-tips one. Any other value falls back to the heynovel layout. All of these
        // layouts must contain textview_ok and textview_tips3 for initView to work.
        if (appTheme == 2) {
            return R.layout.dialog_readtips_h;
        } else if (appTheme == 3) {
            return R.layout.dialog_feedbacktips_b;
        } else if (appTheme == 0) {
            return R.layout.dialog_feedbacktips_n;
        } else if (appTheme == 4) {
            return R.layout.dialog_feedbacktips_r;
        } else if (appTheme == 1) {
            return R.layout.dialog_feedbacktips_f;
        } else if (appTheme == 5) {
            return R.layout.dialog_feedbacktips_t;
        }
        return R.layout.dialog_feedbacktips_heynovel;
    }
}
