/*
 * Shows one recommended search keyword as a tappable chip whose icon, background and text colour
 * depend on the app theme and on whether the word's hot sign equals 1. initView fixes the chip's
 * size, default background and horizontal padding, finds the icon and text views and caches the
 * theme, which bindData then reads when it styles the chip for a word. A click, once a presenter
 * is set, adds the keyword to the search history, starts a search for page 1 and uploads a
 * "search_item_click" event carrying the keyword and the word's id.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.presenter.SearchPresenter;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.smartnovel.R;

import java.util.HashMap;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.AppThemesUtils;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * 搜索推荐关键字item
 */

public class SearchRecWordItemView extends BaseViewGroup {

    private ImageView imageView;
    private TextView textView;
    private SearchPresenter presenter;
    private SerachItem.HotWord hotWord;
    /**
     * Read once in initView and never refreshed, so bindData styles with the theme that was
     * current when the view was set up.
     */
    private int  appTheme;
    public SearchRecWordItemView(@NonNull Context context) {
        super(context);
    }

    public SearchRecWordItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecWordItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int theme) {
        return R.layout.view_rec_word;
    }

    @Override
    protected void initView(View view) {
        // Wrap-content in both directions lets the chip's width follow the keyword's length.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.search_hot_word_bg1);
        // The float from dip2px is truncated to whole pixels by the cast, and the same value pads
        // both the left and right sides.
        int padding  = (int)DimensionPixelUtil.dip2px(context,19);
        setPadding(padding,0,padding,0);
        imageView = view.findViewById(R.id.hot_img);
        textView = view.findViewById(R.id.item_hot_word_content);
        // This must run before any bindData call, because bindData branches on appTheme and its
        // default of 0 would always pick the fallback styling.
        setAppTheme();
    }

    /**
     * Every branch sets the background, the text colour and the icon's visibility, so a chip
     * rebound from a hot word to a plain one loses all of the hot styling. Hot words in themes 2
     * to 5 share one icon over different backgrounds, and theme 1 and the fallback each have their
     * own. Plain words in themes 2 and 5 share one background and colour, and the fallback returns
     * to the background set in initView.
     */
    public void bindData(SerachItem.HotWord hotWord){
        this.hotWord = hotWord;
        // hotWord is dereferenced without a check, so callers must pass a non-null word.
        textView.setText(hotWord.getKeyword());
        if(1 == hotWord.getHotsign()){
            if(appTheme == 1){
                imageView.setImageResource(R.mipmap.mall_hot_fornovel);
                setBackgroundResource(R.drawable.search_hot_word_bg2_fornovel);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_FA7199));
            }
            else if(appTheme == 2){
                imageView.setImageResource(R.mipmap.mall_hot_heynovel_hotword);
                setBackgroundResource(R.drawable.bg_fa6894_15);
                textView.setTextColor(Color.WHITE);
            }
            else if(appTheme == 3){
                imageView.setImageResource(R.mipmap.mall_hot_heynovel_hotword);
                setBackgroundResource(R.drawable.bg_b348fe_15);
                textView.setTextColor(Color.WHITE);
            }
            else if(appTheme == 5){
                imageView.setImageResource(R.mipmap.mall_hot_heynovel_hotword);
                setBackgroundResource(R.drawable.bg_fc7436_15);
                textView.setTextColor(Color.WHITE);
            }
            else if(appTheme == 4){
                imageView.setImageResource(R.mipmap.mall_hot_heynovel_hotword);
                setBackgroundResource(R.drawable.bg_9300ff_15);
                textView.setTextColor(Color.WHITE);
            }
            else{
                imageView.setImageResource(R.mipmap.mall_hot);
                setBackgroundResource(R.drawable.search_hot_word_bg2);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_686bfb));
            }
            // Set once after the theme branches because all five hot cases show the icon, while
            // the plain path hides it.
            imageView.setVisibility(VISIBLE);
        }else{
            if(appTheme == 3){
                imageView.setVisibility(GONE);
                setBackgroundResource(R.drawable.bg_21272e_15);
                textView.setTextColor(Color.WHITE);
            }
            else if(appTheme == 4) {
                imageView.setVisibility(GONE);
                setBackgroundResource(R.drawable.bg_391d5f_15);
                textView.setTextColor(Color.WHITE);
            }
            else if(appTheme == 2 || appTheme == 5){
                imageView.setVisibility(GONE);
                setBackgroundResource(R.drawable.bg_e7e7e7_15);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_6F7070));
            }
            else{
                imageView.setVisibility(GONE);
                setBackgroundResource(R.drawable.search_hot_word_bg1);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_8C8C8C));
            }
        }
    }

    @Override
    protected void initListener() {
        // The whole chip is registered as the click target, so a tap anywhere on it reaches
        // onViewClick.
        setOnClickListener(this);
    }

    @Override
    protected void onViewClick(View v) {
        // Taps before setPresenter are ignored, and so are taps before bindData, through the
        // hotWord check below.
        if (presenter == null)
            return;
        if(hotWord!=null){
            // An empty keyword stops here, so it creates no history entry, no search and no
            // analytics event.
            if(TextUtils.isEmpty(hotWord.getKeyword())){
                return;
            }
            // This passes true, while the typed search in SearchTitleView passes false for the
            // same call.
            presenter.addKeyWordToHistory(hotWord.getKeyword(),true);
            presenter.searchDataByKeyWord(hotWord.getKeyword(),1,true);
            // Event fields: type is fixed to "tag", name is the keyword and bid is the hot word's
            // id.
            HashMap<String,String> map = new HashMap<>();
            map.put("type","tag");
            map.put("name",hotWord.getKeyword());
            map.put("bid",hotWord.getId());
            LocalDataUploadUtils.uploadLocalEvent(context,"search_item_click",map);
        }
    }

    @Override
    protected void onRelease() {

    }

    private void setAppTheme() {
        appTheme = AppThemesUtils.getInstance().getAppTheme();
    }


    /**
     * May be called at any time, because onViewClick reads the presenter only when a tap arrives.
     */
    public void setPresenter(SearchPresenter presenter) {
        this.presenter = presenter;
    }

}
