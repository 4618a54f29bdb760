package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solnorix.utils.FileUtils;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import viva.reader.Replacements;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;

/**
 * Returning from the background shows the open-screen ad in AdHotActivity, reports the
 * show, and after the ad's time (at most four seconds) goes on to the launch screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHotActivityTest {

    private final Thread.UncaughtExceptionHandler jvmDefault = Thread.getDefaultUncaughtExceptionHandler();

    @BeforeClass
    public static void freshProcess() throws Exception {
        Replacements.start();
        // The ad SDK keeps one manager per process, made with the first application; one an
        // earlier test's application left behind is let go the way the app lets go of it.
        if (VivaApplication.getAppContext() != null) {
            GetAd.instance().exitAdSDK();
            GetAd.instance().destory();
        }
    }

    @After
    public void restoreDefaultHandler() {
        // The application's second-later setup installs its crash reporters JVM-wide.
        Thread.setDefaultUncaughtExceptionHandler(jvmDefault);
    }

    @Test
    public void theHotStartAdIsShownReportedAndThenMovesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Replacements.await(() -> FileUtils.getStringCache("open", app) != null
                && FileUtils.getStringCache("open", app).fileContent != null);
        int showsBefore = Replacements.ads.getShows().size();

        ActivityController<AdHotActivity> hot = Robolectric.buildActivity(AdHotActivity.class).setup();
        Replacements.await(() -> openShow(showsBefore) != null);
        assertEquals("1001", openShow(showsBefore).get("planId"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertTrue(hot.get().isFinishing());
        Intent next = shadowOf(hot.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GuidanceExActivity.class.getName(), next.getComponent().getClassName());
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
