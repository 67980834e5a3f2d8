/*
 * Drives the store's main screen and its single-list pages. It loads store data and reads the
 * shelf's top book for a continue-reading bar. It also routes taps on banners, blocks and books to
 * other screens, logging each as a local event, and adds store books to the local shelf. Each
 * constructor fills only one of the two UI fields, so each method suits only instances built with
 * the UI it uses. firstBookData sets the book that skipRead and hasFirstBook read, and
 * requestStoreData keeps the last store data for getStoreBean.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.SearchActivity;
import com.ixderen.read.noveltells.activity.StoreCategoryListActivity;
import com.ixderen.read.noveltells.activity.StoreMoreActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.bean.BannerItemStore;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.bean.StoreBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.SelectedTab;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.presenter.ui.StoreSingleUI;
import com.ixderen.read.noveltells.presenter.ui.StoreUI;
import com.ixderen.read.noveltells.utils.CustomerSchemeUtils;
import com.ixderen.read.noveltells.utils.DeviceIdUtil;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.utils.Utils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * 书城主界面的业务逻辑类
 */
public class StorePresenter extends BaseScope {
    /**
     * Set only by the StoreUI constructor; used by requestStoreData, firstBookData, search, task
     * and first-view calls.
     */
    private StoreUI storeUI;
    /**
     * Set only by the StoreSingleUI constructor; used by the single-list request, the banner
     * action and the tap handlers.
     */
    private StoreSingleUI singleUI;
    /**
     * Last store data received by requestStoreData; null until such a request has returned data.
     */
    private StoreBean currentStoreBean;
    /**
     * The shelf book shown with a chapter title by the last firstBookData call, or null; skipRead
     * opens it.
     */
    private BaseBook firstBook;

    public StorePresenter(StoreUI storeUI) {
        super(storeUI.getLifecycleOwner());
        this.storeUI = storeUI;
    }

    /**
     * 读取书架上第一本书及其当前章节标题
     */

    public void firstBookData() {
        // Records whether a shelf book with a current chapter id was found; without one the UI is
        // told there is no book at all.
        boolean isHadBook = false;
        firstBook = null;
        // The top book is the shelf row with the highest bookselfPosition, the same order
        // addBookToShelf writes.
        BaseBook baseBook = LitePal.where("isAddBookSelf = ?", "1")
                .order("bookselfPosition desc")
                .findFirst(BaseBook.class);
        if (baseBook != null && !TextUtils.isEmpty(baseBook.current_chapter_id)) {
            isHadBook = true;
            List<ChapterItem> currentChapters = LitePal.where("chapter_id = ?", baseBook.current_chapter_id).find(ChapterItem.class);
            // A missing chapter row, or one with an empty id, gives an empty title, which hides
            // the bar. firstBook is kept only for a book shown with its chapter title.
            if (currentChapters == null || (currentChapters.size() <= 0) || TextUtils.isEmpty(currentChapters.get(0).getChapter_id())) {
                storeUI.setFirstBook(baseBook, "");
            } else {
                // A current chapter whose id contains "-5" is not shown itself. The title of the
                // chapter named by its next_chapter_id is shown instead, and the title stays empty
                // if that row is missing.
                if (currentChapters.get(0).getChapter_id().contains("-5")) {
                    List<ChapterItem> nextChapters = LitePal.where("chapter_id = ?", currentChapters.get(0).getNext_chapter_id()).find(ChapterItem.class);
                    if (nextChapters == null || nextChapters.size() <= 0 || TextUtils.isEmpty(nextChapters.get(0).getChapter_id())) {
                        storeUI.setFirstBook(baseBook, "");
                    } else {
                        firstBook = baseBook;
                        storeUI.setFirstBook(baseBook, nextChapters.get(0).getChapter_title());

                    }
                }else{
                    firstBook = baseBook;
                    storeUI.setFirstBook(baseBook, currentChapters.get(0).getChapter_title());
                }

            }
        }
        // Reached with no shelf book, or with one that has no current chapter id; both give the UI
        // a null book.
        if (!isHadBook) {
            storeUI.setFirstBook(null, "");
        }

    }

