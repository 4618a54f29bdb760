package viva.reader.fragment.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.home.CommunityActivity;
import viva.reader.mine.Screens;
import viva.reader.network.NetworkManager;
import viva.reader.util.PausableThreadPoolExecutor;
import viva.reader.widget.XListView;

/**
 * A user's home page, opened from the community tab's experts page; following and unfollowing them is
 * kept by the server, so their page opened again and their fans page show it; a page with no 动态 says so.
 */
@RunWith(RobolectricTestRunner.class)
public class TaCommunityActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    private static TaCommunityActivity openExpert(String nickName) throws Exception {
        CommunityActivity tab = CommunityTab.open();
        tab.findViewById(2).performClick();
        final AbsListView experts = CommunityTab.page(tab, CommunityMasterFragement.class).refreshListView;
        Replacements.await(() -> Rows.shows(experts, nickName));
        Rows.with(experts, nickName).performClick();
        return Robolectric.buildActivity(TaCommunityActivity.class, Screens.started(TaCommunityActivity.class)).setup().get();
    }

    @Test
    public void followingAUserFromTheirHomePage() throws Exception {
        final int follower = Accounts.login("13800000057");
        final TaCommunityActivity page = openExpert("晨跑者");
        Replacements.await(() -> "晨跑者".equals(Screens.text(page, R.id.ta_community_nickname)));
        assertEquals(View.VISIBLE, page.followButton.getVisibility());
        assertEquals(0, page.followState);

        page.followButton.performClick();
        Replacements.await(() -> page.followState == 1);
        List<Map<String, String>> follows = Replacements.content.getRequests("follow");
        assertEquals("1", follows.get(follows.size() - 1).get("type"));
        assertEquals("9001", follows.get(follows.size() - 1).get("userid"));

        // the follow is kept: the page opened again shows it
        final TaCommunityActivity again = openExpert("晨跑者");
        Replacements.await(() -> again.followState == 1);

        // the user's fans page, pulled to refresh, lists the follower; unfollowing takes them off again
        page.findViewById(R.id.ta_tab_four).performClick();
        final CommunityFansFragment fansPage = CommunityTab.page(page, CommunityFansFragment.class);
        final XListView fans = (XListView) fansPage.getView().findViewById(R.id.community_list);
        final String name = Replacements.content.getNickName(follower);
        fansPage.onRefresh(fans);
        Replacements.await(() -> Rows.shows(fans, name));

        page.followButton.performClick();
        Replacements.await(() -> page.followState == 0);
        follows = Replacements.content.getRequests("follow");
        assertEquals("0", follows.get(follows.size() - 1).get("type"));
        fansPage.onRefresh(fans);
        Replacements.await(() -> !Rows.shows(fans, name));
    }

    @Test
    public void aPageWithNoTracksSaysSo() throws Exception {
        final int reader = Accounts.login("13800000157");
        final Intent own = new Intent(RuntimeEnvironment.getApplication(), TaCommunityActivity.class).putExtra("id", reader);
        final TaCommunityActivity page = Robolectric.buildActivity(TaCommunityActivity.class, own).setup().get();
        final View empty = CommunityTab.page(page, CommunityTrackFragment.class).getView().findViewById(R.id.community_track_empty);
        Replacements.await(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(Screens.contains(empty, "暂无动态"));
    }

    @Test
    public void theBackgroundPicturesArriveOnTheMainThreadWithTheirGridsNotice() throws Exception {
        final int reader = Accounts.login("13800000257");
        final Intent own = new Intent(RuntimeEnvironment.getApplication(), TaCommunityActivity.class).putExtra("id", reader);
        final TaCommunityActivity page = Robolectric.buildActivity(TaCommunityActivity.class, own).setup().get();
        page.findViewById(R.id.ta_community_menu).performClick();
        // the background pictures are asked for once their page is up; then the answer is taken in by a network
        // thread while the main thread does nothing
        PausableThreadPoolExecutor http = httpThreads();
        http.pause();
        try {
            page.menuPopup.getContentView().findViewById(R.id.ta_community_menu_bg).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            http.resume();
        }
        drained(http);
        // the pictures' list still holds what its grid was told of
        final GridView grid = (GridView) page.getSupportFragmentManager().findFragmentById(R.id.community_framelayout)
                .getView().findViewById(R.id.recommend_theme_grid);
        assertEquals(grid.getCount(), grid.getAdapter().getCount());
        // the default background and the server's six pictures
        Replacements.await(() -> grid.getCount() == 7);
    }

    /** Waits, without running the main thread, until the network threads have handled every request. */
    private static void drained(PausableThreadPoolExecutor http) throws InterruptedException {
        long end = System.nanoTime() + 30_000_000_000L;
        while ((http.getActiveCount() > 0 || !http.getQueue().isEmpty()) && System.nanoTime() < end) {
            Thread.sleep(20);
        }
    }

    private static PausableThreadPoolExecutor httpThreads() {
        return ReflectionHelpers.getField(NetworkManager.getInstance(RuntimeEnvironment.getApplication(), null, null),
                "httpExecutor");
    }
}
