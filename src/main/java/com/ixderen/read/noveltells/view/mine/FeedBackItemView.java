/*
 * Shows one entry of the feedback history: its time, the user's content and the reply. getLayoutId
 * stores the theme and picks one of four layouts for it. initViews uses the stored theme for the
 * top margin, then finds the three text views that bindData fills.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixderen.read.noveltells.bean.FeedbackListBean;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class FeedBackItemView extends BaseViewGroup {
    private TextView textViewTime;
    private TextView textViewContent;
    private TextView textViewReply;
    private int appTheme;

    public FeedBackItemView(@NonNull Context context) {
        this(context, null);
    }

    public FeedBackItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedBackItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected void initViews(View view) {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Themes 0 and 1 get an 8dp top margin and all others get 18dp. A theme such as 6 uses the
        // default layout but still gets 18dp.
        if (appTheme==1 ||appTheme==0 ){
            layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context,8);
        }else {
            layoutParams.topMargin = (int) DimensionPixelUtil.dip2px(context,18);
        }
        setLayoutParams(layoutParams);
        // Every layout picked in getLayoutId must contain time_te, content_te and reply_te, or
        // bindData writes to a null view.
        textViewTime = view.findViewById(R.id.time_te);
        textViewContent = view.findViewById(R.id.content_te);
        textViewReply = view.findViewById(R.id.reply_te);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        int ret;
        // Themes 2 and 3 share the heynovel layout, but only theme 2 clears the inherited
        // showDivider flag. Themes outside 2 to 5 fall through to view_feedback_item.
        if (appTheme==2){
            showDivider = false;
            ret = R.layout.view_feedback_item_heynovel;
        }else if (appTheme==3){
            ret = R.layout.view_feedback_item_heynovel;
        }else if (appTheme==4){
            ret = R.layout.view_feedback_item_readfun;
        }else if (appTheme==5){
            ret = R.layout.view_feedback_item_t;
        }else
            ret = R.layout.view_feedback_item;
        return ret;
    }

    public void bindData(FeedbackListBean.DataDTO.ListDTO listDTO) {
        // Each value goes straight into its TextView; a null value shows as empty text.
        textViewTime.setText(listDTO.getCreated_at());
        textViewContent.setText(listDTO.getContent());
        textViewReply.setText(listDTO.getReply());
    }
}
