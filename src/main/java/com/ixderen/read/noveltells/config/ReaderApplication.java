package com.ixderen.read.noveltells.config;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.ixderen.read.noveltells.eventbus.LanguageMessage;
import com.ixderen.read.noveltells.utils.AppPrefs;
import com.smartnovel.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import java.util.Locale;

import ixderen.read.lib_common.eventbus.EventBusUtils;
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
        applyLocale();
        EventBusUtils.getInstanse().registerClass(this);
        // Facebook's app events (purchases are logged): its app id and client token are settings.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
        FacebookSdk.sdkInitialize(this);
        AppManager.register(this);
        isFirstLaunch = !AppPrefs.getSharedBoolean(this, "app_launched", false);
        AppPrefs.putSharedBoolean(this, "app_launched", true);
    }

    /** The language chosen in LanguageActivity applies before the screens that show it rebuild. */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    public void onLanguageMessage(LanguageMessage message) {
        if ("language_message_change".equals(message.getMessage())) applyLocale();
    }

    /** Sets the language stored under locale_key on the app's resources; with none stored the system language stays. */
    private void applyLocale() {
        String code = AppPrefs.getSharedString(this, InternationalUtils.LOCALE_KEY, "");
        if (TextUtils.isEmpty(code)) return;
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration config = new Configuration(getResources().getConfiguration());
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    public static Context getAppContext() {
        return Utils.getApp();
    }
}
