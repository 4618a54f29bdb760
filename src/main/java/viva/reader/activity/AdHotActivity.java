/*
 * Full-screen splash screen that asks the AdManager from GetAd for an open-screen view, or, when
 * there is none, shows the bottom layout and schedules FinishActivityRunnable after 900 ms. Every
 * finish clears all pending work on the shared static handler and then starts GuidanceExActivity,
 * so each way out of this screen, back press included, leads there. Helpers play a GIF logo once
 * from a set frame and pick a random welcome line from a pool built from time-of-day, general and
 * dated theme string arrays.
 */
package viva.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.manager.AdManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;

import viva.reader.R;
import viva.reader.ad.util.GetAd;
import viva.reader.util.AppUtil;
import viva.reader.util.DateUtil;

public class AdHotActivity extends Activity {

    ImageView welcomeImage;
    TextView welcomeText;
    /**
     * When set, the next onResume closes the screen and clears the flag.
     */
    boolean finished = false;
    /**
     * Static, so it is shared by all instances; removeCallbacksAndMessages(null) in finish also
     * cancels anything another instance posted.
     */
    static Handler handler = new Handler();
    /**
     * 4 * 1000 ms, i.e. four seconds.
     */
    int splashDelay = 4 * 1000;
    Runnable finishRunnable = new FinishAdHotRunnable(this);
    LinearLayout logoLayout = null;
    GifDrawable logoDrawable = null;

    final void findViews() {
        welcomeImage = (ImageView) findViewById(R.id.welcome_img);
        welcomeText = (TextView) findViewById(R.id.welcome_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, and the flags are set before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_splash);
        // A null manager means no ad can be requested, so the fallback path closes the screen on
        // its own after 900 ms.
        adManager = GetAd.instance().getAdManager();
        if (adManager != null) {
            adManager.getOpenView(this, new AdHotDataListener(this));
        } else {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            handler.postDelayed(new FinishActivityRunnable(this), 900);
        }
        AppUtil.showBlackBackground(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finished) {
            finish();
            finished = false;
        }
    }

    @Override
    public void finish() {
        // Clearing the handler after super.finish stops a delayed runnable from firing on a closed
        // screen; GuidanceExActivity is then started on every call.
        super.finish();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        GuidanceExActivity.invoke(this);
    }

