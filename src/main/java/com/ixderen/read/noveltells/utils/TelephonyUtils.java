/*
 * Collects device locale, time zone, SIM and network operator details and the Wi-Fi IP address
 * through one shared instance. getInstance creates that instance once under double-checked
 * locking. Several getters cache their first non-empty answer in public fields, so later calls
 * return the stored value until a caller overwrites or empties it. The MCC and MNC getters split
 * the SIM operator code, and isMainlandChina builds on getMcc.
 */
package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.Locale;
import java.util.TimeZone;

public class TelephonyUtils {
    private static final String TAG = "TelephonyUtils";  // 日志标签

    /**
     * Holds the application context, so the singleton does not keep the first caller's Activity
     * alive.
     */
    private final Context context;  // 应用上下文
    private final TelephonyManager telephonyManager;  // TelephonyManager 实例
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    private static volatile TelephonyUtils instance;  // 单例实例
    /**
     * These public fields are filled lazily by their getters; a null or empty value means the next
     * getter call fetches it again.
     */
    public String simCode;  // SIM 卡代码
    public String simName;  // SIM 卡名称
    public String timeZonStr;  // 时区字符串
    public String wifiIP;  // Wi-Fi IP 地址
    public String localCountry;  // 本地国家代码
    public String localLanguage;  // 本地语言代码

    /**
     * 私有构造函数，初始化 TelephonyManager
     */
    private TelephonyUtils(Context context) {
        this.context = context.getApplicationContext();  // 获取应用上下文
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  // 获取 TelephonyManager 实例
    }

    /**
     * 获取 TelephonyUtils 的单例实例
     */
    public static TelephonyUtils getInstance(Context context) {
        // Only the first call's context is used; later calls ignore their argument and return the
        // existing instance.
        if (instance == null) {
            synchronized (TelephonyUtils.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance.
                if (instance == null) {
                    instance = new TelephonyUtils(context);  // 创建单例实例
                }
            }
        }
        return instance;
    }

    /**
     * 获取运营商名称
     */
    public String getCarrierName() {
        try {
            return  telephonyManager.getSimOperatorName();  // 获取 SIM 卡注册的运营商名称
        } catch (Exception e) {
            Log.e(TAG, "Failed to get carrier name: " + e.getMessage());  // 记录错误日志
            return null;
        }
    }

    /**
     * 获取 ICCID
     */
    public String getIccid() {
        // There is no try block here, so any exception from the telephony call reaches the caller,
        // unlike in getCarrierName.
        return telephonyManager.getSimSerialNumber();  // 获取 SIM 卡序列号
    }

    /**
     * 获取本地国家代码
     */
    public String getLocalCountry() {
        // Cached after the first read, so a later change of the default Locale is not seen while
        // the field holds a value.
        if (TextUtils.isEmpty(localCountry)){
            localCountry = Locale.getDefault().getCountry();
        }
        return localCountry;  // 获取默认地区的国家代码
    }

    /**
     * 获取本地语言代码
     */
    public String getLocalLanguage() {
        if (TextUtils.isEmpty(localLanguage)){
            localLanguage = Locale.getDefault().getLanguage();
        }
        return localLanguage;  // 获取默认地区的语言代码
    }

