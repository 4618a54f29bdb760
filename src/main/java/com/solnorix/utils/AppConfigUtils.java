/*
 * Collects device and environment facts: screen metrics stored by callers, the user agent, OS
 * version, Android ID, SIM operator, network type, IP, IMEI and MAC. The user agent, OS version,
 * Android ID, operator and IMEI lookups keep their first non-empty result in a static field and
 * return it on later calls. The network type, IP and MAC are read again on every call. The IMEI
 * and MAC reads are gated on permission checks and return null when the permission is missing. A
 * separate helper lays a full-screen overlay view over the window when a stored theme preference
 * is on.
 */
package com.solnorix.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * app环境配置类
 *
 */
public class AppConfigUtils {

    /**
     * These screen values are plain statics with nothing computed here. They stay 0 until the
     * setters are called, so read them only after startup code has stored them.
     */
    private static int screenWidth;
    private static int screenHeight;
    private static float screenSize;
    private static int statusBarHeight;

    /**
     * Cached lookup results; each getter treats null or empty as not yet read. imei starts as ""
     * so the first getImei call still queries the device.
     */
    private static String userAgent;
    private static String osVersion;
    private static String androidId;
    private static String car;
    private static String imei = "";

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static float getScreenSize() {
        return screenSize;
    }

    public static void setScreenHeight(int height) {
        AppConfigUtils.screenHeight = height;
    }

    public static void setScreenWidth(int width) {
        AppConfigUtils.screenWidth = width;
    }

    public static void setScreenSize(float size) {
        AppConfigUtils.screenSize = size;
    }

