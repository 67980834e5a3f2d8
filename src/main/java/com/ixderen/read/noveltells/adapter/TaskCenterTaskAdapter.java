/*
 * Flattens task groups into rows for the task list. Each group's first task becomes a header row
 * that carries the group title, and its later tasks become plain rows. The view type is chosen
 * from whether a row has a title. Each row view gets the presenter once when it is created, and
 * each bind passes it the row's data.
 */
package com.ixderen.read.noveltells.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterItemTopView;
import com.ixderen.read.noveltells.view.taskcenter.TaskCenterItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The task list: per task group a header row with its first task, then one row per further task.
 * The "Ads Tasks" group is left out (TaskAdView shows it).
 */
public class TaskCenterTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types for header rows (with a title) and plain rows (without one).
     */
    private static final int TYPE_TOP = 0, TYPE_ITEM = 1;

    private final List<TaskCenterTaskData> rows = new ArrayList<>();
    private final TaskCenterPresenter presenter;

    public TaskCenterTaskAdapter(List<TaskCenterBean.TaskMenuBean> menus, TaskCenterPresenter presenter) {
        this.presenter = presenter;
        addItems(menus);
    }

    /** Replaces the rows with those of these groups. */
    public void addItems(List<TaskCenterBean.TaskMenuBean> menus) {
        // Rows are rebuilt from scratch, so repeated calls never duplicate them.
        rows.clear();
        if (menus != null) {
            for (TaskCenterBean.TaskMenuBean menu : menus) {
                // Groups that are null, have no task list, or have the title "Ads Tasks" add no
                // rows.
                if (menu == null || menu.task_list == null || "Ads Tasks".equals(menu.task_title)) continue;
                for (int i = 0; i < menu.task_list.size(); i++) {
                    if (menu.task_list.get(i) != null) {
                        // Only index 0 gets the title. If that task is null, no row of the group
                        // has a title and all its rows are plain ones.
                        rows.add(new TaskCenterTaskData(i == 0 ? menu.task_title : null, menu.task_list.get(i)));
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A header is any row whose title is non-null, matching how addItems set it.
        return rows.get(position).task_title != null ? TYPE_TOP : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            TaskCenterItemTopView view = new TaskCenterItemTopView(parent.getContext());
            // The presenter is set only here; binding later only changes the row data.
            view.setPresenter(presenter);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the view.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        TaskCenterItemView view = new TaskCenterItemView(parent.getContext());
        view.setPresenter(presenter);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Picks the view by the holder's class rather than its view type; both follow from the
        // same title check.
        if (holder.itemView instanceof TaskCenterItemTopView) {
            ((TaskCenterItemTopView) holder.itemView).bindData(rows.get(position));
        } else {
            ((TaskCenterItemView) holder.itemView).bindData(rows.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /** One row: the group title (header rows only) and its task. */
    public static class TaskCenterTaskData {

        /**
         * Null for rows that are not the first task of their group.
         */
        public String task_title;
        public TaskCenterBean.TaskMenuBean.TaskListBean listBean;

        public TaskCenterTaskData(String task_title, TaskCenterBean.TaskMenuBean.TaskListBean listBean) {
            this.task_title = task_title;
            this.listBean = listBean;
        }
    }
}
