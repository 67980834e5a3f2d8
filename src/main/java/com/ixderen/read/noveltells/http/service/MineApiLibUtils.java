/*
 * Each public method takes a JSON string, such as the one ReaderParams.generateParamsJson builds,
 * wraps it with OkHttpEngine.jsonBody (a null string becomes "{}") and calls the same-named method
 * of a Retrofit proxy for MineService. The returned Observable comes from Retrofit's RxJava2
 * adapter, so the request is sent only when something subscribes; a BaseObserver can then split
 * code 0 answers from the rest. Each type argument tells Gson how to read the answer's data.
 */
package com.ixderen.read.noveltells.http.service;

import com.ixderen.read.noveltells.bean.PayUrlBean;
import com.ixderen.read.noveltells.bean.PurchaseDialogBean;
import com.ixderen.read.noveltells.bean.SubscribeInfoBean;
import com.ixderen.read.noveltells.bean.TaskCenterBean;
import com.ixderen.read.noveltells.bean.UserInfoItem;
import com.ixderen.read.noveltells.http.OkHttpEngine;

import java.util.List;

import io.reactivex.Observable;
import ixderen.read.lib_common.net.BaseResponse;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Server calls of the account, payments and the task center: each POSTs its JSON params to
 * &lt;base&gt;/&lt;method&gt;.
 */
public class MineApiLibUtils {

    /**
     * Created eagerly; the class has no other fields, so all callers share this one object.
     */
    private static final MineApiLibUtils instance = new MineApiLibUtils();

    interface MineService {
        @POST("startStripePay")
        Observable<BaseResponse<PayUrlBean>> startStripePay(@Body RequestBody body);

        @POST("getPayItems")
        Observable<BaseResponse<List<PurchaseDialogBean.PayInfo.Items>>> getPayItems(@Body RequestBody body);

        @POST("getSubscribeItems")
        Observable<BaseResponse<List<SubscribeInfoBean.SubscribeDetailInfoBean>>> getSubscribeItems(@Body RequestBody body);

        @POST("getUserInfo")
        Observable<BaseResponse<UserInfoItem>> getUserInfo(@Body RequestBody body);

        @POST("userLogin")
        Observable<BaseResponse<UserInfoItem>> userLogin(@Body RequestBody body);

        @POST("getTaskCenter")
        Observable<BaseResponse<TaskCenterBean>> getTaskCenter(@Body RequestBody body);

        @POST("signIn")
        Observable<BaseResponse<String>> signIn(@Body RequestBody body);

        @POST("reportCheckInVideo")
        Observable<BaseResponse<String>> reportCheckInVideo(@Body RequestBody body);

        @POST("getCheckInVideoReward")
        Observable<BaseResponse<String>> getCheckInVideoReward(@Body RequestBody body);

        @POST("reportAdTask")
        Observable<BaseResponse<String>> reportAdTask(@Body RequestBody body);

        @POST("getTaskReward")
        Observable<BaseResponse<String>> getTaskReward(@Body RequestBody body);
    }

    public static MineApiLibUtils getInstance() {
        return instance;
    }

    /**
     * Looked up on every call rather than kept, so after setBaseUrl the next call gets a new
     * engine and a new proxy; within one engine the proxy is created once and reused.
     */
    private MineService service() {
        return OkHttpEngine.getInstance().getService(MineService.class);
    }

    /**
     * The data of the answer is read as a PayUrlBean.
     */
    public Observable<BaseResponse<PayUrlBean>> startStripePay(String json) {
        return service().startStripePay(OkHttpEngine.jsonBody(json));
    }

    /**
     * The data is a list of purchase items; the next method answers a list of subscription items
     * the same way.
     */
    public Observable<BaseResponse<List<PurchaseDialogBean.PayInfo.Items>>> getPayItems(String json) {
        return service().getPayItems(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<List<SubscribeInfoBean.SubscribeDetailInfoBean>>> getSubscribeItems(String json) {
        return service().getSubscribeItems(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<UserInfoItem>> getUserInfo(String json) {
        return service().getUserInfo(OkHttpEngine.jsonBody(json));
    }

    /**
     * Login and getUserInfo both answer a UserInfoItem, so both can feed the same user model.
     */
    public Observable<BaseResponse<UserInfoItem>> userLogin(String json) {
        return service().userLogin(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<TaskCenterBean>> getTaskCenter(String json) {
        return service().getTaskCenter(OkHttpEngine.jsonBody(json));
    }

    /**
     * The task-center calls from here on answer their data as a plain string.
     */
    public Observable<BaseResponse<String>> signIn(String json) {
        return service().signIn(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<String>> reportCheckInVideo(String json) {
        return service().reportCheckInVideo(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<String>> getCheckInVideoReward(String json) {
        return service().getCheckInVideoReward(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<String>> reportAdTask(String json) {
        return service().reportAdTask(OkHttpEngine.jsonBody(json));
    }

    public Observable<BaseResponse<String>> getTaskReward(String json) {
        return service().getTaskReward(OkHttpEngine.jsonBody(json));
    }
}
