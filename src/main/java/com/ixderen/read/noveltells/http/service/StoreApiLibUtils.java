/*
 * Each public method posts its JSON string, wrapped by OkHttpEngine.jsonBody with null turned into
 * "{}", to the same-named endpoint through a Retrofit proxy of StoreService. The proxy comes from
 * whatever OkHttpEngine getInstance returns at call time, so a new base URL takes effect on the
 * next call. Calls run only once the returned Observable is subscribed, and each generic type
 * decides how Gson reads the answer's data field, from typed beans to a raw JsonObject.
 */
package com.ixderen.read.noveltells.http.service;

import com.google.gson.JsonObject;
import com.ixderen.read.noveltells.bean.ChapterContent;
import com.ixderen.read.noveltells.bean.ChapterItem;
import com.ixderen.read.noveltells.bean.FansBean;
import com.ixderen.read.noveltells.bean.SerachItem;
import com.ixderen.read.noveltells.bean.StoreBean;
import com.ixderen.read.noveltells.book.been.StoriescateBean;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.http.OkHttpEngine;

import java.util.List;

import io.reactivex.Observable;
import ixderen.read.lib_common.net.BaseResponse;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Server calls of the store, search, book info and the reader: each POSTs its JSON params to
 * &lt;base&gt;/&lt;method&gt;.
 */
public class StoreApiLibUtils {

    /**
     * Built eagerly at class load; having no other fields, it is shared by all callers.
     */
    private static final StoreApiLibUtils instance = new StoreApiLibUtils();

    /**
     * Each path is relative and is appended to the engine's base URL, which setBaseUrl always
     * makes end in "/".
     */
    interface StoreService {
        @POST("requestStoreData")
        Observable<BaseResponse<StoreBean>> requestStoreData(@Body RequestBody body);

        @POST("requestMoreData")
        Observable<BaseResponse<StroreBookcLable>> requestMoreData(@Body RequestBody body);

        @POST("requestStoreCategoryData")
        Observable<BaseResponse<StoriescateBean>> requestStoreCategoryData(@Body RequestBody body);

        /**
         * Answers a ChapterContent.BookComment, the same type the comment call returns.
         */
        @POST("updateChapterNumber")
        Observable<BaseResponse<ChapterContent.BookComment>> updateChapterNumber(@Body RequestBody body);

        @POST("addChapterComment")
        Observable<BaseResponse<ChapterContent.BookComment>> addChapterComment(@Body RequestBody body);

        @POST("addChapterCorrection")
        Observable<BaseResponse<Object>> addChapterCorrection(@Body RequestBody body);

        @POST("requestSearchStartData")
        Observable<BaseResponse<SerachItem>> requestSearchStartData(@Body RequestBody body);

        @POST("requestSearchBooks")
        Observable<BaseResponse<SerachItem>> requestSearchBooks(@Body RequestBody body);

        /**
         * Data stays a raw Gson JsonObject tree, so the caller reads the fields it needs by name.
         */
        @POST("requestBookInfo")
        Observable<BaseResponse<JsonObject>> requestBookInfo(@Body RequestBody body);

        @POST("requestBookFans")
        Observable<BaseResponse<FansBean>> requestBookFans(@Body RequestBody body);

        /**
         * Data is read as a list of ChapterItem, one entry per chapter.
         */
        @POST("getChapterList")
        Observable<BaseResponse<List<ChapterItem>>> getChapterList(@Body RequestBody body);
    }

    public static StoreApiLibUtils getInstance() {
        return instance;
    }

    /**
     * Not cached here: the engine keeps one proxy per interface, and a new engine after a URL
     * change builds a new one.
     */
    private StoreService service() {
        return OkHttpEngine.getInstance().getService(StoreService.class);
    }

    /**
     * The store page's data is read as a StoreBean.
     */
    public Observable<BaseResponse<StoreBean>> requestStoreData(String json) {
        return service().requestStoreData(OkHttpEngine.jsonBody(json));
    }

    /**
     * More books for one label of the store, read as a StroreBookcLable.
     */
    public Observable<BaseResponse<StroreBookcLable>> requestMoreData(String json) {
        return service().requestMoreData(OkHttpEngine.jsonBody(json));
    }

    /**
     * The category page, read as a StoriescateBean.
     */
    public Observable<BaseResponse<StoriescateBean>> requestStoreCategoryData(String json) {
        return service().requestStoreCategoryData(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<ChapterContent.BookComment>> updateChapterNumber(String json) {
        return service().updateChapterNumber(OkHttpEngine.jsonBody(json));
    }

    /** A reader's comment on a chapter (book_id, chapter_id, content); answers the chapter's new counts. */
    public Observable<BaseResponse<ChapterContent.BookComment>> addChapterComment(String json) {
        return service().addChapterComment(OkHttpEngine.jsonBody(json));
    }

    /** A reader's correction of selected text (book_id, chapter_id, content, correction). */
    public Observable<BaseResponse<Object>> addChapterCorrection(String json) {
        return service().addChapterCorrection(OkHttpEngine.jsonBody(json));
    }

    /**
     * The search start page and search results both answer a SerachItem, so one model can show
     * either.
     */
    public Observable<BaseResponse<SerachItem>> requestSearchStartData(String json) {
        return service().requestSearchStartData(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<SerachItem>> requestSearchBooks(String json) {
        return service().requestSearchBooks(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<JsonObject>> requestBookInfo(String json) {
        return service().requestBookInfo(OkHttpEngine.jsonBody(json));
    }

    /**
     * The fans of a book, read as a FansBean.
     */
    public Observable<BaseResponse<FansBean>> requestBookFans(String json) {
        return service().requestBookFans(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<List<ChapterItem>>> getChapterList(String json) {
        return service().getChapterList(OkHttpEngine.jsonBody(json));
    }
}