    /**
     * 获取移动国家代码 (MCC)
     */
    public String getMcc() {
        try {
            String operator = telephonyManager.getSimOperator();  // 获取 SIM 卡操作员代码
            // A SIM operator of "46001" gives MCC "460"; a code shorter than three characters, or
            // a failed call, returns null.
            if (operator != null && operator.length() >= 3) {
                return operator.substring(0, 3);  // 提取前 3 位作为 MCC
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get MCC: " + e.getMessage());  // 记录错误日志
        }
        return null;
    }

    /**
     * 获取移动网络代码 (MNC)
     */
    public String getMnc() {
        try {
            String operator = telephonyManager.getSimOperator();  // 获取 SIM 卡操作员代码
            // Needs at least five characters: "46001" gives MNC "01", and "310260" gives "260",
            // since substring(3) takes everything after the MCC.
            if (operator != null && operator.length() >= 5) {
                return operator.substring(3);  // 提取从第 4 位开始的 MNC
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get MNC: " + e.getMessage());  // 记录错误日志
        }
        return null;
    }

    /**
     * 判断是否为中国大陆
     */
    public boolean isMainlandChina() {
        // The constant is on the left, so a null MCC yields false rather than an exception.
        return "460".equals(getMcc());  // 判断 MCC 是否为中国大陆代码
    }

    /**
     * 获取本机电话号码
     */
    public String getNativePhoneNumber() {
        return telephonyManager.getLine1Number();  // 获取本机电话号码
    }

    /**
     * 获取电话信息
     */
    public String getPhoneInfo() {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        StringBuffer sb = new StringBuffer();
        // Each entry starts with a newline, so the returned string begins with one.
        sb.append("\nNetworkOperator = " + tm.getNetworkOperator());  // 网络运营商代码
        sb.append("\nNetworkOperatorName = " + tm.getNetworkOperatorName());  // 网络运营商名称
        sb.append("\nSimCountryIso = " + tm.getSimCountryIso());  // SIM 卡国家代码
        sb.append("\nSimOperator = " + tm.getSimOperator());  // SIM 卡操作员代码
        sb.append("\nSimOperatorName = " + tm.getSimOperatorName());  // SIM 卡操作员名称
        return sb.toString();  // 返回电话信息字符串
    }

    /**
     * 获取电话运营商名称
     */
    public String getProvidersName() {
        String providersName = "N/A";
        String networkOperator = telephonyManager.getNetworkOperator();  // 获取网络运营商代码
        // Only these four network operator codes are mapped; any other value, including an empty
        // one, yields "N/A".
        if (networkOperator.equals("46000") || networkOperator.equals("46002")) {
            providersName = "中国移动";  // 中国移动
        } else if (networkOperator.equals("46001")) {
            providersName = "中国联通";  // 中国联通
        } else if (networkOperator.equals("46003")) {
            providersName = "中国电信";  // 中国电信
        }
        return providersName;  // 返回运营商名称
    }

    /**
     * 获取 SIM 卡代码
     */
    public String getSimCode() {
        if (TextUtils.isEmpty(simCode)){
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // The network operator is tried first, then the SIM operator. When both are empty the
            // field is set to "", which TextUtils.isEmpty still treats as empty, so the lookup
            // repeats on the next call.
            simCode = tm.getNetworkOperator();  // 获取网络运营商代码
            if (TextUtils.isEmpty(simCode)) {
                simCode = tm.getSimOperator();  // 获取 SIM 卡操作员代码
            }
            if (TextUtils.isEmpty(simCode)){
                simCode = "";
            }
        }
        return simCode;  // 返回 SIM 卡代码或空字符串
    }

    /**
     * 获取 SIM 卡名称
     */
    public String getSimName() {
        if (TextUtils.isEmpty(simName)){
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // Same fallback order as getSimCode, applied to operator names instead of codes.
            simName = tm.getNetworkOperatorName();  // 获取网络运营商名称
            if (TextUtils.isEmpty(simName)) {
                simName = tm.getSimOperatorName();  // 获取 SIM 卡操作员名称
            }
            if (TextUtils.isEmpty(simName)){
                simName = "";
            }
        }
        return simName;  // 返回 SIM 卡名称或空字符串
    }

    /**
     * 获取时区
     */
    public String getTimeZone() {
        if (TextUtils.isEmpty(timeZonStr)){
            timeZonStr = TimeZone.getDefault().getID();  // 获取默认时区 ID
        }
        return timeZonStr;  // 返回时区字符串
    }

    /**
     * 获取 Wi-Fi IP 地址
     */
    public String getWifiIP() {
        if (TextUtils.isEmpty(wifiIP)){
            // An empty result is stored but still counts as empty, so the IP is looked up again on
            // the next call.
            wifiIP = NetworkUtils.getIpAddressByWifi();  // 获取 Wi-Fi IP 地址
        }
        return wifiIP;  // 返回 Wi-Fi IP 地址
    }
}
