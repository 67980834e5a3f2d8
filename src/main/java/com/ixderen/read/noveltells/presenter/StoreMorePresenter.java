/*
 * Loads one page of a store recommendation's full book list for the see-more screen and opens a
 * tapped book. The request runs on an IO thread and returns on the main thread. It is tied to the
 * screen's lifecycle through this scope. Every outcome ends the screen's refresh state before any
 * data is handed over.
 */
package com.ixderen.read.noveltells.presenter;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.StoreMoreUI;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.net.BaseResponse;

/**
 * 查看更多
 */
public class StoreMorePresenter extends BaseScope {
    private StoreMoreUI moreUI;

    /**
     * The UI's lifecycle owner backs this scope, so RxLife.as(this) drops the request once that
     * lifecycle is destroyed.
     */
    public StoreMorePresenter(StoreMoreUI moreUI) {
        super(moreUI.getLifecycleOwner());
        this.moreUI = moreUI;
    }

    public void requestMoreData(int pageNum, String recommendId) {
        ReaderParams readerParams = new ReaderParams(moreUI.getActivity());
        // The recommendation id is sent under the key cid, with a fixed page size of 10.
        readerParams.putExtraParams("cid", recommendId);
        readerParams.putExtraParams("page_num", "" + pageNum);
        readerParams.putExtraParams("page_size", "10");
        String jsonStr = readerParams.generateParamsJson();
        StoreApiLibUtils.getInstance().requestMoreData(jsonStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<StroreBookcLable>>() {

                    @Override
                    protected void onSuccess(BaseResponse<StroreBookcLable> response) {
                        // The refresh ends first on success as on error, so a null response or
                        // null data only stops the spinner and keeps the shown list.
                        moreUI.finshReference();
                        if (response != null) {
                            StroreBookcLable stroreBookcLable = response.getData();
                            if (stroreBookcLable != null) {
                                moreUI.setStoreData(stroreBookcLable);
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, String errorCode, String errorMsg) {
                        moreUI.finshReference();
                    }
                });

    }


    /**
     * 跳转到阅读界面或者详情界面
     */

    public void skipToReaderOrInfoPage(int position) {
        // position indexes the list returned by getBooks, so the tapped row and that list must be
        // in the same order.
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(moreUI.getActivity(), position, moreUI.getBooks());
    }


}