    @Override
    public void onBackPressed() {
        // Activity's default back handling finishes the activity, which runs the finish above, so
        // the callbacks are removed again here.
        super.onBackPressed();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static void invoke(Activity activity) {
        activity.startActivity(new Intent(activity, AdHotActivity.class));
    }

    final void showLogoAnimation() {
        logoLayout = (LinearLayout) findViewById(R.id.logo);

        try {
            // On IOException the drawable stays null and the logo layout is left untouched.
            logoDrawable = new GifDrawable(getResources(), R.drawable.logo_6_3);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (logoDrawable != null) {
            // Playback starts at frame 100 and runs a single loop.
            logoDrawable.seekToFrame(100);
            logoDrawable.setLoopCount(1);

            ImageView img = new ImageView(this);
            img.setImageDrawable(logoDrawable);
            // Clearing the layout first keeps only one logo image even if this runs more than
            // once.
            logoLayout.removeAllViews();
            logoLayout.addView(img);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the GIF drawable's resources unless they were already recycled, then detaches
        // the logo views.
        if (logoDrawable != null && !logoDrawable.isRecycled())
            logoDrawable.recycle();
        if (logoLayout != null)
            logoLayout.removeAllViews();
    }


    /**
     * 获取欢迎语
     *
     * @return 返回一条欢迎语
     */
    final String getWelcomeText() {
        String welcomeStr = "";
        // Position n-1 holds the array for theme number n, as used by the lookup below.
        int[] resThemeTwoIds = new int[]{
                R.array.welcome_1_1, R.array.welcome_2_14, R.array.welcome_3_12, R.array.welcome_3_15,
                R.array.welcome_4_1, R.array.welcome_5_1, R.array.welcome_5_4, R.array.welcome_6_1, R.array.welcome_7_1,
                R.array.welcome_8_1, R.array.welcome_9_28, R.array.welcome_9_29, R.array.welcome_9_30,
                R.array.welcome_10_1, R.array.welcome_10_2, R.array.welcome_10_3, R.array.welcome_10_4,
                R.array.welcome_10_5, R.array.welcome_10_6, R.array.welcome_10_7, R.array.welcome_12_24,
                R.array.welcome_12_25, R.array.welcome_2017_1_5, R.array.welcome_2017_1_20, R.array.welcome_2017_1_26,
                R.array.welcome_2017_1_27, R.array.welcome_2017_1_28, R.array.welcome_2017_1_29,
                R.array.welcome_2017_1_30, R.array.welcome_2017_1_31, R.array.welcome_2017_2_1,
                R.array.welcome_2017_2_2, R.array.welcome_2017_2_3, R.array.welcome_2017_2_4, R.array.welcome_2017_2_11,
                R.array.welcome_2017_2_18, R.array.welcome_2017_3_5, R.array.welcome_2017_3_20,
                R.array.welcome_2017_4_4, R.array.welcome_2017_4_20, R.array.welcome_2017_4_22, R.array.welcome_2017_4_29,
                R.array.welcome_2017_4_30, R.array.welcome_2017_5_5, R.array.welcome_2017_5_14,
                R.array.welcome_2017_5_21, R.array.welcome_2017_6_5, R.array.welcome_2017_6_18,
                R.array.welcome_2017_6_21, R.array.welcome_2017_7_7, R.array.welcome_2017_7_22,
                R.array.welcome_2017_8_7, R.array.welcome_2017_8_23, R.array.welcome_2017_9_7,
                R.array.welcome_2017_9_23, R.array.welcome_2017_10_4, R.array.welcome_2017_10_8,
                R.array.welcome_2017_10_23, R.array.welcome_2017_11_7, R.array.welcome_2017_11_22,
                R.array.welcome_2017_12_7, R.array.welcome_2017_12_22, R.array.welcome_2018_1_5,
                R.array.welcome_2018_1_20, R.array.extral_1_5, R.array.extral_1_11, R.array.extral_2_27,
                R.array.extral_3_8, R.array.extral_3_15, R.array.extral_5_20, R.array.extral_11_11,
                R.array.extral_12_31
        };

        ArrayList<String> welcomeTextArr = new ArrayList<>();
        String[] welcomeTextArrAll = getResources().getStringArray(R.array.welcome_all);
        String[] welcomeTimeTextArr = null;
        // Slots 1 to 7 each add one time-of-day array; any other value adds none, leaving the
        // general and theme lines.
        int timeCheck = DateUtil.welcomeTimeParser(System.currentTimeMillis());
        if (timeCheck == 1) {
            welcomeTimeTextArr = getResources().getStringArray(R.array.welcome_time_6_to_9);
        } else if (timeCheck == 2) {
            welcomeTimeTextArr = getResources().getStringArray(R.array.welcome_time_9_to_12);
        } else if (timeCheck == 3) {
            welcomeTimeTextArr = getResources().getStringArray(R.array.welcome_time_12_to_13);
        } else if (timeCheck == 4) {
            welcomeTimeTextArr = getResources().getStringArray(R.array.welcome_time_13_to_17);
        } else if (timeCheck == 5) {
            welcomeTimeTextArr = getResources().getStringArray(R.array.welcome_time_17_to_23);
        } else if (timeCheck == 6) {
            welcomeTimeTextArr = getResources().getStringArray(R.array.welcome_time_23_to_2);
        } else if (timeCheck == 7) {
            welcomeTimeTextArr = getResources().getStringArray(R.array.welcome_time_2_to_6);
        }

        // The pool holds the time-of-day lines, then the general lines, then the theme lines; each
        // entry is one equal chance, so larger arrays weigh more.
        if (welcomeTimeTextArr!=null)welcomeTextArr.addAll(Arrays.asList(welcomeTimeTextArr));
        if (welcomeTextArrAll!=null)welcomeTextArr.addAll(Arrays.asList(welcomeTextArrAll));

        // 主题文案处理
        String[] WelTwos = DateUtil.getWelcomeText(this);
        // A null result from DateUtil adds no theme lines, and empty entries are skipped.
        if (WelTwos != null) {
            for(int i = 0; i<WelTwos.length;i++){
             if (!TextUtils.isEmpty(WelTwos[i])){
                    // Each entry is a 1-based theme number, e.g. "1" gives index 0 and
                    // R.array.welcome_1_1; a non-numeric entry throws NumberFormatException and a
                    // number outside 1 to resThemeTwoIds.length throws
                    // ArrayIndexOutOfBoundsException.
                    Integer num = Integer.parseInt(WelTwos[i])-1;
                    String[] array = getResources().getStringArray(resThemeTwoIds[num]);
                    welcomeTextArr.addAll(Arrays.asList(array));
                }

            }
        }

        if (welcomeTextArr.size() > 0) {
            Random rand = new Random();
            // nextInt(size) returns 0 to size-1. For a pool of 10 that is index 0 to 9. Any
            // entry can be picked, and an empty pool returns "".
            int index = rand.nextInt(welcomeTextArr.size());
            welcomeStr = welcomeTextArr.get(index);
        }

        return welcomeStr;
    }

    private AdManager adManager;
}
