/*
 * Drives the property shop under Robolectric against the replacement servers, checking both what
 * the screens show and what Replacements.content records for the user. Each test logs a phone user
 * in, reaches the shop through openShop, and picks goods by their visible name through good, which
 * reads the tiles the list's adapter draws. Buying selects goods for sale, then the buy button
 * charges gold and moves them into the owned group. Wearing is only sent when the shop is left
 * with onBackPressed, so every wear check comes after leaving. Each test logs in a different
 * number, which keeps its user's gold, goods and worn list apart from the other tests'.
 */
package viva.reader.fragment.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.MeHandleFragmentActivity;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.mine.activity.MeActivityMe;

/** The property shop ("道具商店" on the "me" page): buy with gold, wear, retrieve. */
@RunWith(RobolectricTestRunner.class)
public class PropertyShopFragmentTest {

    /**
     * SLOTS and NAMES are parallel arrays: index i pairs one of the three good tiles in a list row
     * with that tile's name label.
     */
    private static final int[] SLOTS = {R.id.me_property_one, R.id.me_property_two, R.id.me_property_three};
    private static final int[] NAMES = {R.id.me_property_one_item_name, R.id.me_property_two_item_name,
            R.id.me_property_three_item_name};
    /**
     * Group positions in the expandable list: owned goods sit in group 0 and goods for sale in
     * group 1.
     */
    private static final int BOUGHT = 0, NOT_BOUGHT = 1;

    @BeforeClass
    public static void servers() throws Exception {
        // The replacement servers start once for the whole class, and every test runs against
        // them.
        Replacements.start();
    }

    private static MeHandleFragmentActivity openShop(final int uid) throws Exception {
        return openShop(MeTab.open(), uid);
    }

    /** Opens the shop from the "me" page once it shows the user's gold. */
    private static MeHandleFragmentActivity openShop(MeActivityMe me, final int uid) throws Exception {
        final TextView gold = (TextView) me.findViewById(R.id.me_layout_new_user_gold);
        // The entry is used only once the label reads "金币：" followed by the server's gold for this
        // user, for example "金币：100". That match shows the page has loaded the logged-in user.
        Replacements.await(() -> ("金币：" + Replacements.content.getGold(uid)).equals(gold.getText().toString()));
        // the page ignores a tap within half a second of the last one, so the entry is tapped until the shop starts
        final View entry = ((LinearLayout) me.findViewById(R.id.new_me_fragment_gv_p_layout)).getChildAt(3);
        // A one-element array lets the lambda below hand the captured intent back out.
        final Intent[] started = new Intent[1];
        Replacements.await(() -> {
            entry.performClick();
            return (started[0] = Screens.started(MeHandleFragmentActivity.class)) != null;
        });
        // Robolectric only records started activities, so the shop is built and set up from the
        // captured intent.
        final MeHandleFragmentActivity shop = Robolectric.buildActivity(MeHandleFragmentActivity.class, started[0])
                .setup().get();
        Replacements.await(() -> shop.findViewById(R.id.me_property_lv) != null);
        final ExpandableListView list = (ExpandableListView) shop.findViewById(R.id.me_property_lv);
        // Both groups are summed because a user may own nothing yet. The wait ends once either
        // group has rows.
        Replacements.await(() -> list.getExpandableListAdapter().getChildrenCount(BOUGHT)
                + list.getExpandableListAdapter().getChildrenCount(NOT_BOUGHT) > 0);
        return shop;
    }

    /** The tile of the good named name in a group of the shop list, as its adapter draws it; null if absent. */
    private static View good(MeHandleFragmentActivity shop, int group, String name) {
        ExpandableListView list = (ExpandableListView) shop.findViewById(R.id.me_property_lv);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int line = 0; line < adapter.getChildrenCount(group); line++) {
            // Passing a null convertView makes the adapter inflate a fresh row, so the scan sees
            // its current data.
            View row = adapter.getChildView(group, line, false, null, list);
            for (int i = 0; i < SLOTS.length; i++) {
                View slot = row.findViewById(SLOTS[i]);
                // Only visible tiles count, so a hidden tile's leftover label never matches.
                if (slot.getVisibility() == View.VISIBLE
                        && name.equals(((TextView) row.findViewById(NAMES[i])).getText().toString())) {
                    return slot;
                }
            }
        }
        // When no visible tile carries the name in that group, the result is null, which the
        // refusal test relies on with assertNull.
        return null;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aCrownIsBoughtWithGoldWornOnLeavingAndRetrievedAsOwned() throws Exception {
        final int uid = PhoneLogin.login("13800000047");
        final MeHandleFragmentActivity shop = openShop(uid);
        good(shop, NOT_BOUGHT, "金冠").performClick();
        // Selecting the crown fills the total with its price of 50 before anything is bought.
        assertEquals("50", ((TextView) shop.findViewById(R.id.me_property_total_gold)).getText().toString());
        shop.findViewById(R.id.me_property_buy).performClick();
        final TextView gold = (TextView) shop.findViewById(R.id.me_layout_person_gold_number);
        // Buying takes the 50 from the user's gold, and the shown balance reaches 50 once the
        // server answers.
        Replacements.await(() -> "50".equals(gold.getText().toString()));
        assertEquals(50, Replacements.content.getGold(uid));
        assertTrue(Replacements.content.getGoods(uid).contains(801));
        assertNotNull(good(shop, BOUGHT, "金冠"));

        shop.onBackPressed();
        // The worn list becomes [801] only after leaving, and the wait also requires the shop to
        // be finishing.
        Replacements.await(() -> Arrays.asList(801).equals(Replacements.content.getWorn(uid)) && shop.isFinishing());
        Replacements.await(() -> text(R.string.me_miter_wear_success).equals(ShadowToast.getTextOfLatestToast()));

        MeHandleFragmentActivity again = openShop(uid);
        View crown = good(again, BOUGHT, "金冠");
        assertNotNull(crown);
        // Reopened, the owned crown carries the selection mark in its tile, showing it is worn.
        assertEquals(View.VISIBLE, crown.findViewById(R.id.me_property_one_selection).getVisibility());
    }

