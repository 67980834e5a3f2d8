/*
 * Shows a tips dialog with a message and an OK button that dismisses it, centred at 85% of the
 * screen width, filling the layout, view, listener and window hooks that BaseDialog declares.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixderen.read.noveltells.utils.ScreenSizeUtils;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseDialog;

public class CommonTipsDialog extends BaseDialog {
    private TextView textViewContent;
    private TextView textViewOk;

    /**
     * textViewContent is only assigned in initViews, so calling this before the views are set up
     * dereferences null.
     */
    public void setContent(String str){
        textViewContent.setText(str);
    }

    public CommonTipsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_tips;
    }

    @Override
    protected void initViews(View view) {
        textViewOk = view.findViewById(R.id.textview_ok);
        textViewContent = view.findViewById(R.id.textview_tips1);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // The dialog itself is the click listener, and onViewClick closes it only for the OK
        // button's id.
        textViewOk.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.textview_ok) {
            this.dismiss();
        }
    }
    @Override
    protected void setWindowAttributes() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is 85% of the screen width truncated to int, so a 1080 px screen gives 918 px; the
        // height follows the content.
        layoutParams.width = (int) (ScreenSizeUtils.getInstance(context).getScreenWidth() * 0.85f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.drawable.bg_ffffff_10);
    }

}
