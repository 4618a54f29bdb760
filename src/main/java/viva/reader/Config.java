/*
 * Holds app-wide state for the reader: screen metrics live in static fields shared by every
 * instance, session flags and lists live in instance fields, and small settings are kept in one
 * private SharedPreferences file that the constructor opens. Getters read that file with fixed
 * defaults, and setters write through one shared Editor, mostly with apply(). Theme and font size
 * are copied once from the older article-settings file, and a merge-count marker records that the
 * copy happened. It also keeps one progress dialog at a time, checks collected Build fields
 * against a brand name, sorts subscriptions, starts the update screen and appends timestamped text
 * to files on external storage.
 */
package viva.reader;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import viva.reader.app.ShareConfig;
import viva.reader.app.VivaApplication;
import viva.reader.bean.CalendarBean;
import viva.reader.bean.PhotoInfo;
import viva.reader.bean.magshow.MagzineContent;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.UpdateActivity;
import viva.reader.fragment.me.data.MeUserInfo;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.Login;
import viva.reader.meta.ShareModel;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.me.PersonalizedInfo;
import viva.reader.meta.me.UpdateInfoModel;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.meta.me.UserPersonalInfo;
import viva.reader.meta.topic.TopicItem;
import viva.reader.store.VivaDBContract;
import viva.reader.util.Log;
import viva.reader.util.XmlUtil;
import viva.reader.widget.Dialog_Progress;

/**
 * Several methods such as clearData, updateLogic and getListHeaderHeight go through
 * VivaApplication.config instead of this, so they read and change that shared instance whichever
 * instance they are called on.
 */
public class Config {
    public static final String FONT_PATH_FZSSJW = "fonts/FZSSJW.TTF";

    /**
     * CONNECT_OK and WX_CHECK_TOKEN_OK are both 200, and CONNECT_ERR_404 and WX_CHECK_TOKEN_ERR
     * are both 404, so a single switch cannot tell these pairs apart.
     */
    public static final int CONNECT_OK = 200;
    public static final int CONNECT_ERR_404 = 404;

    /**
     * These text-size values are ids stored under KEY_TEXTSIZE, not point sizes, and they do not
     * grow in name order. TEXTSIZE_LARGE (2) is the default whenever nothing is stored.
     */
    public static final int TEXTSIZE_SURPASS = 8;
    public static final int TEXTSIZE_VERY = 7;
    public static final int TEXTSIZE_HUGE = 3;
    public static final int TEXTSIZE_LARGE = 2;
    public static final int TEXTSIZE_MEDIUM = 9;
    public static final int TEXTSIZE_SMALL = 1;

    public static final String OPEN_FROM_PUSH = "content_open_from_push";
    public static final int HIDE_MINE_RED_POINT = 175;
    public static final int CLICK_ME_ITEM = 65280;
    public static final int SHOW_PROGRESS = 250;//显示加载数据龙进度框
    public static final String FLAG_CLEAN_KEEP = "clean_keep";
    public static final int REQUEST_CODE = 12306;

    public static final int WX_CHECK_TOKEN_OK = 200;
    public static final int WX_CHECK_TOKEN_ERR = 404;
    public static final int WX_PARSE_USERINFO_FINISH = 11;
    public static final int WX_PARSE_USERINFO_ERRO = 12;
    public static final int WX_GET_OPENID_FINISH = 13;
    /**
     * IS_FROM_OTHER and IS_TO_OTHER share the value -1.
     */
    public static final int IS_FROM_OTHER = -1;
    public static final int IS_FROM_INTERNEST = 1;
    public static final int IS_FROM_MAG = 2;
    public static final int IS_FROM_DISCOVER = 3;
    public static final int IS_FROM_COMMUNITY = 4;
    public static final int IS_FROM_MY = 5;
    public static final int IS_MEDIA = 10;
    public static final int IS_TO_OTHER = -1;
    public static final int FROM_OTHER = 1000;
    public static final int FROM_HOT_MEDIA = 1001;
    public static final String MINE_BROADCAST_FINAL = "viva.reader.mine_broadcast_final";
    public static final String MINE_ITEM_BROADCAST_FINAL = "viva.reader.mine_item_broadcast_final";
    public static final String THREE_VIEW_HEADER_BROADCAST_FINAL = "viva.reader.three_view_header_broadcast_final";
    //登录 登出 升级成功 推送广播
    public static final String LOGIN_CHANGED_BROADCAST_FINAL = "viva.reader.login_changed_action_final";
    public static final String MAG_BROADCAST_FINAL = "viva.reader.mag_broadcast_final";

