/*
 * Shows the catalogue row of the book-detail page: the latest chapter label, the finished-status
 * text and, for unfinished books, how long ago the book was updated, and hands a tap on the row to
 * a BookDetailPresenter. getLayoutId picks one of three layouts from the theme number and stores
 * that number. initView then finds the child views and tints them or swaps icons using the stored
 * theme, and bindData fills them. The row's height is pinned at 52dp, and the book passed to
 * bindData is kept so a later tap can hand it on.
 */
package com.ixderen.read.noveltells.view.bookinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.InfoBook;
import com.ixderen.read.noveltells.presenter.BookDetailPresenter;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class BookInfoCatalogueView extends BaseViewGroup {
    private BookDetailPresenter presenter;
    private TextView lastChapter;
    private TextView textViewFinsh;
    private TextView textViewUpdateTime;
    private InfoBook infoBook;
    private ImageView imageViewMark;
    private ImageView imageViewRight;
    /**
     * Theme number recorded by getLayoutId; initView's styling branches read it, so they match the
     * chosen layout only when getLayoutId ran first.
     */
    private int appTheme;

    public BookInfoCatalogueView(@NonNull Context context) {
        this(context, null);
    }

    public BookInfoCatalogueView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookInfoCatalogueView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPresenter(BookDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The whole row is the click target, so a tap anywhere on it reaches onViewClick.
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        // Themes 3 and 4 share one layout and themes 2 and 5 share another; every other value,
        // including 1, uses the default layout.
        if (appTheme == 3 || appTheme == 4) {
            return R.layout.view_bookinfo_catalogue_heynovel;
        } else if (appTheme == 2 || appTheme == 5) {
            return R.layout.view_bookinfo_catalogue_t;
        } else {
            return R.layout.view_bookinfo_catalogue;
        }
    }

    public void bindData(InfoBook book) {
        // A null book leaves the row and the stored book unchanged.
        if (book == null) return;
        this.infoBook = book;
        lastChapter.setText(book.chapter_label);
        // Any is_finished value other than 0 or 1 only updates the chapter label, so the status
        // and time texts keep what they showed before.
        if (book.is_finished == 1) {
            textViewFinsh.setText(book.finished);
            textViewUpdateTime.setVisibility(View.GONE);
        } else if (book.is_finished == 0) {
            textViewFinsh.setText(book.finished);
            textViewUpdateTime.setVisibility(View.VISIBLE);
            // update_time is parsed as whole epoch seconds, so a non-numeric or null value throws
            // NumberFormatException; a time in the future gives a negative count, which lands in
            // the seconds branch.
            long secondsAgo = (System.currentTimeMillis() / 1000 - Long.parseLong(book.update_time));
            if (secondsAgo < 60) {//小于1分钟
                textViewUpdateTime.setText("Updated " + secondsAgo + " seconds ago");
            } else if (secondsAgo < 3600) {//小于1小时
                int value = (int) (secondsAgo / 60);
                textViewUpdateTime.setText("Updated " + value + " minutes ago");
            } else if (secondsAgo < 86400) {//小于1天
                // Integer division truncates: 7500 seconds gives 7500 / 3600 = 2, shown as
                // "Updated 2 hours ago".
                int value = (int) (secondsAgo / 3600);
                textViewUpdateTime.setText("Updated " + value + " hours ago");
            } else if (secondsAgo < 604800) {//小于一周
                int value = (int) (secondsAgo / 86400);
                textViewUpdateTime.setText("Updated " + value + " days ago");
            } else {
                // At 604800 seconds (one week) or more the line is hidden; a later bind of an
                // unfinished book shows it again.
                textViewUpdateTime.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced, so the row is always exactly 52dp tall whatever
        // its content; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) DimensionPixelUtil.dip2px(getContext(), 52), MeasureSpec.EXACTLY));
    }

    @Override
    protected void initView(View view) {
        int padding = (int) DimensionPixelUtil.dip2px(getContext(), 16);
        // Adds 16dp of padding on each side and none above or below.
        setPadding(padding, 0, padding, 0);
        imageViewMark = view.findViewById(R.id.imageview_chapter);
        lastChapter = view.findViewById(R.id.last_chapter);
        textViewFinsh = view.findViewById(R.id.is_finished);
        textViewUpdateTime = view.findViewById(R.id.update_time);

        imageViewRight = view.findViewById(R.id.imageview_jt);
        // Theme 1 only swaps the leading mark; themes 2 to 5 replace the arrow and tint the status
        // and time texts, and theme 2 also hides the arrow; other themes keep the layout's
        // defaults.
        if (appTheme == 1) {
            imageViewMark.setImageResource(R.mipmap.zhixian_fornovel);
        } else if (appTheme == 3) {
            imageViewRight.setImageResource(R.mipmap.icon_right_arrow_bounovel);
            int color = getResources().getColor(R.color.color_b348fe);
            textViewFinsh.setTextColor(color);
            textViewUpdateTime.setTextColor(color);
        }else if (appTheme == 4) {
            imageViewRight.setImageResource(R.mipmap.icon_right_arrow_readfun);
            int color = getResources().getColor(R.color.color_9300FF);
            textViewFinsh.setTextColor(color);
            textViewUpdateTime.setTextColor(color);
        } else if (appTheme == 5) {
            imageViewRight.setImageResource(R.mipmap.icon_right_arrow_t);
            int color = getResources().getColor(R.color.color_fc7436);
            textViewFinsh.setTextColor(color);
            textViewUpdateTime.setTextColor(color);
        } else if (appTheme == 2) {
            imageViewRight.setImageResource(R.mipmap.icon_right_arrow_t);
            imageViewRight.setVisibility(GONE);
            int color = getResources().getColor(R.color.color_fa6894);
            textViewFinsh.setTextColor(color);
            textViewUpdateTime.setTextColor(color);
        }
    }

    @Override
    protected void onViewClick(View view) {
        // Passes the last book given to bindData, which is null if none was bound; with no
        // presenter set the tap does nothing.
        if (presenter != null)
            presenter.showCatalogView(infoBook);
    }
}
