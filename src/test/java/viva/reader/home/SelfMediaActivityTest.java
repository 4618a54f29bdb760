package viva.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.meta.topic.TopicItem;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.network.NetworkManager;
import viva.reader.util.PausableThreadPoolExecutor;
import viva.reader.widget.Template151;

/** The self-media hub, opened from the magazine tab: an account found on its discover page is subscribed and gets a page. */
@RunWith(RobolectricTestRunner.class)
public class SelfMediaActivityTest {

    @Test
    public void anAccountSubscribedOnTheDiscoverPageGetsItsOwnPageWithItsFeed() throws Exception {
        final int uid = PhoneLogin.visitor();
        // the magazine tab's 长读号 button
        MagazineActivity shelf = Robolectric.buildActivity(MagazineActivity.class).setup().get();
        Screens.startedNames();
        shelf.findViewById(R.id.magazine_self_media).performClick();
        final SelfMediaActivity hub = Robolectric.buildActivity(SelfMediaActivity.class,
                Screens.started(SelfMediaActivity.class)).setup().get();
        final RadioGroup strip = (RadioGroup) hub.findViewById(R.id.self_media_category_group);
        // nothing subscribed yet: only the discover page, listing the accounts of the first category
        assertEquals(1, strip.getChildCount());
        final ListView entries = (ListView) hub.findViewById(R.id.media_discover_entry_list);
        Home.await(() -> Home.row(entries, "晨读") != null);
        assertTrue(Home.shows(hub.findViewById(R.id.media_discover_category_list), "长读号"));

        CheckBox box = (CheckBox) Home.row(entries, "晨读").findViewById(R.id.discover_detail_detail_istrue);
        assertFalse(box.isChecked());
        box.performClick();
        Home.await(() -> Integer.valueOf(10).equals(Replacements.content.getSubscriptions(uid).get(9201)));

        // the account's page comes first in the strip and shows its feed
        Home.await(() -> strip.getChildCount() == 2);
        assertEquals("晨读", ((TextView) strip.getChildAt(0)).getText().toString());
        final ViewPager pager = (ViewPager) hub.findViewById(R.id.self_media_container);
        Home.await(() -> pager.getCurrentItem() == 0 && hub.pagerAdapter.getCachedFragment(0) != null
                && Home.shows(hub.pagerAdapter.getCachedFragment(0).getView(), "城市清晨"));
    }

    @Test
    public void anAccountSubscribedFromAListRowRedrawsTheDiscoverPageAndThePagerStillTurns() throws Exception {
        PhoneLogin.visitor();
        MagazineActivity shelf = Robolectric.buildActivity(MagazineActivity.class).setup().get();
        Screens.startedNames();
        shelf.findViewById(R.id.magazine_self_media).performClick();
        final SelfMediaActivity hub = Robolectric.buildActivity(SelfMediaActivity.class,
                Screens.started(SelfMediaActivity.class)).setup().get();
        final ListView entries = (ListView) hub.findViewById(R.id.media_discover_entry_list);
        Home.await(() -> Home.row(entries, "晨读") != null);
        final int[] redrawn = {0};
        entries.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redrawn[0]++;
            }
        });
        // a self-media row (template 151) of a list on the hub: its box subscribes 山野
        TopicItem item = new TopicItem();
        item.setId(9202);
        item.setTitle("山野");
        Template151 row = (Template151) LayoutInflater.from(hub).inflate(R.layout.fragment_media_discover_item, null);
        row.getData(item, 0, 0);
        row.findViewById(R.id.template151_subscribe).performClick();

        // the discover list is redrawn, and the pager's next layout still finds its pages as they were
        assertEquals(1, redrawn[0]);
        hub.findViewById(R.id.self_media_container).requestLayout();
        Home.await(() -> !hub.findViewById(R.id.self_media_container).isLayoutRequested());
        assertEquals(1, ((RadioGroup) hub.findViewById(R.id.self_media_category_group)).getChildCount());
    }

    @Test
    public void theCategoriesArriveOnTheMainThreadWithTheirListsNotice() throws Exception {
        PhoneLogin.visitor();
        MagazineActivity shelf = Robolectric.buildActivity(MagazineActivity.class).setup().get();
        Screens.startedNames();
        shelf.findViewById(R.id.magazine_self_media).performClick();
        // the hub's requests wait until it is up; then their answers are all taken in by the network threads
        // while the main thread does nothing
        PausableThreadPoolExecutor http = httpThreads();
        http.pause();
        final SelfMediaActivity hub;
        try {
            hub = Robolectric.buildActivity(SelfMediaActivity.class, Screens.started(SelfMediaActivity.class)).setup().get();
        } finally {
            http.resume();
        }
        drained(http);
        // the category list still holds what its list view was told of (a layout pass now would not fail)
        ListView categories = (ListView) hub.findViewById(R.id.media_discover_category_list);
        assertEquals(categories.getCount(), categories.getAdapter().getCount());
        Home.await(() -> Home.shows(categories, "长读号"));
    }

    /** Waits, without running the main thread, until the network threads have handled every request. */
    private static void drained(PausableThreadPoolExecutor http) throws InterruptedException {
        long end = System.nanoTime() + 30_000_000_000L;
        while ((http.getActiveCount() > 0 || !http.getQueue().isEmpty()) && System.nanoTime() < end) {
            Thread.sleep(20);
        }
    }

    private static PausableThreadPoolExecutor httpThreads() {
        Context context = RuntimeEnvironment.getApplication();
        return ReflectionHelpers.getField(NetworkManager.getInstance(context, null, null), "httpExecutor");
    }
}