    @Test
    public void buyingPastTheGoldHeldIsRefused() throws Exception {
        final int uid = PhoneLogin.login("13800001047");
        MeHandleFragmentActivity shop = openShop(uid);
        // The count of property_buy requests is snapshotted here so the test can show the refused
        // purchase sent none.
        int buys = Replacements.content.getRequests("property_buy").size();
        good(shop, NOT_BOUGHT, "星星").performClick();
        // The star costs 500 while this user holds 100. The shop refuses it locally with a toast,
        // leaving the request count, the gold and the owned group unchanged.
        assertEquals("500", ((TextView) shop.findViewById(R.id.me_property_total_gold)).getText().toString());
        shop.findViewById(R.id.me_property_buy).performClick();
        assertEquals(text(R.string.error_me_property_buy_balance), ShadowToast.getTextOfLatestToast());
        assertEquals(buys, Replacements.content.getRequests("property_buy").size());
        assertEquals(100, Replacements.content.getGold(uid));
        assertNull(good(shop, BOUGHT, "星星"));
    }

    @Test
    public void aPropTakenOffLeavesTheHeaderAndStaysOffAfterARestart() throws Exception {
        final int uid = PhoneLogin.login("13800002047");
        MeActivityMe me = MeTab.open();
        MeHandleFragmentActivity shop = openShop(me, uid);
        good(shop, NOT_BOUGHT, "金冠").performClick();
        good(shop, NOT_BOUGHT, "花环").performClick();
        shop.findViewById(R.id.me_property_buy).performClick();
        // A final copy for the lambda, because shop is reassigned when the shop is opened again.
        final MeHandleFragmentActivity bought = shop;
        Replacements.await(() -> good(bought, BOUGHT, "花环") != null && good(bought, BOUGHT, "金冠") != null);
        shop.onBackPressed();
        Replacements.await(() -> Arrays.asList(801, 802).equals(Replacements.content.getWorn(uid)));
        // The same me page is passed to both openShop calls, so its header can be watched changing
        // as props are worn and taken off.
        final View crown = me.findViewById(R.id.me_layout_new_header_upper_miter);
        Replacements.await(() -> crown.getVisibility() == View.VISIBLE);

        // the crown taken off: the header keeps only the wreath, also on the "me" page opened anew
        shop = openShop(me, uid);
        // Clicking an owned, worn good takes it off. Leaving then sends the worn list without 801.
        good(shop, BOUGHT, "金冠").performClick();
        shop.onBackPressed();
        Replacements.await(() -> Arrays.asList(802).equals(Replacements.content.getWorn(uid)));
        Replacements.await(() -> crown.getVisibility() == View.GONE);
        MeActivityMe restarted = MeTab.open();
        // Asserting "not visible" also accepts INVISIBLE as well as GONE on a freshly opened me
        // page.
        assertFalse(restarted.findViewById(R.id.me_layout_new_header_upper_miter).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.me_layout_new_header_middle_milter).getVisibility());
    }

    @Test
    public void aMePageOpenedAfterALoginShowsTheWornPropAndTitleStoredForTheUser() throws Exception {
        // The user starts as a visitor with the me page open, and logs in only afterwards.
        PhoneLogin.visitor();
        MeTab.open();
        // logged in with the "me" page open: the pages opened after it take the header from viva_user
        final int uid = PhoneLogin.login("13800003047");
        MeHandleFragmentActivity shop = openShop(uid);
        good(shop, NOT_BOUGHT, "花环").performClick();
        shop.findViewById(R.id.me_property_buy).performClick();
        final MeHandleFragmentActivity bought = shop;
        Replacements.await(() -> good(bought, BOUGHT, "花环") != null);
        shop.onBackPressed();
        Replacements.await(() -> Arrays.asList(802).equals(Replacements.content.getWorn(uid)));

        MeActivityMe restarted = MeTab.open();
        final TextView gold = (TextView) restarted.findViewById(R.id.me_layout_new_user_gold);
        // The wait for the gold label shows the restarted page has loaded the logged-in user
        // before its header is checked.
        Replacements.await(() -> ("金币：" + Replacements.content.getGold(uid)).equals(gold.getText().toString()));
        View crown = restarted.findViewById(R.id.me_layout_new_header_upper_miter);
        View wreath = restarted.findViewById(R.id.me_layout_new_header_middle_milter);
        assertEquals(View.VISIBLE, wreath.getVisibility());
        // the wreath stands below the crown's place at the avatar's top: worn together, neither hides the other
        assertTrue(wreath.getTop() >= crown.getTop() + crown.getLayoutParams().height);
        assertEquals("新人", ((TextView) restarted.findViewById(R.id.me_layout_new_user_title)).getText().toString());
    }
}
