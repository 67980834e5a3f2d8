package com.ixderen.read.noveltells.http;

import com.ixderen.read.noveltells.utils.HttpUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the app's OkHttpClient and Retrofit, built on the one server address of the http layer
 * (getBaseUrl). Dropping the instance, or setting another address, makes the next call rebuild them.
 */
public class OkHttpEngine {

    public static final String DEFAULT_BASE_URL = "https://api.reader.example/";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static volatile String baseUrl = DEFAULT_BASE_URL;

    /** Main2Activity sets this to null on destroy; getInstance then builds a new one. */
    public static OkHttpEngine mInstance;

    private final String engineBaseUrl;
    private final OkHttpClient okHttpClient;
    private final Retrofit retrofit;
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private OkHttpEngine(String url) {
        engineBaseUrl = url;
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(HttpUtils.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized OkHttpEngine getInstance() {
        OkHttpEngine engine = mInstance;
        if (engine == null || !engine.engineBaseUrl.equals(baseUrl)) {
            engine = new OkHttpEngine(baseUrl);
            mInstance = engine;
        }
        return engine;
    }

    /** The server address every call goes to, ending with "/". */
    public static String getBaseUrl() {
        return baseUrl;
    }

    /** Points later calls at another server, e.g. the stub server's "http://127.0.0.1:PORT/". */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
        mInstance = null;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** The Retrofit service of this engine for the interface, created once. */
    @SuppressWarnings("unchecked")
    public <S> S getService(Class<S> service) {
        return (S) services.computeIfAbsent(service, retrofit::create);
    }

    /** A JSON request body. */
    public static RequestBody jsonBody(String json) {
        return RequestBody.create(json == null ? "{}" : json, JSON);
    }
}