    public final static int SIGNE_FRAGMENT = 2;
    public final static int MYCOLLECTION_FRAGMENT = 1;
    public final static int PROPERTYSHOP_FRAGMENT = 3;
    public final static int FEEDBACK_FRAGMENT = 4;
    public final static int SETTING_FRAGMENT = 5;
    public final static int FEEDBACK_FRAGMENT_ALL = 6;
    public final static int TASK_GET_REWARD_ERR = -7203;//领取奖励失败
    public final static int TASK_NOT_FINISH = -7204;//任务还未完成
    public final static String REQ = "^[a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]|…|[wap.]|[www.]|[blog.]|[bbs.]|[.com]|[.cn]|[.net]|[.org]|[http://]|[https://]|[ftp://]|[（]|[——]|[）]|[(]|[)]|[?]|[@]|[(]|[:]|[;]|[\\w]|[\\w-]|[*]|[\\.]|[+]|[-]|[“]|[_]|[=]|[\"]|[”]|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?$";
    public final static String INTERNEST_KEY = "internest_key";
    public final static String MINE_KEY = "mine_key";
    public final static String DISCOVER_KEY = "discover_key";
    public final static String COMMUNITY_NOTIFY = "community_notify";
    public final static String MAG_KEY = "mag_broadcast_key";
    public final static String CITY_ADD_IN_SYN = "city_add_in_syn";
    public final static String CITY_CACHE_DATA = "viva_city_cache_data";
    //媒体页面key
    public static String selfMapKey = "self_media";
    public final static String FROM_ME = "from_me";
    public final static String FROM_WHERE = "from_where";
    public final static String NEED_SHOW = "need_show";
    public final static String ACTION_ODP_VIEW = "viva.intent.action.odp_view";
    public final static String isNeedShow = "isNeedShowThreeViewRedPoint";

    public final static String MAX_PICK_COUNT = "max_pick_num";
    public final static String PHOTO_LIST = "photo_list";
    /**
     * The static fields below belong to the class, so setWidth, setHeight, setDensity and
     * setDensityDpi on any instance change what every instance reads.
     */
    public static boolean isExit = false;
    public static boolean isFromShare = false;
    public static int width;
    public static int height;
    public static float density;
    public static int densityDpi;
    public String mSearchKeyWord;
    public ArrayList<Subscription> mSearchResultList;
    public ArrayList<TopicItem> mTopicSearchResultList;
    public PersonalizedInfo personalizedInfo;
    public UserPersonalInfo mUserPersonalInfo;
    public String AppIcon = "http://static.example/spider/do_not_delete/icon/xinicon-1012.png";
    public String HeadIcon = "http://static.example/spider/do_not_delete/icon/0524miao90.png";
    //首次覆盖安装，获取赠送礼包
    public boolean isReceiveGiftPackage = true;
    /**
     * -1 is the value that clearData restores.
     */
    public int toWhereIndexTag = -1;
    public boolean isDownloaderPage = false;


    public int count = 0; //交易返回上一级跳转

    public boolean isTrade = false; //收益提现进入官网跳转

    public boolean jumpDownInterest = false;//下听关注返回上一级跳转

    public boolean jumpDownSelfMedia = false;//下自媒体返回上一级跳转


    public boolean isAdShare = false; //是否是广告分享 可分享多次 不设置分享标志位
    public ShareModel shareModel;//广告页面分享的数据 分文章与频道

    public boolean isBackground = false;//记录是否位于后台 版本升级中

    /**
     * clearData resets this to 0.
     */
    public int initSDKCount = 0;

    /**
     * While this is true, updateLogic will not start UpdateActivity. clearData resets it to false.
     */
    public boolean showUpdate = false;
    public Boolean isFromMaszineShow = true; //是否是杂志埋点 默认是杂志埋点

    public String adShareDefaultContent = "唯有阅读与爱不可辜负。"; //默认分享文本 广告链接使用

    public MagzineContent magzineContent;
    public Boolean isFeedLive4GShow = true; //直播4G弹框显示标志位
    /**
     * These four values live only in memory and are never written to prefs, so they start at their
     * initial values each time a Config is built.
     */
    private int sysMsgCount = 0; // 未读系统消息数
    private int dynamicMessageCount = 0; // 未读动态消息数
    private int awardId = 0; // 活动ID
    private String latestActivityTitle = ""; // 最新活动的标题
    /*Is head state change*/
    private boolean headDotState = true;
    public boolean isFromH5Link = false;

