/*
 * Banner carousel for the store screen that wraps an XBanner. bindData gives the banner list to
 * XBanner and installs a loader that draws each slide's image through GlideImageLoader with a
 * corner radius of 10. A tap on a slide passes its BannerItemStore to
 * StorePresenter.operBannerAction. The layout is picked per theme in getLayoutId, and initView
 * looks up the banner inside it.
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

public class StoreBannerTwoView extends BaseViewGroup {
    private XBanner xBanner;
    private List<BannerItemStore> bannerList;
    private StorePresenter presenter;
    private int appTheme;
    public StoreBannerTwoView(@NonNull Context context) {
        this(context,null);
    }

    public StoreBannerTwoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StoreBannerTwoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId(int theme) {
        // The theme is kept in appTheme. Values 2, 3 and 4 share one layout, 5 uses another, and others
        // use the default. Every variant must contain fragemnt_home_banner.
        appTheme = theme;
        if(theme==2 || theme==3 || theme==4){
            return R.layout.view_store_banner_two_heynovel;
        }else if(theme==5){
            return R.layout.view_store_banner_heynovel;
        }
        return R.layout.view_store_banner;
    }

    @Override
    protected void initView(View view) {
        // Full width, with the height set by the inflated banner layout.
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        xBanner =view.findViewById(R.id.fragemnt_home_banner);
    }

    @Override
    protected void initListener() {
        // Set up once. The presenter is checked on every tap, so it can be supplied after setup.
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                if(presenter ==null)
                    return;
                // The cast relies on the slides holding BannerItemStore models, which is what
                // bindData supplies.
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
        // Each call swaps in new data and a new image loader, and the list reference is kept as
        // given.
        bannerList = bannerItems;
        xBanner.setBannerData(bannerItems);
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The image comes from the captured list at position, not from the model argument,
                // so a list changed by the caller after binding changes which images load.
                GlideImageLoader.setRadiusShelfBannerImage(ReaderApplication.getAppContext(),10,
                        bannerItems.get(position).getImage(), (ImageView) view);
            }
        });
    }

    /**
     * Until this is set, banner taps do nothing.
     */
    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }
}