    /**
     * 执行banner点击跳转的方法
     */
    public void operBannerAction(BannerItemStore banner) {
        // This reads singleUI, so it needs an instance built with StoreSingleUI. A missing
        // activity returns before any navigation or event logging.
        Activity context = singleUI.getActivity();
        if (context == null) {
            return;
        }
        // Action 1 treats content as a book id, action 2 as a URI for the app's scheme handler,
        // and action 3 as a web page URL. Any other action only logs the click.
        switch (banner.getAction()) {
            case 1: {
                // A one-book list with index 0 lets the shared helper open the banner's book just
                // like a tapped list item.
                ArrayList<StroreBookcLable.Book> list = new ArrayList<>();
                StroreBookcLable.Book book = new StroreBookcLable.Book();
                book.setBook_id(banner.getContent());
                book.setName(banner.getBookName());
                book.setCover(banner.getBookCover());
                list.add(book);
                SystemSettingUtis.getInstance().jumpToBookinfoOrRead(context, 0, list);
                break;
            }
            case 2: {
                if (banner.getContent() != null && StringUtil.isNotEmpty(banner.getContent())) {
                    Uri uri = Uri.parse(banner.getContent());
                    CustomerSchemeUtils.SchemeTo(context, uri);
                }

                break;
            }
            case 3: {
                // Only banners with a positive active id open the page. The device, app and user
                // parameters are appended with "&", so the content must already carry a query; the
                // time is in seconds.
                if (banner.getActive_id() > 0) {
                    String url = banner.getContent() + "&osType=" + Utils.getOsType() + "&sysVer=" + Utils.getSystemVersion() + "&product=" + Utils.getProduct(context) + "&time=" + System.currentTimeMillis()/1000 + "&token=" + Utils.getToken(context) + "&udid=" + DeviceIdUtil.getDeviceId(context) + "&ver=" + Utils.getAppVersionName(context) + "&device=" + Utils.getSystemModel() + "&packageName=com.ixderen.read.noveltells&marketChannel=" + Utils.getChannelName(context) + "&is_app=1&uid=" + Utils.getUID(context);
                    context.startActivity(new Intent(context, WebViewActivity.class)
                            .putExtra("result", url));
                }

                break;
            }

        }
        // The click is logged for every action, including ones that opened nothing; bid is the
        // banner content, which is a book id only for action 1.
        HashMap<String, String> bannerItemClick = new HashMap<>();
        bannerItemClick.put("type", "banner");
        bannerItemClick.put("name", "Banner");
        bannerItemClick.put("listId", banner.getId());
        bannerItemClick.put("bid", banner.getContent());
        LocalDataUploadUtils.uploadLocalEvent(ReaderApplication.getAppContext(), "store_item_click", bannerItemClick);

    }

    /**
     * 请求首页的数据
     */

    public void requestStoreData(String cid, boolean showloading) {
        if (showloading) {
            storeUI.showLoaddingDialog("");
        }
        // Only the category id is sent; unlike the single-list request there is no page, channel
        // or recommend_id.
        ReaderParams readerParams = new ReaderParams(storeUI.getActivity());
        readerParams.putExtraParams("cid", cid);
        String jsonStr = readerParams.generateParamsJson();
        StoreApiLibUtils.getInstance().requestStoreData(jsonStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<StoreBean>>() {

                    @Override
                    protected void onSuccess(BaseResponse<StoreBean> storeBeanBaseResponse) {
                        if (showloading) {
                            storeUI.hideLoaddingDialog();
                        }
                        // The refresh time is stored only when data arrived, so onStart retries
                        // after an empty answer.
                        if (storeBeanBaseResponse != null) {
                            StoreBean store = storeBeanBaseResponse.getData();
                            if (store != null) {
                                ReaderApplication.storeReferenceTime = System.currentTimeMillis();
                                currentStoreBean = store;
                                storeUI.setStoreData(store);
                            } else {
                                storeUI.showNoNetView();
                            }
                        } else {
                            storeUI.showNoNetView();
                        }
                    }

                    @Override
                    protected void onError(Throwable e, String errorCode, String errorMsg) {
                        if (showloading) {
                            storeUI.hideLoaddingDialog();
                        }
                        // Any failure replaces the content with the no-network view, as an empty
                        // answer does.
                        storeUI.showNoNetView();
                    }
                });

    }


    /**
     * Constructor for single-list pages; storeUI stays null here, so the methods built on storeUI
     * are not for this instance.
     */
    public StorePresenter(StoreSingleUI singleUI) {
        super(singleUI.getLifecycleOwner());
        this.singleUI = singleUI;
    }

    /**
     * 获取store的数据
     */

    public StoreBean getStoreBean() {
        // Filled only by requestStoreData, so this is null until that call has returned data.
        return currentStoreBean;
    }


    /**
     * 请求单列页面的数据
     *
     * @param pageNum      第几页
     * @param recommend_id 用来加载更多请求接口的唯一标识
     * @param loaddingDia  是否需要加载弹窗
     * @param isLoadMore   是否为加载更多的操作  刷新时为false
     */

