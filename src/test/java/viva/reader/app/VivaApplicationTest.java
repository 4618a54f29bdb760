/*
 * Checks the application Robolectric created from the manifest: its statics, an ad SDK /init
 * request counted in Replacements' ad log, and, after the main looper advances 1.1 seconds, the
 * push flag, a push registration id and the crash handler. The /init count is taken before the
 * test, so only a newer request ends the wait. After each test the JVM's default
 * uncaught-exception handler is put back.
 */
package viva.reader.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viva.reader.Replacements;
import viva.reader.UncaughtExceptionHandler;

/**
 * Android creates the application the manifest names; it fills the process-wide statics,
 * starts the ad SDK and, a second later, push and crash reporting.
 */
@RunWith(RobolectricTestRunner.class)
public class VivaApplicationTest {

    /** /init requests the ad service had seen before this test's application was created. */
    private static int initsBefore;

    /**
     * Read when the test instance is made, before the test body runs, so it holds the handler that
     * was set before this test.
     */
    private final Thread.UncaughtExceptionHandler jvmDefault = Thread.getDefaultUncaughtExceptionHandler();

    @BeforeClass
    public static void startServers() throws Exception {
        Replacements.start();
        initsBefore = inits();
    }

    @After
    public void restoreDefaultHandler() {
        // The second-later setup installs the crash reporters JVM-wide; later tests keep theirs.
        Thread.setDefaultUncaughtExceptionHandler(jvmDefault);
    }

    @Test
    public void theManifestsApplicationFillsTheStaticsAndStartsAdsPushAndCrashReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app.getClass().getName(), app instanceof VivaApplication);
        assertSame(app, VivaApplication.getInstance());
        assertSame(app, VivaApplication.getAppContext());
        assertNotNull(VivaApplication.config);
        assertEquals("viva", VivaApplication.sChannel);
        assertNotNull(VivaApplication.sVersion);
        assertEquals("local", VivaApplication.sJPUSH_APPKEY);
        assertEquals(app.getPackageName(), VivaApplication.sPackageName);

        // Only a /init beyond the snapshot counts, one sent after this class's servers started.
        Replacements.await(() -> inits() > initsBefore);
        // lastInit gives the newest /init's index in the log; the wait above ensures one exists.
        Map<String, String> init = Replacements.ads.getRequests().get(lastInit());
        assertEquals(VivaApplication.sVersion, init.get("version"));

        // 1100 ms covers the one-second delay with 100 ms to spare; idleFor advances the looper
        // clock and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(VivaApplication.alreadyCheckPush);
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtExceptionHandler);
    }

    /**
     * Scans the whole log on each call; the log only grows, so the count never drops between
     * calls.
     */
    private static int inits() {
        int n = 0;
        for (Map<String, String> request : Replacements.ads.getRequests()) {
            if ("/init".equals(request.get("path"))) {
                n++;
            }
        }
        return n;
    }

    private static int lastInit() {
        java.util.List<Map<String, String>> requests = Replacements.ads.getRequests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if ("/init".equals(requests.get(i).get("path"))) {
                return i;
            }
        }
        // -1 when the log has no /init; the test calls this only after the wait, so a match is
        // there.
        return -1;
    }
}
