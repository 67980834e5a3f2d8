package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixderen.read.noveltells.config.AppManager;

/**
 * Deep links that start the app: a noveltells:// data uri, or a Facebook app link (the
 * "al_applink_data" extra with its "target_url"), handed to CustomerSchemeUtils once.
 */
public class DeeplinkManager {

    private static final String FB_APPLINK_DATA = "al_applink_data";
    private static final DeeplinkManager instance = new DeeplinkManager();

    public static DeeplinkManager getInstance() {
        return instance;
    }

    public boolean isContainFbDeepLink(Context context, Intent intent) {
        return getDeepLink(intent) != null;
    }

    public void fetchDeeplink(Intent intent) {
        Uri uri = getDeepLink(intent);
        if (uri == null) return;
        // Handled once: the link is taken off the intent, so a later pass over it opens nothing.
        intent.setData(null);
        intent.removeExtra(FB_APPLINK_DATA);
        CustomerSchemeUtils.SchemeTo(AppManager.getCurrentActivity(), uri);
    }

    private Uri getDeepLink(Intent intent) {
        if (intent == null) return null;
        Uri data = intent.getData();
        if (data != null && CustomerSchemeUtils.SCHEME.equals(data.getScheme())) return data;
        Bundle appLink = intent.getBundleExtra(FB_APPLINK_DATA);
        String target = appLink == null ? null : appLink.getString("target_url");
        return TextUtils.isEmpty(target) ? null : Uri.parse(target);
    }
}