    public static void setStatusBarHeight(int height) {
        AppConfigUtils.statusBarHeight = height;
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    /**
     * 获取ua
     * @param context
     * @return userAgent
     */
    public static String getUa(Context context) {
        // The user agent is read only once and then cached. Only below API 17 does this method
        // build a WebView to read it. From API 17 up, it reads the default value from WebSettings.
        if (!StringUtils.getInstance().isNullOrEmpty(userAgent)) {
            return userAgent;
        }

        // JELLY_BEAN_MR1 is API 17, the level at which WebSettings.getDefaultUserAgent became
        // available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            /* 17版本以下 */
            try {
                // Any Exception or Error thrown while building the WebView is swallowed and leaves
                // userAgent unset. The method then returns that unset value, and the next call
                // tries again.
                WebView webview = new WebView(context);
                userAgent = webview.getSettings().getUserAgentString();

                if (webview != null) {
                    // The WebView is needed only for its settings, so it is torn down right away.
                    webview.removeAllViews();
                    webview.destroy();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
            }
        } else {
            try {
                // If this throws, userAgent stays unset and the next call retries.
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userAgent;
    }

    /**
     * 系统标识
     *
     * @return
     */
    public static String getOs() {
        // A constant, so there is nothing to look up or cache.
        return "android";
    }

    /**
     * 获取系统版本
     *
     * @return osVersion
     */
    public static String getOsVersion(Context context) {
        if (!StringUtils.getInstance().isNullOrEmpty(osVersion)) {
            return osVersion;
        }

        // VERSION.RELEASE is the user-visible version string, not the numeric API level.
        osVersion = android.os.Build.VERSION.RELEASE;
        return osVersion;
    }

    /**
     * 获取AndroidId
     *
     * @param context
     * @return androidId
     */
    public static String getAndroidId(final Context context) {
        if (!StringUtils.getInstance().isNullOrEmpty(androidId)) {
            return androidId;
        }
        // ANDROID_ID is read through the content resolver. A null or empty result is not kept, so
        // a later call reads it again.
        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * 获取运营商名称
     *
     * @param context
     * @return car
     */
    public static String getCar(final Context context) {
        if (!StringUtils.getInstance().isNullOrEmpty(car)) {
            return car;
        }

        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's operator code as a digit string; for example "46001" is
        // mapped to "CUCC" below.
        String IMSI = manager.getSimOperator();

        if (IMSI == null) {
            return "";
        }

        // Any operator code not listed below, including an empty one, keeps the default "",
        // which is not cached.
        car = "";

        // The three code lists don't overlap, so at most one assignment runs and a later if never
        // overwrites an earlier match.
        if (IMSI.equals("46000") || IMSI.equals("46002") || IMSI.equals("46004")
                || IMSI.equals("46007") || IMSI.equals("46008")) {

            car = "CMCC";
        }

        if (IMSI.equals("46001") || IMSI.equals("46006") || IMSI.equals("46009")) {

            car = "CUCC";
        }
        if (IMSI.equals("46003") || IMSI.equals("46005") || IMSI.equals("46011")) {

            car = "CTCC";
        }

        return car;

    }

    /**
     * 获取网络类型
     *
     * @param context
     * @return net
     */
    public static String getNet(final Context context) {
        // The result is worked out afresh on every call, since the active network can change
        // between calls.
        final ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo ni = mgr.getActiveNetworkInfo();
        // With no active connected network, the method returns "", which callers read as no
        // network.
        if (ni == null || !ni.isConnected()) {
            return "";
        }
        if (ni != null && ni.isConnected()) {
            // The connection type is checked before any mobile subtype, so a WiFi link always
            // reports WIFI.
            if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                return AppInfo.NET_TYPE_WIFI;
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subtypeName = ni.getSubtypeName();
                // Known subtype constants are sorted into 2G, 3G and 4G labels; for example
                // NETWORK_TYPE_LTE gives "4G" and NETWORK_TYPE_HSPAP gives "3G".
                switch (ni.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2g
                    case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2g
                    case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2g
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return AppInfo.NET_TYPE_2G;

                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return AppInfo.NET_TYPE_3G;

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return AppInfo.NET_TYPE_4G;

                    default:
                        // 中国移动 联通 电信 三种3G制式
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            return AppInfo.NET_TYPE_3G;
                        } else {
                            return subtypeName;
                        }
                }
            }
        }

        // Reached only with a connected type that is neither WiFi nor mobile.
        return AppInfo.NET_TYPE_WIFI;
    }

    /**
     * 获取设备IP
     *
     * @param context
     * @return deviceIp
     */
    public static String getDeviceIp(final Context context) {
        final String ipAddress = NetworkUtils.getLocalIpAddress(context);
        if (StringUtils.getInstance().isNullOrEmpty(ipAddress)
                || ipAddress.equals("0.0.0.0"))
            return null;
        else
            return ipAddress;
    }

    /**
     * 获取imei
     *
     * @param context
     * @return imei
     */
    public static String getImei(Context context) {
        if (!StringUtils.getInstance().isNullOrEmpty(imei)) {
            return imei;
        }
        // Without READ_PHONE_STATE the method returns null and caches nothing, so a later call can
        // succeed once the permission is granted.
        if (!hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            return null;
        }

        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The device ID is kept only when non-empty; a null result is returned but queried again
        // next time.
        imei = telManager.getDeviceId();
        return imei;
    }

    /**
     * 获取Mac
     *
     * @param context
     * @return mac
     */
    public static String getMac(Context context) {
        // Without ACCESS_WIFI_STATE the method returns null before touching WifiManager.
        if (!hasWifiPermission(context)) {
            return null;
        }

        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * 权限检测
     *
     * @param context
     * @param permission
     * @return boolean
     */
    private static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission returns -1 (PackageManager.PERMISSION_DENIED) when the
        // permission is missing, and that is the only result this method reports as false.
        boolean hasPermission = false;
        try {
            int codeWifi = context.checkCallingOrSelfPermission(permission);

            if (-1 == codeWifi) {
                return hasPermission;
            }

        } catch (Exception e) {

        }
        hasPermission = true;
        return hasPermission;
    }

    /**
     * Wifi权限检测
     *
     * @param context
     * @return boolean
     */
    private static boolean hasWifiPermission(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED; any other result counts as not granted.
        if (context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 检查黑色主题是否开启
     *
     * @param context
     * @return boolean
     */
    private static boolean isThemeEnabled(Context context) {
        // Reads the boolean stored under "getTheme" in the default shared preferences, which is
        // false when nothing has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("getTheme", false);
    }

    /**
     * 显示黑色背景
     */
    public static void showBlackBackground(Context context, boolean... isVideoCase) {
        // The varargs flag is optional and only its first value is read. showBlackBackground(ctx)
        // is the non-video case, and showBlackBackground(ctx, true) is the video case.
        if (isThemeEnabled(context)) {
            boolean isVideo = isVideoCase.length > 0 ? isVideoCase[0] : false;
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            // Both variants let touches and focus pass through to the window below. The video
            // variant also lays out over the whole screen and hides the status bar.
            int flags = isVideo ?
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    : WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            ;

            // MATCH_PARENT on both axes makes the overlay cover the window area. TRANSLUCENT keeps
            // the colour's alpha, so content below stays visible.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    flags,
                    PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.CENTER;

            // The view is also disabled and made unfocusable, which matches the window flags.
            View view = new View(context);
            view.setEnabled(false);
            view.setFocusableInTouchMode(false);
            view.setFocusable(false);

            view.setBackgroundColor(Color.parseColor("#a016160E"));

            // Each call made with the preference on adds one more overlay, and the view reference
            // is not kept in this class.
            windowManager.addView(view, layoutParams);
        }
    }

}