    public void requestStoreDataSingle(String cid, int pageNum, String recommend_id, boolean loaddingDia, boolean isLoadMore) {
        if (loaddingDia) {
            singleUI.showLoaddingDialog("");
        }
        // channel_id is fixed at 1. recommend_id names the block being paged through, and a null
        // or empty one is sent as an empty string.
        ReaderParams readerParams = new ReaderParams(singleUI.getActivity());
        readerParams.putExtraParams("channel_id", "1");
        readerParams.putExtraParams("cid", cid);
        readerParams.putExtraParams("page_num", "" + pageNum);
        readerParams.putExtraParams("recommend_id", TextUtils.isEmpty(recommend_id) ? "" : recommend_id);
        String jsonStr = readerParams.generateParamsJson();
        StoreApiLibUtils.getInstance().requestStoreData(jsonStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<StoreBean>>() {

                    @Override
                    protected void onSuccess(BaseResponse<StoreBean> storeBeanBaseResponse) {
                        if (loaddingDia) {
                            singleUI.hideLoaddingDialog();
                        }
                        // The refresh state is ended for any answer, also one without data.
                        singleUI.finshReference();
                        if (storeBeanBaseResponse != null) {
                            StoreBean store = storeBeanBaseResponse.getData();
                            if (store != null) {
                                // isLoadMore picks between appending to the list and replacing it.
                                if (isLoadMore) {
                                    singleUI.setStoreLoadMoreData(store);
                                } else {
                                    singleUI.setStoreData(store);
                                }
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, String errorCode, String errorMsg) {
                        if (loaddingDia) {
                            singleUI.hideLoaddingDialog();
                        }
                        singleUI.finshReference();
                    }
                });

    }


    //打开书架上的第一本书
    public void skipRead() {
        // Does nothing unless the last firstBookData found a book with a chapter title.
        if (firstBook != null) {
            ChapterManager.getInstance().openBook(firstBook);
        }
    }


    /**
     * Whether the "continue reading" bar has a book: firstBookData found one with a chapter title.
     */
    public boolean hasFirstBook() {
        return firstBook != null;
    }


    /**
     * 跳转到分类列表
     */

    public void skipToCategoryListPage(StroreBookcLable storeBeanRecommend) {
        Activity context = singleUI.getActivity();
        if (context == null) {
            return;
        }
        // Style 7 opens the whole category list with no extras. Every other style opens the
        // see-more page for the block's recommend_id and label, with pai set to 1 for styles 4 and
        // 10.
        if (storeBeanRecommend.style == 7) {
            context.startActivity(new Intent(context, StoreCategoryListActivity.class));
        } else {
            Intent mIntent = new Intent(context, StoreMoreActivity.class).putExtra("recommend_id", storeBeanRecommend.recommend_id).putExtra("labelint", storeBeanRecommend.label);
            if (storeBeanRecommend.style == 4 || storeBeanRecommend.style == 10) {
                mIntent.putExtra("pai", 1);
            }
            context.startActivity(mIntent);
        }

        // The tap is logged after navigation in both branches, with the block's label and
        // recommend id.
        HashMap<String, String> storeMoreClick = new HashMap<>();
        storeMoreClick.put("name", storeBeanRecommend.label);
        storeMoreClick.put("listId", storeBeanRecommend.recommend_id);
        LocalDataUploadUtils.uploadLocalEvent(context, "store_more_click", storeMoreClick);

    }

    /**
     * 跳转到详情或者阅读界面
     */

    public void skipToInfoOrReaderPage(int position, StroreBookcLable storeBeanRecommend) {
        Activity context = singleUI.getActivity();
        // A position past the end of the block's list returns without navigating or logging.
        if (context == null || position >= storeBeanRecommend.list.size()) {
            return;
        }
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(context, position, storeBeanRecommend.list);
        HashMap<String, String> itemClick = new HashMap<>();
        itemClick.put("name", storeBeanRecommend.label);
        itemClick.put("listId", storeBeanRecommend.recommend_id);
        // sale_type is logged as text by string concatenation.
        itemClick.put("type", storeBeanRecommend.sale_type + "");
        LocalDataUploadUtils.uploadLocalEvent(context, "store_item_click", itemClick);

    }

    /**
     * 跳转到搜索界面
     */

    public void skipToSearchPage() {
        // Search and task use storeUI, as they belong to the main screen; each logs its click with
        // no parameters.
        Activity context = storeUI.getActivity();
        if (context != null) {
            context.startActivity(new Intent(context, SearchActivity.class));
            LocalDataUploadUtils.uploadLocalEvent(context, "search_click", "");
        }
    }

    public void skipToTaskPage() {
        Activity context = storeUI.getActivity();
        if (context != null) {
            // Themes 3 and 4 switch to tab 2 through an EventBus event instead of opening the task
            // center; both paths log the click.
            if (AppThemesUtils.getInstance().getAppTheme() == 3 || AppThemesUtils.getInstance().getAppTheme() == 4) {
                EventBus.getDefault().post(new SelectedTab(2));
            } else {
                Intent intent = new Intent();
                intent.setClass(context, NewTaskCenterActivity.class);
                context.startActivity(intent);
            }
            LocalDataUploadUtils.uploadLocalEvent(context, "store_task_click", "");
        }
    }

    /**
     * 跳转到书籍分类列表
     */

    public void skipToStoriesCategoryList(StroreBookcLable.Book book, StroreBookcLable storeBeanRecommend) {
        Activity context = singleUI.getActivity();
        if (context == null) {
            return;
        }
        // Opens the category list for the tapped entry's cid, titled with its title, and logs the
        // tap under the enclosing block's label and id.
        Intent intent = new Intent(context, StoreCategoryListActivity.class).putExtra("cid", book.getCid()).putExtra("name", book.getTitle());
        context.startActivity(intent);
        HashMap<String, String> itemClick = new HashMap<>();
        itemClick.put("name", storeBeanRecommend.label);
        itemClick.put("listId", storeBeanRecommend.recommend_id);
        itemClick.put("type", storeBeanRecommend.sale_type + "");
        LocalDataUploadUtils.uploadLocalEvent(context, "store_item_click", itemClick);

    }


    public void showFirstView(boolean isShow) {
        storeUI.showFirstView(isShow);
    }

    /**
     * Whether the banner's book (action 1: content is its book id) is on the local shelf.
     */
    public boolean isAddToShelf(BannerItemStore banner) {
        // A null banner or a non-book action counts as not on the shelf.
        return banner != null && banner.getAction() == 1 && isOnShelf(banner.getContent());
    }

    /**
     * Puts the banner's book (action 1 only) on top of the local shelf.
     */
    public void addToShelf(BannerItemStore banner) {
        if (banner != null && banner.getAction() == 1) {
            addBookToShelf(banner.getContent(), banner.getBookName(), banner.getBookCover());
        }
    }

    /**
     * Puts a store book on top of the local shelf.
     */
    public void addToShelf(StroreBookcLable.Book book) {
        // A null book is ignored; addBookToShelf also skips books without an id or already on the
        // shelf.
        if (book != null) addBookToShelf(book.getBook_id(), book.getName(), book.getCover());
    }

    /**
     * There is no author page: the author's name leads to the book's page, which shows it.
     */
    public void skipToAuthor(StroreBookcLable.Book book) {
        Activity context = singleUI.getActivity();
        if (context == null || book == null) {
            return;
        }
        // A one-item list lets the shared helper choose the book page or the reader, as it does
        // for list taps.
        ArrayList<StroreBookcLable.Book> list = new ArrayList<>();
        list.add(book);
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(context, 0, list);
    }

    private boolean isOnShelf(String bookId) {
        // An empty id is never looked up and counts as not on the shelf.
        return !TextUtils.isEmpty(bookId) && LitePal.isExist(BaseBook.class, "book_id = ? and isAddBookSelf = ?", bookId, "1");
    }

    /**
     * Stores the book as a shelf row (its existing row kept, or a new one with name and cover) and
     * renumbers the shelf with it on top, as the shelf orders its books (bookselfPosition desc).
     */
    private void addBookToShelf(String bookId, String name, String cover) {
        // Returning here keeps an id from being flagged twice and leaves the shelf order
        // untouched.
        if (TextUtils.isEmpty(bookId) || isOnShelf(bookId)) {
            return;
        }
        // The shelf is read before the book is flagged, so the new book is not in it yet. It is
        // copied into an ArrayList so it can take the insert at the front.
        List<BaseBook> shelf = new ArrayList<>(LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class));
        BaseBook book = LitePal.where("book_id = ?", bookId).findFirst(BaseBook.class);
        // A book not stored yet gets a new row through saveIsexist(1); its name and cover are then
        // written to that row by its id.
        if (book == null) {
            book = new BaseBook();
            book.book_id = bookId;
            book.saveIsexist(1);
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("cover", cover);
            LitePal.update(BaseBook.class, values, book.getId());
        } else {
            // An existing row keeps its stored data and is only flagged with saveIsexist(1).
            book.saveIsexist(1);
        }
        // Positions are rewritten from size down to 1, so the first entry gets the highest. With
        // shelf A (2), B (1) and new book C, C gets 3, A 2 and B 1.
        shelf.add(0, book);
        for (int i = 0, size = shelf.size(); i < size; i++) {
            ContentValues values = new ContentValues();
            values.put("bookselfPosition", size - i);
            LitePal.update(BaseBook.class, values, shelf.get(i).getId());
        }
    }
}
