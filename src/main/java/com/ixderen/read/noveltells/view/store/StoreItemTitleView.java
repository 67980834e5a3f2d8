/*
 * Shows a section header with a title, a "more" text and, for timed sales, a countdown row of
 * hours, minutes and seconds. bindData stores the label and, for sale types 1 and 2, starts a
 * CountDownTimer from its expire time. That timer, its end time on the elapsed-realtime clock and
 * the countdown row are shared by bindData, onAttachedToWindow and onRelease. A click on "more"
 * hands the bound label to the presenter, but only after both setPresenter and bindData have run.
 * The layout and styling depend on the app theme number.
 */
package com.ixderen.read.noveltells.view.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;

public class StoreItemTitleView extends BaseViewGroup {
    private ImageView imageView;
    private TextView textViewTitle;
    private TextView textViewMore;
    /**
     * The one live countdown. It is kept so that a new bind, a release or a reattach can cancel it
     * before anything else writes to the same time views.
     */
    private CountDownTimer timer;
    private long timerEnd;// when the countdown ends, in SystemClock.elapsedRealtime() time
    private TextView textViewHour;
    private TextView textViewMin;
    private TextView textViewSec;
    private LinearLayout layoutDown;//显示倒计时 布局
    /**
     * Label from the last bindData call, handed to the presenter when "more" is clicked. It is
     * null until then, which makes clicks do nothing.
     */
    private StroreBookcLable lable;
    private StorePresenter presenter;
    private int appTheme;

    public StoreItemTitleView(@NonNull Context context) {

        this(context, null);
    }

    public StoreItemTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreItemTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * 获取倒计时方法
     * 需要配合显示倒计时的ui view
     */
    private void getCountDownTime(long time, final LinearLayout layoutDown, final TextView textViewHour, final TextView textViewMin, final TextView textViewSec) {//传入进行倒计时的时长 ，控件
        // time is a count of seconds. Cancelling first keeps two timers from ticking into the same
        // text views.
        if (timer != null) {
            timer.cancel();//先取消之前的倒计时
        }
        // The end is kept on SystemClock.elapsedRealtime(), which keeps counting in deep sleep and
        // ignores wall-clock changes, so onAttachedToWindow can work out the time left. Ticks come
        // every 1000 ms.
        timerEnd = SystemClock.elapsedRealtime() + time * 1000;
        timer = new CountDownTimer(time * 1000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the time left into whole days, hours, minutes and seconds. Example:
                // 93,784,000 ms gives d=1, h=2, m=3, s=4, shown as "26", "3" and "4".
                long d = millisUntilFinished / (1000 * 60 * 60 * 24);
                long h = (millisUntilFinished - d * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long m = (millisUntilFinished - d * (1000 * 60 * 60 * 24) - h * (1000 * 60 * 60)) / (1000 * 60);
                long s = (millisUntilFinished - d * (1000 * 60 * 60 * 24) - h * (1000 * 60 * 60) - m * (1000 * 60)) / 1000;
                // Hours shown are total hours, with days folded in. Below 10, d is 0, so the else
                // branch joins strings: "" + 0 + 5 gives "05". From 10 up the numbers are added
                // first, so 1 day 3 h shows "27". Minutes and seconds get no leading zero.
                if (d * 24 + h >= 10) {
                    textViewHour.setText(d * 24 + h + "");
                } else {
                    textViewHour.setText("" + d * 24 + h);
                }
                textViewMin.setText(m + "");
                textViewSec.setText(s + "");
            }

            @Override
            public void onFinish() {
                // When the count runs out the whole row is hidden. onAttachedToWindow checks this
                // visibility, so a finished count is not restarted.
                layoutDown.setVisibility(GONE);
            }
        }.start();
    }

