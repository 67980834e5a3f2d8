/*
 * Each public method wraps its JSON string with OkHttpEngine.jsonBody, where a null string becomes
 * "{}", and posts it through a Retrofit proxy of ShelfService obtained from the current
 * OkHttpEngine. No request goes out until the returned Observable is subscribed, as with
 * Retrofit's RxJava2 adapter. Because service() asks OkHttpEngine.getInstance() on every call, a
 * change of server address reaches these calls without any state here being reset.
 */
package com.ixderen.read.noveltells.http.service;

import com.ixderen.read.noveltells.bean.BannerItemStore;
import com.ixderen.read.noveltells.bean.GooglePayNotifyBeans;
import com.ixderen.read.noveltells.book.been.ReadHistory;
import com.ixderen.read.noveltells.book.been.ShelfBookBean;
import com.ixderen.read.noveltells.http.OkHttpEngine;

import java.util.List;

import io.reactivex.Observable;
import ixderen.read.lib_common.net.BaseResponse;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Server calls of the shelf, the reading history and the main screen: each POSTs its JSON params
 * to &lt;base&gt;/&lt;method&gt;.
 */
public class ShelfApiLibUtils {

    /**
     * The only instance, built when the class loads; it keeps no state of its own.
     */
    private static final ShelfApiLibUtils instance = new ShelfApiLibUtils();

    /**
     * Relative paths, resolved against the engine's base URL that ends in "/"; the method names
     * double as endpoint names.
     */
    interface ShelfService {
        @POST("getShelfBookFromServer")
        Observable<BaseResponse<ShelfBookBean>> getShelfBookFromServer(@Body RequestBody body);

        @POST("syncShelfDataToServer")
        Observable<BaseResponse<String>> syncShelfDataToServer(@Body RequestBody body);

        @POST("getBannerData")
        Observable<BaseResponse<List<BannerItemStore>>> getBannerData(@Body RequestBody body);

        /**
         * Declared as Object, so Gson reads the data into its generic form of maps, lists,
         * strings, numbers and booleans, leaving the caller to pick out fields.
         */
        @POST("getBookMark")
        Observable<BaseResponse<Object>> getBookMark(@Body RequestBody body);

        @POST("synDeleteBookToServer")
        Observable<BaseResponse<String>> synDeleteBookToServer(@Body RequestBody body);

        /**
         * The answer's data is read as a list of payment notify entries.
         */
        @POST("syncGooglePayIdsToServer")
        Observable<BaseResponse<List<GooglePayNotifyBeans.GooglePayNotifyBean>>> syncGooglePayIdsToServer(@Body RequestBody body);

        /**
         * The answer's data is read as a Boolean.
         */
        @POST("uploadFirebaseToken")
        Observable<BaseResponse<Boolean>> uploadFirebaseToken(@Body RequestBody body);

        @POST("addReadHistory")
        Observable<BaseResponse<Object>> addReadHistory(@Body RequestBody body);

        @POST("requestReaderHistory")
        Observable<BaseResponse<ReadHistory>> requestReaderHistory(@Body RequestBody body);

        @POST("deleteReaderHistory")
        Observable<BaseResponse<String>> deleteReaderHistory(@Body RequestBody body);

        @POST("addBookToShelf")
        Observable<BaseResponse<String>> addBookToShelf(@Body RequestBody body);
    }

    public static ShelfApiLibUtils getInstance() {
        return instance;
    }

    /**
     * Goes through getInstance each time; the engine caches the proxy per interface, so repeated
     * calls on one engine reuse it.
     */
    private ShelfService service() {
        return OkHttpEngine.getInstance().getService(ShelfService.class);
    }

    /**
     * The answer's data is read as a ShelfBookBean; the sync call after it answers a plain string.
     */
    public Observable<BaseResponse<ShelfBookBean>> getShelfBookFromServer(String json) {
        return service().getShelfBookFromServer(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<String>> syncShelfDataToServer(String json) {
        return service().syncShelfDataToServer(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<List<BannerItemStore>>> getBannerData(String json) {
        return service().getBannerData(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<Object>> getBookMark(String json) {
        return service().getBookMark(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<String>> synDeleteBookToServer(String json) {
        return service().synDeleteBookToServer(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<List<GooglePayNotifyBeans.GooglePayNotifyBean>>> syncGooglePayIdsToServer(String json) {
        return service().syncGooglePayIdsToServer(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<Boolean>> uploadFirebaseToken(String json) {
        return service().uploadFirebaseToken(OkHttpEngine.jsonBody(json));
    }

    /**
     * Like getBookMark, the answer's data is left in Gson's generic Object form.
     */
    public Observable<BaseResponse<Object>> addReadHistory(String json) {
        return service().addReadHistory(OkHttpEngine.jsonBody(json));
    }

    /**
     * The history list is read into a ReadHistory; deleting history answers only a string.
     */
    public Observable<BaseResponse<ReadHistory>> requestReaderHistory(String json) {
        return service().requestReaderHistory(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<String>> deleteReaderHistory(String json) {
        return service().deleteReaderHistory(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<String>> addBookToShelf(String json) {
        return service().addBookToShelf(OkHttpEngine.jsonBody(json));
    }
}
