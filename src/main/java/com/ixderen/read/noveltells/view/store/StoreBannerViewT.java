/*
 * Shows a store carousel of BannerItemStore entries, with a title, a read button and a shelf icon
 * that follow whichever entry is current. bindData gives the list to XBanner and picks the
 * starting entry. Page changes then update the shared itemStore field, the title and the icon. The
 * read button and shelf icon act on itemStore, while a tap on a page acts on that page's own
 * model. The presenter must be set before bindData, because choosing the starting entry already
 * asks it about shelf state.
 */
package com.ixderen.read.noveltells.view.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixderen.read.noveltells.bean.BannerItemStore;
import com.ixderen.read.noveltells.book.bookinfo.ScaleInTransformer2;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.smartnovel.R;
import com.stx.xhb.androidx.XBanner;

import java.util.List;

import ixderen.read.lib_common.activity.BaseViewGroup;
import ixderen.read.lib_common.utils.DimensionPixelUtil;

/**
 * Description: 轮播
 */

public class StoreBannerViewT extends BaseViewGroup {
    /**
     * Theme type received in getLayoutId; 1 selects the _f layout and icon set, and any other
     * value selects the _l layout.
     */
    private int appTheme;
    private TextView textViewRead, textViewTitle;
    private StorePresenter presenter;
    /**
     * Entry the buttons act on; bindData sets it and each page selection replaces it.
     */
    private BannerItemStore itemStore;
    private XBanner xBanner;
    private ImageView  imageViewShelf;
    /**
     * Kept for onPageSelected, which maps a page index back to its entry.
     */
    private List<BannerItemStore> bannerList;

    /**
     * When the presenter reports the entry as on the shelf, both themes show the same unable icon
     * and make the icon unclickable, so it can't be tapped again. Otherwise theme 1 uses the _f
     * icon and other themes the plain one.
     */
    private void setImageViewStatus(BannerItemStore bannerItemStore) {
        if (appTheme == 1) {
            if (presenter.isAddToShelf(bannerItemStore)) {
                imageViewShelf.setImageResource(R.mipmap.icon_store_banner2_unable);
                imageViewShelf.setClickable(false);
            } else {
                imageViewShelf.setImageResource(R.mipmap.icon_store_banner2_f);
                imageViewShelf.setClickable(true);
            }
        } else {
            if (presenter.isAddToShelf(bannerItemStore)) {
                imageViewShelf.setImageResource(R.mipmap.icon_store_banner2_unable);
                imageViewShelf.setClickable(false);
            } else {
                imageViewShelf.setImageResource(R.mipmap.icon_store_banner2);
                imageViewShelf.setClickable(true);
            }
        }

    }

    public void bindData(List<BannerItemStore> bannerItems) {
        this.bannerList = bannerItems;
        xBanner.setBannerData(R.layout.view_store_banner_item, bannerItems);//绑定轮播数据
        xBanner.getViewPager().setPageTransformer(true, new ScaleInTransformer2());//设置动画效果
        // Each page's cover is loaded by position from the list passed in here, not from
        // bannerList. Two of the four radius arguments are 10dp converted to pixels and the other
        // two are 0.
        xBanner.loadImage((banner, model, view, position) -> {
            ImageView imageView = view.findViewById(R.id.imageview_cover);
            GlideImageLoader.setStoreRadiusCacheImage(ReaderApplication.getAppContext(), 0, DimensionPixelUtil.dip2px(context, 10), DimensionPixelUtil.dip2px(context, 10), 0, bannerItems.get(position).getBookCover(), imageView);
        });

        // With three or more items the carousel opens on the second one, for example index 1 of 5.
        // Otherwise it opens on the first. The current item, title and shelf icon are set directly
        // here so they match the starting item.
        if (bannerItems != null && bannerItems.size() >= 3) {
            itemStore = bannerItems.get(1);
            textViewTitle.setText(bannerItems.get(1).getBookName());
            xBanner.setBannerCurrentItem(1);
            setImageViewStatus(bannerItems.get(1));
        } else {
            itemStore = bannerItems.get(0);
            textViewTitle.setText(bannerItems.get(0).getBookName());
            xBanner.setBannerCurrentItem(0);
            setImageViewStatus(bannerItems.get(0));
        }
    }

    public void setPresenter(StorePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initListeners() {
        xBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The bound skips a page index past the end of the list, which leaves the previous
                // entry in place.
                if (bannerList != null && position < bannerList.size()) {
                    itemStore = bannerList.get(position);
                    textViewTitle.setText(itemStore.getBookName());
                    setImageViewStatus(itemStore);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                if (presenter == null)
                    return;
                // This local shadows the field, so a tap on a page acts on the tapped page's model
                // rather than on the entry last selected.
                BannerItemStore itemStore = (BannerItemStore) model;
                if (itemStore != null) {
                    presenter.operBannerAction(itemStore);
                }

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId(int type) {
        // Stored before the layout is chosen because setImageViewStatus reads it later to pick the
        // matching icon set.
        appTheme = type;
        if (type == 1)
            return R.layout.view_store_banner_f;
        else
            return R.layout.view_store_banner_l;

    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.textview_read) {
            // Both buttons act on itemStore, the item shown: the starting one, then that of the
            // last page change.
            presenter.operBannerAction(itemStore);
        } else if (id == R.id.imageview_shelf) {
            presenter.addToShelf(itemStore);
            // Re-reads shelf state after adding, so the icon switches to its unable form once the
            // presenter counts the entry as added.
            setImageViewStatus(itemStore);
        }
    }

    @Override
    protected void initView(View view) {
        // Fills the parent's width and wraps the height of its content.
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        xBanner = (XBanner) view.findViewById(R.id.fragemnt_home_banner);
        textViewTitle = (TextView) view.findViewById(R.id.book_name);
        textViewRead = view.findViewById(R.id.textview_read);
        imageViewShelf = view.findViewById(R.id.imageview_shelf);
        // This view is the listener for both buttons, and onViewClick tells them apart by id.
        textViewRead.setOnClickListener(this);
        imageViewShelf.setOnClickListener(this);
    }


    public StoreBannerViewT(@NonNull Context context) {
        this(context, null);
    }

    public StoreBannerViewT(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreBannerViewT(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
