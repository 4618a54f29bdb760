/*
 * Launch screen that shows either a first-run guidance fragment or a splash ad, then hands off to
 * the home tabs through TabHome after giving an available update a chance to take over via
 * checkAndShowUpdate. onCreate picks the guidance or splash path. onResume repeats start-up work
 * on each resume: a one-time database migration, message uploads, login, a launcher shortcut
 * refresh, the skin check and the push resume. Delayed runnables go through the shared handler and
 * are cleared in onDestroy. finish is overridden, so every exit commits user subscriptions when
 * online and clears VivaApplication.isRunning.
 */
package viva.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.solnorix.manager.AdManager;

import gr.jec.okx.xxaw;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;

import viva.reader.R;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;
import viva.reader.db.SqlLiteUtil;
import viva.reader.fragment.UpdateActivity;
import viva.reader.fragment.guidance.GuidanceGiftFragment;
import viva.reader.meta.Login;
import viva.reader.meta.me.UpdateInfoModel;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.service.ChangeSkinService;
import viva.reader.service.LoginTask;
import viva.reader.store.VivaSQLiteOpenHelper;
import viva.reader.tasks.GetDailySignatureTask;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DateUtil;
import viva.reader.util.GuideShowJudgementUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.VivaLog;

public class GuidanceExActivity extends BaseFragmentActivity {
    public static final String TAG = "GuidanceExActivity";
    TextView welcomeText;
    ImageView welcomeImage;
    FrameLayout splashFrame;
    int delayMillis = 4000;
    /**
     * This is the shared handler for delayed start-up runnables; onDestroy removes everything
     * posted to it, so none of them runs after the activity is gone.
     */
    Handler handler = new Handler();
    Runnable startRunnable = new GuidanceDelayedHomeRunnable(this);

    /**
     * When true, the next onResume goes straight to home through showHomeNoFirst and then clears
     * the flag.
     */
    boolean pendingHomeJump = false;

    LinearLayout logoContainer = null;
    GifDrawable logoGif = null;

    public static void invoke(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GuidanceExActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        xxaw.fxklsu(this);
        AppUtil.showBlackBackground(this, true);
        // The no-title feature and the fullscreen flags are applied before super.onCreate and
        // before any setContentView, because window features must be requested before content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // An app that is already running closes this duplicate launch at once, and the overridden
        // finish still runs its subscription commit and isRunning reset.
        if (VivaApplication.config.isAppRunning(this)) {
            finish();
        } else {
            showGuidanceOrAd();

            // The daily signature task starts either when the signature has already been shown or
            // right after an app update.
            if (CommonUtils.hasShowDailySignature(this) || GuideShowJudgementUtil.isJustUpdated(this)) {
                AppUtil.startTask(new GetDailySignatureTask(null));
            }
        }
    }

    private void loginIfOnline() {
        if (NetworkUtil.isNetConnected(this)) {
            startLoginTask();
        } else {
            // Offline, the magazine table name is built from the stored login id, so id 42 gives
            // viva_mag_42. The online branch starts LoginTask instead and does not set the name
            // here.
            SqlLiteUtil.MAG_TABLE_NAME = "viva_mag_" + Login.getLoginId(this);
        }
    }

    private void startLoginTask() {
        AppUtil.startTask(new LoginTask(VivaApplication.context));
    }

    public void showHome(View view) {
        // Proceeds only when checkAndShowUpdate returned false. On true home or the update screen
        // has been started and this activity finished.
        if (!checkAndShowUpdate()) {
            //首次使用发送pingback
            PingBackBean p = new PingBackBean(
                    "011000007",
                    "",
                    "01100",
                    "01107"
            );
            PingBackUtil.JsonToString(p, this);
            SharedPreferencesUtil.setFirstNightMode(this, false);//首次使用不打开夜间模式

            // A database that opens at the VMAGDATABASE path sets this flag for TabHome. It is
            // closed at once because only whether it opens is checked.
            boolean isIn4XVersion = false;
            if (getDatabasePath("VMAGDATABASE") != null) {
                String old4XPath = getDatabasePath("VMAGDATABASE").getPath();
                if (old4XPath != null) {
                    SQLiteDatabase old4XDB = SqlLiteUtil.instance().getDBFrom4X(old4XPath);//查询sqlite 的db
                    if (old4XDB != null) {
                        isIn4XVersion = true;
                        SqlLiteUtil.instance().closeDB(old4XDB); //关闭此数据库
                    }
                }
            }
            TabHome.invoke(this, isIn4XVersion, -1);//进入主页
            finish();
        }
    }

