/*
 * Application class that sets up shared state for the app's main process and its :comic and
 * :magshow processes, and returns early in any other process. onCreate fills the static config
 * with screen metrics and reads channel, version and push key from the manifest meta-data. It then
 * posts DelayedInitTask for one second later, and that task calls initPushService. Other statics
 * hold the cached login user, cached content lists and the app context for other classes to read.
 * Broadcast helpers send app-wide intents, and push helpers choose between JPush and MiPush by
 * device model.
 */
package viva.reader.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.youzan.sdk.YouzanSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import viva.reader.Config;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.ad.util.GetAd;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.Login;
import viva.reader.meta.PushSet;
import viva.reader.meta.comic.Chapter;
import viva.reader.meta.comic.Comic;
import viva.reader.meta.comic.NewestListItem;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.guidance.SubscriptionSet;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.network.NetworkManager;
import viva.reader.tasks.PushMessageRegisterTask;
import viva.reader.util.AndroidUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DataTools;
import viva.reader.util.Log;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.StringUtil;
import viva.reader.util.VivaLog;

/**
 * Most fields are static, so each of the three processes that onCreate accepts keeps its own
 * separate copy of them.
 */
public class VivaApplication extends MultiDexApplication {
    private static final String logTag = VivaApplication.class.getSimpleName();
    /**
     * These static collections start empty and are shared by every class running in the same
     * process.
     */
    public static HashMap<String,String> mapName = new HashMap<String,String>();
    public static ArrayList<TopicBlock> listATopic = new ArrayList<TopicBlock>();
    public static boolean isFinish = false;
    public static ArrayList<SubscriptionSet> mData;
    public static ArrayList<Comic> listComicBoy = new ArrayList<Comic>();
    public static ArrayList<Comic> listComicGirl = new ArrayList<Comic>();
    public static ArrayList<Chapter> listChapter = new ArrayList<Chapter>();

    public static ArrayList<NewestListItem> newestList = new ArrayList<NewestListItem>();

    /**
     * Set in onCreate; it stays null in any process that onCreate returns from early, so
     * getInstance returns null there.
     */
    private static VivaApplication instance;
    public static Config config;
    private static Login loginUser;
    public static Context context;
    public static String sVersion;
    public static String sChannel;
    public static String sPackageName;
    public static String sJPUSH_APPKEY;
    public static boolean alreadyCheckPush;
    public static boolean isRunning;
    public double gitude;
    public String tagModel;
    public Subscription mTagModel = null;
    public Subscription mInterestTagModel = null;
    public int topicIndex = -1;
    public double titude;
    public Subscription mSelfMediaTagModel = null;
    public Subscription mVideoTagModel = null;
    public int mHotReaderTag = 1;
    public boolean isFirstStartHomePage = false;
    public static long lastLeaveTime = 0;
    public static boolean isFromSettingFragment = false;
    public static boolean themeChanged = false;
    public static final String APP_ID_MI = "YOUR_MI_APP_ID";
    public static final String APP_KEY_MI ="YOUR_MI_APP_KEY";
    public static  int tabIndex = -1 ;
    public static  boolean isTabHomeRunning = false ;
    public static String WX_CODE = "";
    /**
     * Keyed by the name passed to addActivity, so a second put under the same name replaces the
     * earlier activity.
     */
    private Map<String, BaseFragmentActivity> homeActivities = new HashMap<>(3);
    public boolean isReConnect = false;

    public boolean isShowNetChangeDialog = true;
    public static boolean buglyIsOpen = false;
    

