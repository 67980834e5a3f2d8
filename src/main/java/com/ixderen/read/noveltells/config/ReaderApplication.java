package com.ixderen.read.noveltells.config;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import org.litepal.LitePal;

import ixderen.read.lib_common.utils.InternationalUtils;

/**
 * The app's Application: sets up the libraries every screen leans on.
 */
public class ReaderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        LitePal.initialize(this);
        InternationalUtils.initApplication(this);
    }
}
