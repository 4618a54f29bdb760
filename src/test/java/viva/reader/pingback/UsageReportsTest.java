/*
 * Follows one article through ArticleActivity: opening it must produce a read report for its id,
 * and tapping the back button must record a pingback. The test counts pingbacks before it starts,
 * and pingback searches only the entries added after that count. Reports and pingbacks are read
 * from Replacements.content, and a pingback's data field is a JSON string holding the event and
 * page.
 */
package viva.reader.pingback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.ArticleActivity;

/**
 * Reading an article reports the read to the content server, and the article screen's
 * taps are counted as pingbacks (PingBackUtil) carrying the event and page.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageReportsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Replacements.start();
    }

    @Test
    public void anOpenedArticleIsReportedAsReadAndItsBackTapIsCounted() throws Exception {
        int pingbacksBefore = Replacements.content.getPingbacks().size();

        // Opened from a feed screen.
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent invoke starts is taken from the feed's shadow and used to build
        // ArticleActivity, so the article sees the extras invoke set.
        ArticleActivity.invoke(feed, "1002", 1, false, "", "", "1");
        Intent open = shadowOf(feed).getNextStartedActivity();
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, open).setup().get();
        Replacements.await(() -> readReport("1002") != null);
        // The read report for article 1002 must carry type 1.
        assertEquals("1", readReport("1002").get("type"));

        article.findViewById(R.id.menu_back).performClick();
        Replacements.await(() -> pingback(pingbacksBefore, "011210002") != null);
        Map<String, String> counted = pingback(pingbacksBefore, "011210002");
        assertEquals("01121", new JSONObject(counted.get("data")).getString("page"));
        assertEquals("android", counted.get("platform"));
    }

    /**
     * Returns the first report whose id matches, or null while none has arrived yet, which is the
     * condition await waits on.
     */
    private static Map<String, String> readReport(String id) {
        for (Map<String, String> report : Replacements.content.getReadReports()) {
            if (id.equals(report.get("id"))) {
                return report;
            }
        }
        return null;
    }

    /** The first pingback of that event since from. */
    private static Map<String, String> pingback(int from, String event) throws Exception {
        List<Map<String, String>> pingbacks = Replacements.content.getPingbacks();
        // subList(from, size) skips the pingbacks recorded before the test, and when from equals
        // the size the view is empty and null is returned. optString lets entries without an event
        // be skipped rather than throw.
        for (Map<String, String> pingback : pingbacks.subList(from, pingbacks.size())) {
            if (event.equals(new JSONObject(pingback.get("data")).optString("event"))) {
                return pingback;
            }
        }
        return null;
    }
}