    /**
     * This is the same hand-off as showHome, but without the first-use pingback or the
     * VMAGDATABASE check, so TabHome always receives false.
     */
    public void showHomeNoFirst() {
        if (!checkAndShowUpdate()) {
            //非首次使用不发送pingback
            SharedPreferencesUtil.setFirstNightMode(this, false);
            TabHome.invoke(this, false, -1);
            finish();
        }
    }


    /**
     * A failed lookup returns 0, which updateShortcut also treats as "never installed", so
     * the shortcut is installed again on the next launch.
     */
    private int getCurrentVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The "shortcut" preference holds the version code the shortcut was last installed for. Stored
     * 0 means install and store the current code, say 120. Stored 110 with current 120 means send
     * both uninstall broadcasts, reinstall and store 120. Stored 120 or higher means nothing is
     * sent.
     */
    private void updateShortcut() {
        SharedPreferences shortcutPrefs = getSharedPreferences(first_tip, Context.MODE_PRIVATE);//判断是否首次创建快捷方式
        int lastVersion = shortcutPrefs.getInt("shortcut", 0);
        int currentVersion = getCurrentVersion();
        if (lastVersion == 0) {
            installShortcut();
            shortcutPrefs.edit().putInt("shortcut", currentVersion).apply();
        } else {
            if (lastVersion < currentVersion) {
                sendUninstallShortcutBroadcast();
                uninstallShortcut();
                installShortcut();

                shortcutPrefs.edit().putInt("shortcut", currentVersion).apply();
            }
        }
    }