    /**
     * Reads the theme again from AppThemesUtils, overwriting the value getLayoutResId stored, and
     * restyles the views found in initView, so it must run after they are looked up. Theme 4 hides
     * the countdown row here, though bindData sets it visible again for sale types 1 and 2. Theme
     * 5 and unknown numbers change nothing.
     */
    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        if (appTheme == 1) {
            imageView.setImageResource(R.mipmap.zhixian_fornovel);
        } else if (appTheme == 3) {
            imageView.setImageResource(R.mipmap.zhixian_fornovel);
            imageView.setVisibility(GONE);
            textViewHour.setBackgroundResource(R.drawable.bg_373a49_4);
            textViewMin.setBackgroundResource(R.drawable.bg_373a49_4);
            textViewSec.setBackgroundResource(R.drawable.bg_373a49_4);
        } else if (appTheme == 4) {
            imageView.setImageResource(R.mipmap.zhixian_fornovel);
            imageView.setVisibility(GONE);
            layoutDown.setVisibility(GONE);
        } else if (appTheme == 2) {
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textViewMore.setText("More");
        }
    }

    public void bindData(StroreBookcLable title) {
        this.lable = title;
        textViewTitle.setText(title.label);
        // Sale types 1 and 2 both show the row and count down from getExpire_time(), taken as
        // seconds. Any other type hides the row.
        if (title.getSale_type() == 1) {
            layoutDown.setVisibility(VISIBLE);
            getCountDownTime(title.getExpire_time(), layoutDown, textViewHour, textViewMin, textViewSec);
        } else if (title.getSale_type() == 2) {
            layoutDown.setVisibility(VISIBLE);
            getCountDownTime(title.getExpire_time(), layoutDown, textViewHour, textViewMin, textViewSec);
        } else {
            layoutDown.setVisibility(GONE);
        }
    }

    /**
     * 对文本标题进行处理
     */
    public void operTextTitle() {
        textViewTitle.setTextColor(getResources().getColor(R.color.color_ffffff));
        textViewMore.setTextColor(getResources().getColor(R.color.color_ffffff));
        // setCompoundDrawables draws a drawable only within its bounds, so they are set to its
        // minimum size first. The arrow then sits on the right of the "more" text.
        Drawable drawable = getResources().getDrawable(R.mipmap.right_img_t_10);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textViewMore.setCompoundDrawables(null, null, drawable, null); //画在右边
    }

    @Override
    protected void initView(View v) {
        imageView = v.findViewById(R.id.image_mark);
        textViewTitle = v.findViewById(R.id.fragment_store_gridview3_text);
        textViewMore = v.findViewById(R.id.fragment_store_gridview3_right);
        textViewHour = v.findViewById(R.id.hour_subtitle);
        textViewMin = v.findViewById(R.id.minute_subtitle);
        textViewSec = v.findViewById(R.id.second_subtitle);
        layoutDown = v.findViewById(R.id.layout_countdown);
        // Runs last so the theme styling can reach every view just assigned.
        setAppTheme();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        textViewMore.setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View view) {
        // Clicks are ignored until both setPresenter and bindData have supplied their objects.
        if (null == presenter || null == lable) {
            return;
        }
        if (view.getId() == R.id.fragment_store_gridview3_right) {//点击更多
            presenter.skipToCategoryListPage(lable);
        }
    }

    /**
     * Stores the theme number it is given and picks a layout: themes 3 and 4 share one layout and
     * clear isNeedRefresh, 2 and 5 share another, and all others, 1 included, use the default.
     */
    @Override
    protected int getLayoutResId(int appTheme) {
        this.appTheme = appTheme;
        if (appTheme == 3 || appTheme == 4) {
            isNeedRefresh = false;
            return R.layout.view_store_itemtitle_heynovel;
        } else if (appTheme == 2 || appTheme == 5) {
            return R.layout.view_store_itemtitle_t;
        } else {
            return R.layout.view_store_itemtitle;
        }
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onRelease() {
        // A released view stops its countdown, so the timer no longer holds it.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A shown countdown runs again, for the time still left, once the view is back on screen.
        if (timer != null && layoutDown.getVisibility() == VISIBLE) {
            // Seconds left are rounded up: with 2,500 ms to go, (2,500 + 999) / 1000 gives 3. Once
            // the end has passed the value is 0 or less, and CountDownTimer then calls onFinish at
            // once, hiding the row.
            getCountDownTime((timerEnd - SystemClock.elapsedRealtime() + 999) / 1000, layoutDown, textViewHour, textViewMin, textViewSec);
        }
    }

    /**
     * Hides the "more" link (style 14 shows its whole list in place).
     */
    public void hideMore() {
        textViewMore.setVisibility(GONE);
    }
}
