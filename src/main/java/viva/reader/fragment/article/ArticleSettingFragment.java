/*
 * Reading-settings panel laid over the current activity's content, with a font-size seek bar
 * snapped to six levels, five background choices and screen-brightness helpers. showSettingPanel
 * adds it to the back stack with an animation flag and the host's tag. onCreateView places the bar
 * from the saved font code and uses the tag to set the status-bar tint, the page id and the
 * header; onResume checks the saved background. Drags are snapped, saved through the app config
 * and announced after a 500 ms debounce. Background taps are saved, broadcast locally and passed
 * to the host's listener, and both kinds of change send statistics keyed by the host's tag.
 */
package viva.reader.fragment.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.activity.VPlayerGalleryActivity;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.fragment.me.SettingFragment;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.Log;
import viva.reader.util.SharedPreferencesUtil;

public class ArticleSettingFragment extends BaseFragment implements
        View.OnClickListener, Animation.AnimationListener, SeekBar.OnSeekBarChangeListener {
    private static final String logTag = ArticleSettingFragment.class.getSimpleName();
    public static final String KEY_SHOW_ANIM = "anim";
    /**
     * Sent only through LocalBroadcastManager by applyBackground, so a receiver must register with
     * the local manager to hear it.
     */
    public static final String ACTION_BACKGROUND_CHANGED = "broadcast.action.backgroud.changed";
    public static final String ACTION_TEXTSIZE_CHANGED = "broadcast.action.textsize.changed";
    public static final String ACTION_THEME_CHANGED = "broadcast.action.theme.changed";
    private ViewGroup contentPanel;
    private ViewGroup contentView;
    SeekBar fontSizeSeekBar;
    private RadioButton blackButton;
    private RadioButton dayButton;
    private RadioButton black1Button;
    private RadioButton black2Button;
    private RadioButton black3Button;
    private TextView centerTitle;
    private Button titleButton;
    private RelativeLayout headerLayout;
    private BaseFragmentActivity baseActivity;
    /**
     * Seek bar positions for the six font levels, 20 apart on a 0 to 100 bar; onProgressChanged
     * snaps every drag to one of them, and onCreateView starts the bar on one.
     */
    private final int progressMinimum = 0;
    private final int progressSmall = 20;
    private final int progressMedium = 40;
    private final int progressLarge = 60;
    private final int progressXLarge = 80;
    private final int progressMaximum = 100;
    /**
     * Index order matches highlightFontSize's argument, from the smallest text at 0 to the largest
     * at 5.
     */
    private int[] textSizeViewIds = {
            R.id.text_small_img,
            R.id.text_medium_img,
            R.id.text_lager_img,
            R.id.text_very_img,
            R.id.text_supress_img,
            R.id.text_huge_img
    };
    // 背景颜色改变时的监听器
    private OnBackGroundChangedListener backgroundListener;
    // 为true时才处理字号进度的变化
    boolean tracking = false;
    // 字号调整的runnable延时处理，防止频率过高
    Runnable pendingFontSizeTask = null;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; applyFontSize queues its delayed task here.
     */
    private Handler handler = new Handler();
    // 上一次设置过的字号
    int lastFontSize = -1;
    // 打开本面板的页面标识
    private String activityTag = "";
    // 字体大小等级
    int progressLevel = 0;

    /**
     * Adds the panel on top of android.R.id.content and records it on the back stack, which is
     * what lets closePanel remove it with popBackStack. commitAllowingStateLoss does not throw if
     * the activity has already saved its state, but the addition may then be lost on restore.
     */
    public static void showSettingPanel(boolean anim, FragmentManager fm,
                                        Context context, String params) {
        ArticleSettingFragment fragment = new ArticleSettingFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_ANIM, anim);
        args.putString("activity", params);
        fragment.setArguments(args);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(android.R.id.content, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // baseActivity stays null for any other host; onDestroyView checks for that before
        // restoring the tint.
        if (activity instanceof BaseFragmentActivity) {
            baseActivity = (BaseFragmentActivity) activity;
        }

        // A host that does not implement OnBackGroundChangedListener leaves the listener null, and
        // applyBackground then only saves and broadcasts.
        try {
            // try to find the UI Callbacks
            backgroundListener = (OnBackGroundChangedListener) activity;
        } catch (ClassCastException ex) {
            backgroundListener = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView = (ViewGroup) inflater.inflate(
                R.layout.fragment_article_setting_new, container, false);
        contentPanel = (ViewGroup) contentView.findViewById(R.id.content_panel);
        // A raw 45-pixel top inset for the panel; the settings-page branch below resets it to 0
        // because that host keeps its own title bar.
        contentPanel.setPadding(0, 45, 0, 0);
        headerLayout = (RelativeLayout) contentView
                .findViewById(R.id.me_header);
        centerTitle = (TextView) contentView.findViewById(R.id.me_center_title);
        titleButton = (Button) contentView.findViewById(R.id.me_title);
        centerTitle.setText(R.string.setting_read_set);
        titleButton.setOnClickListener(this);
        Bundle args = getArguments();
        activityTag = args.getString("activity");
        // The entry animation runs only when the caller passed anim as true; onAnimationEnd does
        // nothing beyond its activity check.
        if (args != null && args.getBoolean(KEY_SHOW_ANIM)) {
            Animation enter = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.bottom_in);
            enter.setAnimationListener(this);
            contentPanel.startAnimation(enter);
        }

        fontSizeSeekBar = (SeekBar) contentView
                .findViewById(R.id.font_size_seekbar);
        fontSizeSeekBar.setOnSeekBarChangeListener(this);
        fontSizeSeekBar.setOnTouchListener(new TextSizeTouchListener(this));
        // Saved font codes map to bar progress and highlight index as follows: code 1 to 0 and 0,
        // 9 to 20 and 1, 2 to 40 and 2, 7 to 60 and 3, 8 to 80 and 4, and 3 to 100 and 5. Any
        // other code falls back to the medium 40 and 2. For example, code 7 puts the bar at 60 and
        // selects the fourth size view.
        switch (VivaApplication.config.getDefaultFontSize(getActivity() == null ? VivaApplication
                .getAppContext() : getActivity())) {
            case 1:
                fontSizeSeekBar.setProgress(progressMinimum);
                highlightFontSize(0);
                break;
            case 2:
                fontSizeSeekBar.setProgress(progressMedium);
                highlightFontSize(2);
                break;
            case 3:
                fontSizeSeekBar.setProgress(progressMaximum);
                highlightFontSize(5);
                break;
            case 9:
                fontSizeSeekBar.setProgress(progressSmall);
                highlightFontSize(1);
                break;
            case 7:
                fontSizeSeekBar.setProgress(progressLarge);
                highlightFontSize(3);
                break;
            case 8:
                fontSizeSeekBar.setProgress(progressXLarge);
                highlightFontSize(4);
                break;
            default:
                fontSizeSeekBar.setProgress(progressMedium);
                highlightFontSize(2);
                break;
        }

        blackButton = (RadioButton) contentView.findViewById(R.id.black);
        dayButton = (RadioButton) contentView.findViewById(R.id.day);
        black1Button = (RadioButton) contentView.findViewById(R.id.black1);
        black2Button = (RadioButton) contentView.findViewById(R.id.black2);
        black3Button = (RadioButton) contentView.findViewById(R.id.black3);
        blackButton.setOnClickListener(this);
        dayButton.setOnClickListener(this);
        black1Button.setOnClickListener(this);
        black2Button.setOnClickListener(this);
        black3Button.setOnClickListener(this);
        // The host tag tunes the panel. Article and video player hosts tint the status bar and set
        // the page id used by the statistics, while the settings page hides this panel's own
        // header and uses the activity's title bar instead.
        if (activityTag != null) {
            if (activityTag.equals(ArticleActivity.TAG)) {
                if(baseActivity.getTintManager() != null)
                    baseActivity.getTintManager().setStatusBarTintColor(getResources().getColor(R.color.jingxuan_item_bg_pressed_day));
                pageID = "01123";
            } else if (activityTag.equals(VPlayerActivity.TAG)) {
                if(baseActivity.getTintManager() != null)
                    baseActivity.getTintManager().setStatusBarTintColor(getResources().getColor(R.color.jingxuan_item_bg_pressed_day));
                pageID = "01130";
            } else if (activityTag.equals(SettingFragment.TAG)) {
                headerLayout.setVisibility(View.GONE);
                // Looked up in the activity's view tree rather than contentView, because this
                // panel's own header is hidden just above.
                Button mTitleButton = (Button) getActivity().findViewById(
                        R.id.me_title);
                mTitleButton
                        .setBackgroundResource(R.drawable.my_activity_left_btn);
                ((TextView) getActivity().findViewById(R.id.me_center_title))
                        .setText(R.string.setting_read_set);
                mTitleButton.setVisibility(View.VISIBLE);
                contentPanel.setPadding(0, 0, 0, 0);
            }
        }
        return contentView;
    }

    @Override
    public void onResume() {
        // Saved background codes map to buttons as 0 black1, 1 day, 2 black, 3 black2 and 4
        // black3, the inverse of onClick; any other value leaves every button as it was.
        switch (SharedPreferencesUtil.getWhiteBackgound(getActivity())) {
            case 0:
                black1Button.setChecked(true);
                break;
            case 1:
                dayButton.setChecked(true);
                break;
            case 2:
                blackButton.setChecked(true);
                break;
            case 3:
                black2Button.setChecked(true);
                break;
            case 4:
                black3Button.setChecked(true);
            default:
                break;
        }
        super.onResume();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (getActivity() == null) {
            return;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onClick(View v) {
        // Each background button saves its code and then sends statistics, in that order; me_title
        // closes the panel.
        switch (v.getId()) {
            case R.id.day:
                applyBackground(1);
                sendBackgroundPingback(1);
                break;
            case R.id.black:
                applyBackground(2);
                sendBackgroundPingback(2);
                break;
            case R.id.black1:
                applyBackground(0);
                sendBackgroundPingback(0);
                break;
            case R.id.black2:
                applyBackground(3);
                sendBackgroundPingback(3);
                break;
            case R.id.black3:
                applyBackground(4);
                sendBackgroundPingback(4);
                break;
            case R.id.me_title:
                closePanel();
                // The close statistics go out only when the host tag matches the video player tag
                // and not the article tag.
                if (!activityTag.equals(ArticleActivity.TAG) && activityTag.equals(VPlayerActivity.TAG)) {
                    PingBackUtil.JsonToString(new PingBackBean(
                            "011310007",
                            "", pageID, ""), getActivity());
                }
                break;
            default:
                break;
        }
    }

    private void closePanel() {
        // Pops the transaction added by showSettingPanel; the pop is queued rather than run
        // immediately.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroyView() {
        // Restores the status bar to the article menu theme colour for every host except the
        // settings page, which never changed it. The null checks cover hosts that are not a
        // BaseFragmentActivity or have no tint manager.
        if (!activityTag.equals(SettingFragment.TAG) && baseActivity != null && baseActivity.getTintManager() != null) {
            baseActivity.getTintManager().setStatusBarTintColor(Color.parseColor(CommonUtils.getArticleMenuThemeBackGroundColor(baseActivity)));
        }
        super.onDestroyView();
    }

    /**
     * 发送字号改变的统计信息
     */
    private void sendFontSizePingback(int fontSize) {
        // Only article and video player hosts have event ids for the six levels; every other tag
        // leaves e05 null, so nothing is sent. The local pageID hides the field: the article
        // branch uses a fixed value, and the video player branch copies the field set in
        // onCreateView.
        String e05 = null;// 新定义的id
        String pageID = "";
        if (activityTag.equals(ArticleActivity.TAG)) {
            switch (fontSize) {
                case 0:
                    e05 = "011230001";
                    break;
                case 20:
                    e05 = "011230002";
                    break;
                case 40:
                    e05 = "011230003";
                    break;
                case 60:
                    e05 = "011230009";
                    break;
                case 80:
                    e05 = "011230010";
                    break;
                case 100:
                    e05 = "011230011";
                    break;
                default:
                    break;
            }
            pageID = "01123";
        } else if (activityTag.equals(PictureActivity.TAG)) {
            pageID = "";
        } else if (activityTag.equals(VPlayerActivity.TAG)) {
            pageID = this.pageID;
            switch (fontSize) {
                case 0:
                    e05 = "011310001";
                    break;
                case 20:
                    e05 = "011310002";
                    break;
                case 40:
                    e05 = "011230003";
                    break;
                case 60:
                    e05 = "011310010";
                    break;
                case 80:
                    e05 = "011310011";
                    break;
                case 100:
                    e05 = "011310012";
                    break;
                default:
                    break;
            }
        } else if (activityTag.equals(VPlayerGalleryActivity.TAG)) {
            pageID = "";
        } else if (activityTag.equals("BrandFragment")) {
        }
        if (e05 != null) {
            PingBackUtil.JsonToString(new PingBackBean(e05, "", pageID, ""),
                    getActivity());
        }
    }

    /**
     * 在父界面缩放大小
     */
    private void applyFontSize(int fontSize) {
        // A repeat of the current code is ignored. Each new code is saved to the config at once,
        // but the broadcast task is cancelled and reposted with a 500 ms delay. So a drag through
        // 20, 40 and 60 in under half a second leaves only the last task to run, 500 ms after
        // reaching 60.
        if (fontSize != lastFontSize) {
            lastFontSize = fontSize;
            VivaApplication.config.setFontSize(fontSize);
            if (pendingFontSizeTask != null) {
                handler.removeCallbacks(pendingFontSizeTask);
            }
            pendingFontSizeTask = new TextSizeBroadcastRunnable(this);
            handler.postDelayed(pendingFontSizeTask, 500);
        }
    }

    /**
     * 保存背景颜色并发送背景改变的广播
     */
    private void applyBackground(int colorType) {
        // Saved before the broadcast, so any receiver that reads the preference on
        // ACTION_BACKGROUND_CHANGED sees the new code.
        SharedPreferencesUtil.setWhiteBackgound(getActivity(), colorType);
        Intent intent = new Intent(ACTION_BACKGROUND_CHANGED);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        if (backgroundListener != null) {
            backgroundListener.onBackGroundChange(colorType);
        }
    }

    // 背景颜色改变的监听器
    public interface OnBackGroundChangedListener {
        /**
         * Receives the background code 0 to 4 that was just saved; onAttach binds the host
         * activity here when it implements this interface.
         */
        void onBackGroundChange(int whiteBackground);
    }

    /**
     * 当日夜间模式切换的时候调用
     *
     * @param isDay true if day is selected
     */
    public interface OnThemeChangedListener {
        void onThemeChanged(boolean isDay);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.font_size_seekbar) {
            // Changes that arrive while tracking is false are dropped, so the initial setProgress
            // in onCreateView does not save a font size.
            if (!tracking) {
                return;
            }
            // Progress snaps to the nearest multiple of 20 using bands that reach 10 either side:
            // below 10 is level 0, 10 to 29 is 20, and 90 or more is 100. For example, 47 falls in
            // 30 to 49, giving level 40, font code 2 and highlight index 2.
            if (progress >= 10 && progress < 30) {
                progressLevel = 20;
                applyFontSize(9);
                highlightFontSize(1);
            } else if (progress >= 30 && progress < 50) {
                progressLevel = 40;
                applyFontSize(2);
                highlightFontSize(2);
            } else if (progress >= 50 && progress < 70) {
                progressLevel = 60;
                applyFontSize(7);
                highlightFontSize(3);
            } else if (progress >= 70 && progress < 90) {
                progressLevel = 80;
                applyFontSize(8);
                highlightFontSize(4);
            } else if (progress >= 90) {
                progressLevel = 100;
                applyFontSize(3);
                highlightFontSize(5);
            } else {
                progressLevel = 0;
                applyFontSize(1);
                highlightFontSize(0);
            }
            // Moving the thumb to the snapped value fires this callback again with that value,
            // which lands in the same band. applyFontSize then ignores the unchanged code, and
            // setProgress with an equal value fires nothing, so the chain stops there.
            fontSizeSeekBar.setProgress(progressLevel);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Statistics are sent once per release of the thumb, for the last snapped level; a value
        // outside the six levels sends nothing.
        if (seekBar.getId() == R.id.font_size_seekbar) {
            // 统计字号级别
            switch (progressLevel) {
                case 0:
                    sendFontSizePingback(0);
                    break;
                case 20:
                    sendFontSizePingback(20);
                    break;
                case 40:
                    sendFontSizePingback(40);
                    break;
                case 60:
                    sendFontSizePingback(60);
                    break;
                case 80:
                    sendFontSizePingback(80);
                    break;
                case 100:
                    sendFontSizePingback(100);
                    break;
                default:
                    break;
            }
        }
    }

    // 亮度调节
    public int getSysScreenBrightness() {
        // Returns 0 when the setting cannot be read or the fragment has no activity, since the
        // resulting exceptions are caught.
        int value = 0;
        try {
            value = Settings.System.getInt(
                    getActivity().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            Log.d(logTag, "获得当前系统的亮度值失败：");
        }
        return value;
    }

    public void setSysScreenBrightness(int value) {
        // Writing a system setting needs the write-settings permission. If the write fails, the
        // exception is logged and the window brightness is left unchanged.
        try {
            Settings.System.putInt(getActivity()
                            .getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, value);
            setAppScreenBrightness(value);
        } catch (Exception e) {
            Log.d(logTag, "设置当前系统的亮度值失败：");
        }
    }

    public void setAppScreenBrightness(int value) {
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        // Maps the 0 to 255 system scale onto the window's 0 to 1 scale; for example, 128 gives
        // about 0.50. Values of 0 and 1 leave the window setting untouched.
        if (value > 1) {
            lp.screenBrightness = value / (float) 255;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    // 自动调节：0 关闭自动调节, 手动/ 1 开启自动调节
    public int getBrightnessMode() {
        // A read failure returns 0, the same value as manual mode.
        int value = 0;
        try {
            value = Settings.System.getInt(getActivity()
                            .getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            Log.d(logTag, "获得当前屏幕的亮度模式失败：");
        }
        return value;
    }

    public void setBrightnessMode(int value) {
        try {
            Settings.System.putInt(getActivity()
                            .getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    value);
            int brightness_sys = getSysScreenBrightness();
            // In automatic mode the window gets a fixed 100, about 0.39 after scaling, instead of
            // the system value.
            int brightness_app = (value == 1 ? 100 : brightness_sys);
            setAppScreenBrightness(brightness_app);
        } catch (Exception e) {
            Log.d(logTag, "设置当前屏幕的亮度模式失败：");
        }
    }

    ContentObserver brightness_auto_adjust = new SettingContentObserver(this,
            null);

    /**
     * With a null handler, ContentObserver calls onChange on the binder thread that reports the
     * change rather than on the main thread.
     */
    private class SettingContentObserver extends ContentObserver {
        public SettingContentObserver(ArticleSettingFragment fragment,
                                      Handler rHandler) {
            super(rHandler);
        }

        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            getSysScreenBrightness();
        }
    }

    // 添加对应的页面统计
    private void sendBackgroundPingback(int colorType) {
        // Each host tag has a fixed event and page pair. The extra field e72 carries n1 to n5 for
        // background codes 0 to 4; for example, code 3 sends n4. Hosts other than these three send
        // nothing.
        if (activityTag.equals(VPlayerActivity.TAG)) {
            PingBackBean pintBack = new PingBackBean(
                    "011310009",
                    "01129",
                    "01130", "");
            PingBackExtra pback = new PingBackExtra();
            switch (colorType) {
                case 0:
                    pback.setMap("e72", "n1");
                    break;
                case 1:
                    pback.setMap("e72", "n2");
                    break;
                case 2:
                    pback.setMap("e72", "n3");
                    break;
                case 3:
                    pback.setMap("e72", "n4");
                    break;
                case 4:
                    pback.setMap("e72", "n5");
                default:
                    break;
            }
            pintBack.setJsonBeanExtra(pback);
            PingBackUtil.JsonToString(pintBack, getActivity());
        } else if (activityTag.equals(ArticleActivity.TAG)) {
            PingBackBean pintBack = new PingBackBean(
                    "011230008",
                    "01121",
                    "01123", "");
            PingBackExtra pback = new PingBackExtra();
            switch (colorType) {
                case 0:
                    pback.setMap("e72", "n1");
                    break;
                case 1:
                    pback.setMap("e72", "n2");
                    break;
                case 2:
                    pback.setMap("e72", "n3");
                    break;
                case 3:
                    pback.setMap("e72", "n4");
                    break;
                case 4:
                    pback.setMap("e72", "n5");
                default:
                    break;
            }
            pintBack.setJsonBeanExtra(pback);
            PingBackUtil.JsonToString(pintBack, getActivity());
        } else if (activityTag.equals(SettingFragment.TAG)) {
            PingBackBean pintBack = new PingBackBean(
                    "012080001",
                    "01110",
                    "01208", "");
            PingBackExtra pback = new PingBackExtra();
            switch (colorType) {
                case 0:
                    pback.setMap("e72", "n1");
                    break;
                case 1:
                    pback.setMap("e72", "n2");
                    break;
                case 2:
                    pback.setMap("e72", "n3");
                    break;
                case 3:
                    pback.setMap("e72", "n4");
                    break;
                case 4:
                    pback.setMap("e72", "n5");
                default:
                    break;
            }
            pintBack.setJsonBeanExtra(pback);
            PingBackUtil.JsonToString(pintBack, getActivity());
        }
    }

    /**
     * 以一定的规则高亮当前选中字体的imagebutton< br>
     * <table> <tr>
     * <td>fontSize<td>
     * <td>char<td>
     * <td>selected view index<td> </tr> <tr>
     * <td>字体最小<td>
     * <td>A-<td>
     * <td>0<td> </tr> <tr>
     * <td>字体片小<td>
     * <td>A<td>
     * <td>1<td> </tr> <tr>
     * <td>字体中小<td>
     * <td>A<td>
     * <td>2<td> </tr> <tr>
     * <td>字体中大<td>
     * <td>A<td>
     * <td>3<td> </tr> <tr>
     * <td>字体很大<td>
     * <td>A<td>
     * <td>4<td> </tr> <tr>
     * <td>字体最大<td>
     * <td>A+<td>
     * <td>5<td> </tr> </table>
     *
     * @param fontSize 从0到5<br>
     */
    final void highlightFontSize(int fontSize) {
        // Selects only the view at fontSize and clears the other five; a value outside 0 to 5
        // clears them all. It reads contentView, so it must run after onCreateView has inflated
        // it.
        for (int i = 0; i < textSizeViewIds.length; ++i) {
            if (fontSize == i)
                contentView.findViewById(textSizeViewIds[i]).setSelected(true);
            else
                contentView.findViewById(textSizeViewIds[i]).setSelected(false);
        }
    }
}
