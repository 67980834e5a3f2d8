/*
 * Matches the device's configured locales against five two-letter language codes by testing
 * whether each Locale.toString() contains a code. The static initApplication must run first: it
 * stores the Application whose resource configuration every lookup reads and snapshots the
 * configured locales into systemLocales, and getInstance throws until it has run. The lazily
 * created singleton holds the supported codes in the fixed order en, es, th, fr, de. Its queries
 * walk the configuration's LocaleList on API 24 and up, or the single configuration locale below
 * it, and several return null when nothing matches.
 */
package ixderen.read.lib_common.utils;

import android.app.Application;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public class InternationalUtils {
    public static final String LOCALE_KEY = "locale_key";
    //目前优先支持的语言
    public static final String LOCALE_EN_US = "en";
    public static final String LOCALE_ES_US = "es";
    public static final String LOCALE_TH_TH = "th";
    public static final String LOCALE_FR_FR = "fr";
    public static final String LOCALE_DE_DE = "de";
    /**
     * Written only by initApplication, as the toString of the locale list or locale at that
     * moment; later configuration changes do not update it.
     */
    public static String systemLocales = "";
    /**
     * volatile lets the double-checked locking in getInstance work: a thread that reads a non-null
     * reference also sees the constructor's writes to supportedLanguages.
     */
    private static volatile InternationalUtils internationalUtils;
    private static Application application;
    /**
     * The order set in the constructor decides the order of getChangeLocales' result and the count
     * pairs in isSuppurtSystemChange.
     */
    private ArrayList<String> supportedLanguages = new ArrayList<>();

    private InternationalUtils() {
        supportedLanguages.add(LOCALE_EN_US);
        supportedLanguages.add(LOCALE_ES_US);
        supportedLanguages.add(LOCALE_TH_TH);
        supportedLanguages.add(LOCALE_FR_FR);
        supportedLanguages.add(LOCALE_DE_DE);
    }

    /**
     * The application check runs on every call, before the instance check, so calling
     * initApplication first is a precondition of every instance method.
     */
    public static InternationalUtils getInstance() {
        if (application == null) {
            throw new RuntimeException("InternationalUtils使用前必须初始化application");
        }
        if (internationalUtils == null) {
            synchronized (InternationalUtils.class) {
                if (internationalUtils == null) {
                    internationalUtils = new InternationalUtils();
                }
            }
        }
        return internationalUtils;
    }

    /**
     * Tests the locale string for each code in the order en, es, th, fr, de and falls back to en.
     * For example, "de_DE" matches none of the first four and returns "de", while "ja_JP" matches
     * nothing and returns "en".
     */
    public static String getLocalStr(Locale locale) {
        String loc = locale.toString();
        if (loc.contains(LOCALE_EN_US)) {
            return LOCALE_EN_US;
        } else if (loc.contains(LOCALE_ES_US)) {
            return LOCALE_ES_US;
        } else if (loc.contains(LOCALE_TH_TH)) {
            return LOCALE_TH_TH;
        } else if (loc.contains(LOCALE_FR_FR)) {
            return LOCALE_FR_FR;
        } else if (loc.contains(LOCALE_DE_DE)) {
            return LOCALE_DE_DE;
        } else {
            return LOCALE_EN_US;
        }
    }

    /**
     * Must be called before getInstance. On API 24 and up it reads the whole locale list; below
     * that it reads the single configuration locale.
     */
    public static void initApplication(Application application) {
        InternationalUtils.application = application;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = InternationalUtils.application.getResources().getConfiguration().getLocales();
            systemLocales = locales.toString();
        } else {
            Locale locale = InternationalUtils.application.getResources().getConfiguration().locale;
            systemLocales = locale.toString();
        }
    }

    /**
     * 供客户端去选择其支持的语言
     */
    public ArrayList<String> getChangeLocales() {
        ArrayList<String> systemLocaleStr = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getSuppurtLocals returns null below API 24, so it is called only inside this version
            // check.
            LocaleList localeList = getSuppurtLocals();
            // The outer loop runs over the supported codes, so the result follows the order of
            // supportedLanguages, not the system's priority order. A locale whose string contains two
            // codes is added twice. Below API 24 the list is always empty.
            for (int i = 0; i < supportedLanguages.size(); i++) {
                String lang = supportedLanguages.get(i);
                for (int j = 0; j < localeList.size(); j++) {
                    Locale locale = localeList.get(j);
                    Log.e("ReaderParams", "系统大于24:" + locale.toString());
                    String systemlan = locale.toString();
                    if (systemlan.contains(lang)) {
                        systemLocaleStr.add(locale.toString());
                    }
                }
            }
        }
        return systemLocaleStr;
    }

    /**
     * This is the JVM default locale, which is read separately from the configuration list used by
     * the other queries.
     */
    public Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    /**
     * 系统默认的
     */
    public Locale getDefaultSuppurtLocale() {
        // Uses equals, not contains, so only a bare language locale matches: "en" is returned, but
        // "en_US" gives null.
        Locale defualtLoc = getDefaultLocale();
        for (int i = 0; i < supportedLanguages.size(); i++) {
            String lang = supportedLanguages.get(i);
            if (defualtLoc.toString().equals(lang)) {
                return defualtLoc;
            }
        }
        return null;
    }

    /**
     * The outer loop runs in the system's priority order, so the first configured locale
     * containing any supported code wins. For example, [ja_JP, fr_FR, en_US] returns fr_FR, and a
     * list with no match returns null.
     */
    public Locale getFirstSystemLocales() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = getSuppurtLocals();
            for (int j = 0; j < localeList.size(); j++) {
                //获取当前国际化，优先排序的语言
                Locale locale = localeList.get(j);
                Log.e("ReaderParams", "系统大于24:" + locale.toString());
                for (int i = 0; i < supportedLanguages.size(); i++) {
                    String lang = supportedLanguages.get(i);
                    String systemlan = locale.toString();
                    if (systemlan.contains(lang)) {
                        return locale;
                    }
                }
            }
        } else {
            // Below API 24, only this one locale is checked.
            Locale locale = application.getResources().getConfiguration().locale;
            Log.e("ReaderParams", "系统小于24:" + locale.toString());
            for (int i = 0; i < supportedLanguages.size(); i++) {
                String lang = supportedLanguages.get(i);
                String systemlan = locale.toString();
                if (systemlan.contains(lang)) {
                    return locale;
                }
            }
        }
        return null;
    }

    /**
     * 根据设置去查找当前支持的语言
     */
    public Locale getLocaleBySet(String language) {
        // Matches the raw argument against each configured locale, without consulting
        // supportedLanguages. For example, "es" returns the first configured locale whose string
        // contains it, such as es_US.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = getSuppurtLocals();
            for (int j = 0; j < localeList.size(); j++) {
                Locale locale = localeList.get(j);
                Log.e("ReaderParams", "系统大于24:" + locale.toString());
                String systemlan = locale.toString();
                if (systemlan.contains(language)) {
                    return locale;
                }
            }
        } else {
            Locale locale = application.getResources().getConfiguration().locale;
            Log.e("ReaderParams", "系统小于24:" + locale.toString());
            String systemlan = locale.toString();
            if (systemlan.contains(language)) {
                return locale;
            }
        }
        return null;
    }

    /**
     * 获取系统的语言列表
     */
    public LocaleList getSuppurtLocals() {
        // Returns null below API 24, so every caller repeats the same version check before using
        // the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return application.getResources().getConfiguration().getLocales();
        }

        return null;
    }

    /**
     * app是否支持系统的语言
     */
    public boolean isSuppurtSystemChange() {//统计系统语言中与支持的语言匹配的个数，至少为2才表示支持
        // Counts (supported code, system locale) pairs, so [en_US, fr_FR] gives 2 and true, while
        // [en_US] alone gives 1 and false. Below API 24 the result is always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = getSuppurtLocals();
            int count = 0;
            for (int i = 0; i < supportedLanguages.size(); i++) {
                String lang = supportedLanguages.get(i);
                for (int j = 0; j < localeList.size(); j++) {
                    Locale locale = localeList.get(j);
                    Log.e("ReaderParams", "系统大于24:" + locale.toString());
                    String systemlan = locale.toString();
                    if (systemlan.contains(lang)) {
                        count++;
                    }
                }
            }
            return count >= 2;
        }
        return false;
    }
}
