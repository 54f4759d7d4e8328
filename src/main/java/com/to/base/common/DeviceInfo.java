package com.to.base.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lib.common.utils.AppUtils;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 设备、应用信息，以及服务端数值字符串的转换（无法解析时为 0）。
 */
public class DeviceInfo {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/su/bin/su"};

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Settings.Secure.getString can return null; it is mapped to "" so callers need no null
        // check.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 没有电话权限（或系统不再给出）时为 ""。
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without phone-state permission getDeviceId throws SecurityException, which becomes
            // "". No other exception is caught here.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * wlan0 网卡的 MAC 地址（如 "aa:bb:cc:dd:ee:ff"），取不到时为 ""。
     */
    public static String getMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // getByName returns null when there is no wlan0 interface, and getHardwareAddress can
            // also return null; both cases give "".
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : address) {
                if (builder.length() > 0) {
                    builder.append(':');
                }
                // %02x prints each byte as two lowercase hex digits, taking the byte as unsigned:
                // byte -1 becomes "ff" and byte 10 becomes "0a".
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any other failure, such as a SocketException from the interface lookup, also gives
            // "".
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return AppUtils.getAppName(context, context.getPackageName());
    }

    public static Drawable getAppIcon(Context context) {
        return AppUtils.getAppIcon(context, context.getPackageName());
    }

    /** 系统版本名，如 "10" */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 系统 API 级别 */
    public static int getSystemCode() {
        return Build.VERSION.SDK_INT;
    }

    /** 语言，如 "zh" */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** 语言和地区，如 "zh-CN" */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /** 客户端类型：1 手机，2 平板 */
    public static int getClientType() {
        return MachineUtils.isTablet() ? 2 : 1;
    }

    public static String getEquipmentId(Context context) {
        return MachineUtils.getDeviceId(context);
    }

    /**
     * 当前连接的 Wi-Fi 名称（不带引号），未连接时为 ""。
     */
    public static String getWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        // The system reports "<unknown ssid>" when it won't or can't name the network, for example
        // when not connected; that case becomes "".
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // Named networks come wrapped in quotes, e.g. "Home" with its quotes becomes Home. The
        // length > 1 test keeps a one-character ssid that is just a quote from reaching
        // substring(1, 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static boolean isRoot() {
        // The check only looks for an su file at the five fixed paths in SU_PATHS.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static double toDouble(String value) {
        try {
            // A null value throws inside the try and gives 0, as do "", "abc" and similar;
            // surrounding spaces are trimmed first, so " 3.5 " gives 3.5.
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static float toFloat(String value) {
        // float keeps about seven significant digits, so long amounts lose their low digits.
        return (float) toDouble(value);
    }

    /** 小数部分舍去，如 "100.00" 为 100 */
    public static int toInt(String value) {
        // The cast truncates toward zero, so "-2.7" gives -2, and values beyond the int range
        // clamp to Integer.MAX_VALUE or MIN_VALUE.
        return (int) toDouble(value);
    }

    public static float parseFloat(String value) {
        return toFloat(value);
    }

    /** 金额（元） */
    public static float parseAmount(String value) {
        return toFloat(value);
    }

    /** 提现金额（元） */
    public static float incomeToProgress(String value) {
        return toFloat(value);
    }

    public static float formatDoubleValue(String value) {
        return toFloat(value);
    }

    /** 配置里的金币价格即用户积分的单位 */
    public static int goldToCoins(String gold) {
        return toInt(gold);
    }

    public static boolean isFastClick() {
        return ClickUtils.isFastClick();
    }

    /** 关闭按钮的快速重复点击不再处理 */
    public static boolean shouldSkipDismiss() {
        // This uses the same timestamp as isFastClick, so a dismiss within 500 ms of any accepted
        // click anywhere is skipped.
        return ClickUtils.isFastClick();
    }
}
