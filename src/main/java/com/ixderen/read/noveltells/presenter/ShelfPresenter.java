/*
 * Drives the bookshelf screens: it loads the shelf from the server or from the local LitePal
 * table, pushes it to a UI target, and sends sync, delete, bookmark and banner requests. Each
 * method branches on shelfUI.getFragmentType(). Type 0 routes to singleUI, type 1 to historyUI
 * (most data paths do nothing for it), and other values to shelfUI itself. singleUI and historyUI
 * arrive through setters after construction, so they must be set before a call reaches a branch
 * that uses them. Requests are bound to this presenter's RxLife scope, and shelf lists shown to
 * the UI are re-read from the local table where isAddBookSelf = 1, ordered by bookselfPosition
 * descending.
 */
package com.ixderen.read.noveltells.presenter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.ixderen.read.noveltells.activity.NewTaskCenterActivity;
import com.ixderen.read.noveltells.activity.SearchActivity;
import com.ixderen.read.noveltells.activity.WebViewActivity;
import com.ixderen.read.noveltells.bean.BannerItemStore;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.BookMarkBean;
import com.ixderen.read.noveltells.book.been.ShelfBookBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.eventbus.MineMessage;
import com.ixderen.read.noveltells.eventbus.SelectedTab;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.ShelfApiLibUtils;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;
import com.ixderen.read.noveltells.presenter.ui.ShelfHistoryUI;
import com.ixderen.read.noveltells.presenter.ui.ShelfSingleUI;
import com.ixderen.read.noveltells.presenter.ui.ShelfUI;
import com.ixderen.read.noveltells.utils.CustomerSchemeUtils;
import com.ixderen.read.noveltells.utils.DeviceIdUtil;
import com.ixderen.read.noveltells.utils.LocalDataUploadUtils;
import com.ixderen.read.noveltells.utils.ShareUitls;
import com.ixderen.read.noveltells.utils.StringUtil;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.ixderen.read.noveltells.utils.Utils;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import ixderen.read.lib_common.eventbus.EventBusUtils;
import ixderen.read.lib_common.net.BaseResponse;
import ixderen.read.lib_common.utils.AppThemesUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * 书架fragment 是处理类
 */
public class ShelfPresenter extends BaseScope {
    /**
     * Always present from construction. Its getFragmentType() picks the branch in every method,
     * and for any type other than 0 or 1 it is also the view that gets the data.
     */
    private ShelfUI shelfUI;
    /**
     * Target for fragment type 0. It stays null until setSingleUI is called, and type-0 branches
     * in most methods call it without checking for null.
     */
    private ShelfSingleUI singleUI;
    /**
     * Target for fragment type 1. Only the edit-view, edit-mode and delete-selection paths use it;
     * it is null until setHistoryUI is called.
     */
    private ShelfHistoryUI  historyUI;

    /**
     * The scope is built from the UI's lifecycle owner, so subscriptions made with RxLife.as(this)
     * are tied to that owner's lifecycle.
     */
    public ShelfPresenter(ShelfUI shelfUI) {
        super(shelfUI.getLifecycleOwner());
        this.shelfUI = shelfUI;
    }

    public void setHistoryUI(ShelfHistoryUI historyUI) {
        this.historyUI = historyUI;
    }

    public void setSingleUI(ShelfSingleUI singleUI) {
        this.singleUI = singleUI;
    }

