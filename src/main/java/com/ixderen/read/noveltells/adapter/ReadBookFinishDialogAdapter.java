/*
 * Binds each book row. The hot-count label gets a theme-specific icon and color. For themes 2 to
 * 5, the name and author colors follow a dark or light choice made from the current activity and
 * the reader's night mode. After that styling, the cover is loaded through GlideImageLoader, the
 * name, author and hot count are set, and a badge is shown or hidden according to the item's type.
 * The theme, night mode and current activity are all read again on every bind, so rows bound later
 * pick up changes to them.
 */
package com.ixderen.read.noveltells.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.facebook.FacebookActivity;
import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.activity.ReaderNewActivity;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.config.AppManager;
import com.ixderen.read.noveltells.newreader.manager.ReadSettingManager;
import com.ixderen.read.noveltells.view.BaseRyAdapter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;

import java.util.List;

import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * 用于阅读结束弹窗的书籍列表
 * */
public class ReadBookFinishDialogAdapter extends BaseRyAdapter<BookFinishTipBean.BookItems> {
    /**
     * Used only to load the cover through GlideImageLoader.
     */
    Context context;

    /**
     * The item list goes to BaseRyAdapter together with the item_bookreadfinishadapter layout.
     */
    public ReadBookFinishDialogAdapter(Context context, List<BookFinishTipBean.BookItems> datas) {
        super(R.layout.item_bookreadfinishadapter, datas);
        this.context = context;
    }

