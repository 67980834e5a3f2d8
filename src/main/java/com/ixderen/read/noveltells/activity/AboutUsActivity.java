/*
 * Fills the about screen: initData formats the app's version name from Utils into the
 * about_version string and shows it in the version field, while initView has nothing to set up.
 */
package com.ixderen.read.noveltells.activity;

import android.widget.TextView;

import com.ixderen.read.noveltells.utils.Utils;
import com.smartnovel.R;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * About screen (opened from Settings): the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId(int appTheme) {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        TextView textViewVersion = findViewById(R.id.textview_version);
        textViewVersion.setText(getString(R.string.about_version, Utils.getAppVersionName(this)));
    }
}
