/*
 * Opens a feed item with action 113 through TopicItemClickUtil. For a logged-in user it builds the
 * AdDetailActivity that starts and checks the loaded url's uid parameter and the user JSON from
 * its adsdk JavaScript interface; a visitor is sent to the login screen instead. A separate test
 * opens WebActivity directly and checks its title, url, disabled back button, and that the
 * viva:action:close link finishes it. tapWebItem, PAGE and findWebView are package-visible so
 * other tests in the package can use them.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.solnorix.activity.AdDetailActivity;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.meta.topic.TopicItem;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.mine.activity.UserLoginActivityNew;
import viva.reader.util.TopicItemClickUtil;

/** Web pages inside the app - the H5 container with its JS bridge, and the plain web page screen. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * The app opens this url with a uid parameter added, so tests match its start or parse the
     * query instead of comparing whole urls.
     */
    static final String PAGE = "http://127.0.0.1:18090/x1-interface-v5/json/getComicShare.json?comic_id=3001";

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** Taps a feed item that opens a web page (action 113). */
    static void tapWebItem() {
        TopicItem item = new TopicItem();
        item.setAction(113);
        item.setUrl(PAGE);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // Its result is dropped; it is called before the tap so what the tests read afterwards
        // comes from this tap.
        Screens.startedNames();
        TopicItemClickUtil.onFocusClick(item, feed, 0, false, null);
    }

    @Test
    public void theWebPageGetsTheUserFromTheAppThroughItsBridge() throws Exception {
        int uid = PhoneLogin.login("13800000091");
        tapWebItem();
        AdDetailActivity page = Robolectric.buildActivity(AdDetailActivity.class, Screens.started(AdDetailActivity.class))
                .setup().get();
        // findWebView returns the first WebView in depth-first order, so any later WebView in the
        // layout is ignored.
        WebView web = (WebView) findWebView(page.getWindow().getDecorView());
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The url is the failure message, so a mismatch shows what was loaded; endsWith requires
        // uid to be the last parameter.
        assertTrue(loaded, loaded.startsWith(PAGE) && loaded.endsWith("uid=" + uid));

        Object bridge = shadowOf(web).getJavascriptInterface("adsdk");
        // Looked up by reflection because the bridge's class is only known at run time;
        // setAccessible lets a public method of a non-public class be invoked.
        Method getData = bridge.getClass().getMethod("getData");
        getData.setAccessible(true);
        // getData returns a JSON string whose login and userId fields are checked against the
        // logged-in uid.
        JSONObject user = new JSONObject((String) getData.invoke(bridge));
        assertTrue(user.getBoolean("login"));
        assertEquals(uid, user.getInt("userId"));
    }

    /** The page the app opens for a logged-in user names the user in its uid parameter. */
    @Test
    public void theWebPageIsOpenedWithTheUsersUid() throws Exception {
        int uid = PhoneLogin.login("13800001091");
        tapWebItem();
        AdDetailActivity page = Robolectric.buildActivity(AdDetailActivity.class, Screens.started(AdDetailActivity.class))
                .setup().get();
        String loaded = shadowOf((WebView) findWebView(page.getWindow().getDecorView())).getLastLoadedUrl();
        // Unlike the endsWith check in the bridge test, parsing finds uid wherever it sits in the
        // query.
        assertEquals(loaded, String.valueOf(uid), Uri.parse(loaded).getQueryParameter("uid"));
    }

    @Test
    public void aVisitorIsAskedToLogInFirst() throws Exception {
        // With no login, the tap must start the login screen and never the web container.
        PhoneLogin.visitor();
        tapWebItem();
        List<String> started = Screens.startedNames();
        assertTrue(started.toString(), started.contains(UserLoginActivityNew.class.getName()));
        assertFalse(started.contains(AdDetailActivity.class.getName()));
    }

    @Test
    public void thePlainWebPageShowsItsTitleAndClosesOnThePagesCloseLink() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Screens.startedNames();
        WebActivity.invoke(from, PAGE, "漫画", false);
        Intent intent = Screens.started(WebActivity.class);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("漫画", Screens.text(page, R.id.web_title));
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertFalse(page.findViewById(R.id.browserBtnLeft).isEnabled());

        // true means the client handled the link itself instead of loading it, and handling the
        // close link finishes the activity.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "viva:action:close"));
        assertTrue(page.isFinishing());
    }

    /**
     * Depth-first search that returns null when the tree has no WebView; callers cast the result
     * and use it without a null check.
     */
    static android.view.View findWebView(android.view.View root) {
        if (root instanceof WebView) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