    public Boolean isFirstRefreshMine = true;//记录我的TAB是否初始化数据
    /**
     * Holds the builder of the dialog currently shown. showDialogP dismisses it before it makes a
     * new one, and dismissDialogP dismisses it and drops it.
     */
    Dialog_Progress.Builder progressDialogBuilder;

    /**
     * Keys that were never set read as false in getAllMemKey.
     */
    private HashMap<Integer, Boolean> memKeyMap = new HashMap<Integer, Boolean>();
    private Tencent tencentInstance = null;

    /**
     * collectDeviceInfo fills this map and devicesNeedRecevierTouchEvent reads it. It stays empty
     * until collectDeviceInfo runs.
     */
    public Map<String, String> infos = new HashMap<>();
    private SharedPreferences prefs;
    /**
     * Every setter uses this one Editor. A put that is not followed by apply or commit stays
     * pending and is written by the next setter that does call one.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * collectDeviceInfo copies exactly these Build field names, and the brand check looks at each
     * of them in turn.
     */
    private String[] deviceInfoKeys = new String[]{"BRAND", "MANUFACTURER", "PRODUCT", "DEVICE"};
    private final String brandName = "Sony";
    private final String currentCityKey = "current_city_name";
    /**
     * Names of files that saveLoginInfo2File and deleteFile use inside the fixed external-storage
     * directory.
     */
    public String fileNameServer = "subInfo.txt";
    public String fileNameDB = "subInfoDB.txt";
    public String fileNameWX_err = "WX_err.txt";
    public String fileNameWX_ok = "WX_ok.txt";
    public String fileNameWX_finish = "WX_finish.txt";
    public String fileNameWX_parse_err = "WX_finish_parse_err.txt";
    public CalendarBean dailySignatureData = null;
    /**
     * Every list is created here so that clearData and its clear() calls never meet a null list.
     */
    public Config(Context context) {
        prefs = context.getSharedPreferences("save_red_point_or_others_config", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        isReceiveGiftPackage = true;
        photoList = new ArrayList<PhotoInfo>();
        mPhotoPathList = new ArrayList<String>();
        mSearchResultList = new ArrayList<>();
        mTopicSearchResultList = new ArrayList<TopicItem>();
        headDotState = true;
    }

    public void setJumpTrue() {
        jumpDownInterest = true;
        jumpDownSelfMedia = true;
    }

    public void setJumpFalse() {
        jumpDownInterest = false;
        jumpDownSelfMedia = false;
    }

    /**
     * Returns 0 when no count has been stored yet.
     */
    public long getErrorBackCount() {
        return prefs.getLong("error_back_to_server_count", 0);
    }

    public void setErrorBackCount(long count) {
        prefsEditor.putLong("error_back_to_server_count", count);
        prefsEditor.apply();
    }

    /**
     * Reads the static field, so the value is whatever the last setWidth on any instance stored.
     * It is 0 before any call.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        Config.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        Config.height = height;
    }

    /**
     * Setting each value to false while iterating only replaces values, it does not add or remove
     * keys, so it does not cause a ConcurrentModificationException. The map is then emptied.
     */
    public void clearMap() {
        if (memKeyMap != null) {
            for (Map.Entry<Integer, Boolean> mapTmp : memKeyMap.entrySet()) {
                memKeyMap.put(mapTmp.getKey(), false); //置空 提示内存的释放
            }
            memKeyMap.clear();
        }
    }

    public void setMemKey(int key, boolean value) {
        memKeyMap.put(key, value);

    }

    /**
     * Checking containsKey first avoids unboxing a null Boolean for a missing key. setMemKey takes
     * a primitive, so no stored value is ever null.
     */
    public boolean getAllMemKey(int key) {
        return memKeyMap.containsKey(key) && memKeyMap.get(key);
    }

    public float getDensity() {
        return density;
    }

    /**
     * 分享图片的保存目录，与日签分享截图(ShareConfig.SHARE_IMG_PATH)同一个目录
     */
    public String getSharePath() {
        // Returns the parent directory of the share image path, or null when that path has no
        // parent part.
        return new File(ShareConfig.SHARE_IMG_PATH).getParent();
    }

    public void setDensity(float density) {
        Config.density = density;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void setDensityDpi(int densityDpi) {
        Config.densityDpi = densityDpi;
    }

    public Tencent getTencent() {
        // Built on first use with the application context and then reused for every later call.
        if (tencentInstance == null) {
            tencentInstance = Tencent.createInstance("YOUR_QQ_APP_ID", VivaApplication.getAppContext());
        }
        return tencentInstance;
    }

    public void setMeLayoutItemArr(String jsonArr) {
        prefsEditor.putString("me_layout_item_array", jsonArr);
        // Unlike most setters, this uses commit, which writes synchronously before returning. The
        // getter returns "" when nothing was stored.
        prefsEditor.commit();
    }

    public String getMeLayoutItemArr() {
        return prefs.getString("me_layout_item_array", "");
    }

    public void setWxAccessToken(String token) {
        // A null or empty token is ignored, so a token already stored is never replaced with a
        // blank value. setWxOpenId and setWXCode follow the same rule.
        if (!TextUtils.isEmpty(token)) {
            prefsEditor.putString("wx_access_token", token);
            prefsEditor.apply();
        }
    }

    public String getWxAccessToken() {
        return prefs.getString("wx_access_token", "");
    }

    public void setWxOpenId(String openId) {
        if (!TextUtils.isEmpty(openId)) {
            prefsEditor.putString("wx_openid", openId);
            prefsEditor.apply();
        }
    }

    public String getWxOpenId() {
        return prefs.getString("wx_openid", "");
    }

    public void setGiftState() {
        prefsEditor.putBoolean("client_is_get_gift", true);
        prefsEditor.apply();
    }

    /**
     * Stays false until setGiftState runs. No method here sets it back to false.
     */
    public boolean getGiftState() {
        return prefs.getBoolean("client_is_get_gift", false);
    }

    public static final String APP_SHARED_MERGE_TEXT_SIZE_COUNT = "app_shared_merge_text_size_count";

    /**
     * Returns the stored font-size id. The first time through, it copies the id from the older
     * article-settings file.
     */
    public int getDefaultFontSize(Context context) {
        int fontSize = TEXTSIZE_LARGE;

        //判断是第一替换字号
        if (prefs.getInt(APP_SHARED_MERGE_TEXT_SIZE_COUNT, 0) == 0) {
            try {
                SharedPreferences sp = context.getSharedPreferences(PREF_ARTICLE_SETTING, Context.MODE_PRIVATE);
                fontSize = sp.getInt(KEY_TEXTSIZE, TEXTSIZE_LARGE);
            } catch (Exception e) {
                // If reading the old file fails, fontSize stays TEXTSIZE_LARGE and that value is
                // still saved, so the copy is never tried again.
                Log.w("config", e.getMessage());
            }
            setFontSize(fontSize);
        } else {
            fontSize = getSavedFontSize();
        }

        return fontSize;

    }


    public static final String APP_SHARED_MERGE_THEME_COUNT = "app_shared_merge_theme_count";

    /**
     * Uses the same one-time copy as getDefaultFontSize, this time for the boolean under
     * KEY_THEME_OLD. It reads the old file through the application context, so it needs no Context
     * argument. The result defaults to false.
     */
    public boolean isNightMode() {
        boolean isNightMode = false;

        if (prefs.getInt(APP_SHARED_MERGE_THEME_COUNT, 0) == 0) {
            try {
                isNightMode = VivaApplication.getAppContext().getSharedPreferences(
                        PREF_ARTICLE_SETTING, Context.MODE_PRIVATE).getBoolean(KEY_THEME_OLD, false);
            } catch (Exception e) {
                Log.w("config", e.getMessage());
            }
            setNightMode(isNightMode);
        } else {
            isNightMode = getSavedNightMode();
        }

        return isNightMode;
    }

    /**
     * 标识已经set过的
     */
    private void markThemeCountSet() {
        prefsEditor.putInt(APP_SHARED_MERGE_THEME_COUNT, 1).apply();
    }

    /**
     * 获取之前保存的 或者 默认的
     */
    private boolean getSavedNightMode() {
        return prefs.getBoolean(KEY_THEME_OLD, false);
    }

    public void setNightMode(boolean isNightMode) {
        // The marker is set before the value, so after any call isNightMode reads this file and
        // never the old one again.
        markThemeCountSet();
        prefsEditor.putBoolean(KEY_THEME_OLD, isNightMode);
        prefsEditor.apply();
    }

    /**
     * The old file and this file use the same key name. Only the file differs.
     */
    public final static String KEY_THEME_OLD = "theme";

    public static final String PREF_ARTICLE_SETTING = "pref_article_setting";
    public final static String KEY_TEXTSIZE = "textsize";

    public void setFontSize(int fontSize) {
        // Setting the marker here means any explicit font choice also stops later copying from the
        // old file.
        markFontSizeCountSet();
        prefsEditor.putInt(KEY_TEXTSIZE, fontSize).apply();
    }

    private int getSavedFontSize() {
        return prefs.getInt(KEY_TEXTSIZE, TEXTSIZE_LARGE);
    }

    /**
     * 标识已经set过的
     */
    private void markFontSizeCountSet() {
        prefsEditor.putInt(APP_SHARED_MERGE_TEXT_SIZE_COUNT, 1).apply();
    }


    /**
     * The caller supplies the key, such as one of the tab keys. getTabIsNeedShow returns false for
     * keys that were never set.
     */
    public void setTabIsNeedShow(String key, boolean isNeedShow) {
        prefsEditor.putBoolean(key, isNeedShow);
        prefsEditor.apply();
    }

    public boolean getTabIsNeedShow(String key) {
        return prefs.getBoolean(key, false);
    }

    /**
     * Tab indices outside 0–3 are ignored. Example: tabIndex 1 stores the state under MAG_KEY.
     */
    public void saveTabState(int tabIndex, boolean state) {
        // maps a tab index to its red point key
        if (tabIndex == 0) setTabIsNeedShow(Config.INTERNEST_KEY, state);
        else if (tabIndex == 1) setTabIsNeedShow(Config.MAG_KEY, state);
        else if (tabIndex == 2) setTabIsNeedShow(Config.DISCOVER_KEY, state);
        else if (tabIndex == 3) setTabIsNeedShow(Config.MINE_KEY, state);
    }

    /**
     * Returns true only when this call actually started UpdateActivity. It returns false at once
     * if that screen is already showing.
     */
    public boolean updateLogic(Context context) {
        boolean isNeedToUpdate = false;
        if (UpdateActivity.isShowing)
            return isNeedToUpdate;
        Login mUserinfomodel = VivaApplication.getUser(context);
        UpdateInfoModel updateInfoModel = mUserinfomodel
                .getUpdateInfoModel();
        if (updateInfoModel != null && updateInfoModel.isUpd()) {
            // For type 0, a per-version prompt count is kept in a separate preference file under
            // the version string. A count above 2 stops the prompt; for example, a count of 3
            // returns false. This method only reads the count and never raises it.
            if (updateInfoModel.getType() == 0) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(
                        "update_preference", 8);
                // When the current version has no entry, the whole file is cleared, which drops
                // counts left from other versions.
                if (!sharedPreferences.contains(updateInfoModel.getVersion())) {
                    sharedPreferences.edit().clear().apply();
                }
                int updCount = sharedPreferences.getInt(updateInfoModel.getVersion(), 0);
                if (updCount > 2)
                    return isNeedToUpdate;
            }
            // Only data types 1 and 2 start the screen. The activity gets the model as a
            // Serializable extra, and from_me is set to false.
            if (updateInfoModel.getDataType() == 2 || updateInfoModel.getDataType() == 1) {
                if (!VivaApplication.config.showUpdate) {
                    Intent intent = new Intent(context, UpdateActivity.class);
                    intent.putExtra("from_me", false);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("updatemodel", updateInfoModel);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    isNeedToUpdate = true;
                }
            }
        }
        return isNeedToUpdate;
    }

    /**
     * Stores the popularize value under the key user id + "popularize". For example, id 42 gives
     * "42popularize". It returns true only when a non-empty value was saved, and an empty value
     * leaves any old entry in place.
     */
    public boolean saveMeItemState(UserInfoModel userInfoModel) {
        boolean isPopularize = false;
        String isShowPopularize = userInfoModel.getPopularize();
        if (!TextUtils.isEmpty(isShowPopularize)) {
            prefsEditor.putString(userInfoModel.getId() + "popularize", isShowPopularize);
            prefsEditor.apply();
            isPopularize = true;
        }
        return isPopularize;
    }

    public String getMeItemState(UserInfoModel userInfoModel) {
        return prefs.getString(userInfoModel.getId() + "popularize", "");

    }

    /**
     * Returns exactly what getNeedShow returns.
     */
    public boolean mathMeTabRedPointNeedShow(){
        return getNeedShow();
    }

    /**
     * Writes the flag only when the user has a non-empty popularize value. Otherwise any earlier
     * flag is left as it was.
     */
    public void setNeedShow(UserInfoModel userInfoModel, boolean isNeedShow) {
        String isShowPopularize = userInfoModel.getPopularize();
        if (!TextUtils.isEmpty(isShowPopularize)) {
            prefsEditor.putBoolean(userInfoModel.getId() + "needShow", isNeedShow);
            prefsEditor.apply();
        }
    }

    /**
     * Looks up the logged-in user through the DAO and reads the key user id + "needShow". It
     * returns false when the flag was never set.
     */
    public boolean getNeedShow() {
        UserInfoModel userInfoModel = DAOFactory.getUserDAO().getUser(
                Login.getLoginId(VivaApplication.getAppContext()));
        return prefs.getBoolean(userInfoModel.getId() + "needShow", false);
    }

    public void setUserType(int userType) {
        prefsEditor.putInt("userinfo_type", userType);
        prefsEditor.apply();
    }

    public int getUserType() {
        return prefs.getInt("userinfo_type", 0);
    }

    /**
     * Reads the image URL and user type of the current login id from the content provider. A type
     * above 1 shows either the logged-in default image or the loaded URL, and any other type shows
     * the logged-out image. A null context does nothing.
     */
    public void loadHeadIcon(Context context, ImageView headIcon) {
        if (context != null) {
            Cursor cursor = null;
            MeUserInfo userInfo = new MeUserInfo();
            try {
                String userId = "" + Login.getLoginId(VivaApplication.getAppContext());
                cursor = context.getContentResolver().
                        query(VivaDBContract.USER_URI,
                                null,
                                "user_id =?",
                                new String[]{userId},
                                null);
                if (cursor != null && cursor.moveToFirst()) {
                    userInfo.mImgUrl = cursor.getString(cursor.getColumnIndex("user_image"));
                    userInfo.mType = cursor.getInt(cursor.getColumnIndex("user_type"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The cursor is closed even if reading a column throws.
                if (cursor != null) cursor.close();
            }
            if (userInfo.mType > 1) {
                if (TextUtils.isEmpty(userInfo.mImgUrl)) {
                    headIcon.setImageResource(R.drawable.me_default_img_login);
                } else {
                    GlideUtil.loadUserImg(context, userInfo.mImgUrl, 1.0f, headIcon, 2);
                }
            } else {
                headIcon.setImageResource(R.drawable.me_default_img_unlogin);
            }
        }
    }

    /**
     * Only user types 2 through 5 count as logged in. Any other type, or a missing user, gives
     * false.
     */
    public boolean isLogin() {
        UserInfoModel userInfoModel = DAOFactory.getUserDAO().getUser(
                Login.getLoginId(VivaApplication.getAppContext()));
        boolean isLogin = false;
        if (userInfoModel != null) {
            int userType = userInfoModel.getUser_type();
            if (userType == 2 || userType == 3 || userType == 4 || userType == 5)
                isLogin = true;
        }
        return isLogin;
    }

    /**
     * Returns 35.3% of the stored screen height, rounded. Example: a height of 1920 gives 677.76,
     * which rounds to 678. Math.round on a double returns a long, hence the int cast.
     */
    public int getListHeaderHeight(){
        return (int) Math.round(VivaApplication.config.getHeight() * 0.353);
    }

    /**
     * The parameters are FrameLayout parameters, so the layout's parent must be a FrameLayout.
     * setNullLayoutHeight uses AbsListView parameters for views placed inside a list.
     */
    public void setLayoutParams(RelativeLayout layout) {
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, getListHeaderHeight()));
    }

    public void setNullLayoutHeight(View nullView) {
        nullView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, getListHeaderHeight()));
    }

