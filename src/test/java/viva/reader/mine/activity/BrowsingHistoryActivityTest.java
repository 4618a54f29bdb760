/*
 * Robolectric tests of the reading history screen, BrowsingHistoryActivity, against the
 * replacement content server. Each test logs in with its own phone number and opens article 1001
 * first, then waits until the server has recorded that read, so the history has something to list.
 * The private helpers check two sides: lists builds every row of the screen's expandable list and
 * looks for a title in it, and read looks through the server's reportRead requests for a given uid
 * and article. The tests cover clearing the history, which is checked on the screen and on the
 * server, and recovering from the offline error page.
 */
package viva.reader.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.ArticleActivity;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;

/** The reading history ("浏览记录" on the "me" page). */
@RunWith(RobolectricTestRunner.class)
public class BrowsingHistoryActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /**
     * Each child row is built through the adapter with no view to reuse and searched with
     * Screens.contains, which also matches text that is not shown, so rows are found whether or
     * not the list has laid them out.
     */
    private static boolean lists(ExpandableListView list, String title) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (Screens.contains(adapter.getChildView(g, c, false, null, list), title)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both the article id and the uid must match; the uid is compared as a string because the
     * recorded request parameters are strings.
     */
    private static boolean read(int uid, String id) {
        List<Map<String, String>> reads = Replacements.content.getRequests("reportRead");
        for (Map<String, String> r : reads) {
            if (id.equals(r.get("id")) && String.valueOf(uid).equals(r.get("uid"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anArticleReadIsListedAndTheHistoryCanBeCleared() throws Exception {
        final int uid = PhoneLogin.login("13800000051");
        ArticleActivity.invoke(RuntimeEnvironment.getApplication(), "1001", 1, false, "", "", "");
        Robolectric.buildActivity(ArticleActivity.class, Screens.started(ArticleActivity.class)).setup();
        // Waiting for the server to record the read keeps the history screen from loading before
        // the entry exists.
        Replacements.await(() -> read(uid, "1001"));

        MeTab.open().findViewById(R.id.me_layout_history).performClick();
        final BrowsingHistoryActivity history = Robolectric.buildActivity(BrowsingHistoryActivity.class,
                Screens.started(BrowsingHistoryActivity.class)).setup().get();
        final ExpandableListView list = (ExpandableListView) history.findViewById(R.id.history_listview);
        // The adapter is null until the first load is answered, hence the null check before
        // searching for the title.
        Replacements.await(() -> list.getExpandableListAdapter() != null && lists(list, "城市清晨"));
        assertEquals(View.VISIBLE, list.getVisibility());

        history.findViewById(R.id.history_clear_all).performClick();
        // The wait lasts until the confirmation dialog and its right button both exist, since the
        // button is clicked next.
        Replacements.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right).performClick();
        Replacements.await(() -> history.findViewById(R.id.no_data_empty).getVisibility() == View.VISIBLE);

        // the server forgot it too: the page opened again lists nothing
        final int loads = Replacements.content.getRequests("getHistoryList").size();
        final BrowsingHistoryActivity again = Robolectric.buildActivity(BrowsingHistoryActivity.class).setup().get();
        Replacements.await(() -> Replacements.content.getRequests("getHistoryList").size() > loads
                && again.findViewById(R.id.no_data_empty).getVisibility() == View.VISIBLE);
        // The empty view alone could be shown during a load; this checks the list itself after the
        // new load.
        assertFalse(lists((ExpandableListView) again.findViewById(R.id.history_listview), "城市清晨"));
    }

    /** Offline the page shows its error page; a retry once online, answered with a short page, shows the list without the loading panel. */
    @Test
    public void aRetryAfterTheErrorPageHidesTheLoadingPanel() throws Exception {
        final int uid = PhoneLogin.login("13800000151");
        ArticleActivity.invoke(RuntimeEnvironment.getApplication(), "1001", 1, false, "", "", "");
        Robolectric.buildActivity(ArticleActivity.class, Screens.started(ArticleActivity.class)).setup();
        Replacements.await(() -> read(uid, "1001"));
        Screens.online(false);
        try {
            final BrowsingHistoryActivity history = Robolectric.buildActivity(BrowsingHistoryActivity.class).setup().get();
            // Offline, the error layout is already visible right after setup.
            assertEquals(View.VISIBLE, history.findViewById(R.id.net_connection_channel_linearlayout).getVisibility());
            Screens.online(true);
            history.findViewById(R.id.discover_net_error_flush_text).performClick();
            final ExpandableListView list = (ExpandableListView) history.findViewById(R.id.history_listview);
            Replacements.await(() -> list.getExpandableListAdapter() != null && lists(list, "城市清晨"));
            assertEquals(View.VISIBLE, list.getVisibility());
            assertEquals(View.GONE, history.findViewById(R.id.loading).getVisibility());
        } finally {
            // Restores the network even when an assertion fails, so later tests are not left
            // offline.
            Screens.online(true);
        }
    }
}
