package ixderen.read.lib_common.utils;

import com.blankj.utilcode.util.Utils;

/**
 * The app theme (0 to 5), one setting: "app_theme" in AppPrefs, theme 2 by default.
 */
public class AppThemesUtils {

    public static final String THEME_KEY = "app_theme";
    private static final AppThemesUtils instance = new AppThemesUtils();

    public static AppThemesUtils getInstance() {
        return instance;
    }

    public int getAppTheme() {
        return AppPrefs.getSharedInt(Utils.getApp(), THEME_KEY, 2);
    }
}
