/*
 * Builds the store page header from one of three layouts chosen by theme, and wires its search
 * box, search text and an icon to the presenter. getLayoutResId records the theme, and initView
 * then reads it to decide several things: which views get click listeners, which background and
 * image they show, and whether Glide loads the animated image. Taps are ignored until setPresenter
 * supplies a presenter. The search box and text open search, while the icon and the message tip
 * open the task page.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;

/*
 * 首页的标题布局
 */
public class StoreTitleView extends BaseViewGroup {
    private ImageView imageView;
    private StorePresenter presenter;
    private View viewSearch;
    private TextView textView;
    private int appTheme;

    public StoreTitleView(@NonNull Context context) {
        this(context, null);
    }

    public StoreTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This method only hides: passing false leaves the icon unchanged, so it cannot bring back an
     * icon hidden earlier.
     */
    public void hideOperView(boolean status) {
        if (status) {
            imageView.setVisibility(GONE);
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Loads an animated drawable from the app's resources at high priority, fitted inside the
     * view. If loading fails, the platform's notify-error icon is shown instead.
     */
    private void initImageView(ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(this).load(R.drawable.gif_earn_coupon).apply(options).into(imageView);
    }

    @Override
    protected void initView(View view) {
        imageView = view.findViewById(R.id.earn_coupon);
        textView = view.findViewById(R.id.se_te);
        // This is the same view as imageView, looked up again to attach the click handler.
        view.findViewById(R.id.earn_coupon).setOnClickListener(this);
        viewSearch = view.findViewById(R.id.view_search_bk);
        viewSearch.setOnClickListener(this);

        textView.setOnClickListener(this);
        // Only themes outside 2 to 5 get a message-tip listener and the Glide image. In themes 2
        // to 5 the tip gets no listener here, and the icon's image comes from the branches below,
        // if it is set at all.
        if (appTheme != 2 && appTheme != 3 && appTheme != 4 && appTheme != 5) {
            View viewMsg = view.findViewById(R.id.rtv_msg_tip);
            viewMsg.setOnClickListener(this);
            initImageView(imageView);
        }

        if (appTheme == 3) {
            imageView.setImageResource(R.mipmap.image_earn_bk_bounovel);
        } else if (appTheme == 4) {
            viewSearch.setBackgroundResource(R.drawable.bg_2a1543_10);
            imageView.setImageResource(R.mipmap.image_earn_bk_readfun);
        } else if (appTheme == 5) {
            // Theme 5 hides the icon yet still sets its image, so any later call that makes it
            // visible would show that image.
            imageView.setVisibility(GONE);
            viewSearch.setBackgroundResource(R.drawable.bg_ffffff_10);
            imageView.setImageResource(R.mipmap.image_earn_bk_t);
        } else if (appTheme == 2) {
            viewSearch.setBackgroundResource(R.drawable.bg_ffffff_10);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onViewClick(View view) {
        if (presenter == null) return;
        switch (view.getId()) {
            // This case has no break, so a tap on the coupon icon falls through and opens the task
            // page, just as the message tip does.
            case R.id.earn_coupon: {
            }
            case R.id.rtv_msg_tip: {
                presenter.skipToTaskPage();
            }
            break;
            case R.id.view_search_bk:
            case R.id.se_te: {
                presenter.skipToSearchPage();
            }
            break;

        }
    }

    @Override
    protected int getLayoutResId(int theme) {
        appTheme = theme;
        int layoutResId = R.layout.view_store_title;
        // Themes 3, 4 and 5 share one layout and differ only through the branches in initView.
        // Theme 2 has its own layout, and any other value, for example 0, uses view_store_title.
        if (theme == 3 || theme == 4 || theme == 5) {
            layoutResId = R.layout.view_store_title_heynovel;
        } else if (theme == 2) {
            layoutResId = R.layout.view_store_title_h;
        }
        return layoutResId;
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Needs initView to have run, since that is where textView is assigned.
     */
    public void setSearchText(String name) {
        textView.setText(name);
    }
}
