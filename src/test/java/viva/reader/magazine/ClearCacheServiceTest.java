/*
 * One-byte files are created in five of FileUtil's directories, then "clear cache" is tapped in
 * SettingActivity. ClearCacheService is run from the intent the tap started, and the test waits
 * until the service stops itself. The image cache, news-image and temp-article files must be
 * deleted, while the magazine download and the saved photo must remain.
 */
package viva.reader.magazine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.SettingActivity;
import viva.reader.util.FileUtil;

/**
 * "clear cache" in the settings. (A second tap right after the first is ignored; SettingActivityTest
 * covers that.)
 */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheServiceTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    static File file(File dir, String name) throws Exception {
        // The return value of mkdirs is ignored, so an existing directory is fine; the parent must
        // exist before the stream is opened.
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        // A single byte gives each file real content, so exists() reflects deletion and not a file
        // that was never created.
        out.write(1);
        out.close();
        return f;
    }

    @Test
    public void theCachedPicturesAndArticlesGoWhileDownloadsAndSavedPhotosStay() throws Exception {
        FileUtil files = FileUtil.instance();
        File picture = file(new File(files.getImgDir(), "ab"), "cached.png");
        File galleryPicture = file(files.getNewsImgDir(), "big.jpg");
        File article = file(new File(files.getTempArticle()), "1001.html");
        File issuePage = file(new File(files.getVmagDownload(), "6001"), "1.jpg");
        File savedPhoto = file(files.getSavePhotoDir(), "mine.jpg");

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Drains the services queued while the activity started, so the next one read after the
        // click is the one the click started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services the app started on its own
        }
        settings.findViewById(R.id.setting_clear_cache).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        final ServiceController<ClearCacheService> service = Robolectric.buildService(ClearCacheService.class, start)
                .create().startCommand(0, 1);
        // The file checks run only after the service has called stopSelf, so they see the finished
        // result.
        Replacements.await(() -> shadowOf(service.get()).isStoppedBySelf());

        assertFalse(picture.exists());
        assertFalse(galleryPicture.exists());
        assertFalse(article.exists());
        assertTrue(issuePage.exists());
        assertTrue(savedPhoto.exists());
    }
}
