/*
 * Shows a countdown in hours, minutes and seconds and asks the presenter to reload the task center
 * when it reaches zero. bindData takes a second count, shows it at once and starts a one-second
 * RxJava ticker. Each tick decrements referTime, reformats it through covertTime into timeParts
 * and writes the three text views on the main thread. Only one ticker runs at a time: a new
 * bindData disposes the previous one, and onRelease disposes the current one.
 */
package com.ixderen.read.noveltells.view.taskcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.presenter.TaskCenterPresenter;
import com.smartnovel.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import ixderen.read.lib_common.activity.BaseViewGroup;

public class TaskReferenceView extends BaseViewGroup {

    private TextView textViewHour, textViewMin, textViewSec;

    /**
     * Three-slot buffer of hour, minute and second text that covertTime rewrites on every tick. It
     * is created in initData, which must therefore run before bindData.
     */
    String[] timeParts;
    /**
     * The running ticker, if any; its own callback also disposes it when the count reaches zero.
     */
    private Disposable disposable;
    private TaskCenterPresenter presenter;

    /**
     * Seconds left. After bindData sets it, only the ticker changes it.
     */
    private int referTime;

    public TaskReferenceView(@NonNull Context context) {
        this(context, null);
    }

    public TaskReferenceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskReferenceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPresenter(TaskCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId(int appTheme) {
        // Theme 3 and any unlisted theme share the default layout.
        if (appTheme == 3) {
            return R.layout.view_task_reference;
        }else if (appTheme == 4) {
            return R.layout.view_task_reference_readfun;
        }else if(appTheme == 5){
            return R.layout.view_task_reference_t;
        }else if (appTheme == 2) {
            return R.layout.view_task_reference_h;
        }
        return R.layout.view_task_reference;
    }

    @Override
    protected void initView(View rootView) {
        textViewHour = rootView.findViewById(R.id.textview_hour);
        textViewMin = rootView.findViewById(R.id.textview_min);
        textViewSec = rootView.findViewById(R.id.textview_sec);
    }

    @Override
    protected void initData() {
        timeParts = new String[3];
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onViewClick(View view) {

    }

    // Called when the view leaves its window: the countdown ends with the screen.
    @Override
    protected void onRelease() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    // Splits seconds into zero-padded hour, minute and second strings
    private void covertTime(int timeCount) {
        // Each unit is padded to two digits. Below one minute, hours and minutes are fixed at 00.
        if (timeCount < 60) {
            timeParts[0] = "00";
            timeParts[1] = "00";
            if (timeCount < 10) {
                timeParts[2] = "0" + timeCount;
            } else {
                timeParts[2] = "" + timeCount;
            }
        } else if (timeCount < 60 * 60) {
            timeParts[0] = "00";
            int minutes = timeCount / 60;
            if (minutes < 10) {
                timeParts[1] = "0" + minutes;
            } else {
                timeParts[1] = "" + minutes;
            }
            timeCount = timeCount - minutes * 60;
            if (timeCount < 10) {
                timeParts[2] = "0" + timeCount;
            } else {
                timeParts[2] = "" + timeCount;
            }
        } else {
            // For example, 3725 seconds gives hour 1, a rest of 125, minutes 2 and seconds 5,
            // shown as 01, 02, 05. Hours of 100 or more come out with three digits.
            int hour = timeCount / 3600;
            if (hour < 10) {
                timeParts[0] = "0" + hour;
            } else {
                timeParts[0] = "" + hour;
            }
            int restSeconds = timeCount - hour * 3600;
            int minutes = restSeconds / 60;
            if (minutes < 10) {
                timeParts[1] = "0" + minutes;
            } else {
                timeParts[1] = "" + minutes;
            }
            timeCount = restSeconds - minutes * 60;
            timeCount = timeCount%60;
            if (timeCount < 10) {
                timeParts[2] = "0" + timeCount;
            } else {
                timeParts[2] = "" + timeCount;
            }
        }
    }

    public void bindData(int seconds) {
        // Zero or negative input changes nothing, and a countdown that is already running keeps
        // going.
        if (seconds <= 0) {
            return;
        }
        referTime = seconds;
        covertTime(referTime);
        textViewHour.setText(timeParts[0]);
        textViewMin.setText(timeParts[1]);
        textViewSec.setText(timeParts[2]);
        // Stopping the old ticker first keeps two tickers from both decrementing referTime.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The first tick fires with no delay, so the value shown above is replaced almost at once
        // by one second less: bindData(10) shows 00:00:10 and then 00:00:09. observeOn moves the
        // callbacks to the main thread so that they may update the text views.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        referTime--;
                        covertTime(referTime);

                        textViewHour.setText(timeParts[0]);
                        textViewMin.setText(timeParts[1]);
                        textViewSec.setText(timeParts[2]);

                        // At zero the countdown stops and the reload is requested once; its
                        // bindData starts the next countdown.
                        if (referTime <= 0) {
                            disposable.dispose();
                            if (presenter != null) {
                                presenter.requestTaskCenter(true, "");
                            }
                        }
                    }
                });
    }
}
