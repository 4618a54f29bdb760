/*
 * Opens the two shop entries of the "me" page and the plain shop page, then checks the address
 * each WebView loaded, read back through the WebView shadow. The expected mall addresses are built
 * from HOST and the logged-in uid, so they match only when each user is given their own page. A
 * visitor who taps either entry is sent to login instead.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.mine.activity.MeActivityMe;
import viva.reader.mine.activity.UserLoginActivityNew;

/** The shops of the "me" page (畅购 and V币商城) and the plain shop page. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    /**
     * The viva.host system property can point the tests at another server, and the local address
     * is used without it. The value must end with a slash because page names are appended to it
     * directly.
     */
    static final String HOST = System.getProperty("viva.host", "http://127.0.0.1:18090/");
    /**
     * These are child indexes within the entries row of the "me" page layout, which tapEntry
     * clicks.
     */
    private static final int YOUZAN = 1, V_SHOP = 5;

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    private static void tapEntry(MeActivityMe me, int entry) {
        ((LinearLayout) me.findViewById(R.id.new_me_fragment_gv_p_layout)).getChildAt(entry).performClick();
    }

    private static String loaded(WebView web) {
        // String.valueOf turns a null last URL into "null", so the comparisons inside await fail
        // instead of throwing.
        return String.valueOf(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void bothMallsLoadTheAddressTheServerGivesTheUser() throws Exception {
        int uid = PhoneLogin.login("13800000049");
        MeActivityMe me = MeTab.open();

        tapEntry(me, YOUZAN);
        YouzanActivity youzan = Robolectric.buildActivity(YouzanActivity.class, Screens.started(YouzanActivity.class)).setup().get();
        final WebView mall = (WebView) youzan.findViewById(R.id.webview);
        final String mallUrl = HOST + "youzan.html?uid=" + uid;
        // The page address is set some time after the activity starts, so the match is awaited
        // rather than asserted at once.
        Replacements.await(() -> mallUrl.equals(loaded(mall)));

        tapEntry(me, V_SHOP);
        VShoppingActivity vshop = Robolectric.buildActivity(VShoppingActivity.class, Screens.started(VShoppingActivity.class))
                .setup().get();
        final WebView shop = (WebView) vshop.findViewById(R.id.vshopping_webview);
        final String shopUrl = HOST + "vshop.html?uid=" + uid;
        Replacements.await(() -> shopUrl.equals(loaded(shop)));
        // The V shop WebView keeps the platform's user agent and appends its own suffix to it.
        assertTrue(shop.getSettings().getUserAgentString().endsWith(" Duiba/1.0"));
    }

    @Test
    public void aVisitorIsSentToLogInInsteadOfTheMalls() throws Exception {
        PhoneLogin.visitor();
        // The same visitor tries both entries, with the "me" page opened afresh each time.
        for (int entry : new int[] {YOUZAN, V_SHOP}) {
            MeActivityMe me = MeTab.open();
            Screens.startedNames();
            tapEntry(me, entry);
            List<String> starts = Screens.startedNames();
            assertTrue(starts.contains(UserLoginActivityNew.class.getName()));
            // Neither mall screen may start for a visitor.
            assertFalse(starts.contains(YouzanActivity.class.getName()) || starts.contains(VShoppingActivity.class.getName()));
        }
    }

    @Test
    public void thePlainShopPageLoadsItsAddressAndFollowsLinks() throws Exception {
        Replacements.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangShoppingActivity.class);
        // The page takes its address from the "url" extra.
        intent.putExtra("url", HOST + "youzan.html?uid=1");
        ChangShoppingActivity page = Robolectric.buildActivity(ChangShoppingActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.vshopping_webview);
        assertEquals(HOST + "youzan.html?uid=1", loaded(web));
        // Calls the client's shouldOverrideUrlLoading directly, as the WebView would for a tapped
        // link; the page must then load the link itself.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, HOST + "vshop.html?uid=1");
        assertEquals(HOST + "vshop.html?uid=1", loaded(web));
    }
}