    public static VivaApplication getInstance() {
        return instance;
    }
    /**
     * 按缓存的key顺序重排订阅，未匹配的订阅追加在后面。
     *
     * @param omitted 缓存的订阅key顺序
     * @param all     全部订阅
     */
    public static ArrayList<Subscription> updateCustomSubscriptions(ArrayList<String> omitted, ArrayList<Subscription> all) {

        ArrayList<Subscription> sorted = new ArrayList<>();
        ArrayList<Subscription> unsorted = new ArrayList<>();

        // Working on a copy keeps the removals below from changing the caller's list.
        unsorted.addAll(all);
        // For each cached key in order, the first unsorted subscription whose interest key matches
        // moves to sorted, and the break stops the inner loop right after the list is modified.
        // Keys with no match are skipped, and a repeated key takes a further match. E.g. keys [b,
        // a] with subscriptions [a, b, c] give [b, a, c].
        for (String cachedKey : omitted) {

            for (Subscription subscription : unsorted) {
                if (DataTools.getInterestKey(subscription).equals(cachedKey)) {
                    sorted.add(subscription);
                    unsorted.remove(subscription);
                    break;
                }
            }
        }
        // Subscriptions named by no cached key keep their original relative order at the end; an
        // empty omitted list returns all in its own order.
        sorted.addAll(unsorted);
        return sorted;
    }

    @Override
    public void onCreate() {
        String processName = AndroidUtil.getProcessName(this);
        // Only the main process (name equal to the package) and processes whose name contains
        // :comic or :magshow go on; any other process returns here with no static state set.
        if (!processName.equals(getPackageName()) && !processName.contains(":comic") && !processName.contains(":magshow")) {
            return;
        }
        instance = this;
        config = new Config(this);
        // The screen size the readers of config use (list rows, the lucky wheel's URL).
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        config.setWidth(metrics.widthPixels);
        config.setHeight(metrics.heightPixels);
        config.setDensity(metrics.density);
        config.setDensityDpi(metrics.densityDpi);
        context = getApplicationContext();
        // Location setup runs only in the main process.
        if (processName.equals(getPackageName())) {
            CommonUtils.getCommonInstance().setBdLocation();
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // Without meta-data, fixed fallback values are used and sJPUSH_APPKEY is left unset.
            if (metaData == null) {
                sChannel = "Error001";
                sVersion = "0.0.0";
                sPackageName = "viva.reader";
            } else {
                // Bundle.getString returns null for a missing key, so a manifest lacking CHANNEL
                // or VERSION leaves these null instead of using the fallbacks.
                sChannel = metaData.getString("CHANNEL");
                sVersion = metaData.getString("VERSION");
                sJPUSH_APPKEY = metaData.getString("JPUSH_APPKEY");
                sPackageName = context.getPackageName();
            }
        } catch (PackageManager.NameNotFoundException e) {
            sChannel = "Error001";
            sVersion = "0.0.0";
            sPackageName = "viva.reader";
            Log.w(logTag, e.getMessage());
        }
        super.onCreate();
        // A no-argument Handler binds to the looper of the current thread, here the main thread,
        // so DelayedInitTask runs on the main thread about 1000 ms later. sChannel, sVersion and
        // sPackageName are read by that task, so they are set above this point.
        new Handler().postDelayed(new DelayedInitTask(this, processName), 1000L);

        NetworkManager.getInstance(context, null, null);

        YouzanSDK.init(this, "YOUR_YOUZAN_CLIENT_ID");   //有赞商城

        GetAd.instance().initAdSdk(logTag);
        // Runs once per install: the first time, the theme preference takes config's current
        // night-mode value, and the copy flag is then true so later starts skip it.
        if (!SharedPreferencesUtil.getCopyIsNightModle()) {
            SharedPreferencesUtil.setCopyIsNightModle(true);
            SharedPreferencesUtil.setTheme(config.isNightMode());
        }
        // Night mode in config is set to false on every start, after the one-time theme copy
        // above.
        config.setNightMode(false);
    }

