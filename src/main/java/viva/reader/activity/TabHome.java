package viva.reader.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

import viva.reader.Config;
import viva.reader.R;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;
import viva.reader.home.AudiovisualActivity;
import viva.reader.home.CommunityActivity;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.home.MagazineActivity;
import viva.reader.meta.Login;
import viva.reader.mine.activity.MeActivityMe;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.RedPointBR;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.SystemBarTintManager;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.ballAnim.BallSurfaceView;

/**
 * 主页：底部五个标签(首页、杂志、视频、社区、我的)的TabHost，每个标签是一个Activity。
 * It owns the shared title bar (logo or title text and the floating ball), the bottom tab bar that
 * the tab screens show and hide through the static show()/hide(), the red point of the mine tab,
 * the message polling, the interstitial ad on opening and the double-back exit.
 */
@SuppressWarnings("deprecation")
public class TabHome extends TabActivity {
    public static final String TAG = TabHome.class.getSimpleName();

    public static final String homeTag = "homeTag";
    public static final String magazineTag = "magazineTag";
    public static final String videoTag = "videoTag";
    public static final String communityTag = "communityTag";
    public static final String mineTag = "mineTag";

    /** 各标签的顺序，下标即 TabHost 的标签序号 */
    private static final String[] tabTags = {homeTag, magazineTag, videoTag, communityTag, mineTag};
    private static final String[] tabTitles = {"首页", "杂志", "视频", "社区", "我的"};

    private static final String KEY_IN_4X_VERSION = "isIn4XVersion";
    private static final String KEY_TAB = "tab";

    /** The message status is requested once right away and then every 3 minutes. */
    private static final long MESSAGE_PERIOD_MINUTES = 3;

    public static TabHost tabHost;
    public static TabHome tabHomeInstance;

    /** 底部标签栏，show()/hide()只切换它的可见性 */
    private static View tabBar;

    public View titleBar;
    ImageView logoView;
    TextView titleText;
    BallSurfaceView ballView;
    /** Holds the ball, so the surface can leave the window while the screen is off. */
    ViewGroup ballContainer;
    /** A logo that replaces activity_tab_logo on the home tab; null keeps the default. */
    Bitmap logoBitmap;
    SystemBarTintManager statusBar;
    int statusBarColor;
    Handler handler = new Handler();

    /** True for two seconds after the first back press; ResetFlagTimerTask clears it. */
    boolean resetFlag = false;

    /** Last state given to updateHomeState, and whether the app was in the background then. */
    int homeState = 0;
    boolean inBackground = false;

    private View mineRedPoint;
    private TextView mineCountText;
    private RedPointBR redPointBR;
    private HomeKeyReceiver2 homeKeyReceiver;
    private TaskDataReceiver taskDataReceiver;
    private Disposable messageDisposable;

    /**
     * 打开主页并切到 tab 标签；tab 小于0时保持当前标签(首次打开为首页，换肤重启时为换肤前的标签)。
     * isIn4XVersion marks an install over a 4.x version, whose downloads and collections are then
     * copied over once.
     */
    public static void invoke(Context context, boolean isIn4XVersion, int tab) {
        Intent intent = buildIntent(context, isIn4XVersion, tab);
        context.startActivity(intent);
    }

