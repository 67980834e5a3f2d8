package com.ixderen.read.noveltells.bean;

import java.util.List;

/**
 * The task center: check-in state, task groups, the user's balances and the seconds until the
 * tasks refresh.
 */
public class TaskCenterBean {

    public SignInfoBean sign_info;
    public List<TaskMenuBean> task_menu;
    public UserInfo user_info;
    private int task_refresh_time;

    public int getTask_refresh_time() {
        return task_refresh_time;
    }

    /** The user's balances as shown. */
    public static class UserInfo {

        public String gold_remain;
        public String silver_remain;
        public String points_remain;
    }

    /** A group of tasks (task_type 1 = the ad tasks). */
    public static class TaskMenuBean {

        public int task_type;
        public String task_title;
        public List<TaskListBean> task_list;

        /**
         * One task: task_state 0 go, 1 claim, 2 claimed, 3 in review; fi_times of to_times done;
         * a reading task counts read_time of task_mins minutes. award_type 1 = coupons, else points.
         */
        public static class TaskListBean {

            public int task_state;
            public String task_label;
            public String task_award;
            public String task_desc;
            public int fi_times;
            public int to_times;
            public String task_action;
            private String task_short_desc;
            private int read_time;
            private int task_mins;
            private int award_type;

            public String getTask_award() {
                return task_award;
            }

            public String getTask_short_desc() {
                return task_short_desc;
            }

            public int getRead_time() {
                return read_time;
            }

            public int getTask_mins() {
                return task_mins;
            }

            public boolean isCoupons() {
                return award_type == 1;
            }
        }
    }
}