    //从服务器获取书架数据
    private void getShelfBookFromServer() {
        // Types 0 and 2 show a loading dialog before the request. Type 1 builds its params without
        // one, and later steps do nothing for it.
        ReaderParams param=null;
        if (shelfUI.getFragmentType() == 0) {
            singleUI.showLoaddingDialog("");
            param = new ReaderParams(singleUI.getActivityContext());
        }else if(shelfUI.getFragmentType()==1){
            param = new ReaderParams(shelfUI.getActivityContext());
        }else{
            shelfUI.showLoaddingDialog("");
            param = new ReaderParams(shelfUI.getActivityContext());
        }
        String paramsJson = param.generateParamsJson();
        // Both subscribeOn and observeOn use the io scheduler, so onSuccess runs off the main
        // thread. The table writes and the query happen there, and only the list and empty-view
        // updates are posted to the main thread by hand.
        ShelfApiLibUtils.getInstance().getShelfBookFromServer(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<ShelfBookBean>>() {
                    @Override
                    protected void onSuccess(BaseResponse<ShelfBookBean> response) {
                        if (response != null) {
                            ShelfBookBean data_res = response.getData();
                            if (data_res != null) {
                                final List<BaseBook> list = data_res.getList();
                                if (list != null && list.size() > 0) {
                                    for (BaseBook item : list) {
                                        if (item != null) {
                                            // Books with an id of zero or less are reset to 0
                                            // before saving, and positive ids are written back as
                                            // they are.
                                            if (item.getId() > 0) {
                                                //存在id 时候设置id 方便修改表内数据
                                                item.setId(item.getId());
                                            } else {
                                                item.setId(0L);
                                            }
                                            // saveIsexist(1) runs for every non-null server book
                                            // before the local table is queried below.
                                            item.saveIsexist(1);
                                        }
                                    }
                                }
                            }
                            // The displayed shelf comes from the table, not from the response, so
                            // it holds every row with isAddBookSelf = 1, highest bookselfPosition
                            // first.
                            final List<BaseBook> shelf_book = LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class);
                            if (shelfUI.getFragmentType() == 0) {
                                singleUI.hideLoaddingDialog();
                            } else if(shelfUI.getFragmentType()==1) {

                            }else{
                                shelfUI.hideLoaddingDialog();
                            }
                            // A non-empty shelf is synced back to the server on this io thread
                            // before it is shown. An empty result switches the target to its empty
                            // view instead.
                            if (shelf_book != null && shelf_book.size() > 0) {
                                syncShelfDataToServer(shelf_book);
                                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (shelfUI.getFragmentType() == 0) {
                                            singleUI.referenceShelf(shelf_book, false);
                                            singleUI.hideEmptyView();
                                        } else if(shelfUI.getFragmentType()==1) {

                                        }else{
                                            shelfUI.referenceShelf(shelf_book, false);
                                            shelfUI.hideEmptyView();
                                        }
                                    }
                                });
                            } else {
                                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (shelfUI.getFragmentType() == 0) {
                                            singleUI.showEmptyView();
                                        } else if(shelfUI.getFragmentType()==1) {

                                        }else{
                                            shelfUI.showEmptyView();
                                        }
                                    }
                                });
                            }
                        }
                    }
                    @Override
                    protected void onError(Throwable e, String errorType, String message) {
                        // A failure only hides the loading dialog. The shelf already shown is left
                        // as it is, and no empty view is shown.
                        if(shelfUI.getFragmentType()==0) {
                            singleUI.hideLoaddingDialog();
                        }else if(shelfUI.getFragmentType()==1) {

                        }else{
                            shelfUI.hideLoaddingDialog();
                        }
                    }
                });
    }

    //加载本地书架数据
    private void loadLocalShelfData(final boolean showLayoutMain) {
        // Queries the table on the calling thread and passes showLayoutMain straight to
        // referenceShelf. Type 1 gets neither the list nor an empty-view call.
        final List<BaseBook> shelf_book = LitePal.where("isAddBookSelf = ?", "1").order("bookselfPosition desc").find(BaseBook.class);
        if (shelf_book != null && shelf_book.size() > 0) {
            if (shelfUI.getFragmentType() == 0) {
                singleUI.referenceShelf(shelf_book, showLayoutMain);
                // For type 0 a shelf with exactly one book still shows the empty view: a list of
                // size 1 takes this branch, while sizes 2 and up hide the view.
                if (shelf_book.size() == 1) {
                    singleUI.showEmptyView();
                } else {
                    singleUI.hideEmptyView();
                }
            } else if(shelfUI.getFragmentType()==1) {

            }else{
                //fragment 书架刷新
                shelfUI.referenceShelf(shelf_book, showLayoutMain);
                shelfUI.hideEmptyView();
            }
        } else {
            if (shelfUI.getFragmentType() == 0) {
                singleUI.showEmptyView();
            } else if(shelfUI.getFragmentType()==1) {

            }else{
                shelfUI.showEmptyView();
            }
        }
    }

    //是否上报数据库的数据
    private boolean checkReportDB(){
        // Returns true only when the uid equals one of six fixed strings. A null or empty uid
        // returns false before the comparisons.
        String uid  =Utils.getUID(shelfUI.getActivity());
        if(TextUtils.isEmpty(uid))
            return false;
        if (TextUtils.equals("16897",uid) || TextUtils.equals("88205",uid) || TextUtils.equals("255115",uid)
                || TextUtils.equals("122779",uid) || TextUtils.equals("59221",uid) ||TextUtils.equals("59446",uid)) {
            return true;
        }
        return false;
    }

    public void reportDB(int reportType,String value){
    }

    //同步本地书架数据给服务器
    private void syncShelfDataToServer(final List<BaseBook> list) {
        // Type 0 takes its activity from singleUI, while types 1 and 2 both use shelfUI's
        // activity. That activity is used for the login check, the params and the first-add flag.
        final Activity currentActivity;
        if(shelfUI.getFragmentType()==0) {
            currentActivity = singleUI.getActivity();
        }else if(shelfUI.getFragmentType()==1) {
            currentActivity = shelfUI.getActivity();
        }else {
            currentActivity = shelfUI.getActivity();
        }
        // Nothing is sent if the user is not logged in or the device is offline. The caller gets
        // no signal in either case.
        if (!Utils.isLogin(currentActivity)){
            return;
        }
        if (!NetworkUtils.isConnected()) {
            return;
        }
        if (list != null && list.size() > 0) {
            // Each non-null book adds its id with a leading comma, and the first character is then
            // cut off. Example: ids 12 and 34 build ",12,34", which becomes "12,34".
            String book_ids = "";
            for (BaseBook item : list) {
                if (item != null) {
                    book_ids += "," + item.getBook_id();
                }
            }
            book_ids = book_ids.substring(1);
            ReaderParams param = new ReaderParams(currentActivity);
            param.putExtraParams("book_id", book_ids);
            String paramsJson = param.generateParamsJson();
            // subscribeOn(Schedulers.trampoline()) adds no thread switch, so subscription happens
            // on the caller's thread, which is an io thread when called from
            // getShelfBookFromServer. The result is observed on the main thread.
            ShelfApiLibUtils.getInstance().syncShelfDataToServer(paramsJson)
                    .subscribeOn(Schedulers.trampoline())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(RxLife.as(this))
                    .subscribe(new BaseObserver<BaseResponse<String>>() {
                        @Override
                        protected void onSuccess(BaseResponse<String> response) {
                            // If ShareUitls reports the first-add-shelf flag for this uid as true,
                            // a MineMessage asking for a user-info refresh is posted and the flag
                            // is stored as false. A later successful sync for the same uid then
                            // posts nothing.
                            String uid =Utils.getUID(currentActivity);
                            if(ShareUitls.getFirstAddShelf(currentActivity,uid,true)){
                                EventBusUtils.getInstanse().postEvent(new MineMessage("mine_message_reference_userinfo"));
                                ShareUitls.putFirstAddShelf(currentActivity,uid,false);
                            }
                        }
                        @Override
                        protected void onError(Throwable e, String errorType, String message) {

                        }
                    });
        }
    }

    //获取书架数据参数
    public void getArgumentsFromActivity(Bundle bundle) {
        // Reads a serializable ArrayList stored under "bookList". A missing key or an empty list
        // changes nothing, and type 1 ignores the data. Otherwise the list is shown with
        // showLayoutMain set to true.
        ArrayList<BaseBook> allBooKData = (ArrayList<BaseBook>) bundle.getSerializable("bookList");
        if (allBooKData != null && allBooKData.size() > 0) {
            if (shelfUI.getFragmentType() == 0) {
                singleUI.referenceShelf(allBooKData, true);
            } else if(shelfUI.getFragmentType()==1) {

            }else{
                shelfUI.referenceShelf(allBooKData, true);
            }
        }
    }

    //获取书架书籍的书签
    public void getBookShelfMark() {
        // Under app theme 4 bookmarks are never fetched.
        if (AppThemesUtils.getInstance().getAppTheme() == 4) {
            return;
        }
        // The book collection and the ChapterManager lookups run on an io thread. Trampoline keeps
        // the bookmark request on that thread, and its result is delivered on the main thread.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                List<BaseBook> books = null;
                if (shelfUI.getFragmentType() == 0) {
                    books = singleUI.getAllBooKData();
                }else if(shelfUI.getFragmentType()==1) {

                }else{
                    books = shelfUI.getAllBooKData();
                }
                if (books != null && books.size() > 0) {
                    // This string is empty only for an empty list, and the check above already
                    // rules that out. If no book has a last chapter, the value is "[]", which is
                    // not empty, so the request is still sent.
                    String book_data = getLastChapterIdByBookId(books);
                    if (!TextUtils.isEmpty(book_data)) {
                        final Activity activity;
                        if (shelfUI.getFragmentType() == 0) {
                            activity = singleUI.getActivity();
                        } else if(shelfUI.getFragmentType()==1) {
                            // This branch can't be reached with books, because type 1 leaves books
                            // null above.
                            activity=null;
                        }else{
                            activity= shelfUI.getActivity();
                        }

                        ReaderParams param = new ReaderParams(activity);
                        param.putExtraParams("book_data", book_data);
                        String paramsJson = param.generateParamsJson();
                        ShelfApiLibUtils.getInstance().getBookMark(paramsJson)
                                .subscribeOn(Schedulers.trampoline())
                                .observeOn(AndroidSchedulers.mainThread())
                                .as(RxLife.as(ShelfPresenter.this))
                                .subscribe(new BaseObserver<BaseResponse<Object>>() {
                                    @Override
                                    protected void onSuccess(BaseResponse<Object> response) {

                                        if (response != null) {
                                            Object data = response.getData();
                                            // The untyped data is serialized back to JSON so that
                                            // each top-level value, one object per key, can be
                                            // parsed into a BookMarkBean. The keys themselves are
                                            // thrown away.
                                            Gson gson = new Gson();
                                            String json = gson.toJson(data);
                                            if (!TextUtils.isEmpty(json)) {
                                                try {
                                                    JSONObject json_object = new JSONObject(json);
                                                    Iterator keys = json_object.keys();
                                                    ArrayList<BookMarkBean> list = new ArrayList<>();
                                                    while (keys.hasNext()) {
                                                        String keys_item = (String) keys.next();
                                                        JSONObject book_json = json_object.getJSONObject(keys_item);
                                                        BookMarkBean bookMarkBean = gson.fromJson(book_json.toString(), BookMarkBean.class);
                                                        list.add(bookMarkBean);
                                                    }
                                                    // An empty object produces no marks and no UI call.
                                                    // A value that is not a JSON object throws
                                                    // JSONException and drops the whole batch.
                                                    if (list.size() > 0) {
                                                        if (shelfUI.getFragmentType() == 0) {
                                                            singleUI.referenceShelfMarks(list);
                                                        } else if(shelfUI.getFragmentType()==1) {

                                                        }else{
                                                            shelfUI.referenceShelfMarks(list);
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    @Override
                                    protected void onError(Throwable e, String errorType, String message) {
                                    }
                                });
                    }
                }
            }
        });

    }

    /**
     * Builds a JSON array of {book_id, chapter_id} maps, one per book for which ChapterManager
     * returns a non-null, non-empty last chapter id. Example: if only book "7" has chapter "91",
     * the result is [{"book_id":"7","chapter_id":"91"}], with key order following the HashMap. A
     * null or empty list returns "".
     */
    private String getLastChapterIdByBookId(List<BaseBook> books) {
        List<HashMap<String, String>> maps = null;
        if (books != null && books.size() > 0) {
            Gson gson = new Gson();
            maps = new ArrayList<>();
            for (int i = 0; i < books.size(); i++) {
                HashMap<String, String> hashMap = new HashMap<String, String>();

                String book_id = books.get(i).getBook_id();

                String chapter_id = ChapterManager.getInstance().getLastChapterId(book_id);
                if(chapter_id!=null&&!"".equals(chapter_id)){
                    hashMap.put("book_id", book_id);
                    hashMap.put("chapter_id", chapter_id);
                    maps.add(hashMap);
                }
            }
            return gson.toJson(maps);
        }
        return "";
    }

    //初始化加载书架数据
    public void initShelfData() {
        // While ReaderApplication.isFirstLaunch is true, the shelf is loaded from the server,
        // which also writes to the table. Otherwise only the table is read, with showLayoutMain
        // false. The flag is not changed here.
        if (ReaderApplication.isFirstLaunch) {
            getShelfBookFromServer();
        } else {
            loadLocalShelfData(false);
        }
    }

    //加载banner数据
    public void getBannerData(){
        // Only type 0 takes its context from singleUI; every other type uses shelfUI.
        final  ReaderParams param;
        if(shelfUI.getFragmentType()==0) {
              param = new ReaderParams(singleUI.getActivityContext());
        }else  if(shelfUI.getFragmentType()==1) {
            param = new ReaderParams(shelfUI.getActivityContext());
        }else{
              param = new ReaderParams(shelfUI.getActivityContext());
        }

        String paramsJson = param.generateParamsJson();
        // The result is delivered on the main thread, since it updates the banner. Only fragment
        // type 0 hands banner data to its UI.
        ShelfApiLibUtils.getInstance().getBannerData(paramsJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<List<BannerItemStore>>>() {
                    @Override
                    protected void onSuccess(BaseResponse<List<BannerItemStore>> response) {
                        // The data list, even if null, goes to setBannerData unchanged.
                        if(response!=null){
                            List<BannerItemStore> data = response.getData();
                            if(shelfUI.getFragmentType()==0) {
                                singleUI.setBannerData(data);
                            } else if(shelfUI.getFragmentType()==1) {

                            }else{

                            }
                        }
                    }
                    @Override
                    protected void onError(Throwable e, String errorType, String message) {
                        // On failure the active target's loading dialog is hidden, and the banner
                        // is left as it is.
                        if(shelfUI.getFragmentType()==0) {
                            singleUI.hideLoaddingDialog();
                        }else if(shelfUI.getFragmentType()==1) {

                        }else {
                            shelfUI.hideLoaddingDialog();
                        }
                    }
                });

    }

    /**
     * Only types 0 and 1 get an edit view; any other type does nothing.
     */
    public void isShowEdit() {
        if (shelfUI.getFragmentType() == 0) {

            singleUI.showEditView();
        }else if(shelfUI.getFragmentType()==1) {
            historyUI.showEditView();
        }
    }

    /**
     * This always goes to shelfUI, whatever the fragment type.
     */
    public void hideEditView(boolean showHint) {
        shelfUI.hideEditView(showHint);

    }

    //跳转阅读界面
    public void jumpToReader(BaseBook baseBook) {
        // The book is marked as on the shelf in memory before ChapterManager opens it. A null book
        // is ignored.
        if (baseBook != null) {
            baseBook.setAddBookSelf(1);
            ChapterManager.getInstance().openBook(baseBook);
        }
    }

    /**
     * Type 0 starts from singleUI's source list and other non-1 types from shelfUI's list. Type 1
     * falls through to a new empty list.
     */
    public void addBookToShelf(BaseBook baseBook) {
        List<BaseBook> allBooKData = null;
        if (shelfUI.getFragmentType() == 0) {
            if (singleUI != null) {
                allBooKData = singleUI.getAllSourceBooKData();
            }
        } else if(shelfUI.getFragmentType()==1) {

        }else{
            if (shelfUI != null) {
                allBooKData = shelfUI.getAllBooKData();
            }
        }
        boolean isexist = false;
        // An existing entry is detected by book_id. In that case the book is not saved again and
        // only its position is rewritten: the stored entry (it holds the row id) moves to the front.
        if (allBooKData != null && allBooKData.size() > 0) {
            for (int i = 0; i < allBooKData.size(); i++) {
                // Only the first entry with the same book_id is removed. Any later duplicates stay
                // in the list.
                if (allBooKData.get(i).getBook_id().equals(baseBook.getBook_id())) {
                    isexist = true;
                    baseBook = allBooKData.remove(i);
                    break;
                }
            }
        } else {
            if (allBooKData == null) {
                allBooKData = new ArrayList<>();
            }
        }
        allBooKData.add(0, baseBook);
        if (!isexist) {
            baseBook.saveIsexist(1);
        }
        //加到书架后重新设置书架排序位置
        for (int i = 0, size = allBooKData.size(); i < size; i++) {
            BaseBook item = allBooKData.get(i);
            ContentValues values = new ContentValues();
            item.setBookselfPosition(size - i);
            values.put("bookselfPosition", size - i);
            // Each row is updated by its id, and the in-memory position is set to match. A book
            // whose id does not match a row leaves the table unchanged for that entry.
            LitePal.update(BaseBook.class, values, item.getId());
        }
        // The shelf is then reloaded from the table with showLayoutMain true, rather than shown
        // from the list built here.
        loadLocalShelfData(true);

        // Once the shelf is reloaded, the active target re-checks whether its edit view should
        // show. Type 1 is skipped.
        if (shelfUI.getFragmentType() == 0) {
            if (singleUI != null) {
                singleUI.isShowEditView();
            }
        } else if(shelfUI.getFragmentType()==1) {

        }else{
            if (shelfUI != null) {
                shelfUI.isShowEditView();
            }
        }
    }

    /**
     * Type 1 ignores the selection.
     */
    public void setSelectItem(BaseBook baseBook) {
        if (shelfUI.getFragmentType() == 0) {
            singleUI.setSelectItem(baseBook);
        } else if(shelfUI.getFragmentType()==1) {

        }else{
            shelfUI.setSelectItem(baseBook);
        }
    }

    /**
     * book_ids is sent as given, with no empty check. Success and failure are both ignored, so
     * this call never changes local rows or the UI.
     */
    public void synDeleteBookToServer(String book_ids) {
        ReaderParams param=null;
        if (shelfUI.getFragmentType() == 0) {
             param = new ReaderParams(singleUI.getActivity());

        }else if(shelfUI.getFragmentType()==1) {
            param = new ReaderParams(shelfUI.getActivity());
        }else{
            param  = new ReaderParams(shelfUI.getActivity());
        }

        // The server takes deleted ids under the same "book_id" key that the shelf sync uses.
        param.putExtraParams("book_id",book_ids);
        String json = param.generateParamsJson();
        ShelfApiLibUtils.getInstance().synDeleteBookToServer(json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    protected void onSuccess(BaseResponse<String> response) {

                    }
                    @Override
                    protected void onError(Throwable e, String errorType, String message) {

                    }
                });

    }

    //跳到搜索页面
    public void skipToSearchPage() {
        // Nothing happens if shelfUI or its activity is null.
        if (shelfUI != null) {
            Activity activity = shelfUI.getActivity();
            if (activity != null) {
                activity.startActivity(new Intent(activity, SearchActivity.class));
            }
        }
    }

    //跳到任务页面
    public void skipToTaskPage() {
        if (shelfUI != null) {
            Activity activity = shelfUI.getActivity();
            if (activity != null) {
                int appTheme = AppThemesUtils.getInstance().getAppTheme();
                // Themes 3 and 4 switch to tab 2 by posting a SelectedTab event instead of
                // starting the task activity. In every case that gets past the null checks, a
                // shelf_task_click event is uploaded.
                if(appTheme==3||appTheme==4){
                    EventBus.getDefault().post(new SelectedTab(2));
                }else {
                    activity.startActivity(new Intent(activity, NewTaskCenterActivity.class));
                }
                LocalDataUploadUtils.uploadLocalEvent(activity,"shelf_task_click","");
            }
        }
    }

    //处理banner
    public void operBannerAction(BannerItemStore bannerItemStore) {

        // Banners always go through singleUI, which must be set. A null activity returns before
        // any action or event upload.
        Activity activity = singleUI.getActivity();
        if(activity==null)
            return;
        int action = bannerItemStore.getAction();
        switch (action){
            // Action 1 opens one book whose id, name and cover come from the banner. The 0 is
            // passed to jumpToBookinfoOrRead along with that single-book list.
            case 1:
                ArrayList<StroreBookcLable.Book> books = new ArrayList<>();
                StroreBookcLable.Book book = new StroreBookcLable.Book();
                book.setBook_id(bannerItemStore.getContent());
                book.setName(bannerItemStore.getBookName());
                book.setCover(bannerItemStore.getBookCover());
                books.add(book);
                SystemSettingUtis.getInstance().jumpToBookinfoOrRead(activity,0,books);
                break;
            // Action 2 parses the content as a URI and passes it to the custom scheme handler.
            // Null or empty content does nothing.
            case 2:
                if(bannerItemStore.getContent()!=null&&StringUtil.isNotEmpty(bannerItemStore.getContent())){
                    Uri uri = Uri.parse(bannerItemStore.getContent());
                    CustomerSchemeUtils.SchemeTo(activity,uri);
                }
                break;
            // Action 3 acts only for a positive active id. It opens a web view with the content
            // followed by device, version, time, token, uid and channel parameters, each added
            // with a leading "&", and time given in whole seconds.
            case 3:
                if(bannerItemStore.getActive_id()>0){
                    activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("result",
                            bannerItemStore.getContent()+"&osType=" + Utils.getOsType() +
                                    "&sysVer=" + Utils.getSystemVersion() +
                                    "&product=" + Utils.getProduct(activity) +
                                    "&time=" + System.currentTimeMillis() / 1000 +
                                    "&token=" + Utils.getToken(activity) +
                                    "&udid=" + DeviceIdUtil.getDeviceId(activity) +
                                    "&ver=" + Utils.getAppVersionName(activity) +
                                    "&device=" + Utils.getSystemModel() +
                                    "&packageName=com.ixderen.read.noveltells" +
                                    "&marketChannel=" + Utils.getChannelName(activity) +
                                    "&is_app=1"+
                                    "&uid=" + Utils.getUID(activity)));
                }
                break;
        }
        // Every banner tap that gets past the activity check uploads a store_item_click event,
        // including actions other than 1 to 3, with the banner id and content as the item fields.
        HashMap<String, String> map = new HashMap<>();
        map.put("type","banner");
        map.put("name","Banner");
        map.put("listId",bannerItemStore.getId());
        map.put("bid",bannerItemStore.getContent());
        LocalDataUploadUtils.uploadLocalEvent(ReaderApplication.getAppContext(),"store_item_click",map);


    }

    /**
     * Type 1 gets no callback here.
     */
    public void deleteBooksSuccess() {
        if (shelfUI.getFragmentType() == 0) {
            if(singleUI!=null) {
                singleUI.deleteBooksSuccess();
            }
        } else if(shelfUI.getFragmentType()==1) {

        }else{
            if(shelfUI!=null) {
                shelfUI.deleteBooksSuccess();
            }
        }
    }

    /**
     * Unlike most methods, only an exact type 2 reaches shelfUI. Any type other than 0, 1 or 2
     * does nothing.
     */
    public void deleteSelectedItems() {
        if (shelfUI.getFragmentType() == 0) {
            if(singleUI!=null) {
                singleUI.deleteSelectedItems();
            }
        } else if(shelfUI.getFragmentType()==1) {
            if(historyUI!=null) {
                historyUI.deleteSelectedItems();
            }
        }else if(shelfUI.getFragmentType()==2){
            if(shelfUI!=null) {
                shelfUI.deleteSelectedItems();
            }
        }
    }

    public void setShelfEditMode(boolean edit, int editTabType) {
        // If the requested edit tab is 2 and this presenter's type is not 2, shelfUI is first put
        // into edit mode with true, whatever edit says. The per-type target below then gets the
        // actual edit value.
        if(editTabType==2&&shelfUI.getFragmentType()!=2){
            shelfUI.setShelfEditMode(true,editTabType);
        }
        if (shelfUI.getFragmentType() == 0) {
            singleUI.setShelfEditMode(edit,editTabType);
        } else if(shelfUI.getFragmentType()==1) {
            historyUI.setShelfEditMode(edit,editTabType);
        }else if(shelfUI.getFragmentType()==2){
            shelfUI.setShelfEditMode(edit,editTabType);
        }
    }



}