    /*
    * 发送创建快捷方式的广播
    */
    private void installShortcut() {
        Intent shortcutintent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式的名称
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getString(R.string.app_name));
        shortcutintent.putExtra("duplicate", false);//不允许重复创建
        // The launch intent targets this activity with MAIN and LAUNCHER, so tapping the shortcut
        // starts the app on this screen in a new or reset task.
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setClassName(this, this.getClass().getName());
        // 下面两个属性
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        //快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        sendBroadcast(shortcutintent);
    }

    private void uninstallShortcut() {
        Intent shortcut = new Intent(
                "com.android.launcher.action.UNINSTALL_SHORTCUT");
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getString(R.string.app_name));
        // The launch intent is built exactly as in installShortcut, so this uninstall request
        // names the same shortcut and target that was installed.
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setClassName(this, this.getClass().getName());
        // 下面两个属性
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        sendBroadcast(shortcut);
    }

    private void sendUninstallShortcutBroadcast() {
        // This uninstall request carries only the shortcut name, with no EXTRA_SHORTCUT_INTENT
        // attached.
        Intent shortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        // 快捷方式名称
        String name = getString(R.string.app_name);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        new Intent(Intent.ACTION_MAIN).setClassName(this, this.getClass().getName());
        sendBroadcast(shortcutIntent);
    }

    /**
     * Only looks up the two views; they stay null unless the current layout contains welcome_img
     * and welcome_text.
     */
    final void bindWelcomeViews() {
        welcomeImage = (ImageView) findViewById(R.id.welcome_img);
        welcomeText = (TextView) findViewById(R.id.welcome_text);
    }

    /**
     * Switches to the splash layout and asks the ad manager for an opening view, with
     * GuidanceAdDataListener receiving the result. Without an ad manager, it reveals the bottom
     * layout, posts GuidanceShowHomeRunnable on the shared handler after 900 ms, and jumps the
     * logo GIF to frame 100 if it has been loaded.
     */
    public void showStartAd() {
        setContentView(R.layout.fragment_splash);
        // 添加广告加载的回调
        AdManager adManager = GetAd.instance().getAdManager();
        if (adManager != null) {
            adManager.getOpenView(this, new GuidanceAdDataListener(this));
        } else {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            handler.postDelayed(new GuidanceShowHomeRunnable(this), 900L);//获取广告对象失败，走下一步流程
            if (logoGif != null)
                logoGif.seekToFrame(100);
        }

    }

    private void showGuidanceOrAd() {
        if (GuideShowJudgementUtil.isNeedShowGuide(this)) {
            showGuidanceFragment();
        } else {
            showStartAd();
        }
    }

    /**
     * The fragment goes into R.id.guidance, the same container onBackPressed inspects to decide
     * whether back closes the screen.
     */
    private void showGuidanceFragment() {
        setContentView(R.layout.activity_guidance_ex);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Fragment guidFragment = GuidanceGiftFragment.getInstance();
        fragmentTransaction.add(R.id.guidance, guidFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // viva_db_upgrade defaults to true, so a missing key counts as pending. It is written
        // false before the migration is posted, so later resumes never post the migration again,
        // whether or not it completes.
        boolean isNeedUpgrade = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("viva_db_upgrade", true);
        int oldDBVersion = VivaSQLiteOpenHelper.getOldVersion();
        VivaLog.d(TAG, "db_upgrade: " + isNeedUpgrade + " version:" + oldDBVersion);
        if (oldDBVersion < 1 && isNeedUpgrade) {
            //标记开始初始化DB
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("viva_db_upgrade", false).apply();
            //迁移数据库
            new Handler().postDelayed(new GuidanceUpgradeDataRunnable(this), 500);

        }

        CommonUtils.UpLoadMessage(1);

        CommonUtils.UpLoadMessage(2);
        // Login, the shortcut refresh and the skin service start run on every resume, not only the
        // first.
        loginIfOnline();
        updateShortcut();
        Intent intent = new Intent(this, ChangeSkinService.class);  //判断是否切换资源包
        startService(intent);
        // The flag is cleared after showHomeNoFirst runs, so a later resume does not jump to home
        // a second time.
        if (pendingHomeJump) {
            showHomeNoFirst();
            pendingHomeJump = false;
        }
        // The JPush resume and pause are both skipped on Mi phones, which keeps the pair balanced.
        if (!VivaApplication.isMiPhone()) {
            JPushInterface.onResume(this);
        }
        SharedPreferencesUtil.setIsFirstOpenInterest(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!VivaApplication.isMiPhone()) {
            JPushInterface.onPause(this);
        }
    }

    @Override
    public void onBackPressed() {
        GuidanceGiftFragment fragment = (GuidanceGiftFragment) getSupportFragmentManager().findFragmentById(R.id.guidance);
        if (fragment != null && fragment.isVisible()) {
            finish();
        }

    }

    @Override
    public void finish() {
        // Subscriptions are committed only when a network connection exists, and isRunning is
        // cleared before the activity actually finishes.
        if (NetworkUtil.isNetConnected(this))
            Login.commitUserSubWithTask();
        VivaApplication.isRunning = false;
        super.finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result leads back to showHome, whatever the request or result code, and showHome
        // checks for an update again before opening home.
        showHome(null);
    }

    //下面是版本更新判断
    public static final String PREFERENCE_NAME_UPDATE = "update_preference";
    public static final String first_tip = "first_time_start";

    /**
     * Returns true only when home or UpdateActivity was started and this activity finished. For type 0
     * (optional), the per-version show count stored in preferences limits how often the prompt
     * appears. This method reads that count but never increments it.
     */
    private boolean checkAndShowUpdate() {
        // The whole check is skipped while UpdateActivity is already showing, so the method
        // returns false.
        if (!UpdateActivity.isShowing) {
            UpdateInfoModel updateInfoModel = VivaApplication.getUser(this).getUpdateInfoModel();
            if (updateInfoModel != null && updateInfoModel.isUpd()) {
                // Only type 0 is limited by the per-version show count; other types go straight to
                // the data type check.
                if (updateInfoModel.getType() == 0) {
                    //非强制升级
                    SharedPreferences updatePref = getSharedPreferences(
                            PREFERENCE_NAME_UPDATE, 8);
                    // A version key not yet in the file means a new update version, so counts kept
                    // for older versions are dropped. With key A stored and version B offered, the
                    // file is cleared and B's count reads 0.
                    if (!updatePref.contains(updateInfoModel.getVersion())) {
                        //版本名发生改变，清空统计
                        updatePref.edit().clear().apply();
                    }
                    int showTime = updatePref.getInt(updateInfoModel.getVersion(),
                            0);
                    // Counts 0 to 2 still allow the prompt; 3 or more returns false, and the
                    // caller opens home normally.
                    if (showTime > 2) {//超过2次，不再提示
                        return false;
                    }
                }
                if (updateInfoModel.getDataType() == 2
                        || updateInfoModel.getDataType() == 1) {
                    // For data types 1 and 2, home opens before the update screen. When showUpdate
                    // is set, the activity finishes and true is returned, so showHome does not run
                    // its own TabHome.invoke.
                    TabHome.invoke(GuidanceExActivity.this, true, -1);//显示新版本更新，显示home页面
                    if (!VivaApplication.config.showUpdate) {
                        Intent updateIntent = new Intent(this,
                                UpdateActivity.class);
                        updateIntent.putExtra("from_me", false);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("updatemodel", updateInfoModel);
                        updateIntent.putExtras(mBundle);
                        startActivity(updateIntent);
                        finish();
                        return true;
                    } else {
                        finish();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed before super.onDestroy, so no delayed start-up runnable fires on a
        // destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();

        // isRecycled guards against recycling the GIF twice. The containers are emptied and the
        // splash background is set to resource 0, meaning no background.
        if (logoGif != null && !logoGif.isRecycled())
            logoGif.recycle();

        if (logoContainer != null)
            logoContainer.removeAllViews();

        if (splashFrame != null)
            splashFrame.removeAllViews();

        if (splashFrame != null)
            splashFrame.setBackgroundResource(0);
    }

    /**
     * If loading the GIF throws, logoGif stays null and the logo container is left untouched.
     * Otherwise the GIF starts at frame 10, plays once, and replaces any existing child so
     * repeated calls do not stack images. The layout must contain R.id.logo whenever the GIF
     * loads.
     */
    final void initLogoGif() {
        logoContainer = (LinearLayout) findViewById(R.id.logo);
        try {
            logoGif = new GifDrawable(getResources(), R.drawable.logo_6_3);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (logoGif != null) {
            final ImageView imageView = new ImageView(this);
            logoGif.seekToFrame(10);
            logoGif.setLoopCount(1);
            imageView.setImageDrawable(logoGif);

            logoContainer.removeAllViews();
            logoContainer.addView(imageView);
        }
    }

    final String pickWelcomeText() {
        // Position in this array is what the numbers from DateUtil.getWelcomeText select, so
        // inserting or removing an entry shifts every later holiday to a different number.
        int[] holiday_Array = {
                R.array.welcome_1_1,
                R.array.welcome_2_14,
                R.array.welcome_3_12,
                R.array.welcome_3_15,
                R.array.welcome_4_1,
                R.array.welcome_5_1,
                R.array.welcome_5_4,
                R.array.welcome_6_1,
                R.array.welcome_7_1,
                R.array.welcome_8_1,
                R.array.welcome_9_28,
                R.array.welcome_9_29,
                R.array.welcome_9_30,
                R.array.welcome_10_1,
                R.array.welcome_10_2,
                R.array.welcome_10_3,
                R.array.welcome_10_4,
                R.array.welcome_10_5,
                R.array.welcome_10_6,
                R.array.welcome_10_7,
                R.array.welcome_12_24,
                R.array.welcome_12_25,
                R.array.welcome_2017_1_5,
                R.array.welcome_2017_1_20,
                R.array.welcome_2017_1_26,
                R.array.welcome_2017_1_27,
                R.array.welcome_2017_1_28,
                R.array.welcome_2017_1_29,
                R.array.welcome_2017_1_30,
                R.array.welcome_2017_1_31,
                R.array.welcome_2017_2_1,
                R.array.welcome_2017_2_2,
                R.array.welcome_2017_2_3,
                R.array.welcome_2017_2_4,
                R.array.welcome_2017_2_11,
                R.array.welcome_2017_2_18,
                R.array.welcome_2017_3_5,
                R.array.welcome_2017_3_20,
                R.array.welcome_2017_4_4,
                R.array.welcome_2017_4_20,
                R.array.welcome_2017_4_22,
                R.array.welcome_2017_4_29,
                R.array.welcome_2017_4_30,
                R.array.welcome_2017_5_5,
                R.array.welcome_2017_5_14,
                R.array.welcome_2017_5_21,
                R.array.welcome_2017_6_5,
                R.array.welcome_2017_6_18,
                R.array.welcome_2017_6_21,
                R.array.welcome_2017_7_7,
                R.array.welcome_2017_7_22,
                R.array.welcome_2017_8_7,
                R.array.welcome_2017_8_23,
                R.array.welcome_2017_9_7,
                R.array.welcome_2017_9_23,
                R.array.welcome_2017_10_4,
                R.array.welcome_2017_10_8,
                R.array.welcome_2017_10_23,
                R.array.welcome_2017_11_7,
                R.array.welcome_2017_11_22,
                R.array.welcome_2017_12_7,
                R.array.welcome_2017_12_22,
                R.array.welcome_2018_1_5,
                R.array.welcome_2018_1_20,
                R.array.extral_1_5,
                R.array.extral_1_11,
                R.array.extral_2_27,
                R.array.extral_3_8,
                R.array.extral_3_15,
                R.array.extral_5_20,
                R.array.extral_11_11,
                R.array.extral_12_31
        };
        // The pool collects time-of-day lines, then general lines, then holiday lines. Each line
        // is equally likely, so larger arrays weigh more, and a line added twice is twice as
        // likely to be picked.
        ArrayList<String> mDatas = new ArrayList<String>();
        String[] generalLines = getResources().getStringArray(R.array.welcome_all);
        // Slots 1 to 7 map to the time arrays below; any other value adds no time-of-day lines.
        int time = DateUtil.welcomeTimeParser(System.currentTimeMillis());
        String[] timeArray = null;
        if (time == 1) {
            timeArray = getResources().getStringArray(R.array.welcome_time_6_to_9);

        } else if (time == 2) {
            timeArray = getResources().getStringArray(R.array.welcome_time_9_to_12);

        } else if (time == 3) {
            timeArray = getResources().getStringArray(R.array.welcome_time_12_to_13);

        } else if (time == 4) {
            timeArray = getResources().getStringArray(R.array.welcome_time_13_to_17);

        } else if (time == 5) {
            timeArray = getResources().getStringArray(R.array.welcome_time_17_to_23);

        } else if (time == 6) {
            timeArray = getResources().getStringArray(R.array.welcome_time_23_to_2);

        } else if (time == 7) {
            timeArray = getResources().getStringArray(R.array.welcome_time_2_to_6);
        }
        if (timeArray != null) {
            mDatas.addAll(Arrays.asList(timeArray));
        }
        if (generalLines != null) {
            mDatas.addAll(Arrays.asList(generalLines));
        }
        // Each non-empty entry is a 1-based position in holiday_Array, so entry "3" reads index 2,
        // the third array. Entries must be numbers from 1 to 72, the array's length. A non-number
        // throws NumberFormatException, and a number outside that range throws
        // ArrayIndexOutOfBoundsException.
        String[] holidayNumbers = DateUtil.getWelcomeText(this);
        if (holidayNumbers != null) {
            for (int i = 0; i < holidayNumbers.length; i++) {
                if (!TextUtils.isEmpty(holidayNumbers[i])) {
                    Integer id = Integer.parseInt(holidayNumbers[i]) - 1;
                    mDatas.addAll(Arrays.asList(getResources().getStringArray
                            (holiday_Array[id])));
                }
            }
        }
        if (mDatas.size() > 0) {
            // The index ranges from 0 to size-1. With no lines the result is "".
            return mDatas.get(new Random().nextInt(mDatas.size()));
        }
        return "";
    }

}