    /**
     * JPush is started only in the main process on non-Mi devices. On Mi devices the push id is
     * sent to the server instead, and its answer registers MiPush while push is on.
     * alreadyCheckPush becomes true in the main process even on Mi devices.
     */
    public void initPushService() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("viva_setting.xml", MODE_PRIVATE);
        boolean key_push_able = sharedPreferences.getBoolean("key_push_able", true);
        if (isMainProcess()) {
            if (!isMiPhone()) {
                JPushInterface.setDebugMode(false);
                JPushInterface.init(this);
                // The JPush tags are set from the channel name read in onCreate.
                PushSet.getInstance().setTags(VivaApplication.context, VivaApplication.sChannel);
            } else {
                sendRegisterIdToServer();
            }
            alreadyCheckPush = true;
        }
    }

    public void registerMiPush() {
        // Registers with MiPush using the app id and key, then leaves the channel as the only
        // subscribed topic.
        MiPushClient.registerPush(this, APP_ID_MI, APP_KEY_MI);
        updateMiTopics(VivaApplication.sChannel);
    }

    private void updateMiTopics(String channel) {
        List<String> myTopics = MiPushClient.getAllTopic(context);
        boolean isContained = false;
        // Every topic other than the channel is unsubscribed, and the channel is subscribed only
        // if it was not already there. E.g. topics [a, store] with channel store unsubscribes a
        // and subscribes nothing.
        if (myTopics != null && myTopics.size() > 0) {
            for (String topic : myTopics) {
                if (topic.equals(channel)) {
                    isContained = true;
                    continue;
                }
                MiPushClient.unsubscribe(context, topic, null);
            }
        }
        if (!isContained) {
            MiPushClient.subscribe(context, channel, null);
        }
    }

    /***
     * 根据本地保存的推送开关置值进行推送开关适配
     * **/
    public static void checkPushSwitch() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("viva_setting.xml", MODE_PRIVATE);
        boolean key_push_able = sharedPreferences.getBoolean("key_push_able", true);
        // Only Mi devices are changed here; the switch defaults to true, so MiPush resumes unless
        // the user turned push off.
        if(isMiPhone()){
            if (key_push_able) {
                MiPushClient.resumePush(context, null);
            } else {
                MiPushClient.pausePush(context, null);
            }
        }
    }

    public static int getVersionCode(Context context) {
        // Stays 0 when the package is not found.
        int verCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            verCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    public static Login getUser(Context context) {
        // The first call, or any call after setUser(null), loads the login from file; later calls
        // return the cached object until setUser replaces it.
        if(loginUser == null){
            loginUser = loadUserFromFile(context);
        }
        return loginUser;
    }

    public static void setUser(Login loginUser) {
        VivaApplication.loginUser = loginUser;
    }

    private static Login loadUserFromFile(Context context) {
        // Assigns the static cache as well as returning it, so getUser's own assignment stores the
        // same object.
        loginUser = Login.createLoginFromFile(context);
        return loginUser;
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * 文集首次加载时是否先读简版文集的缓存(CacheManager.getJsonFromSimpleRecordSetCache)。
     * 应用不保存简版文集的应答，所以不读，直接从网络取
     */
    public static boolean needSimpleRecordsetCache() {
        return false;
    }

    public double getTitude() {

        return titude;
    }

    public void setTitude(double titude) {
        this.titude = titude;
    }

    public double getGitude() {
        return gitude;
    }

    public void setGitude(double gitude) {
        this.gitude = gitude;
    }

    public String getAppVerison() {

        String version = null;
        // Returns null if the lookup throws, since any exception is swallowed.
        try {
            String pkName = getPackageName();
            version = getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
        }

        return version;
    }

    public void sendMineBroadCast(boolean needShow, String cation) {
        Intent intent = new Intent();
        intent.setAction(cation);
        // Receivers read the flag under the need_show extra; the action string comes from the
        // caller.
        intent.putExtra("need_show", needShow);
        getInstance().sendBroadcast(intent);
    }

    public void sendMineItemBroadCast() {
        Intent intent = new Intent(); //创建Intent对象
        intent.setAction("viva.reader.mine_item_broadcast_final"); //添加标识——广发出去，接收的一方需要设置该标识
        getInstance().sendBroadcast(intent); //调用广播广发
        // Stores the mine tab flag in config, then sends the follow-up broadcast with need_show
        // set to true.
        config.setTabIsNeedShow("mine_key",true);
        getInstance().sendMineBroadCast(true, "viva.reader.mine_broadcast_final");
    }

    public void sendThreeViewHeaderRedPointBroadCast(boolean isShow) {
        Intent intent = new Intent();

        intent.setAction("viva.reader.three_view_header_broadcast_final");
        intent.putExtra("isNeedShowThreeViewRedPoint", isShow);
        getInstance().sendBroadcast(intent);
    }

    /**
     * Sends the same two broadcasts as the no-argument version, without setting the config flag,
     * and with need_show taken from the argument.
     */
    public void sendMineItemBroadCast(boolean needShow) {
        Intent intent = new Intent(); //创建Intent对象
        intent.setAction("viva.reader.mine_item_broadcast_final"); //添加标识——广发出去，接收的一方需要设置该标识
        getInstance().sendBroadcast(intent); //调用广播广发
        getInstance().sendMineBroadCast(needShow, "viva.reader.mine_broadcast_final");
    }

    public void sendMineBroadCast(String threeViewIntentAction) {
        Intent intent = new Intent();
        intent.setAction(threeViewIntentAction);
        getInstance().sendBroadcast(intent);
    }

    public static boolean isMiPhone() {
        // Judged from build strings only: a model starting with MI or HM, or a display id starting
        // with MIUI. E.g. a model of HM 2A counts as a Mi phone.
        return (android.os.Build.MODEL.startsWith("MI") || android.os.Build.MODEL.startsWith("HM") || android.os.Build.DISPLAY.startsWith("MIUI"));
    }

    private boolean isMainProcess() {
        // Both the pid and the package name must match an entry among the running processes; if
        // none matches, the method returns false.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();      //包名
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * @param level
     * @category 当app资源紧张就释放glide图片资源
     */
    @Override
    public void onTrimMemory(int level) {
        switch (level) {
            // Glide's memory cache is cleared at these three levels, and every other level keeps
            // it.
            case TRIM_MEMORY_MODERATE:
            case TRIM_MEMORY_COMPLETE:
            case TRIM_MEMORY_BACKGROUND:
                GlideUtil.clearMemory(VivaApplication.this);
                break;
            default:
                break;
        }
        super.onTrimMemory(level);
    }

    public void loginChangedBroadCast(boolean isMakeFromBtn) {
        // The ad SDK's user info is updated before receivers hear that the login changed, and
        // isMake carries whether a button started it.
        GetAd.instance().setUserInfo();
        Intent intent = new Intent();
        intent.putExtra("isMake", isMakeFromBtn);
        intent.setAction("viva.reader.login_changed_action_final");
        getInstance().sendBroadcast(intent);
    }
    public void addActivity(String name, BaseFragmentActivity baseActivity) {
        homeActivities.put(name, baseActivity);
    }
    public Map<String, BaseFragmentActivity> getHomeActivity() {
        return homeActivities;
    }

    public static void sendRegisterIdToServer(){
        String regId = "";
        // The registration id comes from MiPush on Mi devices and from JPush elsewhere.
        if(isMiPhone()) {
            regId = MiPushClient.getRegId(getAppContext());
        }else {
            regId=JPushInterface.getRegistrationID(getAppContext());
        }
        VivaLog.e(logTag, "PUSH_ID" + "=" + regId);
        // An empty id is still saved and sent as an empty string; it goes fourth in the task's
        // arguments, after three empty strings.
        if (StringUtil.isEmpty(regId)) {
            regId = "";
        }
        SharedPreferencesUtil.savePushRegId(getAppContext(), regId);
        VivaLog.e(logTag, "PushReceiver-----------------------------send regid to viva server");
        AppUtil.startTask(new PushMessageRegisterTask(), new String[]{"", "", "", regId});
    }
}
