/*
 * Checks two ways of subscribing to a magazine from discovery screens: a MagazineActivity group's
 * more link opening DiscoverDetailActivity, and CategoryActivity opened with manage type 102,
 * listing entries beside categories. Each ticks an unsubscribed entry's box through subscribe and
 * waits until Replacements holds the subscription for the visitor's uid. The first test then opens
 * the home screen and checks its channel bar names.
 */
package viva.reader.activity.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.CategoryActivity;
import viva.reader.home.Home;
import viva.reader.home.MagazineActivity;
import viva.reader.mine.PhoneLogin;

/** Discovering magazines and channels: a discover set's page, and the category page. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverDetailActivityTest {

    @Test
    public void aSetsMoreOpensItsPageFromTheServerWhereAMagazineIsSubscribedAndThePersonalChannelKeepsItsName() throws Exception {
        final int uid = PhoneLogin.visitor();
        final MagazineActivity magazines = Robolectric.buildActivity(MagazineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MagazineActivity.class)).setup().get();
        // The more link appears only after the group data arrives, so it is awaited before the
        // click.
        Home.await(() -> magazines.findViewById(R.id.mag_remit_group_more) != null);
        magazines.findViewById(R.id.mag_remit_group_more).performClick();

        // The click only records the start; the intent is taken from the shadow and built by hand,
        // so its extras reach DiscoverDetailActivity.
        Intent started = shadowOf(magazines).getNextStartedActivity();
        assertEquals(DiscoverDetailActivity.class.getName(), started.getComponent().getClassName());
        DiscoverDetailActivity detail = Robolectric.buildActivity(DiscoverDetailActivity.class, started).setup().get();
        final ListView list = (ListView) detail.findViewById(R.id.discover_detail_list);
        // The list fills asynchronously, so the wait is on the 家居 row itself before the title and
        // the row are used.
        Home.await(() -> Home.row(list, "家居") != null);
        assertEquals("热门杂志", ((TextView) detail.findViewById(R.id.discover_detail_title)).getText().toString());

        subscribe(Home.row(list, "家居"));
        // Integer.valueOf(2).equals compares without unboxing what getSubscriptions returns for
        // 602, so a missing entry gives false and the wait goes on instead of throwing.
        Home.await(() -> Integer.valueOf(2).equals(Replacements.content.getSubscriptions(uid).get(602)));

        // the home bar after the change: the personal channel keeps the user's name for it
        RadioGroup bar = (RadioGroup) Home.open().findViewById(R.id.interest_page_category_group);
        // The names are read in child order, so the assert below also checks the channels' order.
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            names.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        // The first name is whatever nickname Replacements holds for this uid, so the expected
        // list follows it.
        assertEquals(Arrays.asList(Replacements.content.getNickName(uid), "推荐", "生活"), names);
    }

    @Test
    public void theMagazineCategoryPageListsTheFirstCategorysMagazines() throws Exception {
        final int uid = PhoneLogin.visitor();
        // as "杂志管理" of the mine tab opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra(CategoryActivity.KEY_MANAGE_TYPE, 102);
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        final ListView entries = (ListView) category.findViewById(R.id.media_discover_entry_list);
        final View categories = category.findViewById(R.id.media_discover_category_list);
        // Entries and categories load separately; the wait covers both lists before the tap.
        Home.await(() -> Home.row(entries, "旅行家") != null && Home.shows(categories, "旅游"));

        subscribe(Home.row(entries, "旅行家"));
        // Same check as the first test, for id 601.
        Home.await(() -> Integer.valueOf(2).equals(Replacements.content.getSubscriptions(uid).get(601)));
    }

    /** Ticks the subscribe box of an entry that is not subscribed. */
    private static void subscribe(View row) {
        CheckBox box = (CheckBox) row.findViewById(R.id.discover_detail_detail_istrue);
        // Asserting unchecked first makes the click a subscribe, not a toggle back to
        // unsubscribed.
        assertFalse(box.isChecked());
        box.performClick();
    }
}
