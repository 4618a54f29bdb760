package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.Utils;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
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
import viva.reader.app.VivaApplication;
import viva.reader.download.DownloadService;
import viva.reader.fragment.CommentFragment;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.liveroom.LiveDetailActivity;
import viva.reader.meta.ShareModel;
import viva.reader.meta.topic.TopicItem;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.util.CommonUtils;
import viva.reader.util.FileUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.TopicItemClickUtil;
import viva.reader.widget.CustomArticleScrollView;
import viva.reader.widget.CustomArticleWebView;
import viva.reader.widget.CustomViewPager;

/**
 * Reading jobs: a feed item opens its screen by action code, an article, the reading settings, a
 * picture gallery, the special and event lists, the hot article list, and on an article's page its
 * comments, share picture and video full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    // ---------------------------------------------------------------- 9 open a feed item

    @Test
    public void feedItemsOpenTheScreenOfTheirActionCode() throws Exception {
        InterestActivity channel = Reading.channelPage();
        Screens.startedNames();
        int galleryReads = Reading.readReports("2001");

        assertEquals("1001", Reading.tap(channel, "1001", ArticleActivity.class).getStringExtra(ArticleActivity.KEY_ARTICLE_ID));
        assertEquals("2001", Reading.tap(channel, "2001", PictureActivity.class).getStringExtra(PictureActivity.KEY_ID));
        assertEquals("3001", Reading.tap(channel, "3001", ComicPageActivity.class).getStringExtra("comicId"));
        assertEquals("7001", Reading.tap(channel, "7001", VoteActivity.class).getStringExtra(VoteActivity.KEY_VOTE_ID));
        assertNotNull(Reading.tap(channel, "5001", LiveDetailActivity.class));
        TopicItemClickUtil.onFocusClick(Reading.feedItem("6001"), channel, 0, false, "");
        assertEquals("6001", Reading.startedService(DownloadService.class).getStringExtra("magazine_id"));
        // the tap itself reports reading a gallery (an article reports its own read when it opens)
        Replacements.await(() -> Reading.readReports("2001") > galleryReads);

        // a "call us" item whose number is no phone number only warns
        TopicItem call = new TopicItem();
        call.setAction(2);
        call.setUrl("客服热线");
        TopicItemClickUtil.onFocusClick(call, channel, 0, false, "");
        assertEquals("号码不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.startedNames().isEmpty());
    }

    // ---------------------------------------------------------------- 10 read an article

    @Test
    public void anArticleLoadsItsPageReportsTheReadAndOpensItsToolsOnceLoaded() throws Exception {
        PhoneLogin.login("13800000010");
        int reads = Reading.readReports("1001");
        ArticleActivity article = Reading.openArticle("1001");
        String url = shadowOf(Reading.page(article)).getLastLoadedUrl();
        // the page is asked of this machine's content replacement, which answers the article's title and text
        assertTrue(url, url.startsWith("http://127.0.0.1:18090/a/1001?accessId=") && url.contains("&w=") && url.contains("&changeFontSize#"));
        String text = Reading.served(url);
        assertTrue(text, text.contains("城市清晨") && text.contains("早点铺的灯先亮了"));
        Replacements.await(() -> Reading.readReports("1001") > reads);

        // the comment panel waits for the page, whose script hands the app the article data the page holds
        article.findViewById(R.id.menu_comment).performClick();
        assertEquals("内容正在加载，请稍候", ShadowToast.getTextOfLatestToast());
        String info = text.substring(text.indexOf("id=\"info\">") + 10, text.indexOf("</script>"));
        WebViewClient client = shadowOf(Reading.page(article)).getWebViewClient();
        client.shouldOverrideUrlLoading(Reading.page(article), "js-articleInfo____" + URLEncoder.encode(info, "UTF-8"));
        article.findViewById(R.id.menu_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(article.getSupportFragmentManager().findFragmentById(R.id.article_comment) instanceof CommentFragment);
        // its related reading, the newest other pieces: a tap on the first, a video, opens its page in the article screen
        client.shouldOverrideUrlLoading(Reading.page(article), "js-interfix____8102");
        Intent related = Screens.started(ArticleActivity.class);
        assertEquals(4, related.getIntExtra(ArticleActivity.KEY_ARTICLE_TYPE, 0));
        assertEquals("http://127.0.0.1:18090/a/8102?", related.getStringExtra(ArticleActivity.KEY_ARTICLE_FILEURL));

        // an article linked from a web page
        Robolectric.buildActivity(H5LinkJumpActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("vivareader://open?action=101&type=1&id=1002"))).setup();
        ArticleActivity linked = Robolectric.buildActivity(ArticleActivity.class, Screens.started(ArticleActivity.class))
                .setup().get();
        assertTrue(shadowOf(Reading.page(linked)).getLastLoadedUrl().contains("/a/1002?accessId="));
    }

    @Test
    public void anArticlesAddressCarriesItsSettingsOnce() throws Exception {
        String url = shadowOf(Reading.page(Reading.openArticle("1001"))).getLastLoadedUrl();
        assertEquals(url, url.indexOf("&w="), url.lastIndexOf("&w="));
        assertEquals(url, url.indexOf("&changeFontSize#"), url.lastIndexOf("&changeFontSize#"));
    }

    @Test
    public void theCommentPanelsBarBuiltAgainStillShowsTheArticlesDraft() throws Exception {
        PhoneLogin.login("13800000011");
        ArticleActivity article = Reading.openArticle("1001");
        Reading.pageLoaded(article, "1001", "城市清晨", 0);
        article.getSharedPreferences("article_pref_edit", Context.MODE_PRIVATE).edit().putString("1001", "写到一半").commit();
        article.findViewById(R.id.menu_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommentFragment panel = (CommentFragment) article.getSupportFragmentManager().findFragmentById(R.id.article_comment);
        // the panel's view is taken down and built again, the fragment itself staying
        article.getSupportFragmentManager().beginTransaction().detach(panel).commitNow();
        article.getSupportFragmentManager().beginTransaction().attach(panel).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        EditText input = (EditText) panel.getView().findViewById(R.id.comment_editext);
        assertTrue(input.hasFocus());
        assertEquals("写到一半", input.getText().toString());
    }

    @Test
    public void aPartBelowAnArticlesPageIsMeasuredWithinTheScreen() throws Exception {
        ArticleActivity article = Reading.openArticle("1001");
        CustomArticleScrollView scroll = (CustomArticleScrollView) Reading.page(article).getParent();
        View below = new View(article);
        below.setMinimumHeight(2000);
        scroll.addView(below, new CustomArticleScrollView.LayoutParams(CustomArticleScrollView.LayoutParams.MATCH_PARENT,
                CustomArticleScrollView.LayoutParams.WRAP_CONTENT));
        int width = View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        scroll.measure(width, height);
        scroll.measure(width, height);
        assertEquals(800, below.getMeasuredHeight());
    }

    @Test
    public void aVideoPieceOpensItsPageBelowThePlayerAndMakesItsSharePicture() throws Exception {
        // a video piece from an article's related reading; its page hands the app the piece, which starts the player
        ArticleActivity video = Reading.relatedVideo().get();
        // the page's new layout params ask for a layout on a device; Robolectric's WebView only stores them
        Reading.page(video).requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // the page fills what the player and the menu bar leave, and the player takes its own taps
        View player = video.findViewById(R.id.article_playerview);
        assertEquals(video.findViewById(R.id.article_activity).getHeight() - player.getHeight() - Utils.dip2px(video, 46),
                Reading.page(video).getMeasuredHeight());
        View start = video.findViewById(R.id.iv_start);
        int[] at = new int[2];
        start.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        video.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        assertTrue(start.isPressed());
        // its share picture: the cover, halved and marked with the play sign
        File share = new File(CommonUtils.getViodePic("8102"));
        Replacements.await(share::exists);
        assertTrue(BitmapFactory.decodeFile(share.getPath()).getWidth() > 0);
    }

    @Test
    public void aVideoArticlesPlayerShowsItsControlsAgainAtATapOnThePicture() throws Exception {
        ArticleActivity video = Reading.relatedVideo().get();
        // play: the pre-roll ad plays first, and when it ends (the player's end event, 2006) the video itself
        video.findViewById(R.id.iv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VivaPlayerInstance.mPlayerView.onPlayEvent(2006, new Bundle());
        Replacements.await(() -> video.findViewById(R.id.layout_controller) != null && video.findViewById(R.id.layout_controller).isShown());
        View controls = video.findViewById(R.id.layout_controller);
        // the controls hide after 2 s; a tap on the picture brings them back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(controls.isShown());
        View player = video.findViewById(R.id.article_playerview);
        int[] at = new int[2];
        player.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        video.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                at[0] + player.getWidth() / 2, at[1] + player.getHeight() / 2, 0));
        assertTrue(controls.isShown());
    }

    // ---------------------------------------------------------------- 11 font size and background

    @Test
    public void theReadingSettingsSnapTheFontSizeAndColourTheArticles() throws Exception {
        Replacements.start();
        final List<Integer> announced = new ArrayList<Integer>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getIntExtra("textsize", -1));
            }
        }, new IntentFilter("broadcast.action.textsize.changed"));
        // the reading-settings button of an article, once its page has loaded
        ArticleActivity article = Reading.openArticle("1001");
        Reading.pageLoaded(article, "1001", "城市清晨", 0);
        article.findViewById(R.id.setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar size = (SeekBar) article.findViewById(R.id.font_size_seekbar);

        // a tap on the largest step, then a drag that stops between two steps: it snaps to the nearer one
        long now = SystemClock.uptimeMillis();
        size.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100000, 1, 0));
        assertEquals(100, size.getProgress());
        size.setProgress(47);
        assertEquals(40, size.getProgress());
        assertEquals(2, VivaApplication.config.getDefaultFontSize(article));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("one announcement, for the last step", 1, announced.size());
        assertEquals(2, (int) announced.get(0));
        // the open article's page takes the new size
        assertEquals("javascript:changeFontSize(2)", shadowOf(Reading.page(article)).getLastLoadedUrl());

        article.findViewById(R.id.black).performClick();
        assertEquals(2, SharedPreferencesUtil.getWhiteBackgound(article));
        // the open article's menu bar takes the night colour
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#1e1e1e"), ((ColorDrawable) article.findViewById(R.id.menu_layout).getBackground()).getColor());
        // and its page the night background
        assertEquals("javascript:changeBackground('#1e1e1e')", shadowOf(Reading.page(article)).getLastLoadedUrl());
        String url = shadowOf(Reading.page(Reading.openArticle("1002"))).getLastLoadedUrl();
        assertTrue(url, url.endsWith("&changeFontSize#2&changeWhite&changeBackground#1e1e1e"));
        // the page takes both from its address, and defines what the app calls to change them
        String page = Reading.served(url);
        assertTrue(page, page.contains("changeBackground(#\\w+)/.exec(location.hash)") && page.contains("function changeFontSize(size)")
                && page.contains("function changeBackground(colour)"));
    }

    // ---------------------------------------------------------------- 12 picture gallery

    @Test
    public void aGalleryFromTheFeedPagesThroughItsPictures() throws Exception {
        PictureActivity gallery = Robolectric.buildActivity(PictureActivity.class,
                Reading.tap(Reading.channelPage(), "2001", PictureActivity.class)).setup().get();
        final TextView index = (TextView) gallery.findViewById(R.id.page_index);
        Replacements.await(() -> "1 / 2".equals(index.getText().toString()));
        assertEquals("秋天的湖", ((TextView) gallery.findViewById(R.id.title)).getText().toString());
        ((ViewPager) gallery.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertEquals("2 / 2", index.getText().toString());
        assertEquals("落叶", ((TextView) gallery.findViewById(R.id.desc)).getText().toString());

        // a pushed gallery that no longer exists shows the load failure with its back button
        final PictureActivity gone = Robolectric.buildActivity(PictureActivity.class,
                PictureActivity.genIntent(RuntimeEnvironment.getApplication(), "2999", "2", true, "")).setup().get();
        Replacements.await(() -> gone.findViewById(R.id.net_connection_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, gone.findViewById(R.id.net_fail_back_LinearLayout).getVisibility());
    }

    @Test
    public void aGalleryPagesWithAChangedScrollSpeed() throws Exception {
        PictureActivity gallery = Robolectric.buildActivity(PictureActivity.class,
                Reading.tap(Reading.channelPage(), "2001", PictureActivity.class)).setup().get();
        final TextView index = (TextView) gallery.findViewById(R.id.page_index);
        Replacements.await(() -> "1 / 2".equals(index.getText().toString()));
        CustomViewPager pager = (CustomViewPager) gallery.findViewById(R.id.viewpager);
        pager.setScrollDurationFactor(3);
        pager.setCurrentItem(1, true);
        assertEquals("2 / 2", index.getText().toString());
        // a page turn takes 200 ms at the usual speed, here three times as long (the pager's frames
        // are driven by hand, as drawing would)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        pager.computeScroll();
        assertTrue(pager.getScrollX() > 0 && pager.getScrollX() < pager.getWidth());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        pager.computeScroll();
        assertEquals(pager.getWidth(), pager.getScrollX());
    }

    // ---------------------------------------------------------------- 19 special and event lists

    @Test
    public void theSpecialListOpensItsArticlesAndTheEventListItsVotes() throws Exception {
        // a special linked from a web page, opened offline first: the failure view retries once online
        Screens.online(false);
        Robolectric.buildActivity(H5LinkJumpActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("vivareader://open?action=104&type=6&id=31&title=%E7%A7%8B%E6%97%A5"))).setup();
        ReflashListActivity special = Robolectric.buildActivity(ReflashListActivity.class,
                Screens.started(ReflashListActivity.class)).setup().get();
        View retry = special.findViewById(R.id.discover_net_error_flush_text);
        assertNotNull(retry);
        Screens.online(true);
        retry.performClick();
        View row = row(special, "一杯咖啡的旅程");
        assertNotNull(row(special, "城市清晨"));
        row.performClick();
        Intent article = Screens.started(ArticleActivity.class);
        assertEquals("1002", article.getStringExtra(ArticleActivity.KEY_ARTICLE_ID));
        assertEquals("31", article.getStringExtra(ArticleActivity.KEY_ARTICLE_SECTION_ID));

        // the events list from the "mine" menu ("精彩活动")
        PhoneLogin.visitor();
        LinearLayout menu = (LinearLayout) MeTab.open().findViewById(R.id.new_me_fragment_gv_p_layout);
        assertEquals("精彩活动", ((TextView) menu.getChildAt(6).findViewById(R.id.new_me_fragment_item_tv)).getText().toString());
        menu.getChildAt(6).performClick();
        Intent events = Screens.started(ReflashListActivity.class);
        assertEquals(105, events.getIntExtra("action", 0));
        ReflashListActivity list = Robolectric.buildActivity(ReflashListActivity.class, events).setup().get();
        row(list, "最佳封面").performClick();
        assertEquals("7002", Screens.started(VoteActivity.class).getStringExtra(VoteActivity.KEY_VOTE_ID));
    }

    /** The list row that shows title, once the list has loaded. */
    private static View row(final ReflashListActivity list, final String title) throws Exception {
        final View[] found = new View[1];
        Replacements.await(() -> {
            for (int i = 0; list.adapter != null && i < list.adapter.getCount(); i++) {
                Object item = list.adapter.getItem(i);
                if (item instanceof TopicItem && title.equals(((TopicItem) item).getTitle())) {
                    found[0] = list.adapter.getView(i, null, list.listView);
                    return true;
                }
            }
            return false;
        });
        assertTrue(Screens.contains(found[0], title));
        return found[0];
    }

    // ---------------------------------------------------------------- 24 hot articles

    @Test
    public void hotArticlesAreGroupedByDayOpenTheirArticleAndStayReadableOffline() throws Exception {
        HotArticlePushActivity.invoke(Reading.home());
        HotArticlePushActivity hot = Robolectric.buildActivity(HotArticlePushActivity.class,
                Screens.started(HotArticlePushActivity.class)).setup().get();
        final ExpandableListView list = (ExpandableListView) hot.findViewById(R.id.activity_hot_article_ListView);
        Replacements.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
        View second = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
        assertTrue(Screens.contains(second, "一杯咖啡的旅程"));
        second.performClick();
        assertEquals("1002", Screens.started(ArticleActivity.class).getStringExtra(ArticleActivity.KEY_ARTICLE_ID));

        // offline, the list comes from what was kept of the last load
        int requests = Replacements.content.getRequests("getHotArticle").size();
        Screens.online(false);
        HotArticlePushActivity offline = Robolectric.buildActivity(HotArticlePushActivity.class).setup().get();
        ExpandableListView kept = (ExpandableListView) offline.findViewById(R.id.activity_hot_article_ListView);
        assertEquals(3, kept.getExpandableListAdapter().getGroupCount());
        assertTrue(Screens.contains(kept.getExpandableListAdapter().getChildView(2, 0, true, null, kept), "周末去爬山"));
        assertEquals(requests, Replacements.content.getRequests("getHotArticle").size());
    }

    // ---------------------------------------------------------------- 31, 32 an article's comments on its page

    @Test
    public void theArticlePageListsItsCommentsScrollsToThemAndTakesTheOneJustSent() throws Exception {
        PhoneLogin.login("13800000032");
        ArticleActivity article = Reading.openArticle("1002");
        final CustomArticleWebView page = Reading.page(article);
        String url = shadowOf(page).getLastLoadedUrl();
        Reading.pageLoaded(article, "1002", "一杯咖啡的旅程", 0);
        // a comment sent from the article's comment bar is handed to the page
        article.findViewById(R.id.menu_comment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) article.findViewById(R.id.comment_editext)).setText("豆子要现磨");
        article.findViewById(R.id.comment_input).performClick();
        Replacements.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:apptoh5_cnt('"));
        JSONObject sent = new JSONObject(URLDecoder.decode(shadowOf(page).getLastLoadedUrl().replaceAll("^javascript:apptoh5_cnt\\('|'\\)$", ""), "UTF-8"));
        assertEquals("豆子要现磨", sent.getString("content"));
        // the page, served again, lists it from the server's state, and defines what the app calls in it
        String text = Reading.served(url);
        assertTrue(text, text.contains("{\"communityCommentId\":\"" + sent.getString("newid") + "\",") && text.contains("\"commentContent\":\"豆子要现磨\"")
                && text.contains("function apptoh5_cnt(json)") && text.contains("function Jparea()") && text.contains("<h2 id=\"jparea\">"));
        // the comment count button scrolls the page to them
        article.findViewById(R.id.menu_count).performClick();
        assertEquals("javascript:Jparea()", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anArticleShowsTheSameCommentCountWhenOpenedAgain() throws Exception {
        int me = PhoneLogin.login("13800000131");
        ArticleActivity article = linked("1003");
        Reading.servedPageLoaded(article);
        // two comments from the comment bar, then a reply to the first from its reply link on the page
        article.findViewById(R.id.menu_comment).performClick();
        JSONObject first = comment(article, "山顶风很大");
        article.findViewById(R.id.menu_comment).performClick();
        comment(article, "记得带水");
        JSONObject reply = new JSONObject().put("action", 1).put("fsid", first.getString("newid")).put("id", first.getString("newid"))
                .put("lvl", 2).put("uid", me).put("name", "").put("content", "山顶风很大");
        shadowOf(Reading.page(article)).getWebViewClient().shouldOverrideUrlLoading(Reading.page(article),
                "js-h5toapp_cnt____" + URLEncoder.encode(reply.toString(), "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", comment(article, "同感").getString("lvl"));
        String count = ((TextView) article.findViewById(R.id.menu_count)).getText().toString();

        ArticleActivity again = linked("1003");
        Reading.servedPageLoaded(again);
        assertEquals(count, ((TextView) again.findViewById(R.id.menu_count)).getText().toString());
    }

    /** The article id, opened from a link on a web page. */
    private static ArticleActivity linked(String id) throws Exception {
        Robolectric.buildActivity(H5LinkJumpActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("vivareader://open?action=101&type=1&id=" + id))).setup();
        return Robolectric.buildActivity(ArticleActivity.class, Screens.started(ArticleActivity.class)).setup().get();
    }

    /** Sends text from the article's open comment panel; what the app hands the page once the server has taken it. */
    private static JSONObject comment(ArticleActivity article, String text) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        CustomArticleWebView page = Reading.page(article);
        ((EditText) article.findViewById(R.id.comment_editext)).setText(text);
        article.findViewById(R.id.comment_input).performClick();
        Replacements.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:apptoh5_cnt('")
                && shadowOf(page).getLastLoadedUrl().contains(URLEncoder.encode(text, "UTF-8")));
        return new JSONObject(URLDecoder.decode(shadowOf(page).getLastLoadedUrl().replaceAll("^javascript:apptoh5_cnt\\('|'\\)$", ""), "UTF-8"));
    }

    // ---------------------------------------------------------------- 65 share an article

    @Test
    public void anArticleSharesThePictureOfItsPage() throws Exception {
        final ArticleActivity article = Reading.openArticle("1001");
        CustomArticleWebView page = Reading.page(article);
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(Reading.served(shadowOf(page).getLastLoadedUrl()));
        assertTrue(img.find());
        Reading.pageLoaded(article, "1001", "城市清晨", 0);
        // where the app's script sends the page once it has loaded: its first picture
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, img.group(1) + "____shareImg");
        article.findViewById(R.id.menu_share).performClick();
        final Fragment[] menu = new Fragment[1];
        Replacements.await(() -> (menu[0] = article.getSupportFragmentManager().findFragmentById(android.R.id.content)) instanceof ShareMenuFragment);
        assertEquals("http://127.0.0.1:18090/img/a1001.jpg", ((ShareModel) menu[0].getArguments().getSerializable("shareModel")).imageUrl);
    }

    @Test
    public void anArticlesShareCarriesTheQrCodeOfItsPagePicture() throws Exception {
        ArticleActivity article = Reading.openArticle("1001");
        CustomArticleWebView page = Reading.page(article);
        Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(Reading.served(shadowOf(page).getLastLoadedUrl()));
        assertTrue(img.find());
        Reading.pageLoaded(article, "1001", "城市清晨", 0);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, img.group(1) + "____shareImg");
        Screens.started(WBShareActivity.class);
        // the page's own Weibo share button
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "js-shareBtn____3");
        final Intent[] weibo = new Intent[1];
        Replacements.await(() -> (weibo[0] = Screens.started(WBShareActivity.class)) != null);
        // the share's picture is the QR code the app made of the page's picture, a file on this device
        File qr = new File(FileUtil.instance().getImgDir(), CommonUtils.QR_CODE);
        assertEquals(qr.getAbsolutePath(), ((ShareModel) weibo[0].getSerializableExtra("shareModel")).picPath);
        assertTrue(BitmapFactory.decodeFile(qr.getPath()).getWidth() > 0);
    }

    // ---------------------------------------------------------------- 67 a video full screen

    @Test
    public void theVideoGoesFullScreenAndBackOnTheSamePage() throws Exception {
        ActivityController<ArticleActivity> screen = Reading.relatedVideo();
        ArticleActivity video = screen.get();
        video.findViewById(R.id.iv_start).performClick();
        View root = video.findViewById(R.id.article_activity);
        View player = video.findViewById(R.id.article_playerview);
        // the pre-roll's zoom button asks for landscape: the same page takes the turn, its player fills it and the bar goes
        video.findViewById(R.id.layout_zoom).performClick();
        turn(screen);
        assertSame(video, screen.get());
        assertTrue(root.getWidth() > root.getHeight());
        assertEquals(root.getHeight(), player.getHeight());
        assertEquals(View.GONE, video.findViewById(R.id.menu_bar_container).getVisibility());
        // Back leaves full screen: portrait again, the same page with its 200 dp player and its bar
        video.onBackPressed();
        turn(screen);
        assertSame(video, screen.get());
        assertTrue(root.getHeight() > root.getWidth());
        assertEquals(Utils.dip2px(video, 200), player.getHeight());
        assertEquals(View.VISIBLE, video.findViewById(R.id.menu_bar_container).getVisibility());
    }

    /** The device turns to the orientation the screen asked for and hands it the new configuration. */
    private static void turn(ActivityController<ArticleActivity> screen) {
        RuntimeEnvironment.setQualifiers(screen.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "+land" : "+port");
        screen.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
