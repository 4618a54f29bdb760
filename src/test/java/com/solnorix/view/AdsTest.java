package com.solnorix.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.activity.AdDetailActivity;
import com.solnorix.activity.AdInterActivity;
import com.solnorix.activity.MediaPlayActivity;
import com.solnorix.manager.VideoCacheManager;
import com.solnorix.model.AdData;
import com.solnorix.utils.MD5;
import com.solnorix.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import viva.reader.Config;
import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.InterestActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.ReflashListActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.ad.AdShareActivity;
import viva.reader.ad.util.GetAd;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.meta.Login;
import viva.reader.meta.ShareModel;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.service.LoginTask;
import viva.reader.util.AppUtil;
import viva.reader.widget.XListView;

/**
 * The ads the SDK places in the app's screens, against the ad service replacement
 * (stubs/replacement/ads.json), which records the shows and clicks reported.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private Application app;

    @Before
    public void adsLoaded() throws Exception {
        Replacements.start();
        app = RuntimeEnvironment.getApplication();
        // The SDK keeps one manager per process, made with the first application. A manager an
        // earlier test's application made is let go the way the app lets go of it, and this
        // test's application starts the SDK as VivaApplication.onCreate does.
        GetAd.instance().exitAdSDK();
        GetAd.instance().destory();
        VivaApplication.config.initSDKCount = 0;
        GetAd.instance().initAdSdk("");
        // the SDK stores the ads of its list one by one on its own thread: wait for every ad these tests read
        Replacements.await(() -> !GetAd.instance().getAdDataByChannelAndTypeV2(app, "1.1001", "HEAD_NAME").isEmpty()
                && !GetAd.instance().getAdDataByChannelAndTypeV2(app, "1.1001", "T_FOCUS").isEmpty()
                && !GetAd.instance().getAdDataByChannelAndTypeV2(app, "1.1001", "BIZ_DIRECT").isEmpty()
                && !GetAd.instance().getAdManager().getAdDataByChannelAndTypeV2(app, "", "HEAT").isEmpty()
                && !GetAd.instance().getAdManager().getAdDataByChannelAndTypeV2(app, "", "INTER").isEmpty()
                && !GetAd.instance().getAdManager().getFVideoData().isEmpty()
                && !GetAd.instance().getMagData(app, "6002").isEmpty());
    }

    /** A channel feed carries the head ad; its show and a tap on it are reported. */
    @Test
    public void aChannelFeedShowsItsHeadAdAndReportsTheShowAndTheTap() throws Exception {
        int shows = Replacements.ads.getShows().size();
        int clicks = Replacements.ads.getClicks().size();
        AdHeadView head = openFeedHeadAd();
        Replacements.await(() -> report(Replacements.ads.getShows(), shows, "1004") != null);
        assertEquals("all.HEAD_NAME", report(Replacements.ads.getShows(), shows, "1004").get("pid"));

        tap(head.mRootView);
        Replacements.await(() -> report(Replacements.ads.getClicks(), clicks, "1004") != null);
        assertNotNull(started(AdDetailActivity.class));
    }

    /** Once a user logs in, the ad reports carry that user. */
    @Test
    public void afterALoginTheAdReportsCarryTheNewUser() throws Exception {
        int uid = PhoneLogin.login("13800000081");
        // the app announces the login once it has the user's details
        Replacements.await(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> Config.LOGIN_CHANGED_BROADCAST_FINAL.equals(i.getAction())));
        int shows = Replacements.ads.getShows().size();
        openFeedHeadAd();
        Replacements.await(() -> report(Replacements.ads.getShows(), shows, "1004") != null);
        assertEquals(String.valueOf(uid), report(Replacements.ads.getShows(), shows, "1004").get("userId"));
    }

    /** The visitor the first start's login gives is the user of the ad reports. */
    @Test
    public void theFirstStartsVisitorIsTheUserOfTheAdReports() throws Exception {
        int logins = LoginTask.loginCount;
        AppUtil.startTask(new LoginTask(app));
        Replacements.await(() -> LoginTask.loginCount > logins);
        int shows = Replacements.ads.getShows().size();
        openFeedHeadAd();
        Replacements.await(() -> report(Replacements.ads.getShows(), shows, "1004") != null);
        assertEquals(String.valueOf(Login.getLoginId(app)), report(Replacements.ads.getShows(), shows, "1004").get("userId"));
    }

    /** A channel feed puts its focus ad into its banner and its direct ad among its items; the shows are reported. */
    @Test
    public void aChannelFeedShowsItsFocusAdInItsBannerAndItsDirectAdInTheList() throws Exception {
        int shows = Replacements.ads.getShows().size();
        InterestActivity.invoke(app, 1001, 1, 0, 0, "");
        InterestActivity feed = Robolectric.buildActivity(InterestActivity.class, started(InterestActivity.class)).setup().get();
        assertEquals(1003, shown(feed, AdFocusView.class).getAdData().planId);
        // the direct ad stands after the feed's second block, further down
        XListView list = shown(feed, XListView.class);
        list.setSelection(list.getCount() - 1);
        assertEquals(1002, shown(feed, AdFeedView.class).getAdData().planId);
        Replacements.await(() -> report(Replacements.ads.getShows(), shows, "1003") != null
                && report(Replacements.ads.getShows(), shows, "1002") != null);
    }

    /** The heat button of a reading page is the hot ad; a long press pops its picture up, which goes away by itself. */
    @Test
    public void aLongPressOnTheHotAdOfAReadingPagePopsItUp() throws Exception {
        int shows = Replacements.ads.getShows().size();
        PictureActivity.invoke(app, "2001", "102", false, "1001");
        PictureActivity gallery = Robolectric.buildActivity(PictureActivity.class, started(PictureActivity.class)).setup().get();
        ViewPager pager = shown(gallery, ViewPager.class);
        Replacements.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // past the two pictures: the page with related reading, comments and the heat button
        pager.setCurrentItem(2, false);
        AdHotView hot = shown(gallery, AdHotView.class);
        Replacements.await(() -> report(Replacements.ads.getShows(), shows, "1005") != null);
        // The hot ad keeps to its box, and the related pictures below it still get room
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gallery.findViewById(R.id.relative_list_container).getHeight() > 0);

        long down = SystemClock.uptimeMillis();
        hot.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // the finger stays on the button (the ad measures the press on the wall clock: heat_second, 3 s)
        Replacements.await(() -> {
            hot.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 5, 6, 0));
            return hot.popupWindow != null;
        });
        hot.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 6, 0));
        assertTrue(hot.popupWindow.isShowing());
        ViewGroup picture = (ViewGroup) hot.popupWindow.getContentView().findViewById(Utils.getId(app, "layout_container"));
        assertTrue(picture.getChildAt(0) instanceof ImageView);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(!hot.popupWindow.isShowing());
    }

    /** Tapping an ad opens its landing page, whose share button opens the share panel with the ad and its share picture. */
    @Test
    public void theLandingPageOfATappedAdLoadsItsTargetAndSharesIt() throws Exception {
        AdDetailActivity landing = openLanding();
        WebView web = Screens.find(landing.getWindow().getDecorView(), WebView.class);
        assertEquals(Replacements.ads.getBaseUrl() + "/landing/1002", shadowOf(web).getLastLoadedUrl());

        TextView share = (TextView) landing.findViewById(Utils.getId(app, "tv_share"));
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent shareIntent = started(AdShareActivity.class);
        assertEquals(1002, ((AdData) shareIntent.getSerializableExtra("shareAdData")).planId);
        FragmentActivity panel = Robolectric.buildActivity(AdShareActivity.class, shareIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment menu = panel.getSupportFragmentManager().getFragments().get(0);
        assertTrue(menu instanceof ShareMenuFragment);
        // the share picture is one the ad service serves
        String picture = ((ShareModel) menu.getArguments().getSerializable("shareModel")).imageUrl;
        assertEquals(picture, "image/png", new URL(picture).openConnection().getContentType());

        landing.findViewById(Utils.getId(app, "tv_back")).performClick();
        assertTrue(landing.isFinishing());
    }

    /** On the landing page, a picture upload the user cancels (no storage, so no camera) gives the page no file. */
    @Test
    public void aPictureUploadCancelledOnTheLandingPageGivesThePageNoFile() throws Exception {
        AdDetailActivity landing = openLanding();
        WebView web = Screens.find(landing.getWindow().getDecorView(), WebView.class);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        final List<Uri[]> given = new ArrayList<Uri[]>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, given::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        Intent chooser = shadowOf(landing).getNextStartedActivityForResult().intent;
        shadowOf(landing).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(1, given.size());
        assertNull(given.get(0));
    }

    /** The landing page of the feed ad on channel 1001, opened by a tap on the ad. */
    private AdDetailActivity openLanding() throws Exception {
        InterestActivity.invoke(app, 1001, 1, 0, 0, "");
        InterestActivity feed = Robolectric.buildActivity(InterestActivity.class, started(InterestActivity.class)).setup().get();
        XListView list = shown(feed, XListView.class);
        list.setSelection(list.getCount() - 1);
        tap(shown(feed, AdFeedView.class).mRootView);
        AdDetailActivity landing = Robolectric.buildActivity(AdDetailActivity.class, started(AdDetailActivity.class)).setup().get();
        return landing;
    }

    /** The interstitial shows its picture and closes by itself; it is shown at most show_no (3) times a day. */
    @Test
    public void theInterstitialShowsItsPictureClosesByItselfAndKeepsToItsDailyLimit() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GetAd.instance().showInterView(host, null);
        Intent inter = started(AdInterActivity.class);
        assertEquals(1006, ((AdData) inter.getSerializableExtra("intent_ad_data")).planId);
        AdInterActivity screen = Robolectric.buildActivity(AdInterActivity.class, inter).setup().get();
        ViewGroup container = (ViewGroup) screen.findViewById(Utils.getId(app, "layout_container"));
        assertTrue(container.getChildAt(0) instanceof ImageView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(screen.isFinishing());

        GetAd.instance().showInterView(host, null);
        GetAd.instance().showInterView(host, null);
        assertNotNull(started(AdInterActivity.class));
        assertNotNull(started(AdInterActivity.class));
        GetAd.instance().showInterView(host, null);
        assertNull(started(AdInterActivity.class));
    }

    /** The home screen shows the interstitial as it opens; once the Home key has left the app it shows it no more. */
    @Test
    public void theHomeScreenShowsTheInterstitialUntilTheHomeKeyLeavesTheApp() throws Exception {
        MeTab.home();
        assertEquals(1006, ((AdData) started(AdInterActivity.class).getSerializableExtra("intent_ad_data")).planId);

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        MeTab.home();
        assertNull(started(AdInterActivity.class));
    }

    /**
     * The ad video: the full-screen player shows the video ad and reports the play. (No ad
     * in ads.json opens it from a view, so it is opened through the SDK's entry with the video ad.)
     */
    @Test
    public void theFullScreenAdVideoPlaysAndReportsThePlay() throws Exception {
        int plays = Replacements.ads.getPlays().size();
        AdData video = GetAd.instance().getAdManager().getFVideoData().get(0);
        MediaPlayActivity.forward(app, video, null, 0);
        MediaPlayActivity player = Robolectric.buildActivity(MediaPlayActivity.class, started(MediaPlayActivity.class)).setup().get();
        Replacements.await(() -> report(Replacements.ads.getPlays(), plays, "1007") != null);
        assertEquals("all.F_VIDEO", report(Replacements.ads.getPlays(), plays, "1007").get("pid"));
        ViewGroup cover = (ViewGroup) player.findViewById(Utils.getId(app, "layout_cover"));
        assertTrue(cover.getChildAt(0) instanceof ImageView);
    }

    /**
     * An open-screen video whose download was cut off midway is not offered to the open screen,
     * and the next caching of the ad fetches it whole.
     */
    @Test
    public void anOpenScreenVideoCutOffMidwayIsFetchedWholeTheNextTime() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Screens.online(true);
        final byte[] video = new byte[30000];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (1 + i % 251);
        }
        // The video server: the first three ranges asked for end halfway, later ones are whole.
        final AtomicInteger cut = new AtomicInteger();
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/open.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            try (OutputStream body = exchange.getResponseBody()) {
                if (range == null) {
                    exchange.sendResponseHeaders(200, video.length);
                    body.write(video);
                    return;
                }
                String[] bounds = range.substring("bytes=".length()).split("-");
                int start = Integer.parseInt(bounds[0]);
                int end = Math.min(Integer.parseInt(bounds[1]), video.length - 1);
                if (cut.get() < 3) {
                    exchange.sendResponseHeaders(206, 0);
                    body.write(video, start, (end - start + 1) / 2);
                } else {
                    exchange.sendResponseHeaders(206, end - start + 1);
                    body.write(video, start, end - start + 1);
                }
            } catch (IOException e) {
                // the length probe disconnects without reading the body
            } finally {
                if (range != null) {
                    cut.incrementAndGet();
                }
            }
        });
        web.start();
        try {
            String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/open.mp4";
            File cached = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + MD5.encode("open.mp4"));

            VideoCacheManager first = new VideoCacheManager();
            first.setContext(app);
            first.setMediaPath(url);
            first.saveVideo();
            Replacements.await(() -> cut.get() >= 3);
            assertNull(first.getLocalPath());

            VideoCacheManager next = new VideoCacheManager();
            next.setContext(app);
            next.setMediaPath(url);
            next.saveVideo();
            Replacements.await(() -> cached.exists() && Arrays.equals(video, Files.readAllBytes(cached.toPath())));
            assertEquals(cached.getAbsolutePath(), next.getLocalPath());
            assertArrayEquals(video, Files.readAllBytes(cached.toPath()));
        } finally {
            web.stop(0);
        }
    }

    /** A GIF ad picture still downloading is not offered offline; once whole, it is, with all its bytes. */
    @Test
    public void aGifStillDownloadingIsNotShownOfflineUntilItIsWhole() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Screens.online(true);
        final byte[] gif = new byte[20000];
        Arrays.fill(gif, (byte) 7);
        final CountDownLatch halfSent = new CountDownLatch(1);
        final CountDownLatch rest = new CountDownLatch(1);
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/held.gif", exchange -> {
            exchange.sendResponseHeaders(200, gif.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(gif, 0, gif.length / 2);
                body.flush();
                halfSent.countDown();
                rest.await(10, TimeUnit.SECONDS);
                body.write(gif, gif.length / 2, gif.length - gif.length / 2);
            } catch (InterruptedException e) {
                // the test ended
            }
        });
        web.start();
        try {
            String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/held.gif";
            Utils.getGifHtml(app, url, false);
            assertTrue(halfSent.await(10, TimeUnit.SECONDS));
            Screens.online(false);
            assertEquals("", Utils.getGifHtml(app, url, false));

            rest.countDown();
            File cached = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mediacache/" + MD5.encode("held.gif"));
            Replacements.await(() -> Utils.getGifHtml(app, url, false).contains("file://"));
            assertArrayEquals(gif, Files.readAllBytes(cached.toPath()));
        } finally {
            rest.countDown();
            web.stop(0);
        }
    }

    /** A special column asks for its own ads, shows its special-head ad over its head and its feed ad in the list. */
    @Test
    public void aSpecialColumnShowsItsOwnHeadAndFeedAds() throws Exception {
        int shows = Replacements.ads.getShows().size();
        ReflashListActivity.invoke(app, 104, "1", false, "专题");
        ReflashListActivity column = Robolectric.buildActivity(ReflashListActivity.class, started(ReflashListActivity.class)).setup().get();
        assertEquals(1010, shown(column, AdSpecialHeadView.class).getAdData().planId);
        AdFeedView feed = shown(column, AdFeedView.class);
        assertEquals(1008, feed.getAdData().planId);
        Replacements.await(() -> report(Replacements.ads.getShows(), shows, "1008") != null);
        assertEquals("1", last(Replacements.ads.getRequests(), "/spec").get("special_id"));
    }

    /** Magazine pages: an issue carries its page ad, as wide as the page, after the page the ad names. */
    @Test
    public void anIssueCarriesItsPageAdAfterTheNamedPage() throws Exception {
        int shows = Replacements.ads.getShows().size();
        VPlayerActivity.invokeOnline(app, "6002", "", false);
        VPlayerActivity reader = Robolectric.buildActivity(VPlayerActivity.class, started(VPlayerActivity.class)).setup().get();
        ViewPager pages = (ViewPager) reader.findViewById(R.id.vplayer_pager);
        Replacements.await(() -> pages.getAdapter() != null);
        pages.setCurrentItem(1, false);
        AdMagView ad = shown(reader, AdMagView.class);
        assertEquals(1009, ad.getAdData().planId);
        Replacements.await(() -> report(Replacements.ads.getShows(), shows, "1009") != null);
        assertEquals(View.GONE, reader.findViewById(R.id.page_index).getVisibility());
        // the ad's picture spans the page
        View picture = ((ViewGroup) ad.findViewById(Utils.getId(app, "layout_container"))).getChildAt(0);
        assertEquals(pages.getWidth(), picture.getWidth());
    }

    // ------------------------------------------------------------------ steps

    /** Opens the first channel's feed page and returns its head ad once the list shows it. */
    private AdHeadView openFeedHeadAd() throws Exception {
        InterestActivity.invoke(app, 1001, 1, 0, 0, "");
        InterestActivity feed = Robolectric.buildActivity(InterestActivity.class, started(InterestActivity.class)).setup().get();
        return shown(feed, AdHeadView.class);
    }

    /** The next started activity of that class, or null. */
    private Intent started(Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The report for the plan among those after index from, or null. */
    private static Map<String, String> report(List<Map<String, String>> reports, int from, String planId) {
        for (Map<String, String> r : reports.subList(from, reports.size())) {
            if (planId.equals(r.get("planId"))) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, String> last(List<Map<String, String>> requests, String path) {
        Map<String, String> found = null;
        for (Map<String, String> r : requests) {
            if (path.equals(r.get("path"))) {
                found = r;
            }
        }
        return found;
    }

    /** The first view of that class the activity shows, waiting for it. */
    private static <T extends View> T shown(Activity activity, Class<T> type) throws Exception {
        Replacements.await(() -> Screens.find(activity.getWindow().getDecorView(), type) != null);
        return Screens.find(activity.getWindow().getDecorView(), type);
    }
}