    static Intent buildIntent(Context context, boolean isIn4XVersion, int tab) {
        Intent intent = new Intent(context, TabHome.class);
        intent.putExtra(KEY_IN_4X_VERSION, isIn4XVersion);
        intent.putExtra(KEY_TAB, tab);
        // A running TabHome is brought to the front and gets the tab through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 切到 index 对应的标签。The activity name is the screen the caller wants on that tab; the
     * discover screen ("DiscoverViewPagerActivity") lives on the magazine tab, so it is switched
     * to its discover page there. Does nothing while TabHome is not running.
     */
    public static void moreActivity(String activityName, int index) {
        if (tabHost == null || tabHomeInstance == null) {
            return;
        }
        if ("DiscoverViewPagerActivity".equals(activityName)) {
            tabHost.setCurrentTabByTag(magazineTag);
            Activity current = tabHomeInstance.getCurrentActivity();
            if (current instanceof MagazineActivity) {
                ((MagazineActivity) current).showDiscover();
            }
        } else if (index >= 0 && index < tabTags.length) {
            tabHost.setCurrentTab(index);
        }
    }

    /**
     * 当前标签序号；TabHome未运行时为-1
     */
    public static int getTabIndex() {
        if (tabHost == null) {
            return -1;
        }
        return tabHost.getCurrentTab();
    }

    /** 显示底部标签栏 */
    public static void show() {
        if (tabBar != null) {
            tabBar.setVisibility(View.VISIBLE);
        }
    }

    /** 隐藏底部标签栏(全屏视频、输入框弹出等) */
    public static void hide() {
        if (tabBar != null) {
            tabBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate, as BaseFragmentActivity does for the tab screens.
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_home);
        tabHomeInstance = this;
        VivaApplication.isTabHomeRunning = true;
        VivaApplication.isRunning = true;

        statusBar = SystemBarTintManager.createSytemBarTintManager(this);
        statusBarColor = SharedPreferencesUtil.getTheme() ? Color.parseColor("#1B1B1B")
                : Color.parseColor("#FFFFFF");

        titleBar = findViewById(R.id.tab_home_title_bar);
        logoView = (ImageView) findViewById(R.id.tab_home_logo);
        titleText = (TextView) findViewById(R.id.tab_home_title);
        ballContainer = (ViewGroup) findViewById(R.id.tab_home_ball_container);
        ballView = (BallSurfaceView) findViewById(R.id.tab_home_ball);
        tabBar = findViewById(R.id.tab_home_bottom_bar);

        tabHost = getTabHost();
        initTabs();
        tabHost.setOnTabChangedListener(new TabChangeListener(this));

        Intent intent = getIntent();
        int tab = intent.getIntExtra(KEY_TAB, -1);
        // A theme change restarts the shell; VivaApplication.tabIndex then holds the earlier tab.
        if (tab < 0 && VivaApplication.tabIndex >= 0) {
            tab = VivaApplication.tabIndex;
            VivaApplication.tabIndex = -1;
        }
        if (tab < 0 || tab >= tabTags.length) {
            tab = 0;
        }
        // The first addTab already selected tab 0 without a listener, so selecting it again reports
        // no change; the title is then set explicitly.
        if (tab == tabHost.getCurrentTab()) {
            new TabChangeListener(this).onTabChanged(tabTags[tab]);
        } else {
            tabHost.setCurrentTab(tab);
        }

        if (intent.getBooleanExtra(KEY_IN_4X_VERSION, false)) {
            AppUtil.startUnImportTask(new TabHomeOldDataTask(this, getDatabasePath("VMAGDATABASE").getPath()));
        }

        registerReceivers();
        applyTabBarBackground(SharedPreferencesUtil.getTheme());
        meRedPoint();
        startMessagePolling();
        // 刷新任务数据
        CommonUtils.getCommonInstance().getTaskData(this);
        // The interstitial ad; after the Home key HomeKeyReceiver2 turns it off for this run.
        GetAd.instance().showInterView(this, null);
    }

    private void initTabs() {
        LayoutInflater inflater = LayoutInflater.from(this);
        Class<?>[] tabClasses = {InterestPageFragmentActivity.class, MagazineActivity.class,
                AudiovisualActivity.class, CommunityActivity.class, MeActivityMe.class};
        for (int i = 0; i < tabTags.length; i++) {
            View indicator = inflater.inflate(R.layout.tab_home_item, tabHost.getTabWidget(), false);
            // TabChangeListener reads the tag of the current indicator view.
            indicator.setTag(tabTags[i]);
            ((TextView) indicator.findViewById(R.id.tab_home_item_text)).setText(tabTitles[i]);
            if (mineTag.equals(tabTags[i])) {
                mineRedPoint = indicator.findViewById(R.id.tab_home_item_point);
                mineCountText = (TextView) indicator.findViewById(R.id.tab_home_item_count);
            }
            Intent content = new Intent(this, tabClasses[i]);
            TabHost.TabSpec spec = tabHost.newTabSpec(tabTags[i]).setIndicator(indicator).setContent(content);
            tabHost.addTab(spec);
        }
    }

    private void registerReceivers() {
        redPointBR = new RedPointBR(mineCountText, mineRedPoint, 5);
        registerReceiver(redPointBR, new IntentFilter(Config.THREE_VIEW_HEADER_BROADCAST_FINAL));

        homeKeyReceiver = new HomeKeyReceiver2(this);
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        homeFilter.addAction(Intent.ACTION_SCREEN_OFF);
        homeFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(homeKeyReceiver, homeFilter);

        // ComicPageActivity sends "viva_task_sync" when it closes.
        taskDataReceiver = new TaskDataReceiver(this);
        registerReceiver(taskDataReceiver, new IntentFilter("viva_task_sync"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        int tab = intent.getIntExtra(KEY_TAB, -1);
        if (tab >= 0 && tab < tabTags.length) {
            tabHost.setCurrentTab(tab);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tabHomeInstance = this;
        VivaApplication.isTabHomeRunning = true;
        if (inBackground) {
            updateHomeState(homeState, false);
        }
    }

    @Override
    protected void onDestroy() {
        stopMessagePolling();
        if (redPointBR != null) {
            unregisterReceiver(redPointBR);
            redPointBR = null;
        }
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
        if (taskDataReceiver != null) {
            unregisterReceiver(taskDataReceiver);
            taskDataReceiver = null;
        }
        handler.removeCallbacksAndMessages(null);
        if (tabHomeInstance == this) {
            tabHomeInstance = null;
            tabHost = null;
            tabBar = null;
            VivaApplication.isTabHomeRunning = false;
        }
        super.onDestroy();
    }

    /**
     * 再按一次退出程序：第一次按返回给出提示，两秒内再按则退出。
     */
    public void exitBy2Click(Activity activity, String pageId) {
        if (!resetFlag) {
            resetFlag = true;
            ToastUtils.instance().showTextToast(activity, "再按一次退出程序");
            new Timer().schedule(new ResetFlagTimerTask(this), 2000);
        } else {
            if (!TextUtils.isEmpty(pageId)) {
                PingBackUtil.JsonToString(new PingBackBean("00030002", "", pageId, ""), activity);
            }
            confirmExit(null, false);
        }
    }

    /**
     * 退出程序。pingId, when given, is sent first. With killProcess the process ends too, as after
     * a refused forced update; otherwise only the screens close, so a started update download
     * keeps running.
     */
    public void confirmExit(String pingId, boolean killProcess) {
        if (!TextUtils.isEmpty(pingId)) {
            PingBackUtil.JsonToString(new PingBackBean(pingId, "", "", ""), this);
        }
        if (NetworkUtil.isNetConnected(this)) {
            Login.commitUserSubWithTask();
        }
        Config.isExit = true;
        VivaApplication.isRunning = false;
        VivaApplication.tabIndex = -1;
        finish();
        if (killProcess) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 我的标签上的红点：签到奖励或最新活动有一个未点过就显示。
     */
    public void meRedPoint() {
        if (mineRedPoint == null) {
            return;
        }
        if (SharedPreferencesUtil.getAwardIdClicked() && SharedPreferencesUtil.getLatestActivityTitleClicked()) {
            mineRedPoint.setVisibility(View.GONE);
        } else {
            mineRedPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 消息读过或登录状态变化后重新计算我的标签上的消息数和红点。
     */
    public void resetHeart() {
        if (redPointBR != null) {
            redPointBR.resetRedPoint(this);
        }
        meRedPoint();
    }

    /**
     * Home key and screen off report inBackground true: the message polling stops. Screen on
     * starts it again.
     */
    public void updateHomeState(int state, boolean inBackground) {
        this.homeState = state;
        this.inBackground = inBackground;
        if (inBackground) {
            stopMessagePolling();
        } else {
            startMessagePolling();
        }
    }

    /**
     * The ball's surface is taken out of the window while the screen is off and put back when it
     * comes on.
     */
    public void addOrRemoveBall(boolean add) {
        if (ballContainer == null || ballView == null) {
            return;
        }
        if (add) {
            if (ballView.getParent() == null) {
                ballContainer.addView(ballView);
            }
            // The mine tab keeps the ball hidden; every other tab shows it again.
            if (tabHost != null && mineTag.equals(tabHost.getCurrentTabTag())) {
                handler.postDelayed(new HideBallRunnable(this), 50);
            } else {
                handler.postDelayed(new ShowBallRunnable(this), 50);
            }
        } else if (ballView.getParent() != null) {
            ballView.stopAnim();
            ballContainer.removeView(ballView);
        }
    }

    private void startMessagePolling() {
        if (messageDisposable != null && !messageDisposable.isDisposed()) {
            return;
        }
        // The ticks arrive on the computation scheduler, off the main thread.
        messageDisposable = (Disposable) Observable.interval(0, MESSAGE_PERIOD_MINUTES, TimeUnit.MINUTES)
                .subscribeWith(new MessageStatusObserver(this));
    }

    private void stopMessagePolling() {
        if (messageDisposable != null) {
            messageDisposable.dispose();
            messageDisposable = null;
        }
    }

    public SystemBarTintManager getTintManager() {
        return statusBar;
    }

    public void showTitle() {
        if (titleBar != null && tabHost != null && !mineTag.equals(tabHost.getCurrentTabTag())) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitle() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /** 夜间模式的标签栏和标题栏 */
    public void showTBBlackBackground() {
        applyTabBarBackground(true);
        // The bar is shown again once the new theme is applied.
        handler.post(new TabHomeShowRunnable(this));
    }

    /** 日间模式的标签栏和标题栏 */
    public void showTBWhiteBackground() {
        applyTabBarBackground(false);
        handler.post(new TabHomeShowAltRunnable(this));
    }

    private void applyTabBarBackground(boolean night) {
        int background = night ? Color.parseColor("#1B1B1B") : Color.parseColor("#FFFFFF");
        int text = night ? Color.parseColor("#8A8A8A") : Color.parseColor("#424242");
        statusBarColor = background;
        if (tabBar != null) {
            tabBar.setBackgroundColor(background);
        }
        if (titleBar != null) {
            titleBar.setBackgroundColor(background);
        }
        if (titleText != null) {
            titleText.setTextColor(text);
        }
        if (statusBar != null && tabHost != null && !mineTag.equals(tabHost.getCurrentTabTag())) {
            statusBar.setStatusBarTintColor(background);
        }
        if (tabHost != null) {
            for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                TextView itemText = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(R.id.tab_home_item_text);
                if (itemText != null) {
                    itemText.setTextColor(text);
                }
            }
        }
    }
}
