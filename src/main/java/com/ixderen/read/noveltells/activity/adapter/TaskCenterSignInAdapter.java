/*
 * Lists the sign-in days of a SignInfoBean. The constructor and addItems copy the bean's days into
 * a list the adapter owns and also keep the bean itself, which some row views receive along with
 * their day. The row view class is chosen once from the app theme in the constructor. Each holder
 * then detects which of the three views it wraps and calls that view's bindData.
 */
package com.ixderen.read.noveltells.activity.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.view.taskcenter.CheckInDayItemView;
import com.ixderen.read.noveltells.view.taskcenter.CheckInDayItemViewH;
import com.ixderen.read.noveltells.view.taskcenter.TaskSignInItemView;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class TaskCenterSignInAdapter extends RecyclerView.Adapter<TaskCenterSignInAdapter.TaskCenterSignInViewHolder> {
    /**
     * Holds the days from every addItems call since the last clear.
     */
    private List<SignInfoBean.SignDay> list;
    /**
     * Only the latest bean is kept, so after addItems every row, older days included, binds with
     * the new bean.
     */
    private SignInfoBean infoBean ;
    private int appTheme ;

    /**
     * infoBean and its day list must not be null, because getSign_day() is called on it and the
     * result is passed to addAll.
     */
    public TaskCenterSignInAdapter(SignInfoBean infoBean) {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        this.infoBean = infoBean ;
        list = new ArrayList<>() ;
        list.clear();
        list.addAll(infoBean.getSign_day());
    }

    public void addItems(SignInfoBean infoBean, boolean clearFlag) {
        this.infoBean = infoBean ;
        // Without clearFlag the new days are appended: 7 days held plus 7 new ones give 14 rows.
        if (clearFlag) {
            list.clear();
        }
        list.addAll(infoBean.getSign_day());

        // A full refresh covers both the replaced and the appended case.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull TaskCenterSignInViewHolder holder, int position) {

        // Out-of-range positions and null days are skipped, leaving a recycled row as it was.
        if (position < list.size()) {
            SignInfoBean.SignDay bean = list.get(position);
            if (bean != null) {
                holder.bindData( infoBean,bean, position ) ;
            }
        }
    }

    @NonNull
    @Override
    public TaskCenterSignInViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        BaseViewGroup view = null;
        // viewType is ignored: themes 3, 4 and 5 use CheckInDayItemView, theme 2 uses
        // CheckInDayItemViewH, and any other theme uses TaskSignInItemView.
        if (appTheme == 3 || appTheme == 4 || appTheme == 5) {
            view = new CheckInDayItemView(parent.getContext());
        }else  if (appTheme == 2){
            view = new CheckInDayItemViewH(parent.getContext());
        } else {
            view = new TaskSignInItemView(parent.getContext());
        }

        return new TaskCenterSignInViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return  list.size() ;
    }

    class TaskCenterSignInViewHolder extends RecyclerView.ViewHolder{
        private  TaskSignInItemView signInItemView ;
        private  CheckInDayItemView dayView ;
        private  CheckInDayItemViewH checkInDayView ;

        /**
         * Only the field that matches the wrapped view's runtime class is set; bindData checks
         * them in the same order.
         */
        public TaskCenterSignInViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView != null && itemView instanceof TaskSignInItemView){
                this.signInItemView = (TaskSignInItemView) itemView ;
            }else  if (itemView != null && itemView instanceof CheckInDayItemView){
                this.dayView = (CheckInDayItemView) itemView ;
            } else  if (itemView != null && itemView instanceof CheckInDayItemViewH){
                this.checkInDayView = (CheckInDayItemViewH) itemView ;
            }
        }
        /**
         * TaskSignInItemView gets the whole bean and the zero-based position; the two day views
         * get only the day and position + 1, so the first row receives 1.
         */
        public void bindData( SignInfoBean infoBean,SignInfoBean.SignDay signDay,int position){
            if (this.signInItemView != null){
                this.signInItemView.bindData(infoBean,signDay,position);
            }else if (this.dayView != null){
                this.dayView.bindData(signDay,position + 1);
            } else  if (this.checkInDayView != null ){
                this.checkInDayView.bindData(signDay,position +1 );
            }
        }
    }
}
