/*
 * Runs the store screen: a title bar, a tab strip over a pager of category pages, a no-network
 * view and a "continue reading" card for one book. StorePresenter loads the data and answers
 * through setStoreData, setFirstBook and showNoNetView. The fragment is on the event bus from
 * initData until onDestroy, so child pages can post StoreMessage events that reload the card or
 * show or hide it. Store data is asked for again on start once more than an hour has passed since
 * ReaderApplication.storeReferenceTime, and also whenever the page becomes visible after the
 * presenter exists.
 */
package com.ixderen.read.noveltells.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.BarUtils;
import com.ixderen.read.noveltells.bean.CategoryBean;
import com.ixderen.read.noveltells.bean.StoreBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.config.ReaderConfig;
import com.ixderen.read.noveltells.eventbus.StoreMessage;
import com.ixderen.read.noveltells.presenter.StorePresenter;
import com.ixderen.read.noveltells.presenter.ui.StoreUI;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.Utils;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.ixderen.read.noveltells.view.SlidingTabLayout;
import com.ixderen.read.noveltells.view.common.LoadNoNetView;
import com.ixderen.read.noveltells.view.store.StoreTitleView;
import com.smartnovel.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseFragment;
import ixderen.read.lib_common.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreFragment extends BaseFragment implements StoreUI {
    private StoreTitleView topView;
    private SlidingTabLayout tabLayout;
    private MyViewPager viewPager;
    private StoreAdapter adapter;
    private LoadNoNetView noNetView;
    private StorePresenter presenter;
    /**
     * One RecyclerView pool that StoreAdapter hands to every StoreSingleFragment page, so list
     * pages on different tabs reuse each other's item views.
     */
    private RecyclerView.RecycledViewPool viewPool;

    private ImageView imageViewBk;
    private ConstraintLayout layoutRoot;

    private TextView textViewRead;
    private ImageView imageViewBook;
    private TextView textViewName;
    private TextView textViewChapter;
    private View layoutFirst;
    private View viewFirst;

    /**
     * Last visibility asked for through showFirstView. setFirstBook checks it, so a book that
     * arrives while the card is hidden does not bring the card back. Starts true.
     */
    private boolean isShowFirstItem = true;

    private int appTheme;

    @Override
    protected void initData() {
        // Registration is needed before any StoreMessage can reach onStoreMsg. It is paired with
        // the unregister in onDestroy.
        EventBusUtils.getInstanse().registerClass(this);
        presenter = new StorePresenter(this);
        topView.setPresenter(presenter);
        // The result comes back later through setFirstBook, or through the presenter's other UI
        // callbacks.
        presenter.firstBookData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.getInstanse().unRegisterClass(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Read with a default of 2. Values 1 and 2 pass true as the second argument of
        // requestStoreData, and any other value passes false.
        int intoActivity = AppPrefs.getSharedInt(getActivity(), ReaderConfig.intoActivity, 2);
        // 1000 * 60 * 60 = 3,600,000 ms, which is one hour. If the last reference was 59 minutes
        // ago, nothing is requested; at 61 minutes a request goes out.
        if (System.currentTimeMillis() - ReaderApplication.storeReferenceTime > 1000 * 60 * 60) {
            if (intoActivity == 2 || intoActivity == 1)
                presenter.requestStoreData("", true);
            else presenter.requestStoreData("", false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoreMsg(StoreMessage storeMessage) {
        // Runs on the main thread because of ThreadMode.MAIN, so views can be touched here.
        // Messages are matched by exact string, and any other text is ignored.
        if (storeMessage == null) return;
        if (!TextUtils.isEmpty(storeMessage.message)) {

            if (storeMessage.message.equals("store_message_reference_first")) presenter.firstBookData();
            else if (storeMessage.message.equals("store_message_status_show"))
                showFirstView(storeMessage.isShowFirst());
        }
    }

    @Override
    public void setFirstBook(BaseBook baseBook, String durChapterName) {
        // Returns while the card view has not been bound.
        if (layoutFirst == null) return;
        // With no book, or with an empty chapter name, the card is hidden. Its texts and cover
        // keep their old values.
        if (baseBook == null || TextUtils.isEmpty(durChapterName)) {
            layoutFirst.setVisibility(View.GONE);
            return;
        }
        GlideImageLoader.setRadiusCacheImage(getContext(), 4, baseBook.getCover(), imageViewBook);
        textViewName.setText(baseBook.getName());
        textViewChapter.setText("Read to: " + durChapterName);
        // If the user scrolled the card away, the new data is filled in but the card keeps its
        // current visibility.
        if (isShowFirstItem) layoutFirst.setVisibility(View.VISIBLE);
    }

    @Override
    public void setStoreData(StoreBean storeBean) {
        // A response that arrives after the fragment was detached is dropped;
        // getChildFragmentManager below needs an attached fragment.
        if (!isAdded())
            return;
        topView.setSearchText(storeBean.getSearch_text());
        // Any successful load hides the no-network view.
        if (noNetView.getVisibility() != View.GONE)
            noNetView.setVisibility(View.GONE);
        ArrayList<CategoryBean> categoryBeans = storeBean.getCategory();
        List<String> titles = new ArrayList<>();
        // titles is built parallel to categoryBeans by index, and getPageTitle and getCount rely
        // on that.
        if (categoryBeans.size() > 0) {
            for (int i = 0; i < categoryBeans.size(); i++)
                titles.add(categoryBeans.get(i).getTitle());
        }
        // The first data creates the adapter and binds the tabs. Later data swaps the lists in
        // place, and because getItemPosition returns POSITION_NONE, every page is rebuilt.
        if (adapter == null) {
            adapter = new StoreAdapter(getChildFragmentManager(), titles, categoryBeans);
            viewPager.setAdapter(adapter);
            viewPager.setScanScroll(true);
            tabLayout.setViewPager(viewPager);
        } else {
            adapter.referenceData(titles, categoryBeans);
            adapter.notifyDataSetChanged();
            tabLayout.notifyDataSetChanged();
        }
        // The tab strip shows only for two or more categories. With one category the pager shows a
        // single page and no tabs.
        if (titles.size() > 1)
            tabLayout.setVisibility(View.VISIBLE);
        else
            tabLayout.setVisibility(View.GONE);

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        topView = (StoreTitleView) view.findViewById(R.id.topview_store);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.shop_tab);
        viewPager = (MyViewPager) view.findViewById(R.id.shop_viewpager);
        noNetView = view.findViewById(R.id.loadnonet);
        // Pushes the title bar below the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(topView);
        viewPool = new RecyclerView.RecycledViewPool();
        layoutRoot = view.findViewById(R.id.layout_root);
        imageViewBk = view.findViewById(R.id.image_bk);
        layoutFirst = view.findViewById(R.id.layout_first);
        viewFirst = view.findViewById(R.id.view_first);
        imageViewBook = view.findViewById(R.id.book_ima);
        textViewRead = view.findViewById(R.id.textview_read);
        textViewName = view.findViewById(R.id.textview_name);
        textViewChapter = view.findViewById(R.id.textview_chapter);
    }

    @Override
    protected void onViewClick(View view) {
        // Only the read button is handled here; opening the book is left to the presenter.
        if (view.getId() == R.id.textview_read) {
            presenter.skipRead();
        }
    }

    @Override
    protected void initListener() {
        // Guarded because findViewById can return null when the inflated layout lacks that id.
        if (textViewRead != null) textViewRead.setOnClickListener(this);
        // Tapping the no-network view retries the store request with true.
        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.requestStoreData("", true);
            }
        });
    }

    @Override
    public void showFirstView(boolean isShow) {
        Utils.printLogByE("ReaderParams", "*********************showFirstView:isShow:" + isShow);
        // Without a first book the call is ignored, and isShowFirstItem is not updated either.
        if (!presenter.hasFirstBook()) return;
        // Saved so a later setFirstBook keeps this choice.
        isShowFirstItem = isShow;
        if (isShow) {
            if (layoutFirst.getVisibility() != View.VISIBLE)
                layoutFirst.setVisibility(View.VISIBLE);
        } else {
            if (layoutFirst.getVisibility() != View.GONE)
                layoutFirst.setVisibility(View.GONE);
        }
    }


    @Override
    public void showNoNetView() {
        if (noNetView.getVisibility() != View.VISIBLE)
            noNetView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTheme(int themType) {
        super.applyTheme(themType);
        if (themType == 1) {
            tabLayout.setIndicatorColor(getContext().getColor(R.color.color_FA7199));
            tabLayout.setTextSelectColor(getContext().getColor(R.color.color_FA7199));
        } else if (themType == 2) {
        } else if (themType == 5) {
            layoutRoot.setBackgroundColor(getResources().getColor(R.color.color_FAFAFA));
            tabLayout.setIndicatorColor(getContext().getColor(R.color.color_fc7436));
            tabLayout.setTextSelectColor(getContext().getColor(R.color.color_fc7436));
            tabLayout.setTextUnselectColor(Color.BLACK);
        } else if (themType == 3) {
            layoutRoot.setBackgroundColor(getResources().getColor(R.color.color_21272e));
            tabLayout.setIndicatorColor(getContext().getColor(R.color.color_b348fe));
            tabLayout.setTextSelectColor(getContext().getColor(R.color.color_b348fe));
            tabLayout.setTextUnselectColor(Color.WHITE);
        } else if (themType == 4) {
            layoutRoot.setBackgroundColor(getResources().getColor(R.color.color_1e1033));
            tabLayout.setIndicatorColor(getContext().getColor(R.color.color_9300FF));
            tabLayout.setTextSelectColor(getContext().getColor(R.color.color_9300FF));
            tabLayout.setTextUnselectColor(Color.WHITE);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // presenter is null if the hint arrives before initData, and then the request is
            // skipped.
            if (presenter != null) presenter.requestStoreData("", true);
        }

    }

    @Override
    protected void hideOper() {
        super.hideOper();
        // operHidden is kept by BaseFragment; the title bar mirrors it.
        if (topView != null) topView.hideOperView(operHidden);
    }


    @Override
    public LifecycleOwner getLifecycleOwner() {
        // The fragment itself is the lifecycle owner handed to the presenter.
        return this;
    }

    @Override
    protected int getLayoutId(int themeType) {
        // Theme type 2 selects the _h layout. Any other type selects the default one.
        this.appTheme = themeType;
        if (themeType == 2)
            return R.layout.fragment_store_h;
        else
            return R.layout.fragment_store;
    }

    /**
     * Maps each category to a pager page. Type 0 becomes a StoreSingleFragment list, and any other
     * type becomes a StoreTwoFragment.
     */
    class StoreAdapter extends FragmentPagerAdapter {
        private List<String> titles;
        private ArrayList<CategoryBean> categoryBeans;

        public StoreAdapter(FragmentManager fm, List<String> titles, ArrayList<CategoryBean> categoryBeans) {
            super(fm);
            this.titles = titles;
            this.categoryBeans = categoryBeans;
        }

        public Fragment getfragment(int position) {
            // A position outside the category list falls back to a list page with an empty
            // category id.
            if (position < 0 || position >= categoryBeans.size()) {
                StoreSingleFragment fragment = StoreSingleFragment.getiniturl("", position, presenter.getStoreBean());
                fragment.setRecycledViewPool(viewPool);
                return fragment;
            }
            // Every page gets the category id as a string, its position and the whole StoreBean.
            // Only list pages get the shared view pool.
            if (categoryBeans.get(position).getType() == 0) {
                StoreSingleFragment fragment = StoreSingleFragment.getiniturl("" + categoryBeans.get(position).getId(), position, presenter.getStoreBean());
                fragment.setRecycledViewPool(viewPool);
                return fragment;
            } else {
                return StoreTwoFragment.getiniturl("" + categoryBeans.get(position).getId(), position, presenter.getStoreBean());
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // FragmentPagerAdapter may return a fragment it already has, found by the tag built
            // from getItemId, instead of calling getItem. The arguments are therefore rewritten
            // with current data. The casts hold because getItemId encodes the page kind.
            if (position < 0 || position >= categoryBeans.size()) {
                StoreSingleFragment fragment = (StoreSingleFragment) super.instantiateItem(container, position);
                fragment.updateArguments("", position, presenter.getStoreBean());
                return fragment;
            }
            if (categoryBeans.get(position).getType() == 0) {
                StoreSingleFragment fragment = (StoreSingleFragment) super.instantiateItem(container, position);
                fragment.updateArguments("" + categoryBeans.get(position).getId(), position, presenter.getStoreBean());
                return fragment;
            } else {
                StoreTwoFragment fragment = (StoreTwoFragment) super.instantiateItem(container, position);
                fragment.updateArguments("" + categoryBeans.get(position).getId(), position, presenter.getStoreBean());
                return fragment;
            }
        }

        /**
         * Only swaps references. The caller must call notifyDataSetChanged afterwards.
         */
        public void referenceData(List<String> titles, ArrayList<CategoryBean> categoryBeans) {
            this.titles = titles;
            this.categoryBeans = categoryBeans;
        }

        @Override
        public int getCount() {
            // Equals the number of categories, because titles is built one per category.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getfragment(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The page kind is part of the id, so a category whose type changed gets a new page
            // instead of the old fragment of the other kind.
            boolean list = position < 0 || position >= categoryBeans.size() || categoryBeans.get(position).getType() == 0;
            // Position 3 with type 0 gives id 6, and with another type gives id 7.
            return position * 2L + (list ? 0 : 1);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // On every notifyDataSetChanged the pager destroys each page and instantiates it
            // again, so no page keeps stale data.
            return POSITION_NONE;
        }
    }
}
