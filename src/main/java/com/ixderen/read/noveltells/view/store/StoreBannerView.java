/*
 * Store-screen banner carousel built on XBanner. bindData sets the slide data and a loader that
 * draws each slide's image through GlideImageLoader's setRadiusBannerImage with a corner radius of
 * 4. A tap hands the slide's BannerItemStore to StorePresenter.operBannerAction. getLayoutId picks
 * one of four layouts by theme, and initView finds the banner in it.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixderen.read.noveltells.bean.BannerItemStore;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;
import com.stx.xhb.androidx.XBanner;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * 书库banner
 */

public class StoreBannerView extends BaseViewGroup {
    private XBanner xBanner;
    private List<BannerItemStore> bannerList;
    private StorePresenter presenter;
    private int appTheme;
    public StoreBannerView(@NonNull Context context) {
        this(context,null);
    }

    public StoreBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StoreBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int theme) {
        // The theme is kept in appTheme. Values 3 and 4 share a layout, 5 and 2 each have their own,
        // and others use the default. Every variant must contain fragemnt_home_banner.
        appTheme = theme;
        if(theme==3|| theme ==4){
            return R.layout.view_store_banner_heynovel;
        }
        else if(theme==5){
            return R.layout.view_store_banner_t;
        }
        else  if(theme==2){
            return R.layout.view_store_banner_h;
        }
        return R.layout.view_store_banner;
    }

    @Override
    protected void initView(View view) {
        // Full width, with the height coming from the inflated layout.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        xBanner =view.findViewById(R.id.fragemnt_home_banner);
    }

    @Override
    protected void initListener() {
        // Installed once at setup. The presenter is read on each tap, so a late setPresenter still
        // takes effect.
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                if(presenter ==null)
                    return;
                // Safe only while the slides hold BannerItemStore models, as the list passed to
                // bindData does.
                BannerItemStore bannerItemStore= (BannerItemStore) model;
                if(bannerItemStore!=null)
                    presenter.operBannerAction(bannerItemStore);
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
    }

    @Override
    protected void onRelease() {
    }

    public void bindData(List<BannerItemStore> bannerItems){
        // A new call replaces the slides and the loader, and the list is stored by reference.
        bannerList = bannerItems;
        xBanner.setBannerData(bannerItems);
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // This view loads images with radius 4 through setRadiusBannerImage. The position
                // indexes the list captured from this bindData call.
                GlideImageLoader.setRadiusBannerImage(ReaderApplication.getAppContext(),4,
                        bannerItems.get(position).getImage(), (ImageView) view);
            }
        });
    }

    /**
     * Taps before this call are dropped.
     */
    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }
}
