/*
 * Builds a request body in two steps: callers chain putExtraParams to collect their own keys, then
 * generateParamsJson reads the base fields fresh at that moment and serialises the merged map with
 * the shared Gson from HttpUtils. Extras are put after the base fields, so an extra with a base
 * key's name replaces that value but keeps the base key's earlier position in the LinkedHashMap.
 */
package com.ixderen.read.noveltells.http;

import android.content.Context;

import com.ixderen.read.noveltells.config.ReaderApplication;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.ixderen.read.noveltells.utils.DeviceIdUtil;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

import ixderen.read.lib_common.utils.InternationalUtils;

/**
 * The JSON body of a server call: the app's base params (device, login, language, version, os,
 * time) plus the caller's extra params, all strings.
 */
public class ReaderParams {

    private final Context context;
    private final Map<String, String> extras = new LinkedHashMap<>();

    public ReaderParams(Context context) {
        // A null context falls back to the application context, so the later reads of preferences
        // and device data always get a context.
        this.context = context != null ? context : ReaderApplication.getAppContext();
    }

    public ReaderParams putExtraParams(String key, String value) {
        // A null value is stored as "", so the key still appears in the JSON as a string.
        extras.put(key, value == null ? "" : value);
        return this;
    }

    public String generateParamsJson() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device_id", DeviceIdUtil.getDeviceId(context));
        // The token and uid are sent only while logged in; otherwise both keys are absent, not
        // empty.
        if (Utils.isLogin(context)) {
            params.put("token", Utils.getToken(context));
            params.put("uid", Utils.getUID(context));
        }
        params.put("lang", AppPrefs.getSharedString(context, InternationalUtils.LOCALE_KEY, "en"));
        params.put("version", Utils.getAppVersionName(context));
        params.put("os", Utils.getOsType());
        // Seconds, not milliseconds: 12345678 ms gives "12345".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        params.putAll(extras);
        return HttpUtils.getGson().toJson(params);
    }
}
