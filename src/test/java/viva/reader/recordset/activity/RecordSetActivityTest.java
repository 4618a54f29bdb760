package viva.reader.recordset.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.H5LinkJumpActivity;
import viva.reader.db.DAOFactory;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.recordset.bean.RecordSetBean;
import viva.reader.recordset.fragment.RecordSetPageFragment;
import viva.reader.recordset.widget.CustomRecordSetWebview;
import viva.reader.widget.CollectMenu;

/** Reading a record set. */
@RunWith(RobolectricTestRunner.class)
public class RecordSetActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** A web link to an article of a set opens the set at that article; each page loads its article. */
    @Test
    public void aLinkOpensTheSetAtItsArticle() throws Exception {
        RecordSetSteps.visitor();
        // The link names set 5001 by assembleId and article 1002 by id; the jump screen starts the
        // reader, which is then built from that start's intent.
        Robolectric.buildActivity(H5LinkJumpActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("vivareader://open?action=120&type=20&assembleId=5001&id=1002"))).setup();
        final RecordSetActivity reader = Robolectric.buildActivity(RecordSetActivity.class,
                RecordSetSteps.started(RecordSetActivity.class)).setup().get();
        // The pager's pages appear only after the set has loaded, so the wait lasts until both of
        // set 5001's articles have web views.
        Replacements.await(() -> reader.pageAdapter != null && pages(reader).size() == 2);
        assertEquals(2, reader.pageAdapter.getCount());
        // 1002 is the second article of the set, so the link lands on item 1, not the first page.
        assertEquals(1, reader.viewPager.getCurrentItem());
        assertEquals("1002", reader.currentArticleId);
        List<String> loaded = new ArrayList<String>();
        for (CustomRecordSetWebview page : pages(reader)) {
            loaded.add(shadowOf(page).getLastLoadedUrl());
        }
        // Both pages load recordPage.html with their own article id; only the presence of each is
        // checked, not the order of the views.
        assertTrue(loaded.toString(), loaded.toString().contains("recordPage.html?id=1001"));
        assertTrue(loaded.toString(), loaded.toString().contains("recordPage.html?id=1002"));
    }

    /** An article collected in the set keeps its mark, also when the set is opened again. */
    @Test
    public void aCollectedArticleStaysMarked() throws Exception {
        // Collecting needs a logged-in user; the session is also marked online first.
        Screens.online(true);
        final int uid = PhoneLogin.login("13800000020");
        RecordSetActivity reader = open("1001");
        reader.findViewById(R.id.menu_collect).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A collect made while logged in must reach the server's list for this uid. It must also
        // leave the local collect store, queried with a null argument, empty.
        Replacements.await(() -> Replacements.content.getCollects(uid).contains("1001")
                && DAOFactory.getCollectDAO().getCollect(RuntimeEnvironment.getApplication(), null).isEmpty());
        // A second reader opened from a new link must come up with the menu already marked.
        assertTrue(((CollectMenu) open("1001").findViewById(R.id.menu_collect)).isCollected());
    }

    /** Opens set 5001 at the article through a web link; its page loads and hands the app the article data it holds, as its script does. */
    private static RecordSetActivity open(String articleId) throws Exception {
        Robolectric.buildActivity(H5LinkJumpActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("vivareader://open?action=120&type=20&assembleId=5001&id=" + articleId))).setup();
        final RecordSetActivity reader = Robolectric.buildActivity(RecordSetActivity.class,
                RecordSetSteps.started(RecordSetActivity.class)).setup().get();
        Replacements.await(() -> reader.pageAdapter != null && pages(reader).size() == 2);
        for (CustomRecordSetWebview page : pages(reader)) {
            if (shadowOf(page).getLastLoadedUrl().contains("id=" + articleId)) {
                // Reads the whole served page: the \A delimiter matches only at the start of
                // input, so next() returns all of the text.
                String text = new Scanner(new URL(shadowOf(page).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
                // The text between id="info"> and the next </script> is cut out; the +10 skips the
                // ten characters of id="info">. It is URL-encoded and passed as a
                // js-articleInfo____ URL, the way the page's script reports its article to the
                // app.
                shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "js-articleInfo____" + URLEncoder.encode(
                        text.substring(text.indexOf("id=\"info\">") + 10, text.indexOf("</script>")), "UTF-8"));
            }
        }
        // Runs what the web view client posted before the reader is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    /** A set the server does not know shows the retry view, whose retry asks the server again. */
    @Test
    public void anUnknownSetShowsTheRetryView() throws Exception {
        RecordSetSteps.visitor();
        // Requests are counted before and after, because earlier tests on the shared server may
        // already have asked for sets.
        int asked = Replacements.content.getRequests("getSimpleRecordSet").size();
        // 999999 is a set id no test gives the server; the type argument matches type=20 in the
        // links.
        RecordSetActivity.invoke(RuntimeEnvironment.getApplication(), "999999", 20, false, false);
        final RecordSetActivity reader = Robolectric.buildActivity(RecordSetActivity.class,
                RecordSetSteps.started(RecordSetActivity.class)).setup().get();
        // The retry text appears in progressContainer once the load has failed, after exactly one
        // more getSimpleRecordSet request.
        Replacements.await(() -> reader.progressContainer.findViewById(R.id.discover_net_error_flush_text) != null);
        assertEquals(asked + 1, Replacements.content.getRequests("getSimpleRecordSet").size());
        assertEquals(View.VISIBLE, reader.progressContainer.getVisibility());

        // Retry must ask the server again and, failing again, show the retry view once more with
        // its image.
        reader.progressContainer.findViewById(R.id.discover_net_error_flush_text).performClick();
        Replacements.await(() -> Replacements.content.getRequests("getSimpleRecordSet").size() == asked + 2
                && reader.progressContainer.findViewById(R.id.discover_net_error_flush_text) != null);
        assertNotNull(reader.progressContainer.findViewById(R.id.discover_net_error_image));
    }

    /** The web pages of the set's articles. */
    static List<CustomRecordSetWebview> pages(RecordSetActivity reader) {
        List<CustomRecordSetWebview> pages = new ArrayList<CustomRecordSetWebview>();
        collect(reader.viewPager, pages);
        return pages;
    }

    /**
     * Depth-first walk in child order: a web view is added and not searched further, any other
     * ViewGroup is searched child by child, and plain views are skipped.
     */
    private static void collect(View view, List<CustomRecordSetWebview> pages) {
        if (view instanceof CustomRecordSetWebview) {
            pages.add((CustomRecordSetWebview) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), pages);
            }
        }
    }

    /** An article collected and then uncollected in the set shows unmarked when the reader pages back to it. */
    @Test
    public void anUncollectedArticleStaysUnmarkedAfterPaging() throws Exception {
        Screens.online(true);
        PhoneLogin.login("13800001020");
        final RecordSetActivity reader = open("1001");
        // A non-null collectedIds shows the reader knows the collected state, so the two clicks
        // toggle from a known start.
        Replacements.await(() -> reader.collectedIds != null);
        CollectMenu menu = (CollectMenu) reader.findViewById(R.id.menu_collect);
        menu.performClick();
        assertTrue(menu.isCollected());
        menu.performClick();
        assertFalse(menu.isCollected());
        // Paging away and back makes the reader set the menu again for the article shown; idling
        // runs what the page change posted.
        reader.viewPager.setCurrentItem(1);
        reader.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After the uncollect, returning to the page must not bring back the earlier collected
        // mark.
        assertFalse(menu.isCollected());
    }

    /** A cover page of a set that has no address shows the retry view. */
    @Test
    public void aCoverWithoutAnAddressShowsTheRetryView() throws Exception {
        Screens.online(true);
        // A bean holding only id and type COVER has no address, and the page fragment must answer
        // that with the retry view.
        RecordSetBean cover = new Gson().fromJson("{\"id\":\"5001\",\"type\":" + RecordSetActivity.COVER + "}", RecordSetBean.class);
        RecordSetPageFragment page = RecordSetPageFragment.invoke(cover, "5001", false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view exists for the check right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertNotNull(page.getView().findViewById(R.id.discover_net_error_flush_text));
    }
}
