/*
 * Robolectric tests for the share panel, opened through AdShareActivity with a ShareModel for an
 * article. Each test taps one target: WeChat, QQ, QZone, Weibo, e-mail or copy link. Where that
 * target answers, the test feeds the answer back through the app's activity. It then checks the
 * toast and waits until the content server lists a share report for the article's id. Two tests
 * reach the panel another way: from a picture gallery, and from the daily card screen, where the
 * panel closes while a picture is still being saved. The host field and the @After hook close the
 * panel each test opened.
 */
package viva.reader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.DayLabelActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.WBShareActivity;
import viva.reader.ad.AdShareActivity;
import viva.reader.app.VivaApplication;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.meta.ShareModel;
import viva.reader.mine.Screens;
import viva.reader.tasks.GetDailySignatureTask;
import viva.reader.util.AppUtil;
import viva.reader.wxapi.WXEntryActivity;

/**
 * The share panel (ShareMenuFragment, here opened the way a web page's share button opens
 * it, through AdShareActivity) sends the item to WeChat, QQ, QZone, Weibo, e-mail or the
 * clipboard; each stand-in's answer comes back through the app's callbacks, and the share is
 * reported to the content server. A gallery shares its own link.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMenuFragmentTest {

    /**
     * Set only by openPanel; JUnit builds a new test object for each test, so it stays null for
     * tests that never call openPanel.
     */
    private ActivityController<AdShareActivity> host;

    @BeforeClass
    public static void startServers() throws Exception {
        Replacements.start();
    }

    @After
    public void closePanel() {
        if (host != null) {
            // The full lifecycle runs down to destroy, and the idle after it lets tasks posted on
            // the way out finish before the next test.
            host.pause().stop().destroy();
        }
        idle();
    }

    @Test
    public void weChatGetsTheArticleAndItsAnswerReportsTheShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdShareActivity panel = openPanel("6501");
        // the panel stands on its own plain background, not over what lies behind it
        Drawable background = panel.findViewById(R.id.content_panel).getBackground();
        // The panel's background must be fully opaque; a null or translucent background fails.
        assertTrue("see-through panel", background != null && background.getOpacity() == PixelFormat.OPAQUE);

        panel.findViewById(R.id.wx_friend).performClick();
        // The WeChat tap leads to WXEntryActivity; building that activity from the intent delivers
        // the answer that triggers the report.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertNotNull(answer);
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();

        // The report is sent after the answer arrives, so the test waits for it rather than
        // checking once.
        Replacements.await(() -> shareReport("6501") != null);
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqGetsTheArticleAndItsAnswerReportsTheShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdShareActivity panel = openPanel("6502");

        // No intermediate activity is handled here; the tap alone must lead to the report and the
        // success toast.
        panel.findViewById(R.id.qq_friend).performClick();

        Replacements.await(() -> shareReport("6502") != null);
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qZoneGetsTheArticleAndItsAnswerReportsTheShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdShareActivity panel = openPanel("6503");

        panel.findViewById(R.id.qq_zone).performClick();

        Replacements.await(() -> shareReport("6503") != null);
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboPostsTheArticleAndClosesOnItsAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdShareActivity panel = openPanel("6504");

        panel.findViewById(R.id.sina_weibo).performClick();
        // The panel starts WBShareActivity; its answer is handed back as a new intent to that same
        // screen, which then finishes with the success toast.
        Intent share = shadowOf(panel).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), share.getComponent().getClassName());
        ActivityController<WBShareActivity> weibo = Robolectric.buildActivity(WBShareActivity.class, share).setup();
        // The Weibo client answers by starting the sharing screen again with its result.
        Intent answer = shadowOf(weibo.get()).getNextStartedActivity();
        assertNotNull(answer);
        weibo.newIntent(answer);

        assertTrue(weibo.get().isFinishing());
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        Replacements.await(() -> shareReport("6504") != null);
    }

    @Test
    public void eMailOpensAMailWithTheLinkAndReportsTheShare() throws Exception {
        AdShareActivity panel = openPanel("6505");

        panel.findViewById(R.id.email).performClick();
        Intent mail = shadowOf(panel).getNextStartedActivity();

        // The mail uses ACTION_SENDTO with a mailto URI, takes the article title as its subject
        // and includes the link in its body.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("城市清晨", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1:18090/article/6505"));
        Replacements.await(() -> shareReport("6505") != null);
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboardAndReportsTheShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdShareActivity panel = openPanel("6506");

        panel.findViewById(R.id.copy_line).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds exactly the article link, and the toast uses the copy_line string.
        assertEquals("http://127.0.0.1:18090/article/6506", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_line), ShadowToast.getTextOfLatestToast());
        Replacements.await(() -> shareReport("6506") != null);
    }

    @Test
    public void aGalleryCopiesAWellFormedLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The page index reading "1 / 2" shows the gallery has loaded its two pictures before its
        // share button is tapped.
        PictureActivity.invoke(app, "2001", "3", true, "1001");
        ActivityController<PictureActivity> screen = Robolectric.buildActivity(PictureActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        PictureActivity gallery = screen.get();
        Replacements.await(() -> "1 / 2".equals(((TextView) gallery.findViewById(R.id.page_index)).getText().toString()));
        gallery.findViewById(R.id.share).performClick();
        idle();
        gallery.findViewById(R.id.copy_line).performClick();

        String link = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The link must be the gallery path /g/2001 with a single '?', and its query must end with
        // &id=2001&type=3&action=102&share=true. For example,
        // ...?k=v&id=2001&type=3&action=102&share=true passes, while a link that has a second '?'
        // fails.
        assertTrue(link, link.matches("http://127\\.0\\.0\\.1:18090/g/2001\\?[^?]*&id=2001&type=3&action=102&share=true"));
        screen.pause().stop().destroy();
    }

    @Test
    public void leavingTheDailyCardPanelWhileItsPictureIsSavedStillTellsTheResult() throws Exception {
        AppUtil.startTask(new GetDailySignatureTask(null));
        // The daily signature data must be loaded before home opens, so that the daily card can be
        // started from it.
        Replacements.await(() -> VivaApplication.config.dailySignatureData != null);
        Robolectric.buildActivity(InterestPageFragmentActivity.class).setup();
        // 600 ms of simulated time lets the home screen start DayLabelActivity, which is then
        // built from that start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        DayLabelActivity card = Robolectric.buildActivity(DayLabelActivity.class, Screens.started(DayLabelActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.tap(card.getWindow().getDecorView());
        Screens.tap(card.getWindow().getDecorView());
        card.findViewById(R.id.iv_share_btn).performClick();
        idle();
        card.findViewById(R.id.day_label_download).performClick();
        // the back key closes the panel before the background save reports
        card.onBackPressed();
        // The success toast must still appear, even though the panel was closed before the save
        // finished.
        Replacements.await(() -> RuntimeEnvironment.getApplication().getString(R.string.day_label_save_success)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------------------------------------------------------- helpers

    private AdShareActivity openPanel(String id) {
        // Builds an article share with the given id, type "1", a title and text, and a link under
        // /article/ that ends with the id; the e-mail and copy tests check against that link.
        ShareModel model = new ShareModel(ShareModel.SHARE_TYPE_ARTICLE);
        model.setId(id);
        model.setType("1");
        model.title = "城市清晨";
        model.content = "在城市醒来之前";
        model.link = "http://127.0.0.1:18090/article/" + id;
        Bundle extras = new Bundle();
        extras.putSerializable("shareModel", model);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdShareActivity.class).putExtras(extras);
        host = Robolectric.buildActivity(AdShareActivity.class, intent).setup();
        idle();
        // Fails early if the panel's content did not inflate, rather than failing later at a share
        // button.
        assertNotNull(host.get().findViewById(R.id.wx));
        return host.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, String> shareReport(String id) {
        // Returns the first report the content server holds for this id, or null when there is
        // none yet; awaits poll this until it is non-null.
        for (Map<String, String> report : Replacements.content.getShareReports()) {
            if (id.equals(report.get("id"))) {
                return report;
            }
        }
        return null;
    }
}
