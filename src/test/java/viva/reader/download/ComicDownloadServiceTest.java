/*
 * Robolectric tests for the comic page's background download of its reader package, and for the
 * offer popup the page shows while that download runs. openComicFromFeed loads the home channel's
 * feed through HttpHelper, taps its comic item, and builds the ComicPageActivity that the tap
 * started. nextComicDownload takes the matching service start out of the app's queue so the test
 * can build and run ComicDownloadService itself. offerWhileDownloading then steps the main looper
 * until the offer appears. Each test drains the queue before opening the page, so the intent it
 * later finds comes from that page.
 */
package viva.reader.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.ComicPageActivity;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.network.HttpHelper;
import viva.reader.service.ComicDownloadService;
import viva.reader.util.TopicItemClickUtil;

/** The comic page fetches the comic reader package in the background and offers it. */
@RunWith(RobolectricTestRunner.class)
public class ComicDownloadServiceTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once, before any test in this class; the feed request and the package download
        // below depend on what it starts.
        Replacements.start();
    }

    /** Opens the comic of the home channel's feed the way a tap on its feed item does. */
    static ComicPageActivity openComicFromFeed() throws Exception {
        Subscription home = new Subscription();
        home.setId(1001);
        home.setType(1);
        TopicItem comic = null;
        // Every block of the first feed page is scanned, and the last item whose action is 111
        // wins; if none has that action, comic stays null and the tap below gets null.
        for (TopicBlock block : new HttpHelper().getDataList(home, 0, 0, 0).getData().getTopicBlockList()) {
            for (Object item : block.getTopicItems()) {
                if (((TopicItem) item).getAction() == 111) {
                    comic = (TopicItem) item;
                }
            }
        }
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.startedNames();
        TopicItemClickUtil.onFocusClick(comic, feed, 0, false, null);
        // The page is built from the intent the tap actually started, so it gets the extras the
        // feed item supplied.
        return Robolectric.buildActivity(ComicPageActivity.class, Screens.started(ComicPageActivity.class)).setup().get();
    }

    static Intent nextComicDownload() {
        Intent intent;
        // Each started service that is not ComicDownloadService is consumed and dropped; an empty
        // queue gives null, so calling this and ignoring the result clears earlier starts.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (ComicDownloadService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Runs the main looper one task at a time until the page's download offer shows, so the offer is seen
     * before the end of the (small) download takes it away again.
     */
    static PopupWindow offerWhileDownloading(ComicPageActivity page) throws Exception {
        // Gives the offer at most 30 seconds of wall time, because the download runs off the main
        // thread and posts its results back.
        long end = System.currentTimeMillis() + 30000;
        while (page.popupwindow == null || !page.popupwindow.isShowing()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no offer");
            }
            // When the looper has nothing queued, a 10 ms sleep lets the background download post
            // its next task.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                // A single task per pass lets the loop check the popup between tasks; a full idle
                // could also run the dismissal that follows the end of the download, and the popup
                // would never be seen.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        return page.popupwindow;
    }

    @Test
    public void theComicPageOffersThePackageWhileItIsFetched() throws Exception {
        PhoneLogin.visitor();
        // Result ignored: this only clears older service starts so the next call finds the one the
        // page makes.
        nextComicDownload();
        ComicPageActivity page = openComicFromFeed();
        final ServiceController<ComicDownloadService> service = Robolectric.buildService(ComicDownloadService.class,
                nextComicDownload()).create().startCommand(0, 1);
        PopupWindow offer = offerWhileDownloading(page);
        // The offer's size label must read "7.5M" for this package.
        assertEquals("7.5M", ((TextView) offer.getContentView().findViewById(R.id.pop_comic_down_tvsize)).getText().toString());

        // Both conditions must hold together: the service stopped itself and the offer went away
        // once the download ended.
        Replacements.await(() -> shadowOf(service.get()).isStoppedBySelf() && !offer.isShowing());
        // The package must have been written, with content, as comicqn.apk in the app's cache
        // directory.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "comicqn.apk").length() > 0);
    }

    @Test
    public void anOfferClosedTodayIsNotMadeAgainTheSameDay() throws Exception {
        PhoneLogin.visitor();
        nextComicDownload();
        ComicPageActivity page = openComicFromFeed();
        Robolectric.buildService(ComicDownloadService.class, nextComicDownload()).create().startCommand(0, 1);
        offerWhileDownloading(page).getContentView().findViewById(R.id.pop_comic_down_btnclose).performClick();
        // Runs the close handler's posted work; only after that is the page's popupwindow field
        // cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.popupwindow);

        nextComicDownload();
        ComicPageActivity again = openComicFromFeed();
        // Opening the comic again on the same day starts no download service, and so the second
        // page has no offer.
        assertNull(nextComicDownload());
        assertNull(again.popupwindow);
    }
}
