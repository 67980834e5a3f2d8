package com.ixderen.read.noveltells.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixderen.read.noveltells.http.OkHttpEngine;

import org.json.JSONException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's Gson, and a plain asynchronous POST of JSON params to a full URL whose answer comes
 * back on the main thread.
 */
public class HttpUtils {

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static final HttpUtils instance = new HttpUtils();

    /** Answer of sendRequestRequestParams3, on the main thread. */
    public interface ResponseListener {
        /** The whole answer body ({"code":0,"msg":..,"data":..}). */
        void onResponse(String result) throws JSONException;

        /** The server's msg for a non-zero code, or "nonet" when the call failed. */
        void onErrorResponse(String msg);
    }

    public static Gson getGson() {
        return gson;
    }

    public static HttpUtils getInstance() {
        return instance;
    }

    /**
     * POSTs json to url. The flag is taken as callers pass it and changes nothing here. An answer that
     * cannot be read, or whose onResponse throws JSONException, goes to onErrorResponse.
     */
    public void sendRequestRequestParams3(String url, String json, boolean flag, final ResponseListener listener) {
        Request request = new Request.Builder().url(serverUrl(url)).post(OkHttpEngine.jsonBody(json)).build();
        OkHttpEngine.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                deliver(listener, null, "nonet");
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    deliver(listener, null, "nonet");
                    return;
                }
                try {
                    JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
                    JsonElement code = answer.get("code");
                    JsonElement msg = answer.get("msg");
                    if (code != null && code.getAsInt() == 0) {
                        deliver(listener, body, null);
                    } else {
                        deliver(listener, null, msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                    }
                } catch (RuntimeException e) {
                    deliver(listener, null, "HTTP " + response.code());
                }
            }
        });
    }

    /**
     * The server address is one setting (OkHttpEngine.getBaseUrl()): a URL written in the code on the
     * default address (OkHttpEngine.DEFAULT_BASE_URL) goes to the current address instead, with the same path.
     */
    static String serverUrl(String url) {
        if (url.startsWith(OkHttpEngine.DEFAULT_BASE_URL)) {
            return OkHttpEngine.getBaseUrl() + url.substring(OkHttpEngine.DEFAULT_BASE_URL.length());
        }
        return url;
    }

    private void deliver(final ResponseListener listener, final String result, final String errorMsg) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == null) {
                listener.onErrorResponse(errorMsg);
                return;
            }
            try {
                listener.onResponse(result);
            } catch (JSONException e) {
                listener.onErrorResponse(e.getMessage());
            }
        });
    }
}
