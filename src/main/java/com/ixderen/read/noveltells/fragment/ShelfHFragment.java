/*
 * Hosts the bookshelf screen as a two-page pager, "Library" and "Viewed", under a title bar whose
 * edit, done, search and earn icons it toggles. initData creates a ShelfPresenter and hands it to
 * each page fragment through ShelfHAdapter, so the pages and this fragment share one presenter.
 * Title-bar clicks switch edit mode through the presenter, while setShelfEditMode and hideEditView
 * are the ShelfUI callbacks that redraw the icons. Paging stores the selected index in
 * fragmentType, which is read back through getFragmentType.
 */
package com.ixderen.read.noveltells.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.BarUtils;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.BookMarkBean;
import com.ixderen.read.noveltells.eventbus.ShelfMessage;
import com.ixderen.read.noveltells.presenter.ShelfPresenter;
import com.ixderen.read.noveltells.presenter.ui.ShelfUI;
import com.ixderen.read.noveltells.view.MyViewPager;
import com.ixderen.read.noveltells.view.SlidingTabLayout;
import com.smartnovel.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseFragment;
import ixderen.read.lib_common.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShelfHFragment extends BaseFragment implements ShelfUI {
    private View layoutRoot;
    private View layoutTitle;
    private SlidingTabLayout tabLayout;
    private TextView textViewDone;
    private ImageView imageViewEdit;
    private ImageView imageViewSearch;
    private ImageView imageViewEarn;
    private MyViewPager viewPager;

    /**
     * Theme id recorded by getLayoutId; the earn icon is left untouched on leaving edit mode only
     * when it is 5.
     */
    private int appTheme;
    /**
     * Index of the selected page, 0 for Library and 1 for Viewed given the title order in
     * initData.
     */
    private int fragmentType = 0;

    private ShelfHAdapter adapter;
    private ShelfPresenter presenter;

    /**
     * Both arguments are ignored: any call switches the title bar to its editing look.
     */
    @Override
    public void setShelfEditMode(boolean shelfEditMode, int fragmentType) {
        showEditView();
    }

    /**
     * Restores the normal bar unless editHidden is set. Search is always hidden, earn is hidden
     * unless appTheme is 5, and showHint decides whether the edit icon returns, so false leaves no
     * edit icon at all.
     */
    @Override
    public void hideEditView(boolean showHint) {
        if (editHidden) return;
        textViewDone.setVisibility(View.GONE);
        if(appTheme != 5){
            imageViewEarn.setVisibility(View.GONE);
        }
        imageViewSearch.setVisibility(View.GONE);
        if(showHint){
            imageViewEdit.setVisibility(View.VISIBLE);
        }else{
            imageViewEdit.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void hideEmptyView() {

    }

    @Override
    public void isShowEditView() {

    }

    public void showEditView() {
        if (editHidden) return;
        // INVISIBLE rather than GONE keeps the edit icon's space in the layout while only the done
        // text shows.
        imageViewEdit.setVisibility(View.INVISIBLE);
        imageViewSearch.setVisibility(View.GONE);
        imageViewEarn.setVisibility(View.GONE);

        textViewDone.setVisibility(View.VISIBLE);
    }

    private void setTitleStyle() {
        // Pushes the title root down by the status bar height so it is not drawn beneath it.
        BarUtils.addMarginTopEqualStatusBarHeight(layoutRoot);
    }

    @Override
    protected int getLayoutId(int appTheme) {
        // Themes 2, 3 and 4 have their own layouts, with 2 also clearing defaultLayout; any other
        // value, such as 5, falls back to fragment_shelf.
        this.appTheme = appTheme;
        if(this.appTheme == 2){
            defaultLayout = false;
            return R.layout.fragment_shelf_h;
        }else if (this.appTheme == 3) {
            return R.layout.fragment_shelf_heynovel;
        }else if(this.appTheme == 4){
            return R.layout.fragment_shelf_readfun;
        }
        return R.layout.fragment_shelf;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        layoutTitle = view.findViewById(R.id.layout_title);
        tabLayout = view.findViewById(R.id.shelf_tab);
        textViewDone = view.findViewById(R.id.text_done);
        imageViewEdit = view.findViewById(R.id.tv_editShelf);
        imageViewSearch = view.findViewById(R.id.tv_search);
        imageViewEarn = view.findViewById(R.id.earn_coupon);
        viewPager = view.findViewById(R.id.shelf_viewpager);
        layoutRoot = view.findViewById(R.id.layout_root);
        // Needs layoutRoot assigned, so it stays after the lookups.
        setTitleStyle();
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_editShelf) {
            // Mirrors showEditView without its editHidden check; the 1 passed to the presenter
            // equals the Viewed page's index.
            imageViewEdit.setVisibility(View.INVISIBLE);
            imageViewSearch.setVisibility(View.GONE);
            imageViewEarn.setVisibility(View.GONE);

            textViewDone.setVisibility(View.VISIBLE);
            if (presenter != null) {
                presenter.setShelfEditMode(true, 1);
            }
        }else if(id == R.id.text_done){
            // Same icon changes as hideEditView(true), again without the editHidden check, then
            // edit mode is turned off.
            textViewDone.setVisibility(View.GONE);
            if(appTheme != 5){
                imageViewEarn.setVisibility(View.GONE);
            }
            imageViewSearch.setVisibility(View.GONE);
            imageViewEdit.setVisibility(View.VISIBLE);
            if (presenter != null) {
                presenter.setShelfEditMode(false, 1);
            }
        }else if(id == R.id.tv_search){
            // These two rely on initData having created the presenter.
            presenter.skipToSearchPage();
        }
        else if(id == R.id.earn_coupon){
            presenter.skipToTaskPage();
        }
    }

    @Override
    protected void bindListeners() {
        imageViewEdit.setOnClickListener(this);
        textViewDone.setOnClickListener(this);
        imageViewEarn.setOnClickListener(this);
        imageViewSearch.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The index is stored before isShowEdit runs, so any read of getFragmentType
                // during that call already sees the new page.
                fragmentType = position;
                presenter.isShowEdit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // Must exist before the adapter below, because each page fragment receives it when built.
        presenter = new ShelfPresenter(this);

        EventBusUtils.getInstanse().registerClass(this);
        // A detached fragment returns after registering, leaving the pager without an adapter.
        if (!isAdded()) return;
        // Order fixes page order, and ShelfHAdapter picks each page's class by these exact
        // strings.
        List<String> titles = new ArrayList<>();
        titles.add("Library");
        titles.add("Viewed");

        // Built only once, so a repeated initData keeps the existing pages.
        if (adapter == null) {
            adapter = new ShelfHAdapter(getChildFragmentManager(), titles, getArguments());
            viewPager.setAdapter(adapter);
            viewPager.setScanScroll(true);
            tabLayout.setViewPager(viewPager);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.getInstanse().unRegisterClass(this);
    }

    @Override
    public void referenceShelf(List<BaseBook> dataList, boolean showLayoutMain) {

    }

    @Override
    public void referenceShelfMarks(ArrayList<BookMarkBean> markBeans) {

    }

    @Override
    public void deleteBooksSuccess() {

    }

    @Override
    public void setSelectItem(BaseBook book) {

    }

    @Override
    public List<BaseBook> getAllBooKData() {
        return null;
    }

    @Override
    public void deleteSelectedItems() {

    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public int getFragmentType() {
        return fragmentType;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShelfMsg(ShelfMessage message) {
        if (message == null) return;
        if(TextUtils.isEmpty(message.message)) return;
    }

    @Override
    protected void refreshView() {
        super.refreshView();
    }

    public ShelfPresenter getShelfPresenter() {
        return presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onThemeChanged(int theme) {
        super.onThemeChanged(theme);
    }

    /**
     * Pager adapter over the title list; each page is built from its title.
     */
    class ShelfHAdapter extends FragmentPagerAdapter {
        private List<String> titles;
        private Bundle bundle;

        public ShelfHAdapter(FragmentManager fm, List<String> titles, Bundle bundle) {
            super(fm);
            this.titles = titles;
            this.bundle = bundle;
        }

        /**
         * Any title other than Library yields a ShelfHistoryFragment; Library also receives the
         * host's arguments. Both get the host's presenter as it is when the page is first built.
         */
        public Fragment getfragment(int postion){
            String title = getPageTitle(postion).toString();
            Fragment fragment;
            if (!TextUtils.isEmpty(title) && TextUtils.equals(title, "Library")) {
                fragment =  ShelfSingleFragment.getiniturl(bundle, presenter);
            } else {
                fragment =  ShelfHistoryFragment.getiniturl(presenter);
            }
            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Casts the fragment the base adapter returns, reused from the fragment manager or
            // built by getItem, to the class its title implies; a fragment of another class at
            // that position would throw ClassCastException.
            String title = getPageTitle(position).toString();
            if (!TextUtils.isEmpty(title) && TextUtils.equals(title, "Library")) {
                return  (ShelfSingleFragment) super.instantiateItem(container, position);
            } else {
                return  (ShelfHistoryFragment) super.instantiateItem(container, position);
            }
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of failing.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return getfragment(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Marks every page as gone on each notifyDataSetChanged, so the pager re-instantiates
            // all pages rather than keeping them in place.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on getCount bounding the position; an index outside the titles throws.
            return titles.get(position);
        }
    }

}
