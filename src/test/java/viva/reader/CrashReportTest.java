package viva.reader;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * The crash handler the application installs at start (viva.reader.UncaughtExceptionHandler)
 * writes an uncaught exception to the crash log and ends the process; the handler of the next
 * start sends the log to the content server and removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private final Thread.UncaughtExceptionHandler jvmDefault = Thread.getDefaultUncaughtExceptionHandler();

    @BeforeClass
    public static void startServers() throws Exception {
        Replacements.start();
    }

    @After
    public void restoreDefaultHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmDefault);
    }

    @Test
    public void aCrashIsLoggedAndSentOnTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Only the app's own handler: the crash reporters it would pass the crash on to end the
        // process they run in, which here is the test's.
        Thread.setDefaultUncaughtExceptionHandler(null);

        UncaughtExceptionHandler handler = new UncaughtExceptionHandler(app.getApplicationContext());
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash-9301"));

        File log = new File(new File(Environment.getExternalStorageDirectory(), "viva5/crash"),
                UncaughtExceptionHandler.LOGFILENAME);
        assertTrue(log.exists());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // The next start installs a new handler, which sends the stored log.
        new UncaughtExceptionHandler(app.getApplicationContext());
        Replacements.await(() -> report("crash-9301") != null);
        assertTrue(report("crash-9301").get("data").contains("IllegalStateException"));
        Replacements.await(() -> !log.exists());
    }

    private static Map<String, String> report(String text) {
        for (Map<String, String> report : Replacements.content.getExceptionReports()) {
            String data = report.get("data");
            if (data != null && data.contains(text)) {
                return report;
            }
        }
        return null;
    }
}
