package com.ixderen.read.noveltells.tasks;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.ServerRule;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.MineApiLibUtils;
import com.smartnovel.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

import ixderen.read.lib_common.net.BaseResponse;

/** Shared steps of the task center tests: the screen as the app starts it, its texts, and the server's view. */
final class TaskCenterTesting {

    private TaskCenterTesting() {
    }

    /**
     * Pins the server's day clock (TaskEndpoints.clock) to noon today for one test, so that no test
     * runs across the server's midnight; the real clock comes back afterwards.
     */
    static ExternalResource serverAtNoon() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                ZoneId zone = ZoneId.systemDefault();
                setServerClock(Clock.fixed(LocalDate.now(zone).atTime(12, 0).atZone(zone).toInstant(), zone));
            }

            @Override
            protected void after() {
                try {
                    setServerClock(Clock.systemDefaultZone());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
    }

    private static void setServerClock(Clock clock) throws Exception {
        Field field = Class.forName("stubserver.TaskEndpoints").getDeclaredField("clock");
        field.setAccessible(true);
        field.set(null, clock);
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the task center screen and waits until the server's task list shows. */
    static NewTaskCenterActivity startScreen() {
        NewTaskCenterActivity activity = Robolectric.buildActivity(NewTaskCenterActivity.class).setup().get();
        RecyclerView tasks = activity.findViewById(R.id.task_recycler);
        ServerRule.waitFor(() -> tasks.getChildCount() > 0);
        return activity;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The row of the task list whose title is this label. */
    static View row(View root, String label) {
        RecyclerView tasks = root.findViewById(R.id.task_recycler);
        for (int i = 0; i < tasks.getChildCount(); i++) {
            if (label.equals(text(tasks.getChildAt(i), R.id.task_title))) return tasks.getChildAt(i);
        }
        throw new AssertionError("no task row " + label);
    }

    /** The task center as the server has it now for this device (and login). */
    static TaskCenterBean server() {
        return MineApiLibUtils.getInstance().getTaskCenter(new ReaderParams(ctx()).generateParamsJson()).blockingFirst().getData();
    }

    static TaskCenterBean.TaskMenuBean.TaskListBean serverTask(String action) {
        for (TaskCenterBean.TaskMenuBean menu : server().task_menu) {
            for (TaskCenterBean.TaskMenuBean.TaskListBean task : menu.task_list) {
                if (action.equals(task.task_action)) return task;
            }
        }
        throw new AssertionError("no task " + action);
    }

    /** Checks this device in for today on the server, as the app's check-in does. */
    static BaseResponse<String> signInOnServer() {
        return MineApiLibUtils.getInstance().signIn(new ReaderParams(ctx()).generateParamsJson()).blockingFirst();
    }
}
