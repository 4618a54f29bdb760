package viva.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.fragment.community.Rows;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.mine.PhoneLogin;
import viva.reader.widget.XListView;

/** The home tab's channel feeds and the "我的" channel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HomeChannelsTest {

    @Test
    public void swipesBetweenChannelsPullsToRefreshAndLoadsOlderItems() throws Exception {
        final int uid = PhoneLogin.visitor();
        final InterestPageFragmentActivity home = Home.open();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.interest_page_container);
        // a new start moves on from "我的" to the channel beside it
        Home.await(() -> pager.getCurrentItem() == 1 && Home.shows(page(home, 1), "城市清晨"));

        // a swipe to the next channel loads its feed; back on "推荐"
        pager.setCurrentItem(2);
        Home.await(() -> Home.shows(page(home, 2), "周末去爬山"));
        pager.setCurrentItem(1);
        Home.await(() -> Home.shows(page(home, 1), "城市清晨"));
        assertEquals("推荐", home.getTagModel().getName());
        final XListView list = (XListView) page(home, 1).findViewById(R.id.fragment_homepage_maincontains_refreshlistview);
        // the vote among its items shows its picture
        assertEquals(View.VISIBLE, Rows.with(list, "年度好书").findViewById(R.id.template116_imageview).getVisibility());
        final int loads = requests("newdatalist", uid, "1001").size();

        // pulled down at the top, the feed asks for what is newer than it holds
        Home.drag(list, 600);
        Home.await(() -> requests("newdatalist", uid, "1001").size() > loads);
        Map<String, String> pull = requests("newdatalist", uid, "1001").get(loads);
        assertTrue(pull.toString(), Long.parseLong(pull.get("nt")) > 0);
        // its answer is in the list before the list is scrolled to its end
        Home.await(() -> !list.mPullRefreshing);

        // scrolled to its end, it asks for the page before the oldest item it holds
        final int pulls = requests("newdatalist", uid, "1001").size();
        list.setSelection(list.getCount() - 1);
        Home.drag(list, -60);
        Home.await(() -> requests("newdatalist", uid, "1001").size() > pulls);
        assertTrue(Long.parseLong(requests("newdatalist", uid, "1001").get(pulls).get("ot")) > 0);
        // the older page adds to the list, which stays at its end: the last block stays on screen
        final ChannelFragment channel = (ChannelFragment) home.pagerAdapter.getCachedFragment(1);
        Home.await(() -> !channel.loadingMore);
        Home.frames(list, 100);
        assertTrue(list.getLastVisiblePosition() + " of " + list.getCount(), list.getLastVisiblePosition() >= list.getCount() - 2);
    }

    @Test
    public void theMineChannelShowsTheUsersNumbersAndTheSubscribedChannels() throws Exception {
        final int uid = PhoneLogin.visitor();
        final InterestPageFragmentActivity home = Home.open();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.interest_page_container);
        Home.await(() -> pager.getCurrentItem() == 1);
        // back to "我的" from its button in the channel bar
        ((RadioGroup) home.findViewById(R.id.interest_page_category_group)).getChildAt(0).performClick();
        Home.await(() -> pager.getCurrentItem() == 0 && Home.shows(page(home, 0), "周末去爬山"));

        // the feed opens with the first block of the first subscribed channel, the personal one
        View mine = page(home, 0);
        assertTrue(home.pagerAdapter.getCachedFragment(0) instanceof ChannelMineFragment);
        assertTrue(Home.shows(mine, "为你推荐"));
        assertFalse(requests("newdatalist", uid, "143").isEmpty());
        // the header's text entry: the first operation of getLatestPageant
        Home.await(() -> Home.shows(mine, "年度好书"));
        // above it, the user's numbers from personal_info
        assertFalse(requests("personal_info", uid, null).isEmpty());
        assertEquals(String.valueOf(Replacements.content.getGold(uid)),
                ((TextView) mine.findViewById(R.id.xlistview_mine_information_gold)).getText().toString());
    }

    /** A pull the server leaves unanswered ends as an empty answer does: the "nothing new" toast, the feed kept. */
    @Test
    public void aPullTheServerLeavesUnansweredSaysNothingIsNewAndKeepsTheFeed() throws Exception {
        PhoneLogin.visitor();
        final InterestPageFragmentActivity home = Home.open();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.interest_page_container);
        Home.await(() -> pager.getCurrentItem() == 1 && Home.shows(page(home, 1), "城市清晨"));
        final XListView list = (XListView) page(home, 1).findViewById(R.id.fragment_homepage_maincontains_refreshlistview);
        final String none = home.getString(R.string.channel_tip_none_text);

        Replacements.content.stop();
        try {
            Home.drag(list, 600);
            Home.await(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Replacements.content.start();
        }
        assertFalse(list.mPullRefreshing);
        assertTrue(Home.shows(page(home, 1), "城市清晨"));
    }

    /** A pull on "我的" the server leaves unanswered leaves the channel able to load its older page afterwards. */
    @Test
    public void theMineChannelLoadsItsOlderPageAfterAPullTheServerLeftUnanswered() throws Exception {
        final int uid = PhoneLogin.visitor();
        final InterestPageFragmentActivity home = Home.open();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.interest_page_container);
        Home.await(() -> pager.getCurrentItem() == 1);
        ((RadioGroup) home.findViewById(R.id.interest_page_category_group)).getChildAt(0).performClick();
        Home.await(() -> pager.getCurrentItem() == 0 && Home.shows(page(home, 0), "周末去爬山"));
        final ChannelMineFragment mine = (ChannelMineFragment) home.pagerAdapter.getCachedFragment(0);
        final XListView list = (XListView) page(home, 0).findViewById(R.id.fragment_channel_mine_list);

        Replacements.content.stop();
        try {
            Home.drag(list, 600);
            // the pull is over: answered, or given up by its 60 s timeout
            Home.await(() -> mine.refreshDone);
        } finally {
            Replacements.content.start();
        }
        // a tap on the list's footer asks for the page before the oldest item it holds
        final int loads = requests("newdatalist", uid, "143").size();
        list.setSelection(list.getCount() - 1);
        Home.frames(list, 500);
        list.mFooterView.performClick();
        Home.await(() -> requests("newdatalist", uid, "143").size() > loads);
        assertTrue(Long.parseLong(requests("newdatalist", uid, "143").get(loads).get("ot")) > 0);
    }

    /** Once the older page of "推荐" is in, its head ad and its direct ad stay at the rows blocks gives them. */
    @Test
    public void theFeedAdsKeepTheirRowsAfterTheOlderPage() throws Exception {
        final int uid = PhoneLogin.visitor();
        final InterestPageFragmentActivity home = Home.open();
        final ViewPager pager = (ViewPager) home.findViewById(R.id.interest_page_container);
        Home.await(() -> pager.getCurrentItem() == 1 && Home.shows(page(home, 1), "城市清晨"));
        final ChannelFragment channel = (ChannelFragment) home.pagerAdapter.getCachedFragment(1);
        final XListView list = (XListView) page(home, 1).findViewById(R.id.fragment_homepage_maincontains_refreshlistview);
        // the head ad under the banner and its title, the direct ad after the second block, the last row
        assertEquals(2, adRow(channel, 10002));
        final int direct = adRow(channel, 10001);
        assertEquals(channel.mAdapter.getCount() - 1, direct);

        final int loads = requests("newdatalist", uid, "1001").size();
        list.setSelection(list.getCount() - 1);
        Home.drag(list, -60);
        Home.await(() -> requests("newdatalist", uid, "1001").size() > loads && !channel.loadingMore);
        assertEquals(2, adRow(channel, 10002));
        assertEquals(direct, adRow(channel, 10001));
    }

    /** The adapter's row of the ad in the block of that template blocks holds, -1 if no row has it. */
    private static int adRow(ChannelFragment channel, int template) {
        for (TopicBlock block : channel.blocks) {
            for (int i = 0; block.getTemplate() == template && i < channel.mAdapter.getCount(); i++) {
                if (channel.mAdapter.getItem(i) == block.getTopicItems().get(0)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static View page(InterestPageFragmentActivity home, int position) {
        return home.pagerAdapter.getCachedFragment(position) == null ? null
                : home.pagerAdapter.getCachedFragment(position).getView();
    }

    /** The user's requests to an endpoint so far, those for one id when id is given. */
    private static List<Map<String, String>> requests(String endpoint, int uid, String id) {
        List<Map<String, String>> l = new ArrayList<Map<String, String>>();
        for (Map<String, String> r : Replacements.content.getRequests(endpoint)) {
            if (String.valueOf(uid).equals(r.get("uid")) && (id == null || id.equals(r.get("id")))) {
                l.add(r);
            }
        }
        return l;
    }
}