    @Override
    protected void convertItem(BaseViewHolder helper, BookFinishTipBean.BookItems item, int position) {
        TextView item_book_hot_adapter=helper.getView(R.id.book_hot_adapter);

        ImageView item_book_url_adapter=helper.getView(R.id.book_url_adapter);

        TextView tvName = helper.getView(R.id.book_name_adapter);
        TextView tvAuthor = helper.getView(R.id.book_author_adapter);
        // A theme outside 1 to 5 skips the styling block entirely, leaving the label, the text
        // colors and the cover background as the layout sets them.
        int appTheme = AppThemesUtils.getInstance().getAppTheme();
        // Theme 1 restyles only the hot label; the name and author colors stay at the layout
        // defaults.
        if(appTheme == 1){
            Drawable drawable_fornovel= item_book_hot_adapter.getResources().getDrawable(R.mipmap.mall_hot_fornovel);
            // setCompoundDrawables draws a drawable within its own bounds, so these are set to its
            // minimum size first; without them the bounds stay empty and the icon does not show.
            drawable_fornovel.setBounds(0, 0,drawable_fornovel.getMinimumWidth(), drawable_fornovel.getMinimumHeight());
            item_book_hot_adapter.setCompoundDrawables(drawable_fornovel, null, null, null);
            item_book_hot_adapter.setTextColor(item_book_hot_adapter.getResources().getColor(R.color.color_FA7199));

        }else  if(appTheme == 2){
            // Both values are read on each bind, so a row reflects the mode and activity current
            // at the time it is bound.
            boolean nightMode = ReadSettingManager.getInstance().isNightMode();
            Activity currentActivity = AppManager.getCurrentActivity();
            // In the reader the night mode decides; book info and Facebook screens are always dark
            if (currentActivity instanceof ReaderNewActivity ? nightMode
                    : currentActivity instanceof BookInfoActivity || currentActivity instanceof FacebookActivity){
                // Dark case: white name and color_7b7c80 author text.
                tvName.setTextColor(Color.WHITE);
                tvAuthor.setTextColor(tvAuthor.getResources().getColor(R.color.color_7b7c80));
            }else {
                // Light case: black name and color_959595 author text.
                tvName.setTextColor(Color.BLACK);
                tvAuthor.setTextColor(tvAuthor.getResources().getColor(R.color.color_959595));
            }
            // Themes 2 to 5 all use this same cover background.
            item_book_url_adapter.setBackgroundResource(R.drawable.bg_c7c7cc_4);

            Drawable drawable_heynovel=item_book_hot_adapter.getResources().getDrawable(R.mipmap.mall_hot_heynovel);
            drawable_heynovel.setBounds(0,0,drawable_heynovel.getMinimumWidth(),drawable_heynovel.getMinimumHeight());
            item_book_hot_adapter.setCompoundDrawables(drawable_heynovel, null, null, null);
            item_book_hot_adapter.setTextColor(item_book_hot_adapter.getResources().getColor(R.color.color_fa6894));

        }else  if(appTheme == 5){
            // Theme 5 repeats theme 2's color rule and differs only in the hot icon and its color.
            boolean nightMode = ReadSettingManager.getInstance().isNightMode();
            Activity currentActivity = AppManager.getCurrentActivity();
            if (currentActivity instanceof ReaderNewActivity ? nightMode
                    : currentActivity instanceof BookInfoActivity || currentActivity instanceof FacebookActivity){
                tvName.setTextColor(Color.WHITE);
                tvAuthor.setTextColor(tvAuthor.getResources().getColor(R.color.color_7b7c80));
            }else {
                tvName.setTextColor(Color.BLACK);
                tvAuthor.setTextColor(tvAuthor.getResources().getColor(R.color.color_959595));
            }
            item_book_url_adapter.setBackgroundResource(R.drawable.bg_c7c7cc_4);

            Drawable drawable_heynovel=item_book_hot_adapter.getResources().getDrawable(R.mipmap.mall_hot_t);
            drawable_heynovel.setBounds(0,0,drawable_heynovel.getMinimumWidth(),drawable_heynovel.getMinimumHeight());
            item_book_hot_adapter.setCompoundDrawables(drawable_heynovel, null, null, null);
            item_book_hot_adapter.setTextColor(item_book_hot_adapter.getResources().getColor(R.color.color_fc7436));

        }else  if(appTheme == 3){
            // Theme 3 follows the same color rule, with its own hot icon and color.
            boolean nightMode = ReadSettingManager.getInstance().isNightMode();
            Activity currentActivity = AppManager.getCurrentActivity();
            if (currentActivity instanceof ReaderNewActivity ? nightMode
                    : currentActivity instanceof BookInfoActivity || currentActivity instanceof FacebookActivity){
                tvName.setTextColor(Color.WHITE);
                tvAuthor.setTextColor(tvAuthor.getResources().getColor(R.color.color_7b7c80));
            }else {
                tvName.setTextColor(Color.BLACK);
                tvAuthor.setTextColor(tvAuthor.getResources().getColor(R.color.color_959595));
            }
            item_book_url_adapter.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            Drawable drawable_bounovel=item_book_hot_adapter.getResources().getDrawable(R.mipmap.mall_hot_bounovel);
            drawable_bounovel.setBounds(0,0,drawable_bounovel.getMinimumWidth(),drawable_bounovel.getMinimumHeight());
            item_book_hot_adapter.setCompoundDrawables(drawable_bounovel, null, null, null);
            item_book_hot_adapter.setTextColor(item_book_hot_adapter.getResources().getColor(R.color.color_b348fe));

        }else  if(appTheme == 4){
            // Theme 4 follows the same rule as well, again with its own hot icon and color.
            boolean nightMode = ReadSettingManager.getInstance().isNightMode();
            Activity currentActivity = AppManager.getCurrentActivity();
            if (currentActivity instanceof ReaderNewActivity ? nightMode
                    : currentActivity instanceof BookInfoActivity || currentActivity instanceof FacebookActivity){
                tvName.setTextColor(Color.WHITE);
                tvAuthor.setTextColor(tvAuthor.getResources().getColor(R.color.color_7b7c80));
            }else {
                tvName.setTextColor(Color.BLACK);
                tvAuthor.setTextColor(tvAuthor.getResources().getColor(R.color.color_959595));
            }
            item_book_url_adapter.setBackgroundResource(R.drawable.bg_c7c7cc_4);
            Drawable drawable_readfun=item_book_hot_adapter.getResources().getDrawable(R.mipmap.mall_hot_readfun);
            drawable_readfun.setBounds(0,0,drawable_readfun.getMinimumWidth(),drawable_readfun.getMinimumHeight());
            item_book_hot_adapter.setCompoundDrawables(drawable_readfun, null, null, null);
            item_book_hot_adapter.setTextColor(item_book_hot_adapter.getResources().getColor(R.color.color_9300FF));
        }

        // Loads the cover into the image view with a corner radius of 4, after the theme branches
        // have set its background.
        GlideImageLoader.setRadiusCacheImage(context, 4, item.getCover(), item_book_url_adapter);
        // The hot count from getHot_num is shown as given, without formatting.
        helper.setText(R.id.book_name_adapter, item.getName())
                .setText(R.id.book_author_adapter, item.getAuthor())
                .setText(R.id.book_hot_adapter,item.getHot_num());

        // Type 1 sets the layout's badge background and shows the icon, as a recycled row may
        // come from another type. Types 2 and 4 set a gradient background and hide the icon.
        if(1 == item.getType()){

            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_fa6894_2);
            helper.getView(R.id.ad_icon).setVisibility(View.VISIBLE);
            // For each of the three shown badge types, the badge text is the item's sale ratio.
            helper.setText(R.id.ad_text, item.getSale_ratio());
        }else if(2 == item.getType()){

            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_gradient_purple_2);
            helper.getView(R.id.ad_icon).setVisibility(View.GONE);
            helper.setText(R.id.ad_text, item.getSale_ratio());
         }else if(4 == item.getType()){

            helper.getView(R.id.linear_ad_free).setVisibility(View.VISIBLE);
            helper.getView(R.id.linear_ad_free).setBackgroundResource(R.drawable.bg_gradient_free_2);
            helper.getView(R.id.ad_icon).setVisibility(View.GONE);
            helper.setText(R.id.ad_text, item.getSale_ratio());
        }else {

            // Any other type hides the whole badge container, so the visibility of ad_icon does
            // not matter in that case.
            helper.getView(R.id.linear_ad_free).setVisibility(View.GONE);
        }
    }
}
