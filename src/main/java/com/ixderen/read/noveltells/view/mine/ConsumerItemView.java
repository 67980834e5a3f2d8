/*
 * Shows one row of a coin consumption record: a title, an optional chapter, a date and a detail
 * text, coloured by app theme. getLayoutId stores the theme passed in and, for theme 4, gives the
 * row a rounded background. initViews then sets margins from that value, finds the child views and
 * calls setAppTheme. setAppTheme reloads the theme from AppThemesUtils and recolours the texts and
 * the divider. bindData runs once per record: it colours the detail with the reloaded theme and
 * chooses between the book name and the article as the title.
 */
package com.ixderen.read.noveltells.view.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.CoinsBean;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

public class ConsumerItemView extends BaseViewGroup {
    private TextView textViewTitle;
    private TextView textViewDate;
    private TextView textViewConsumer, textViewChapter;
    /**
     * Written twice: first by getLayoutId, then overwritten in setAppTheme by the AppThemesUtils
     * value. bindData sees the second value.
     */
    private int appTheme;
    private View viewLine;

    public ConsumerItemView(@NonNull Context context) {
        this(context, null);
    }

    public ConsumerItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsumerItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(View view) {
        // This check runs before setAppTheme reloads the theme, so the margins follow the theme
        // given to getLayoutId.
        if (appTheme!=4){
            // Every theme gets 16dp left and right margins. Theme 4 differs only in a 15dp bottom
            // margin instead of 10dp, plus 15dp padding on all sides inside its background.
            float margin = DimensionPixelUtil.dip2px(context, 16);
            float margin_t = DimensionPixelUtil.dip2px(context, 10);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = (int) margin_t;
            layoutParams.leftMargin = (int) margin;
            layoutParams.rightMargin = (int) margin;
            setLayoutParams(layoutParams);
        }else {
            float margin = DimensionPixelUtil.dip2px(context, 16);
            float margin_t = DimensionPixelUtil.dip2px(context, 15);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = (int) margin_t;
            layoutParams.leftMargin = (int) margin;
            layoutParams.rightMargin = (int) margin;
            setLayoutParams(layoutParams);
            setPadding((int) margin_t,(int) margin_t,(int) margin_t,(int) margin_t);
        }
        textViewTitle = view.findViewById(R.id.article);
        textViewChapter = view.findViewById(R.id.chapter_text);
        textViewDate = view.findViewById(R.id.date);
        textViewConsumer = view.findViewById(R.id.detail_type);
        viewLine = view.findViewById(R.id.view_line_consumer);
        // Must follow the findViewById calls, because it writes to those views.
        setAppTheme();
    }

    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Themes 0, 1 and any other unlisted value keep the layout's colours and divider
        // visibility. Theme 3 recolours but leaves the divider's visibility as it was, 4 and 5
        // hide the divider, and 2 shows it.
        if (appTheme == 3) {
            textViewTitle.setTextColor(getResources().getColor(R.color.color_90_ffffff));
            textViewChapter.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewDate.setTextColor(getResources().getColor(R.color.color_807b7c80));
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_45485b));
        } else if (appTheme == 4) {
            textViewTitle.setTextColor(getResources().getColor(R.color.color_90_ffffff));
            textViewChapter.setTextColor(getResources().getColor(R.color.color_7b7c80));
            textViewDate.setTextColor(getResources().getColor(R.color.color_807b7c80));
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_3C2852));
            viewLine.setVisibility(GONE);
        }else if (appTheme == 5) {
            textViewTitle.setTextColor(getResources().getColor(R.color.color_000000));
            textViewChapter.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            textViewDate.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
            viewLine.setVisibility(GONE);
        }else if (appTheme == 2){
            textViewTitle.setTextColor(getResources().getColor(R.color.color_000000));
            textViewChapter.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            textViewDate.setTextColor(getResources().getColor(R.color.color_b9b9b9));
            viewLine.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
            viewLine.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected int getLayoutId(int appTheme) {
        this.appTheme = appTheme;
        // Only theme 4 sets bg_2a1543_10 here; other themes leave the row's own background
        // untouched.
        if (appTheme==4){
            setBackgroundResource(R.drawable.bg_2a1543_10);
        }
        return R.layout.view_consumer_item;
    }

    @Override
    protected void initListeners() {

    }

    public void bindData(CoinsBean.ListBean listBean) {
        textViewDate.setText(listBean.getDate());
        String detailType = listBean.getDetail();
        // Themes outside 2 to 5 keep the layout's colour for the detail and only get its text.
        if (appTheme == 2) {
            textViewConsumer.setTextColor(getResources().getColor(R.color.color_fa6894));
            textViewConsumer.setText(detailType);
        } else if (appTheme == 3) {
            textViewConsumer.setTextColor(getResources().getColor(R.color.color_b348fe));
            textViewConsumer.setText(detailType);
        }else if (appTheme==5){
            textViewConsumer.setTextColor(getResources().getColor(R.color.color_fc7436));
            textViewConsumer.setText(detailType);
        }else if (appTheme == 4){
            textViewConsumer.setTextColor(getResources().getColor(R.color.color_9300FF));
            textViewConsumer.setText(detailType);
        }else {
            textViewConsumer.setText(detailType);
        }
        // type 1: consumption tied to a book chapter
        if (1 == (listBean.getType())) {
            // A null book name falls back to the article. For example, a type-1 record with a null
            // book name and article "X" shows "X" as its title.
            if (listBean.getBook().getName() == null) {
                textViewTitle.setText(listBean.getArticle());
            } else {
                textViewTitle.setText(listBean.getBook().getName());
            }
            // Visibility is set both ways, so a row bound again with other data never keeps a
            // stale chapter line.
            if (listBean.getChapter().getTitle() == null) {
                textViewChapter.setVisibility(GONE);
            } else {
                textViewChapter.setVisibility(VISIBLE);
                textViewChapter.setText(listBean.getChapter().getTitle());
            }
        } else {
            // Every type other than 1 shows the article and hides the chapter.
            textViewTitle.setText(listBean.getArticle());
            textViewChapter.setVisibility(GONE);
        }
    }
}
