/*
 * Robolectric tests of the lucky wheel screen, LuckyguyActicity, opened from its entry on the "me"
 * page, and of the prize links its web page sends to the app. openWheel waits until the web view
 * has loaded the lottery page from HOST, and tapLink hands a link to the web view's client as a
 * tap on it would. The tests check what reaches the content server and what the screen does next,
 * for a logged-in user and for a visitor.
 */
package viva.reader.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;

/** The lucky wheel page and the prize links its web page opens. */
@RunWith(RobolectricTestRunner.class)
public class LuckyguyActicityTest {

    /**
     * The system property viva.host can point the tests at another server; the default is a local
     * one.
     */
    static final String HOST = System.getProperty("viva.host", "http://127.0.0.1:18090/");

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** Opens the wheel from the "幸运转盘" entry of the "me" page and waits for the lottery page. */
    static LuckyguyActicity openWheel() throws Exception {
        MeActivityMe me = MeTab.open();
        ((LinearLayout) me.findViewById(R.id.new_me_fragment_gv_p_layout)).getChildAt(4).performClick();
        final LuckyguyActicity wheel = Robolectric.buildActivity(LuckyguyActicity.class,
                Screens.started(LuckyguyActicity.class)).setup().get();
        final WebView web = (WebView) wheel.findViewById(R.id.lucky_webview);
        // String.valueOf turns a not yet loaded null URL into "null", so the wait simply
        // continues.
        Replacements.await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith(HOST + "lottery.html?"));
        return wheel;
    }

    /** What the web view does when the page's link to url is tapped. */
    static void tapLink(LuckyguyActicity wheel, String url) {
        WebView web = (WebView) wheel.findViewById(R.id.lucky_webview);
        // Calls the client's override directly; its return value is not used, and the effects are
        // checked by the tests.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void anInvitationPrizeIsClaimedOnTheServerAndThePageIsToldToRefresh() throws Exception {
        int uid = PhoneLogin.login("13800000048");
        final LuckyguyActicity wheel = openWheel();
        tapLink(wheel, "viva:lottery:login?uid=" + uid + "&awardid=2&awardtype=1");
        final WebView web = (WebView) wheel.findViewById(R.id.lucky_webview);
        // The page is told to refresh by loading javascript:clientInit() into the web view.
        Replacements.await(() -> "javascript:clientInit()".equals(shadowOf(web).getLastLoadedUrl()));
        List<Map<String, String>> claims = Replacements.content.getRequests("getAwardid");
        // The newest claim is checked, since earlier tests may have claimed on the same server.
        Map<String, String> claim = claims.get(claims.size() - 1);
        assertEquals("2", claim.get("awardid"));
        // The server receives the user's uid under the parameter name "letteryuid".
        assertEquals(String.valueOf(uid), claim.get("letteryuid"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lucky_guy_text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theWheelPageIsAskedForTheScreensWidthAndDensity() throws Exception {
        PhoneLogin.visitor();
        LuckyguyActicity wheel = openWheel();
        String url = shadowOf((WebView) wheel.findViewById(R.id.lucky_webview)).getLastLoadedUrl();
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // The & on both sides makes the match exact, so a longer number cannot pass as the
        // expected width or density.
        assertTrue(url, url.contains("&width=" + screen.widthPixels + "&densityDpi=" + screen.densityDpi + "&"));
    }

    @Test
    public void aVisitorClaimingAPrizeIsSentToLogInFirst() throws Exception {
        int uid = PhoneLogin.visitor();
        LuckyguyActicity wheel = openWheel();
        int claims = Replacements.content.getRequests("getAwardid").size();
        tapLink(wheel, "viva:lottery:login?uid=" + uid + "&awardid=2&awardtype=1");
        // A visitor tapping the claim link is sent to the login screen.
        assertTrue(Screens.startedNames().contains(UserLoginActivityNew.class.getName()));
        // The claim count is unchanged, so nothing was claimed for the visitor.
        assertEquals(claims, Replacements.content.getRequests("getAwardid").size());
    }
}
