/*
 * Shows a centred notice that a purchase is still being processed and coins will arrive later,
 * with an OK button that closes it. getLayoutId caches the app theme and returns one fixed layout.
 * initView looks up the title, tip and OK views. setupWindow sizes the window and picks the OK
 * background, window background and text colours from the cached theme and the reader's night-mode
 * flag. setupWindow reads both the theme field and all three views, so it depends on getLayoutId
 * and initView having run before it.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.utils.ScreenSizeUtils;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class PayDelayDialog extends BaseDialog {
    private TextView     textViewTitle;
    private TextView textViewOk;
    private TextView    textViewTips;

    /**
     * Theme code cached by getLayoutId. Until that runs it holds Java's default 0, so setupWindow
     * would take the theme-0 branch.
     */
    private int   appTheme;
    /**
     * Night-mode flag, read again from ReadSettingManager on every setupWindow call rather than
     * kept from construction.
     */
    private boolean isNightMode;

    public PayDelayDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The dialog is 85% of the screen width, truncated to int. For example, a 1080 px wide
        // screen gives a 918 px dialog. The height follows the content.
        layoutParams.width = (int) (ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.85f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        // Read before branching because both the window background and the tip colours depend on
        // it within every theme.
        isNightMode = ReadSettingManager.getInstance().isNightMode();
        // Themes 3, 4, 5 and 0 set their own OK button background, while themes 1 and 2 keep the
        // one from the layout. A theme value outside 0 to 5 matches no branch, so only the size
        // and gravity above apply and the views keep their layout styling.
        if (appTheme == 3) {
            textViewOk.setBackgroundResource(R.drawable.bg_b348fe_10);
            if (isNightMode) {
                window.setBackgroundDrawableResource(R.drawable.bg_21272e_10);
                textViewTitle.setTextColor(getContext().getColor(R.color.color_f1f2f3));

                // SpanUtils colours the segment appended just before each setForegroundColor call,
                // so the tip is built as three runs: the lead text, the highlighted count and the
                // closing text. create() writes the styled result into textViewTips. At night the
                // two plain runs use #E6FFFFFF, which is white at alpha 0xE6, about 90% opacity.
                SpanUtils.with(textViewTips).append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .create();
            } else {
                window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);
                // In day mode the colour is resolved once and reused for the title and both plain
                // tip runs, so the title and the tip body always match.
                int color = getContext().getColor(R.color.color_000000);
                textViewTitle.setTextColor(color);

                SpanUtils.with(textViewTips).append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(color)
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(color)
                        .create();
            }
        } else if (appTheme == 5) {
            // Theme 5 follows the same night and day pattern as theme 3, including the same window
            // drawables. Only the OK button background differs.
            textViewOk.setBackgroundResource(R.drawable.bg_fc7436_10);
            if (isNightMode) {
                window.setBackgroundDrawableResource(R.drawable.bg_21272e_10);
                textViewTitle.setTextColor(getContext().getColor(R.color.color_f1f2f3));

                SpanUtils.with(textViewTips).append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .create();
            } else {
                window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);
                int color = getContext().getColor(R.color.color_000000);
                textViewTitle.setTextColor(color);

                SpanUtils.with(textViewTips).append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(color)
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(color)
                        .create();
            }
        } else if (appTheme == 4) {
            textViewOk.setBackgroundResource(R.drawable.bg_9300ff_10);
            if (isNightMode) {
                // Theme 4 is the only branch with a night window background of bg_1e1033_10. Its
                // day mode matches the other themes.
                window.setBackgroundDrawableResource(R.drawable.bg_1e1033_10);
                textViewTitle.setTextColor(getContext().getColor(R.color.color_f1f2f3));

                SpanUtils.with(textViewTips).append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .create();
            } else {
                window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);
                int color = getContext().getColor(R.color.color_000000);
                textViewTitle.setTextColor(color);

                SpanUtils.with(textViewTips).append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(color)
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(color)
                        .create();
            }
        } else if (appTheme == 2) {
            // Theme 2 sets no OK button background, so the button keeps whatever the layout
            // defines. Its night and day handling is otherwise the same as theme 3.
            if (isNightMode) {
                window.setBackgroundDrawableResource(R.drawable.bg_21272e_10);
                textViewTitle.setTextColor(getContext().getColor(R.color.color_f1f2f3));

                SpanUtils.with(textViewTips).append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .create();
            } else {
                window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);
                int color = getContext().getColor(R.color.color_000000);
                textViewTitle.setTextColor(color);

                SpanUtils.with(textViewTips).append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(color)
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(color)
                        .create();
            }
        } else if (appTheme == 1) {
            if (isNightMode) {
                // Themes 1 and 0 use bg_000000_10 at night rather than the bg_21272e_10 used by
                // themes 2, 3 and 5.
                window.setBackgroundDrawableResource(R.drawable.bg_000000_10);
                textViewTitle.setTextColor(getContext().getColor(R.color.color_f1f2f3));

                SpanUtils.with(textViewTips).append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .create();
            } else {
                window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);
                int color = getContext().getColor(R.color.color_000000);
                textViewTitle.setTextColor(color);

                SpanUtils.with(textViewTips).append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(color)
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(color)
                        .create();
            }
        } else if (appTheme == 0) {
            // Theme 0 is also the branch taken if setupWindow runs before getLayoutId has stored a
            // theme, since the field then still holds 0.
            textViewOk.setBackgroundResource(R.drawable.bg_5c75dd_7362fa_24);
            if (isNightMode) {
                window.setBackgroundDrawableResource(R.drawable.bg_000000_10);
                textViewTitle.setTextColor(getContext().getColor(R.color.color_f1f2f3));

                SpanUtils.with(textViewTips).append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(Color.parseColor("#E6FFFFFF"))
                        .create();
            } else {
                window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);
                int color = getContext().getColor(R.color.color_000000);
                textViewTitle.setTextColor(color);

                SpanUtils.with(textViewTips).append("The order is being processed by Google and the coins will arrive later. lf the coins do not arrive within ")
                        .setForegroundColor(color)
                        .append("5 ")
                        .setForegroundColor(Color.parseColor("#D95657"))
                        .append("minutes, you can contact us via feedback.")
                        .setForegroundColor(color)
                        .create();
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        // These lookups must succeed before setupWindow, which calls methods on all three views
        // without null checks.
        textViewOk = view.findViewById(R.id.textview_ok);
        textViewTips = view.findViewById(R.id.textview_tips1);
        textViewTitle = view.findViewById(R.id.textview_title);
    }

    @Override
    protected void setListener() {
        // Registers the dialog itself as the OK button's click listener. onViewClick then filters
        // by view id.
        textViewOk.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // Only the OK button's id closes the dialog. Any other id passed here is ignored.
        if (v.getId() == R.id.textview_ok) {
            dismiss();
        }
    }
    @Override
    protected int getLayoutId() {
        // The theme is stored here as a side effect so that setupWindow can style the dialog
        // later, even though every theme gets the same layout.
        appTheme = AppThemesUtils.getInstance().getAppTheme();

        return R.layout.dialog_paydelay_heynovel;
    }
}