    public void setCommunityRedState(boolean state) {
        prefsEditor.putBoolean("community_red_point_state", state);
        prefsEditor.apply();
    }

    /**
     * Unlike most flags here, this defaults to true when never set.
     */
    public boolean getCommunityRedState() {
        return prefs.getBoolean("community_red_point_state", true);
    }

    /**
     * Any earlier dialog is dismissed first, so at most one builder is held. A null context falls
     * back to the application context. If the context is an Activity that is finishing, no new
     * dialog is made and the old, already dismissed builder stays referenced.
     */
    public void showDialogP(int id, Context context) {
        if (progressDialogBuilder != null) {
            progressDialogBuilder.dismiss();
        }
        Context applicationContext = (context == null ? VivaApplication.getInstance()
                .getApplicationContext()
                : context);

        if (!(applicationContext instanceof Activity) || !((Activity) applicationContext).isFinishing()) {
            progressDialogBuilder = new Dialog_Progress.Builder(applicationContext);
            // The message id is resolved through the application context, not the context passed
            // in.
            progressDialogBuilder.setMessage(VivaApplication.getAppContext().getString(id));
            try {
                // Errors from show(), for example one raised by a window that cannot host it, are
                // printed and swallowed so the caller continues.
                progressDialogBuilder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Behaves like the id-based overload but takes the message text directly.
     */
    public void showDialogP(String mioaniMsg, Context context) {

        if (progressDialogBuilder != null) {
            progressDialogBuilder.dismiss();
        }
        Context applicationContext = (context == null ? VivaApplication.getInstance()
                .getApplicationContext()
                : context);

        if (!(applicationContext instanceof Activity) || !((Activity) applicationContext).isFinishing()) {
            progressDialogBuilder = new Dialog_Progress.Builder(applicationContext);
            progressDialogBuilder.setMessage(mioaniMsg);
            try {
                progressDialogBuilder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void dismissDialogP() {
        if (progressDialogBuilder != null) {
            progressDialogBuilder.dismiss();
            // Clearing the reference means a later show or dismiss call does not dismiss this
            // dialog again.
            progressDialogBuilder = null;
        }
    }

    /**
     * Reflects over Build's declared fields and copies only the four names in deviceInfoKeys, as
     * strings. get(null) works because these fields are static. A field that throws, for example
     * one whose value is null so toString fails, is skipped. Calling again overwrites the same
     * keys.
     */
    public void collectDeviceInfo() {
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                if (!TextUtils.isEmpty(field.getName()))
                    if (field.getName().equals(deviceInfoKeys[0]) || field.getName().equals(deviceInfoKeys[1]) || field.getName().equals(deviceInfoKeys[2]) || field.getName().equals(deviceInfoKeys[3]))
                        infos.put(field.getName(), field.get(null).toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when any collected value exactly equals brandName; the comparison is
     * case-sensitive. It returns false when collectDeviceInfo has not yet run.
     */
    public boolean devicesNeedRecevierTouchEvent() {
        boolean isNeed = false;
        if (!infos.isEmpty()) {
            for (int i = 0; i < deviceInfoKeys.length; i++) {
                String tmpLey = deviceInfoKeys[i];
                if (infos.containsKey(tmpLey)) {
                    String brand = infos.get(tmpLey);
                    if (!TextUtils.isEmpty(brand) && brand.equals(brandName)) {
                        isNeed = true;
                        break;
                    }
                }
            }
        }
        return isNeed;
    }

    public long getPreLoginId() {
        return prefs.getLong("pre_login_id", 0);
    }

    /**
     * The int id is widened and stored as a long. getPreLoginId returns 0 when nothing is stored.
     */
    public void setPreLoginId(int id) {
        prefsEditor.putLong("pre_login_id", id);
        prefsEditor.apply();
    }

    /**
     * A null or empty city is ignored, so the last saved city is kept.
     */
    public void setCurrentCity(String city) {
        if (!TextUtils.isEmpty(city))
            prefsEditor.putString(currentCityKey, city).apply();
    }

    public String getCurrentCity() {
        return prefs.getString(currentCityKey, "");
    }

    /**
     * Sorts the list in place by ascending getSpecialIndex. Collections.sort is stable, so equal
     * indices keep their order. Example: indices 3, 1, 2 become 1, 2, 3.
     */
    public void sort(ArrayList<Subscription> target) {
        Collections.sort(target, new SpecialIndexComparator());
    }

    class SpecialIndexComparator implements Comparator {

        /**
         * A null element compares as equal to anything, so nulls stay where the stable sort leaves
         * them.
         */
        @Override
        public int compare(Object src, Object dst) {
            int ret = 0;
            if (src != null && dst != null) {
                Subscription srcSubScription = (Subscription) src;
                Subscription dstSubScription = (Subscription) dst;
                if ((srcSubScription != null) && (dstSubScription != null)) {
                    if (srcSubScription.getSpecialIndex() > dstSubScription.getSpecialIndex()) ret = 1;
                    else if (srcSubScription.getSpecialIndex() < dstSubScription.getSpecialIndex())
                        ret = -1;
                }
            }
            return ret;
        }
    }

    /**
     * Looks at up to 100 running tasks. It returns true only when a task's top and base activities
     * both belong to the viva.reader package and that task holds more than one activity.
     */
    public boolean isAppRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo taskInfo : tasksInfo) {
            if (taskInfo.topActivity.getPackageName().equals("viva.reader") && taskInfo.baseActivity.getPackageName().equals("viva.reader"))
                if (taskInfo.numActivities > 1)
                    return true;
        }
        return false;
    }

    /**
     * Deletes the named file in the fixed directory under external storage. The result of delete()
     * is ignored, so a missing file raises no error.
     */
    public void deleteFile(String fileName) throws IOException {
        final File path = new File(
                Environment.getExternalStorageDirectory(), "viva5/zhangsan");
        final File f = new File(path, fileName);
        if (f.exists()) {
            f.createNewFile();
        }
        f.delete();
    }

    /**
     * Writes only when external storage is mounted, and creates the directory first if needed.
     * Each entry is five blank lines, then a timestamp to the millisecond, then the message,
     * appended to the end of the file. The bytes use the platform default charset.
     */
    public String saveLoginInfo2File(String msg, String fileName) {
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                final File path = new File(
                        Environment.getExternalStorageDirectory(), "viva5/zhangsan");
                if (!path.exists()) {
                    path.mkdirs();
                }
                String beginLine = "\n\n\n\n\n";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
                String headerMsg = sdf.format(new Date(System.currentTimeMillis()));

                FileOutputStream fos = null;

                final File f = new File(path, fileName);
                if (f.exists()) {
                    f.createNewFile();

                }
                msg = beginLine + headerMsg + "\n" + msg;
                fos = new FileOutputStream(f, true);
                try {
                    fos.write(msg.getBytes());
                } finally {
                    // The stream is closed even when the write fails. All exceptions are printed
                    // and swallowed.
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates an empty MagzineContent on the first call. Later calls return that same object until
     * the field is replaced.
     */
    public MagzineContent getMagzineContent() {
        if (null == magzineContent)
            magzineContent = new MagzineContent();
        return magzineContent;
    }

    /**
     * Both lists are created in the constructor and emptied in place by clearData.
     */
    public ArrayList<String> mPhotoPathList;//"发呀照片抬头文字编辑"总共选择的图片数量
    public ArrayList<PhotoInfo> photoList;//网格页和选中图片

    public void setWXCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            prefsEditor.putString("wx_app_code", code);
            prefsEditor.apply();
        }
    }

    /**
     * Falls back to VivaApplication.WX_CODE when no code was stored.
     */
    public String getWXCode() {
        return prefs.getString("wx_app_code", VivaApplication.WX_CODE);

    }

    /**
     * A value of 0 is ignored, so the getter's 0 default always means no time has been stored.
     */
    public void setLastTime(long ms) {
        if (ms == 0)
            return;
        prefsEditor.putLong("pull_server_save_last_time", ms);
        prefsEditor.apply();
    }

    public long getLastTime() {
        return prefs.getLong("pull_server_save_last_time", 0);
    }

    public static String toXml(MagzineContent cc) {
        return XmlUtil.toXml(cc);
    }

    public void setSysMsgCount(int sysMsgCount) {
        this.sysMsgCount = sysMsgCount;
    }

    public int getSysMsgCount() {
        return sysMsgCount;
    }

    public void setDynamicMessageCount(int dynamicMessageCount) {
        this.dynamicMessageCount = dynamicMessageCount;
    }

    public int getDynamicMessageCount() {
        return dynamicMessageCount;
    }

    public void setAwardId(int awardId) {
        this.awardId = awardId;
    }

    public int getAwardId() {
        return awardId;
    }

    public void setLatestActivityTitle(String latestActivityTitle) {
        this.latestActivityTitle = latestActivityTitle;
    }

    public String getLatestActivityTitle() {
        return latestActivityTitle;
    }

    public void setHeadDotState(boolean isChange) {
        this.headDotState = isChange;
    }

    public boolean getHeadDotState() {
        return headDotState;
    }

    /**
     * True when either in-memory count is positive. Zero or negative counts show no red point.
     */
    public boolean isShowRedPoint() {
        return sysMsgCount > 0 || dynamicMessageCount > 0;
    }

    public static final String UPDATE_ACTION = "update_launcher_action";

    public static final String SHARE_PAGE_TYPE = "sharePage";
    public static final String SHOW_SHARE_BTN = "showShareBtn";

    public static boolean redDotKeep = false;
    /**
     * Resets session state on VivaApplication.config. The lists are cleared in place, so anyone
     * holding a reference sees them empty. Persisted prefs, the static fields and memKeyMap are
     * left unchanged.
     */
    public void clearData() {
        VivaApplication.config.initSDKCount = 0;
        VivaApplication.config.showUpdate = false;
        VivaApplication.config.setJumpFalse();
        VivaApplication.config.mPhotoPathList.clear();
        VivaApplication.config.mSearchResultList.clear();
        VivaApplication.config.mTopicSearchResultList.clear();
        VivaApplication.config.mSearchKeyWord = null;
        VivaApplication.config.isBackground = false;
        VivaApplication.config.count = 0;
        VivaApplication.config.toWhereIndexTag = -1;
        VivaApplication.config.isFromH5Link = false;
        VivaApplication.config.photoList.clear();
    }
}
