package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.solnorix.utils.FileUtils;
import com.solnorix.view.AdOpenView;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.guidance.GuidanceGiftFragment;

/**
 * The ad part of a cold start: the launch screen shows the open-screen ad the SDK cached
 * and reports the show to the ad service. (Start-to-home is covered by the start test.)
 */
@RunWith(RobolectricTestRunner.class)
public class GuidanceExActivityAdTest {

    @BeforeClass
    public static void freshProcess() throws Exception {
        Replacements.start();
        // The ad SDK keeps one manager per process, made with the first application. A cold start
        // is a new process, so a manager an earlier test's application left behind is let go the
        // way the app lets go of it, and this test's application makes its own.
        if (VivaApplication.getAppContext() != null) {
            GetAd.instance().exitAdSDK();
            GetAd.instance().destory();
        }
    }

    @Test
    public void aColdStartShowsTheCachedOpenScreenAdAndReportsTheShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A returning user: the first-run guide was shown before.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("guideVersion", GuidanceGiftFragment.GUIDE_VERSION).commit();
        Replacements.await(() -> FileUtils.getStringCache("open", app) != null);
        int showsBefore = Replacements.ads.getShows().size();

        ActivityController<GuidanceExActivity> launch = Robolectric.buildActivity(GuidanceExActivity.class).setup();
        Replacements.await(() -> openShow(showsBefore) != null);

        assertEquals("1001", openShow(showsBefore).get("planId"));
        FrameLayout splash = (FrameLayout) launch.get().findViewById(R.id.splash_half);
        View last = splash.getChildAt(splash.getChildCount() - 1);
        assertTrue(String.valueOf(last), last instanceof AdOpenView);
    }

    private static Map<String, String> openShow(int from) {
        List<Map<String, String>> shows = Replacements.ads.getShows();
        for (Map<String, String> show : shows.subList(from, shows.size())) {
            if ("all.F_OPEN".equals(show.get("pid"))) {
                return show;
            }
        }
        return null;
    }
}
