/*
 * Draws the "select all" bar of the reading-history screen: a checkbox and a label, themed once in
 * initView. The list owner pushes the current state in through bindSelectAllData. A tap flips the
 * checkbox locally and sends the new state to ReaderHistoryPresenter.selectedAllItems, so the box
 * and the presenter's selection stay in step.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.presenter.ReaderHistoryPresenter;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class ReaderHistorySelectAllView extends BaseViewGroup {

    private CheckBox checkBox;
    private int adapterType;
    private TextView textView;
    private ReaderHistoryPresenter presenter;

    /**
     * Constructor for creating the view in code. It takes the presenter and adapter type up front,
     * while the XML constructors leave the presenter null until setPresenter is called.
     */
    public ReaderHistorySelectAllView(@NonNull Context context,ReaderHistoryPresenter presenter,int adapterType) {
        super(context);
        this.presenter = presenter;
        this.adapterType = adapterType;
    }

    public ReaderHistorySelectAllView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReaderHistorySelectAllView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        adapterType = 0;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.view_readerhistory_selectall;
    }

    @Override
    protected void initView(View contentView) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        checkBox = contentView.findViewById(R.id.shelfitem_check);
        textView = contentView.findViewById(R.id.textview);
        setAppTheme();
    }

    /**
     * Uses the same theme codes as the history rows. Codes 1 to 5 pick a checkbox selector, and
     * codes 2 to 5 also make the label black (2, 5) or white (3, 4). Other codes keep the layout
     * defaults.
     */
    private void setAppTheme() {
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1){
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_fornovel);
        }else if (appTheme == 2){
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_heynovel);
            textView.setTextColor(Color.BLACK);
        }else if (appTheme == 3){
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_bounovel);
            textView.setTextColor(Color.WHITE);
        }else if (appTheme == 4){
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_readfun);
            textView.setTextColor(Color.WHITE);
        }else if (appTheme == 5){
            checkBox.setBackgroundResource(R.drawable.selector_shelf_checkbox_t);
            textView.setTextColor(Color.BLACK);
        }
    }

    public void setPresenter(ReaderHistoryPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    protected void onInitData() {

    }

    /**
     * Only sets the checked state and never calls the presenter, so a refresh from the list does
     * not loop back into selectedAllItems.
     */
    public void bindSelectAllData(boolean isSelectAll){
        checkBox.setChecked(isSelectAll);
    }

    @Override
    public void onClick(View v) {
        // With no presenter the tap is ignored, so the box never shows a state the presenter did
        // not receive.
        if (presenter == null)return;
        checkBox.setChecked(!checkBox.isChecked());
        // Reads the state after flipping it: for example, an unchecked box becomes checked and
        // selectedAllItems(true) is sent.
        presenter.selectedAllItems(checkBox.isChecked());
    }

    @Override
    protected void initListener() {
        setOnClickListener(this);
    }
}
