/*
 * Shows a delete button labelled with the current selection count. When it is tapped with a count
 * above zero, it opens a two-button confirm dialog whose Confirm is forwarded to the ClickAction.
 * The owner keeps the count current through referenceViewData and can close the dialog with
 * hideDialog, and initData starts the view at a count of 0.
 */
package com.ixderen.read.noveltells.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * The shelf's bulk-delete bar: shows how many books are selected; tapping Delete (with at least
 * one selected) asks for confirmation, then reports onConfirmDelete.
 */
public class CommonDeleteView extends BaseViewGroup {

    /** Called once the user confirms the deletion. */
    public interface ClickAction {
        void onConfirmDelete();
    }

    private TextView textViewDelete;
    /**
     * Holds the last count passed to referenceViewData; onViewClick checks it in addition to the
     * button's enabled state.
     */
    private int selectedCount;
    private ClickAction clickAction;
    /**
     * Created on the first valid tap and reused for later ones, so its message is fixed at that
     * moment.
     */
    private BaseAlertDialog confirmDialog;

    public CommonDeleteView(@NonNull Context context) {
        this(context, null);
    }

    public CommonDeleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonDeleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.view_common_delete;
    }

    @Override
    protected void initView(View root) {
        textViewDelete = root.findViewById(R.id.textview_delete);
    }

    @Override
    protected void initListener() {
        textViewDelete.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        referenceViewData(0);
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    /** Shows the number of selected books; Delete is active only when it is above 0. */
    public void referenceViewData(int count) {
        selectedCount = count;
        textViewDelete.setText(getResources().getString(R.string.delete_selected_count, count));
        // At 0 the button is disabled and dimmed to 40% opacity, while a count of 3 enables it at
        // full opacity.
        textViewDelete.setEnabled(count > 0);
        textViewDelete.setAlpha(count > 0 ? 1f : 0.4f);
    }

    /** Closes the confirmation dialog if it is showing. */
    public void hideDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    protected void onViewClick(View view) {
        // Taps from other views, or taps with nothing selected, do nothing.
        if (view.getId() != R.id.textview_delete || selectedCount <= 0) {
            return;
        }
        if (confirmDialog == null) {
            // Type 1 shows Cancel as well as Confirm, and the empty title hides the title row.
            confirmDialog = new BaseAlertDialog(getContext(), 1, "",
                    getResources().getString(R.string.delete_confirm_msg), new BaseAlertDialog.OnListener() {
                // Cancel needs nothing more than the dismiss BaseAlertDialog already performs.
                @Override
                public void onCacel() {
                }

                @Override
                public void onConfirm() {
                    // clickAction is read when Confirm is tapped, not when the dialog is built, so
                    // a later setClickAction still takes effect. With none set, Confirm only
                    // closes the dialog.
                    if (clickAction != null) {
                        clickAction.onConfirmDelete();
                    }
                }
            });
        }
        confirmDialog.show();
    }
}
