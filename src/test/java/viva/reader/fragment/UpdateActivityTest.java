/*
 * Robolectric tests for the update flow. An outdated app starting at GuidanceExActivity logs in,
 * opens home and shows the UpdateActivity prompt. The prompt's confirm button starts
 * UpdateService, which queues the APK with DownloadManager and keeps the request id in default
 * preferences. When the completion broadcast comes for a file signed like the installed app, the
 * service opens the installer and stops. The tests mark the guide as seen and set the version to
 * 0.9.0 before launch, and they wait for LoginTask.loginCount to rise before they look at started
 * activities.
 */
package viva.reader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viva.reader.R;
import viva.reader.activity.GuidanceExActivity;
import viva.reader.activity.TabHome;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.guidance.GuidanceGiftFragment;
import viva.reader.Replacements;
import viva.reader.home.Home;
import viva.reader.service.LoginTask;
import viva.reader.update.UpdateService;

/** The launch screen prompts for a new version, and the prompt starts its download, which opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @Test
    public void anOptionalUpdateIsPromptedOnLaunchAndItsDownloadStartsOnConfirm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Started inside each test, because this class has no class-level setup.
        Replacements.start();
        // a returning user, who has seen the guide, on version 0.9 (the content server's release is 1.0.0)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("guideVersion", GuidanceGiftFragment.GUIDE_VERSION).commit();
        // 0.9.0 is below the content server's 1.0.0 release, so the launch must offer the update.
        VivaApplication.sVersion = "0.9.0";
        // The count before launch; a rise above it shows that this launch's login has answered.
        final int logins = LoginTask.loginCount;
        Robolectric.buildActivity(GuidanceExActivity.class).create().start().postCreate(null).resume();
        // the launch screen's log-in answers, with the update, while the splash is still up
        Replacements.await(() -> LoginTask.loginCount > logins);

        final List<String> started = new ArrayList<String>();
        final Intent[] prompt = new Intent[1];
        // Each poll drains all activities started so far, records their names and keeps the
        // prompt's intent once it appears.
        Home.await(() -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(i.getComponent().getClassName());
                if (UpdateActivity.class.getName().equals(i.getComponent().getClassName())) {
                    prompt[0] = i;
                }
            }
            return prompt[0] != null;
        });
        // home opens under the prompt
        assertTrue(started.toString(), started.contains(TabHome.class.getName()));
        // The extra defaults to true when absent, so this passes only if the launcher sets from_me
        // to false.
        assertTrue(!prompt[0].getBooleanExtra("from_me", true));

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, prompt[0]).setup().get();
        assertEquals("新版本：阅读更流畅", ((TextView) update.findViewById(R.id.update_old_message)).getText().toString());
        update.findViewById(R.id.update_old_comfirm).performClick();

        Intent download;
        // Skips service starts that are not UpdateService; null means the confirm never started
        // it.
        do {
            download = shadowOf(app).getNextStartedService();
        } while (download != null && !UpdateService.class.getName().equals(download.getComponent().getClassName()));
        assertNotNull("no download started", download);
        assertEquals(System.getProperty("viva.host") + "apk/viva.apk", download.getStringExtra(UpdateService.UPDATE_URL));
        // the service queues the APK's download
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download request was queued with DownloadManager.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // the APK arrives where it was queued, signed as the app: its completion opens the installer
        long id = PreferenceManager.getDefaultSharedPreferences(app).getLong("vivadownloadid", 0);
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        File apk = new File(shadowOf(request).getDestination().getPath());
        // An empty file is created at the request's destination, and the request is marked
        // successful, as a finished download would be.
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        PackageInfo archive = new PackageInfo();
        // The archive and the installed app are given the same signatures, so the downloaded
        // package is treated as coming from the app itself.
        archive.signatures = new Signature[] { new Signature("01") };
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = archive.signatures;
        // The completion broadcast is processed on the idle; the installer must then be a VIEW
        // intent for the APK's path.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());
        // After opening the installer the service has stopped itself, and the prompt is finishing.
        assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(update.isFinishing());
        // the prompt counts toward the three an optional update gets
        assertEquals(1, app.getSharedPreferences("update_preference", 0).getInt("1.0.0", 0));
    }

    @Test
    public void aLaunchAfterThePromptWasShownOpensHomeOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Replacements.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("guideVersion", GuidanceGiftFragment.GUIDE_VERSION).commit();
        VivaApplication.sVersion = "0.9.0";
        // the prompt was shown and closed earlier in this run of the app
        VivaApplication.config.showUpdate = true;
        UpdateActivity.isShowing = false;
        final int logins = LoginTask.loginCount;
        Robolectric.buildActivity(GuidanceExActivity.class).create().start().postCreate(null).resume();
        Replacements.await(() -> LoginTask.loginCount > logins);

        final List<String> started = new ArrayList<String>();
        Home.await(() -> {
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(i.getComponent().getClassName());
            }
            return started.contains(TabHome.class.getName());
        });
        // Home must be started exactly once; a second TabHome start here fails the test.
        assertEquals(started.toString(), 1, Collections.frequency(started, TabHome.class.getName()));
    }

    /** The APK is queued at the address the update gives, with its port. */
    @Test
    public void theApkIsQueuedAtTheUpdatesAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is started directly, with no launch or prompt; the queued request's URI must
        // equal this string, host and port included.
        String url = System.getProperty("viva.host") + "apk/viva.apk";
        Intent download = new Intent(app, UpdateService.class).putExtra(UpdateService.UPDATE_URL, url);
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = PreferenceManager.getDefaultSharedPreferences(app).getLong("vivadownloadid", 0);
        assertEquals(url, shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
    }
}
