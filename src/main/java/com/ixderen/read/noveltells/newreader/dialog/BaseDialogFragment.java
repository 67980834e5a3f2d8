package com.ixderen.read.noveltells.newreader.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * Base of the reader's bottom dialogs: inflates getLayoutId(), hands the view to initViews and
 * pins the window to the bottom at getDialogHeight() dp. Clicks go to the subclass's onClick.
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    protected abstract int getLayoutId();

    /** Height of the dialog in dp. */
    protected abstract int getDialogHeight();

    protected abstract void initViews(View view, Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) return;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) DimensionPixelUtil.dip2px(requireContext(), getDialogHeight()));
    }

    @Override
    public void onClick(View v) {
    }
}
