/*
 * Event hooks that only write to the log. Each method builds one debug line under the same tag,
 * and the Facebook and web-to-app variants add a prefix so they can be told apart.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Analytics events. There is no analytics server here, so each event is written to the log.
 */
public class LocalDataUploadUtils {

    private static final String TAG = "LocalDataUpload";

    public static void uploadLocalEvent(Context context, String eventName, HashMap<String, String> params) {
        // The map and bundle print through their toString, and a null value prints as the text
        // null.
        Utils.printLog(TAG, eventName + " " + params);
    }

    public static void uploadLocalEvent(Context context, String eventName, String value) {
        Utils.printLog(TAG, eventName + " " + value);
    }

    public static void uploadLocalEventToServer(Context context, String eventName, String json) {
        Utils.printLog(TAG, eventName + " " + json);
    }

    public static void uploadFbEvent(String eventName, Bundle params) {
        Utils.printLog(TAG, "fb " + eventName + " " + params);
    }

    public static void uploadEventToWeb2App(String eventName) {
        Utils.printLog(TAG, "web2app " + eventName);
    }
}
