/*
 * Shows the user's shelf: a card for the first book when it has a current chapter, a three-column
 * grid of the other books, a banner, and an empty state. The fragment does no loading itself. It
 * is the ShelfSingleUI for a ShelfPresenter that is handed in through getiniturl, and the methods
 * of that interface update the views. initData hands the fragment and its arguments to the
 * presenter, then requests banner and shelf data. Edit-mode changes are announced by posting
 * FragmentMessage events on the "fragment_message_shelf" channel, and ShelfMessage events add
 * books. On resume, and when the fragment becomes visible, it sets itself on the presenter again
 * and asks for bookmarks.
 */
package com.ixderen.read.noveltells.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.bean.BannerItemStore;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.BookMarkBean;
import com.ixderen.read.noveltells.eventbus.FragmentMessage;
import com.ixderen.read.noveltells.eventbus.SelectedTab;
import com.ixderen.read.noveltells.eventbus.ShelfMessage;
import com.ixderen.read.noveltells.presenter.ShelfPresenter;
import com.ixderen.read.noveltells.presenter.ui.ShelfSingleUI;
import com.ixderen.read.noveltells.view.GlideImageLoader;
import com.ixderen.read.noveltells.view.common.LayoutEmptyView;
import com.ixderen.read.noveltells.view.shelf.ShelfHAdapter;
import com.ixderen.read.noveltells.view.store.ShelfBannerView;
import com.smartnovel.R;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.activity.BaseFragment;
import ixderen.read.lib_common.eventbus.EventBusUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * 书架
 */
public class ShelfSingleFragment extends BaseFragment implements ShelfSingleUI {



    private RecyclerView recyclerView;
    private View layoutShelf;
    //多余一本的情况下，单独显示最后阅读的
    private View layoutFirst;
    private ImageView imageView;
    private TextView textViewRead;
    private TextView textViewName;
    private TextView textViewChapter;
    /**
     * The book on the first card, or null when the first book in the shelf has no current chapter;
     * showBannerView and handleClick check it so a hidden card is neither shown again nor opened.
     */
    private BaseBook firstBaseBook;
    //空白页
    private LayoutEmptyView emptyView;
    private ShelfHAdapter adapter;
    //请求请求
    protected ShelfPresenter presenter;


    private ShelfBannerView bannerView;//banner 广告条


