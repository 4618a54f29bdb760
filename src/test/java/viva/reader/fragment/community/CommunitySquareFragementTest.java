package viva.reader.fragment.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.StartApp;
import viva.reader.activity.CommentActivity;
import viva.reader.activity.CommentActivityTest;
import viva.reader.activity.MagshowCheckActivity;
import viva.reader.activity.TabHome;
import viva.reader.activity.VPlayerActivity;
import viva.reader.home.CommunityActivity;
import viva.reader.magazine.Magazines;
import viva.reader.mine.Screens;

/** The community tab's square lists what users post, and takes replies in place; a post on a magazine show opens it. */
@RunWith(RobolectricTestRunner.class)
public class CommunitySquareFragementTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    @Test
    public void theSquareListsPostsAndTakesReplies() throws Exception {
        Accounts.login("13800000056");
        final CommentActivity comments = CommentActivityTest.openComments("2001");
        CommentActivityTest.send(comments, "晨雾里的湖面");
        Replacements.await(() -> Rows.shows(CommentActivityTest.list(comments), "晨雾里的湖面"));

        final int uid = Accounts.login("13800001056");
        CommunityActivity tab = CommunityTab.open();
        final CommunitySquareFragement square = CommunityTab.page(tab, CommunitySquareFragement.class);
        Replacements.await(() -> Rows.shows(square.listView, "晨雾里的湖面"));
        View post = Rows.with(square.listView, "晨雾里的湖面");
        assertTrue(Rows.has(post, "秋天的湖"));

        post.findViewById(R.id.community_comment).performClick();
        assertEquals(View.VISIBLE, square.inputBarLayout.getVisibility());
        square.inputEdit.setText("雾散了更好看");
        square.sendButton.performClick();
        // the reply row and the request carry the replier's nickname
        Replacements.await(() -> Rows.shows(square.listView, "用户" + uid + " : 雾散了更好看"));
        List<Map<String, String>> sent = Replacements.content.getRequests("commitComment");
        assertEquals("2", sent.get(sent.size() - 1).get("level"));
        assertEquals("用户" + uid, sent.get(sent.size() - 1).get("nickName"));

        // the reply is kept: the tab opened again reads it back under the post
        final CommunitySquareFragement again = CommunityTab.page(CommunityTab.open(), CommunitySquareFragement.class);
        Replacements.await(() -> Rows.shows(again.listView, " : 雾散了更好看"));
    }

    /** A post on a magazine show shows the show, which opens in the check screen. */
    @Test
    public void aPostOnAMagazineShowOpensTheShow() throws Exception {
        Accounts.login("13800002056");
        final CommunitySquareFragement square = CommunityTab.page(CommunityTab.open(), CommunitySquareFragement.class);
        Replacements.await(() -> Rows.shows(square.listView, "做了一本晨跑杂志秀"));
        View post = Rows.with(square.listView, "做了一本晨跑杂志秀");
        View show = post.findViewById(R.id.community_magshow_lay);
        assertTrue(Rows.has(show, "晨跑的一周"));

        show.performClick();
        MagshowCheckActivity check = Robolectric.buildActivity(MagshowCheckActivity.class,
                Screens.started(MagshowCheckActivity.class)).setup().get();
        assertEquals("晨跑的一周", ((TextView) check.findViewById(R.id.magshow_check_title)).getText().toString());
        String page = shadowOf((WebView) check.findViewById(R.id.magshow_check_webview)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("getMagshowPage.json?id=8001"));
    }

    /** A comment on a magazine page shows the page on its card, which opens the reader at that page. */
    @Test
    public void aCommentOnAMagazinePageOpensThePage() throws Exception {
        Accounts.login("13800004056");
        Magazines.commentOnPage("旅行家", 1, "这页的海很蓝");

        final CommunitySquareFragement square = CommunityTab.page(CommunityTab.open(), CommunitySquareFragement.class);
        Replacements.await(() -> Screens.withText(square.listView, "这页的海很蓝") != null);
        Screens.tap(Screens.withText(square.listView, "旅行家-第2页"));
        assertEquals("6001:2", Screens.started(VPlayerActivity.class).getStringExtra("url"));
    }

    /** The square inside the home screen: a reply leaves the screen at rest, the tab bar shown and Back working. */
    @Test
    @Config(qualifiers = "w360dp-h640dp", shadows = {StartApp.FrameworkTabHost.class, StartApp.FrameworkTabSpec.class,
            StartApp.FrameworkTabActivity.class, StartApp.FrameworkActivityGroup.class, StartApp.TabActivities.class})
    public void aReplyInsideTheHomeScreenLeavesItAtRest() throws Exception {
        Accounts.login("13800002056");
        final CommentActivity comments = CommentActivityTest.openComments("2001");
        CommentActivityTest.send(comments, "雨后的石板路");
        Replacements.await(() -> Rows.shows(CommentActivityTest.list(comments), "雨后的石板路"));

        Accounts.login("13800003056");
        TabHome home = CommunityTab.home(3);
        final CommunitySquareFragement square = CommunityTab.page((CommunityActivity) home.getCurrentActivity(),
                CommunitySquareFragement.class);
        Replacements.await(() -> Rows.shows(square.listView, "雨后的石板路"));
        Rows.with(square.listView, "雨后的石板路").findViewById(R.id.community_comment).performClick();
        square.inputEdit.setText("石缝里长了青苔");
        View window = home.findViewById(android.R.id.content);
        keyboard(window, window.getHeight() / 2);
        square.sendButton.performClick();
        long end = System.currentTimeMillis() + 30000;
        while (!Rows.shows(square.listView, " : 石缝里长了青苔")) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            assertTrue("the main thread does not come to rest", atRest());
            Thread.sleep(20);
        }
        keyboard(window, 0);
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1000);
        assertTrue("the main thread does not come to rest", atRest());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_home_bottom_bar).getVisibility());
        assertEquals(View.GONE, square.inputBarLayout.getVisibility());

        // Back works again: its first press asks for a second
        home.getCurrentActivity().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    /** The soft keyboard taking height pixels off the bottom of the window (0: closed), as the window is resized for it. */
    private static void keyboard(View window, int height) {
        assertTrue("the main thread does not come to rest", atRest());
        window.setPadding(0, 0, 0, height);
        assertTrue("the main thread does not come to rest", atRest());
    }

    /** Runs the main thread's due tasks; whether it comes to rest within ten thousand of them. */
    private static boolean atRest() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 10000 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        return looper.isIdle();
    }
}
