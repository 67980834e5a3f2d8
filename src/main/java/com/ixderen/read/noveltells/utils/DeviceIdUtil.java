package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id of this install: a UUID made once and kept in AppPrefs.
 */
public class DeviceIdUtil {

    private static final String KEY = "device_id";

    public static synchronized String getDeviceId(Context context) {
        String id = AppPrefs.getSharedString(context, KEY);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            AppPrefs.putSharedString(context, KEY, id);
        }
        return id;
    }
}
