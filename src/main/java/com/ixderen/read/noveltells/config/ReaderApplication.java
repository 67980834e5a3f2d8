package com.ixderen.read.noveltells.config;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.ixderen.read.noveltells.utils.AppPrefs;

import com.smartnovel.R;

import org.litepal.LitePal;

import ixderen.read.lib_common.utils.InternationalUtils;

/**
 * The app's Application: sets up the libraries every screen leans on.
 */
public class ReaderApplication extends Application {

    /** True during the first run after install (the shelf is then fetched from the server). */
    public static boolean isFirstLaunch;
    /** When the store page was last loaded from the server (ms). */
    public static long storeReferenceTime;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        LitePal.initialize(this);
        FirebaseApp.initializeApp(this);
        InternationalUtils.initApplication(this);
        // Facebook's app events (purchases are logged): its app id and client token are settings.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
        FacebookSdk.sdkInitialize(this);
        AppManager.register(this);
        isFirstLaunch = !AppPrefs.getSharedBoolean(this, "app_launched", false);
        AppPrefs.putSharedBoolean(this, "app_launched", true);
    }

    public static Context getAppContext() {
        return Utils.getApp();
    }
}
