/*
 * Tests of MagazineActivity's recommendation list and its bar of subscribed magazines. Helpers
 * find a magazine's checkbox through its name's parent, a bar button by its text inside
 * magazine_category_group, and set names by asking the list adapter for each row's view. The tests
 * subscribe with a checkbox, wait for the server map and then the bar button, and open that
 * magazine's page. They also unsubscribe from that page and check that the bar button goes away,
 * and open magazine management with the manage button.
 */
package viva.reader.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.home.Home;
import viva.reader.home.MagazineActivity;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;

/** The magazine tab - the recommendation page, the magazine bar and one page per subscribed magazine. */
@RunWith(RobolectricTestRunner.class)
public class MagazineShelfTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** The subscribe box beside a magazine's name on the recommendation page. */
    static CheckBox subscribeBox(View root, String magazine) {
        TextView name = Screens.withText(root, magazine);
        // Returns null while the name is not shown yet, so callers can poll this inside await
        // without a NullPointerException.
        return name == null ? null : (CheckBox) ((View) name.getParent()).findViewById(R.id.mag_remit_child_subscribe);
    }

    static TextView barButton(MagazineActivity shelf, String name) {
        return Screens.withText(shelf.findViewById(R.id.magazine_category_group), name);
    }

    /** The names of the sets the recommendation page lists. */
    static List<String> setNames(MagazineActivity shelf) {
        ListView list = (ListView) shelf.findViewById(R.id.mag_remit_list);
        List<String> names = new ArrayList<String>();
        // Each row is built fresh with getView(i, null, list), so rows that are off screen are
        // included too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.mag_remit_group_name);
            // Rows with no group-name view, such as magazine rows, are skipped, so only set
            // headers are collected.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void aMagazineSubscribedOnTheRecommendationPageGetsItsOwnPageWithItsIssues() throws Exception {
        final int uid = PhoneLogin.visitor();
        final MagazineActivity shelf = Robolectric.buildActivity(MagazineActivity.class).setup().get();
        final View root = shelf.getWindow().getDecorView();
        Replacements.await(() -> subscribeBox(root, "旅行家") != null);
        // each discover set once: the magazines (hotMag), then the other sets (mtlist)
        assertEquals("[热门杂志, 频道]", setNames(shelf).toString());
        CheckBox box = subscribeBox(root, "旅行家");
        assertFalse(box.isChecked());

        box.performClick();
        // The server's value for brand 601 must be 2; a null from get simply keeps the await
        // polling.
        Replacements.await(() -> Integer.valueOf(2).equals(Replacements.content.getSubscriptions(uid).get(601)));
        // The bar button appears after the server update, so a separate await waits for it before
        // the click.
        Replacements.await(() -> barButton(shelf, "旅行家") != null);
        barButton(shelf, "旅行家").performClick();
        Replacements.await(() -> Screens.withText(root, "旅行家 十一月") != null);
        assertEquals("已订阅", Screens.text(shelf, R.id.brand_subscribe));
    }

    @Test
    public void unsubscribingOnTheMagazinesPageTakesItOffTheBar() throws Exception {
        final int uid = PhoneLogin.visitor();
        final MagazineActivity shelf = Robolectric.buildActivity(MagazineActivity.class).setup().get();
        final View root = shelf.getWindow().getDecorView();
        Replacements.await(() -> subscribeBox(root, "家居") != null);
        subscribeBox(root, "家居").performClick();
        Replacements.await(() -> barButton(shelf, "家居") != null);
        barButton(shelf, "家居").performClick();
        // The page's button must read "已订阅" before it is tapped again, so that this tap
        // unsubscribes.
        Replacements.await(() -> "已订阅".equals(Screens.text(shelf, R.id.brand_subscribe)));

        shelf.findViewById(R.id.brand_subscribe).performClick();
        Replacements.await(() -> !Replacements.content.getSubscriptions(uid).containsKey(602));
        // The bar button disappears only after the server has dropped 602, which the previous
        // await confirms.
        Replacements.await(() -> barButton(shelf, "家居") == null);
        // Once "家居" is gone, the bar holds exactly one child.
        assertEquals(1, ((RadioGroup) shelf.findViewById(R.id.magazine_category_group)).getChildCount());
    }

    @Test
    public void theManageButtonOpensMagazineManagementWithItsGroups() throws Exception {
        PhoneLogin.visitor();
        final MagazineActivity shelf = Robolectric.buildActivity(MagazineActivity.class).setup().get();
        Replacements.await(() -> subscribeBox(shelf.getWindow().getDecorView(), "旅行家") != null);
        shelf.findViewById(R.id.magazine_manage).performClick();
        Home.frames(shelf.findViewById(R.id.magazine_container), 200);
        assertTrue(Home.shows(shelf.findViewById(R.id.new_interest_tag_list), "频道"));
    }
}