    /**
     * 设置参数
     */
    public static ShelfSingleFragment getiniturl(Bundle bundle, ShelfPresenter presenter) {
        // The presenter is kept only in this field, not in the bundle, which is why initData,
        // onResume and setUserVisibleHint check it for null.
        ShelfSingleFragment fragment = new ShelfSingleFragment();
        fragment.presenter = presenter;
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 显示广告
     *
     * @param isShow 是否是编辑模式
     */
    private void showBannerView(boolean isShow) {
        // True means edit mode, which hides the banner and the first card; false shows both again.
        // The banner changes before the firstBaseBook check, so with no card book only the banner
        // toggles and the card stays gone.
        if (isShow) {
            if (bannerView != null && bannerView.getVisibility() != View.GONE) {
                bannerView.setVisibility(View.GONE);
            }
            if (firstBaseBook == null) return;
            if (layoutFirst != null && layoutFirst.getVisibility() != View.GONE) {
                layoutFirst.setVisibility(View.GONE);
            }
        } else {
            if (bannerView != null && bannerView.getVisibility() != View.VISIBLE) {
                bannerView.setVisibility(View.VISIBLE);

            }
            if (firstBaseBook == null) return;
            if (layoutFirst != null && layoutFirst.getVisibility() != View.VISIBLE) {
                layoutFirst.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void deleteBooksSuccess() {
        // The banner and card come back before the emptiness check; adapter is used without a null
        // check here, so a delete can only follow a loaded shelf.
        showBannerView(false);
        //如果删除成功后 列表为空则显示空的页面
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        } else {
            //如果还有数据则隐藏编辑按钮
            presenter.hideEditView(true);
            //停止编辑模式
            adapter.setShelfEditMode(false);

        }
        // Both branches end in hide_delete, so the delete control is hidden whether or not books
        // remain.
        EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf", "fragment_message_shelf_hide_delete"));

    }

    /**
     * 删除选中的条目
     */

    @Override
    public void deleteSelectedItems() {
        if (adapter != null) {
            adapter.deleteSelectedItems();
        }

    }

    @Override
    public List<BaseBook> getAllBooKData() {
        if (adapter != null) {
            return adapter.getAllBooKData();
        }
        // Null rather than an empty list until the first referenceShelf creates the adapter.
        return null;
    }

    @Override
    public void hideEmptyView() {
        // Each view is changed only when its visibility differs, so repeated calls leave the views
        // as they are.
        if (emptyView.getVisibility() != View.GONE) {
            emptyView.setVisibility(View.GONE);
        }
        if (layoutShelf.getVisibility() != View.VISIBLE) {
            layoutShelf.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // setSingleUI comes before any request, and bannerView is used here, so initView must have
        // run first; with no presenter, only the EventBus registration happens.
        if (presenter != null) {
            //设置UI对象
            presenter.setSingleUI(this);
            Bundle arguments = getArguments();
            if (arguments != null) {
                presenter.getArgumentsFromActivity(arguments);
            }
            bannerView.setPresenter(presenter);
            presenter.getBannerData();
            presenter.initShelfData();
        }
        // This registration lets onShelfMsg receive events; onDestroy undoes it.
        EventBusUtils.getInstanse().registerClass(this);

    }

    @Override
    public void isShowEditView() {
        if (adapter != null) {
            List<BaseBook> data = adapter.getAllBooKData();
            // Calls hideEditView(true) only when at least one book exists; an empty or missing
            // list changes nothing, unlike showEditView, which then passes false.
            if (data != null && data.size() > 0) {
                presenter.hideEditView(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.getInstanse().unRegisterClass(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.setSingleUI(this);
            presenter.getBookShelfMark();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShelfMsg(ShelfMessage msg) {
        if (msg == null) return;
        // Only the add-to-shelf message is handled, and one without a book is ignored. After
        // adding, a shelf of more than 10 items scrolls back to the top: 11 items jump to position
        // 0, while 10 stay where they are.
        if (!TextUtils.isEmpty(msg.message) && msg.message.equals("shelf_message_add_shelf")) {
            if (msg.baseBook == null) return;
            presenter.addBookToShelf(msg.baseBook);
            if (adapter.getItemCount() > 10) {
                recyclerView.scrollToPosition(0);
            }

        }
    }

    @Override
    public void referenceShelf(List<BaseBook> result, boolean showLayoutMain) {
        int offset = 0;
        // The result must hold at least one book; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        BaseBook baseBook = result.get(0);
        //展示最后阅读书籍是最后一本
        if (baseBook != null && !TextUtils.isEmpty(baseBook.current_chapter_id)) {
            // The card's book, for its tap and edit mode, also before its chapters are stored.
            firstBaseBook = baseBook;
            GlideImageLoader.setRadiusCacheImage(getContext(),4,baseBook.getCover(), imageView);
            textViewName.setText(baseBook.getName());
            //查询章节信息
            ChapterItem chapterItem = LitePal.where("chapter_id = ?", baseBook.current_chapter_id).findFirst(ChapterItem.class);
            // With no stored row for the chapter, the chapter text keeps its old value. An id
            // containing "-5" shows the title of the chapter named by its next_chapter_id instead,
            // and clears the text if that row is missing.
            if (chapterItem != null && !TextUtils.isEmpty(chapterItem.getChapter_id())) {
                if (chapterItem.getChapter_id().contains("-5")) {
                    ChapterItem chapterEnd = LitePal.where("chapter_id = ?", chapterItem.getNext_chapter_id()).findFirst(ChapterItem.class);
                    if (chapterEnd != null && !TextUtils.isEmpty(chapterEnd.getChapter_id())) {
                        textViewChapter.setText("Read to: " + chapterEnd.getChapter_title());
                    } else {
                        textViewChapter.setText("");
                    }
                } else {
                    textViewChapter.setText("Read to: " + chapterItem.getChapter_title());
                }
            }
            layoutFirst.setVisibility(View.VISIBLE);
            //第一本已经去掉了
            offset = 1;
        } else {
            firstBaseBook = null;
            layoutFirst.setVisibility(View.GONE);
        }
        // The grid gets the result minus the card's book. For 5 books whose first has a current
        // chapter, offset is 1 and the grid gets books 1 to 4; otherwise it gets all 5. The full
        // list is still passed to the adapter alongside it.
        List<BaseBook> adapterResult = new ArrayList<>();
        //重新创建结果
        for (int j = offset; j < result.size(); j++) {
            BaseBook book = result.get(j);
            adapterResult.add(book);
        }
        // Only the first call builds and attaches the adapter, and it ignores showLayoutMain;
        // later calls pass both lists and the flag to addItems.
        if (adapter == null) {
            adapter = new ShelfHAdapter(result,adapterResult, presenter);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.addItems(result, adapterResult,showLayoutMain);
        }
    }

    @Override
    public void referenceShelfMarks(ArrayList<BookMarkBean> bookMarkBeans) {
        // Bookmarks that arrive before the first shelf load are dropped.
        if(adapter!=null){
            adapter.referenceShelfMarks(bookMarkBeans);
        }
    }

    @Override
    public void setBannerData(List<BannerItemStore> result) {
        // A null or empty banner list hides the banner instead of binding it.
        if (result == null || result.size() <= 0) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.bindData(result);
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSelectItem(BaseBook baseBook) {
        if (adapter != null) {
            adapter.setSelectItem(baseBook);
            // After the adapter takes the book, the number now selected is posted with
            // reference_delete: 3 selected books send a count of 3.
            List<BaseBook> results = adapter.getSelectedItems();
            if (results != null) {
                int resultsCount = results.size();
                EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf", "fragment_message_shelf_reference_delete", resultsCount));
            }

        }
    }

    @Override
    public void setShelfEditMode(boolean isEditMode, int fragmentType) {
        // The order is card and banner visibility first, then the adapter's mode, then the event
        // that shows or hides the delete control.
        showBannerView(isEditMode);
        if (adapter != null) {
            adapter.setShelfEditMode(isEditMode);
        }
        if (isEditMode) {
            EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf", "fragment_message_shelf_show_delete"));

        } else {
            EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf", "fragment_message_shelf_hide_delete"));

        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The UI is set again on every visibility change, but bookmarks are requested only when
        // the fragment becomes visible.
        if (presenter != null) {
            presenter.setSingleUI(this);

        }
        if (isVisibleToUser) {
            if (presenter != null) {
                presenter.getBookShelfMark();
            }
        }

    }

    @Override
    public void showEditView() {
        if (adapter != null) {
            // Any running edit mode is left first. Then the edit button follows the book count:
            // true with books, false with none or with no adapter yet.
            if (adapter.isEdit()) {
                adapter.setShelfEditMode(false);
                EventBus.getDefault().post(new FragmentMessage("fragment_message_shelf", "fragment_message_shelf_hide_delete"));

            }
            List<BaseBook> data = adapter.getAllBooKData();
            if (data != null && data.size() > 0) {
                presenter.hideEditView(true);
            } else {
                presenter.hideEditView(false);
            }
        } else {
            presenter.hideEditView(false);
        }

    }

    @Override
    public void showEmptyView() {
        // presenter is used without a null check, so this needs a fragment made through
        // getiniturl.
        presenter.hideEditView(false);
        if (layoutShelf.getVisibility() != View.GONE) {
            layoutShelf.setVisibility(View.GONE);
        }
        if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = view.findViewById(R.id.recyclerview);
        layoutShelf = view.findViewById(R.id.layout_shelf);
        // Three books per row in the grid.
        GridLayoutManager layoutManage = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManage);
        emptyView = view.findViewById(R.id.shelf_empty_view);
        layoutFirst = view.findViewById(R.id.layout_first);
        imageView = view.findViewById(R.id.book_ima);
        textViewRead = view.findViewById(R.id.textview_read);
        textViewName = view.findViewById(R.id.textview_name);
        textViewChapter = view.findViewById(R.id.textview_chapter);
        bannerView = view.findViewById(R.id.shelf_banner);
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.layout_first:
                // Tapping the card opens the reader for its book; with no card book the tap does
                // nothing.
                if (firstBaseBook != null) {
                    presenter.jumpToReader(firstBaseBook);
                }
                break;
        }

    }

    @Override
    protected void initListener() {
        layoutFirst.setOnClickListener(this);

        emptyView.setAction(new LayoutEmptyView.ClickAction() {
            @Override
            public void onViewClick(View view) {
                // The empty-state action posts SelectedTab(1) for whichever screen listens for tab
                // changes.
                EventBus.getDefault().post(new SelectedTab(1));
            }
        });

    }


    @Override
    protected int getLayoutId(int appTheme) {
        // Themes 2, 3 and 4 each have their own layout, and any other value gets the default; only
        // theme 2 also clears layoutFlag.
        if (appTheme == 2) {
            layoutFlag = false;
            return R.layout.fragment_shelf_h_s;
        } else if (appTheme == 3) {
            return R.layout.fragment_shelf_heynovel;
        } else if (appTheme == 4) {
            return R.layout.fragment_shelf_readfun;
        }
        return R.layout.fragment_shelf;
    }


    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
    }

    @Override
    protected void onHiddenChanged(int layoutType) {
        super.onHiddenChanged(layoutType);

    }

    public ShelfPresenter getShelfPresenter() {
        return presenter;
    }

    @Override
    public List<BaseBook> getAllSourceBooKData() {
        // The adapter exists only after referenceShelf; before that there are no books.
        return adapter == null ? null : adapter.getAllSourceBooKData();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
