package viva.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;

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
}
