/*
 * Banner carousel on the shelf screen that wraps an XBanner. bindData gives the list to XBanner
 * and installs a loader that draws each slide's image through GlideImageLoader with a corner
 * radius of 10. A tap passes that slide's BannerItemStore to ShelfPresenter.operBannerAction. The
 * layout is picked per theme in getLayoutId, and initView looks up the banner inside it.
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
import com.ixderen.read.noveltells.presenter.ShelfPresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;
import com.stx.xhb.androidx.XBanner;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;

/**
 * 书架banner
 */

public class ShelfBannerView extends BaseViewGroup {
    private XBanner xBanner;
    private List<BannerItemStore> bannerList;
    private ShelfPresenter presenter;
    private int appTheme;
    public ShelfBannerView(@NonNull Context context) {
        this(context,null);
    }

    public ShelfBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ShelfBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int theme) {
        // The theme is kept in appTheme. Values 2, 3 and 4 share the shelf layout, 5 uses a store
        // banner layout, and others use the default. Every variant must contain
        // fragemnt_home_banner for initView.
        appTheme = theme;
        if(theme==2 || theme==3 || theme==4){
            return R.layout.view_shelf_banner_h;
        }
        else if(theme == 5){
            return R.layout.view_store_banner_heynovel;
        }
        return R.layout.view_store_banner;
    }

    @Override
    protected void initView(View view) {
        // Full width, with the height taken from the banner layout.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        xBanner =view.findViewById(R.id.fragemnt_home_banner);
    }

    @Override
    protected void initListener() {
        // Registered once at setup. The presenter is read at tap time, so setPresenter may come
        // after initListener.
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                if(presenter ==null)
                    return;
                // The cast assumes the slide models are BannerItemStore objects, as they are for
                // data set through bindData.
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

    /**
     * Each call replaces both the banner data and the image loader, and the list is kept as given,
     * not copied.
     */
    public void bindData(List<BannerItemStore> bannerItems){
        bannerList = bannerItems;
        xBanner.setBannerData(bannerItems);
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The loader looks up the image in the captured bannerItems list by position, not
                // through the model argument, so position must be valid in that list.
                GlideImageLoader.setRadiusShelfBannerImage(ReaderApplication.getAppContext(),10,
                        bannerItems.get(position).getImage(), (ImageView) view);
            }
        });
    }

    /**
     * Taps before this call are ignored by the click listener.
     */
    public void setPresenter(ShelfPresenter presenter) {
        this.presenter = presenter;
    }
}
