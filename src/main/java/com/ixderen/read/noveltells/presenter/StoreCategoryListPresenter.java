/*
 * Loads one page of books for a store category, hands it to the list screen, and opens a tapped
 * book. The request runs on an IO thread and reports back on the main thread. It is bound to the
 * screen's lifecycle through this scope. Each request ends either by hiding the loading dialog or
 * by ending the refresh, depending on how it was started.
 */
package com.ixderen.read.noveltells.presenter;

import android.text.TextUtils;

import com.ixderen.read.noveltells.book.been.StoriescateBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.BaseObserver;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.http.service.StoreApiLibUtils;
import com.ixderen.read.noveltells.presenter.ui.StoreCategoryListUI;
import com.ixderen.read.noveltells.utils.SystemSettingUtis;
import com.rxjava.rxlife.BaseScope;
import com.rxjava.rxlife.RxLife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import ixderen.read.lib_common.net.BaseResponse;

public class StoreCategoryListPresenter extends BaseScope {
    private StoreCategoryListUI listUI;

    /**
     * The scope takes the UI's lifecycle owner, so RxLife.as(this) below drops a pending request
     * when that lifecycle is destroyed.
     */
    public StoreCategoryListPresenter(StoreCategoryListUI listUI) {
        super(listUI.getLifecycleOwner());
        this.listUI = listUI;
    }


    /**
     * 请求指定分类数据的类表
     *
     * @param cid         分类id
     * @param pageNum     第几页
     * @param showLoading 是否显示加载框
     */

    public void requestStoreCategoryData(String cid, int pageNum, boolean showLoading) {
        // showLoading chooses the feedback: a dialog here, otherwise the screen's refresh state.
        // Both callbacks close whichever one was used.
        if (showLoading) {
            listUI.showLoaddingDialog("");
        }
        ReaderParams readerParams = new ReaderParams(listUI.getActivity());
        // A null or empty cid is sent as an empty string, and the page size is fixed at 10 for
        // every page.
        readerParams.putExtraParams("cid", TextUtils.isEmpty(cid) ? "" : cid);
        readerParams.putExtraParams("page_num", "" + pageNum);
        readerParams.putExtraParams("page_size", "10");
        String jsonStr = readerParams.generateParamsJson();
        StoreApiLibUtils.getInstance().requestStoreCategoryData(jsonStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(RxLife.as(this))
                .subscribe(new BaseObserver<BaseResponse<StoriescateBean>>() {

                    @Override
                    protected void onSuccess(BaseResponse<StoriescateBean> response) {
                        if (showLoading) {
                            listUI.hideLoaddingDialog();
                        } else {
                            listUI.finshReference();
                        }
                        // A null response or null data leaves the shown list unchanged; only the
                        // loading or refresh state is cleared.
                        if (response != null) {
                            StoriescateBean storiescateBean = response.getData();
                            if (storiescateBean != null) {
                                listUI.setStoreCategoryListData(storiescateBean);
                            }
                        }
                    }

                    @Override
                    protected void onError(Throwable e, String errorCode, String errorMsg) {
                        // Errors clear the same feedback as success and show nothing else, so the
                        // list keeps its previous content.
                        if (showLoading) {
                            listUI.hideLoaddingDialog();
                        } else {
                            listUI.finshReference();
                        }

                    }
                });

    }


    /**
     * 跳转到阅读界面或者详情界面
     */

    public void skipToReaderOrInfoPage(int position) {
        // position indexes the UI's current book list, and the shared helper uses it to pick the
        // book to open.
        SystemSettingUtis.getInstance().jumpToBookinfoOrRead(listUI.getActivity(), position,listUI.getBooks());
    }
}
