/*
 * Robolectric tests for "my downloads" (DownloadActivity): they read a downloaded issue offline
 * and delete one with an undo window. downloaded fetches an issue through
 * DownloadServiceTest.download and waits until the database marks it finished. row waits for a
 * list row by its text, and clickable walks up from that text to the view that takes taps.
 * latestPopup returns the menus the list opens. A shared @Before hook clears the loading dialog
 * singleton, so each test starts without the previous test's dialog.
 */
package viva.reader.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.DownloadActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.db.DAOFactory;
import viva.reader.magazine.Magazines;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.util.FileUtil;
import viva.reader.widget.ToastUtils;

/** "my downloads" - the list of downloaded issues, deleting them, reading them offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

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

    /** Downloads the brand's issue through its brand page and waits until it is stored as done. */
    static void downloaded(String brand, final String id) throws Exception {
        // Opens the brand page, taps its issue download and runs the service; the wait ends only
        // when the stored record has status FINISH.
        DownloadServiceTest.download(Magazines.openBrand(brand));
        Replacements.await(() -> DownloadServiceTest.finished(id));
    }

    /** The list row showing text, once it is on screen. */
    static View row(final DownloadActivity page, final String text) throws Exception {
        // The await only reports whether the row exists, so the row is looked up a second time to
        // return it.
        Replacements.await(() -> Screens.withText(page.getWindow().getDecorView(), text) != null);
        return Screens.withText(page.getWindow().getDecorView(), text);
    }

    static View clickable(View view) {
        // The row's text view may not have a listener itself; the nearest ancestor that has one
        // takes the tap. Some ancestor must have a listener, or the walk leaves the view tree and
        // fails.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    static PopupWindow latestPopup() {
        // Returns the most recent popup shown anywhere in the app; the delete menu and the delete
        // confirmation are each picked up this way, right after the tap that shows them.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aDownloadedIssueIsReadFromItsFolderAndReopensOnThePageLeft() throws Exception {
        PhoneLogin.visitor();
        downloaded("旅行家", "6001");
        // "我的下载" is the "my downloads" row on the Me tab; the idle lets its click start
        // DownloadActivity.
        clickable(Screens.withText(MeTab.open().getWindow().getDecorView(), "我的下载")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent listIntent = Screens.started(DownloadActivity.class);
        DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class, listIntent).setup().get();
        View item = clickable(row(list, "旅行家 旅行家 十一月"));
        // The status shows "已下载" followed by a size, e.g. "已下载 512KB" or "已下载 40B"; the pattern
        // also accepts a size with no K.
        assertTrue(Screens.text(list, R.id.download_item_status).matches("已下载 \\d+K?B"));
        item.performClick();

        VPlayerActivity reader = Robolectric.buildActivity(VPlayerActivity.class, Screens.started(VPlayerActivity.class))
                .setup().get();
        assertEquals("1 / 3", Screens.text(reader, R.id.page_index));
        ((ViewPager) reader.findViewById(R.id.vplayer_pager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 / 3", Screens.text(reader, R.id.page_index));
        reader.findViewById(R.id.back).performClick();
        // Leaving the reader records page 3 as last read; the write is not immediate, hence the
        // wait.
        Replacements.await(() -> DAOFactory.getDownloadDAO().getDownload("6001").getPageLastRead() == 3);

        // A new list built from the same intent now shows the stored progress: the tap asks
        // through the "alert" dialog whether to continue, and the right-hand button reopens the
        // reader on page 3.
        DownloadActivity again = Robolectric.buildActivity(DownloadActivity.class, listIntent).setup().get();
        clickable(row(again, "旅行家 旅行家 十一月")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ask = ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("alert")).getDialog();
        assertTrue(Screens.contains(ask.getWindow().getDecorView(), "已下载，是否继续阅读？"));
        ask.findViewById(R.id.dialog_button_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        reader = Robolectric.buildActivity(VPlayerActivity.class, Screens.started(VPlayerActivity.class)).setup().get();
        assertEquals("3 / 3", Screens.text(reader, R.id.page_index));
    }

    @Test
    public void aDeletionCanBeUndoneWhileItsPromptShowsAndOtherwiseTakesTheFiles() throws Exception {
        PhoneLogin.visitor();
        downloaded("家居", "6002");
        // An issue's pages are stored in a folder named by its id, under the download directory.
        final File folder = new File(FileUtil.instance().getVmagDownload(), "6002");
        final DownloadActivity page = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        final View prompt = page.findViewById(R.id.download_content_prompt);

        // Two deletions of the same issue: the first is undone while its prompt shows, and the
        // second is left to run out.
        for (int round = 0; round < 2; round++) {
            View item = clickable(row(page, "家居 家居 十一月"));
            // Deleting takes three steps: the more button, the menu's delete entry to enter
            // selection mode, and a tap on the row to select it before the popup confirms.
            page.findViewById(R.id.download_more).performClick();
            latestPopup().getContentView().findViewById(R.id.download_menu_delete).performClick();
            item.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            latestPopup().getContentView().findViewById(R.id.download_pop_delete).performClick();
            // The deletion is carried out by DownloadService, which the page starts; building it
            // with that intent runs the request.
            Robolectric.buildService(DownloadService.class, DownloadServiceTest.nextDownloadStart()).create().startCommand(0, 1);
            // The undo prompt shows and the list shows its empty view, because the removed row
            // disappears at once.
            Replacements.await(() -> prompt.getVisibility() == View.VISIBLE
                    && page.findViewById(R.id.download_content_empty).getVisibility() == View.VISIBLE);
            if (round == 0) {
                page.findViewById(R.id.download_content_undo).performClick();
            }
        }
        // After the second round the files are still on disk while the prompt is up, so an undo
        // would have had something to restore.
        assertTrue(folder.exists());
        // Six seconds of simulated time let the prompt expire; only then are the folder and the
        // database record removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(prompt.getVisibility() == View.VISIBLE);
        Replacements.await(() -> !folder.exists() && DAOFactory.getDownloadDAO().getDownload("6002") == null);
    }
}
