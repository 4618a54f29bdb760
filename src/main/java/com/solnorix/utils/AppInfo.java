/*
 * Holds shared constants. These are the SDK version string, string keys for app, ad and device
 * fields, refresh mode values, network type labels and a length limit for third-party plan ids.
 * Nothing here is computed.
 */
package com.solnorix.utils;

/**
 * sdk基础配置信息
 *
 */
public class AppInfo {

    /**
     * The SDK's own version value; SDKV below is only the key name under which such a value is
     * filed.
     */
    public final static String SDK_VERSION = "7.6";

    /**
     * Each key constant holds a field name, and a constant's name and its value can differ, as
     * with WIDTH, whose value is "w".
     */
    public final static String APPID = "appId";//广告appId
    public static final String PID = "pid";//广告位id
    public static final String PLANID = "planId";//广告计划id
    public static final String SOURCE = "source";
    public static final String CHANNEL = "channel";//所属通道

    public static final String USERID = "userId";
    public static final String USERNAME = "userName";
    public static final String MOBILE = "mobile";
    public static final String VERSION = "version";
    public static final String IP = "ip";
    public static final String UA = "ua";
    public static final String OS = "os";
    public static final String OSV = "osv";
    public final static String ANDROID_ID = "androidid";
    public final static String ANDROID_IMEI = "androidimei";
    public final static String CAR = "car";
    public static final String AREA = "area";
    public static final String NET = "net";
    public static final String WIDTH = "w";
    public static final String HEIGHT = "h";
    public static final String SDKV = "sdkv";

    public final static String ENCODE_KEY = "solnorix22";

    public final static String REFRESH_SELF = "0";
    public final static String REFRESH_DATA_STRATEGY = "1";

    /**
     * AppConfigUtils.getNet returns WIFI, 4G, 3G or 2G from this group. When no network is
     * connected it returns an empty string, not NONE.
     */
    public final static String NET_TYPE_NONE = "NONE";
    public final static String NET_TYPE_WIFI = "WIFI";
    public final static String NET_TYPE_CELLAR = "CELLAR";
    public final static String NET_TYPE_4G = "4G";// 4G
    public final static String NET_TYPE_3G = "3G";// 3G
    public final static String NET_TYPE_2G = "2G";// 2G

    public final static int THIRD_PARTY_AD_PLANID_LIMIT = 15;//三方广告planid长度限制

}
