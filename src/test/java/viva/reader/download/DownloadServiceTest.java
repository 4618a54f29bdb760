/*
 * Robolectric tests for downloading a magazine issue with DownloadService. download taps the
 * issue's button on a brand page, builds the service from the start the app requested and returns
 * the running instance. finished then reports, through the download DAO, when the stored record
 * reaches FINISH. Each test waits on that state, then checks the unpacked page files, the stored
 * record and the toasts. The second test sends another start to the same service instance, as a
 * repeated request from the app would.
 */
package viva.reader.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import viva.reader.Replacements;
import viva.reader.activity.BrandActivity;
import viva.reader.db.DAOFactory;
import viva.reader.magazine.Magazines;
import viva.reader.mine.PhoneLogin;
import viva.reader.util.FileUtil;
import viva.reader.widget.ToastUtils;

/** Downloading a magazine issue for reading offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** The app keeps its loading dialog in a singleton; each test starts like a fresh process, without the last test's one. */
    @Before
    public void freshLoadingDialog() {
        // Called on the singleton before each test, so a dialog left by the previous test in the
        // same JVM cannot affect this one.
        ToastUtils.instance().cancle();
    }

    /** The next start of the download service the app asked for, since the last call. */
    static Intent nextDownloadStart() {
        Intent intent;
        // Drains the app's queue of started services, dropping any start that is not
        // DownloadService; null means no such start remains.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (DownloadService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    static boolean finished(String id) {
        Download d = DAOFactory.getDownloadDAO().getDownload(id);
        // False both when no record exists yet and while the record has any status other than
        // FINISH.
        return d != null && d.getStatus() == Download.FINISH;
    }

    /** Taps the issue's download button on the brand page and lets the download service run; returns the service. */
    public static DownloadService download(BrandActivity brand) throws Exception {
        // Discards earlier starts, so the intent picked up after the tap is the one this tap
        // requested.
        nextDownloadStart();
        Magazines.issueDownload(brand).performClick();
        // The instance is returned so a test can pass later starts to the same service object.
        return Robolectric.buildService(DownloadService.class, nextDownloadStart()).create().startCommand(0, 1).get();
    }

    @Test
    public void theIssueIsFetchedUnpackedPageByPageAndStoredAsDownloaded() throws Exception {
        PhoneLogin.visitor();
        download(Magazines.openBrand("旅行家"));
        Replacements.await(() -> finished("6001"));
        shadowOf(Looper.getMainLooper()).idle(); // the toast the service posted before the download began
        assertEquals("已添加到下载列表", ShadowToast.getTextOfLatestToast());
        Download stored = DAOFactory.getDownloadDAO().getDownload("6001");
        // The sample issue has three pages; the record keeps that count and the folder path the
        // pages went to.
        assertEquals(3, stored.getPageCount());
        File folder = new File(FileUtil.instance().getVmagDownload(), "6001");
        assertEquals(folder.getPath(), stored.getDestMagUri());
        // Exactly the three page images remain in the folder, and 3.jpg has content.
        assertEquals(3, folder.list().length);
        assertTrue(new File(folder, "3.jpg").length() > 0);
        assertFalse("the zip goes once unpacked", new File(folder.getPath() + ".zip").exists());
    }

    @Test
    public void anIssueDownloadedAlreadyIsNotFetchedAgain() throws Exception {
        PhoneLogin.visitor();
        BrandActivity brand = Magazines.openBrand("家居");
        DownloadService service = download(brand);
        Replacements.await(() -> finished("6002"));
        File page = new File(new File(FileUtil.instance().getVmagDownload(), "6002"), "1.jpg");
        // Removing one page file shows whether a second request writes the issue again.
        assertTrue(page.delete());

        Magazines.issueDownload(brand).performClick();
        // Start id 2 gives the running service a second command, as Android would for a repeated
        // start.
        service.onStartCommand(nextDownloadStart(), 0, 2);
        // "文件已存在" is the toast the service shows when the issue already exists.
        Replacements.await(() -> "文件已存在".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        // The deleted page was not brought back, and the record still has status FINISH, so
        // nothing was fetched again.
        assertFalse(page.exists());
        assertEquals(Download.FINISH, DAOFactory.getDownloadDAO().getDownload("6002").getStatus());
    }
}
