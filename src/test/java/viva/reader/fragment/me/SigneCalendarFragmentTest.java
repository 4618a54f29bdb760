/*
 * Drives the sign-in calendar under Robolectric against the replacement servers. open() taps the
 * me page's sign button, builds the started calendar activity and waits for its grid and adapter.
 * cell then finds a day by the sign label the adapter draws on it. One test signs today to
 * complete the month, claims the award through the address form and reopens the calendar to see it
 * received. The other checks that signing adds gold and relabels the day.
 */
package viva.reader.fragment.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.AwardidInfoAcitivty;
import viva.reader.activity.MeHandleFragmentActivity;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.mine.activity.MeActivityMe;

/** The sign-in calendar, opened by the sign button of the "me" page. */
@RunWith(RobolectricTestRunner.class)
public class SigneCalendarFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** The calendar cell whose sign label reads label, as the grid's adapter draws it; null if none. */
    static View cell(GridView grid, String label) {
        // Each cell is inflated anew from the adapter with a null convertView, so the labels
        // reflect the adapter's current data.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView sign = (TextView) cell.findViewById(R.id.center_gridview_sign);
            // A cell matches only while its sign label is visible and reads exactly the label.
            if (sign.getVisibility() == View.VISIBLE && label.equals(sign.getText().toString())) {
                return cell;
            }
        }
        return null;
    }

    /** The sign calendar opened from the "me" page's sign button, its month loaded. */
    private static MeHandleFragmentActivity open() throws Exception {
        MeActivityMe me = MeTab.open();
        me.findViewById(R.id.me_layout_sign).performClick();
        // The tap only records the start, so the activity is built from the intent Screens.started
        // captured.
        final MeHandleFragmentActivity page = Robolectric.buildActivity(MeHandleFragmentActivity.class,
                Screens.started(MeHandleFragmentActivity.class)).setup().get();
        Replacements.await(() -> page.findViewById(R.id.sigen_gridview_center) != null);
        final GridView grid = (GridView) page.findViewById(R.id.sigen_gridview_center);
        Replacements.await(() -> grid.getAdapter() != null);
        return page;
    }

    @Test
    public void theAwardIsOfferedUntilAWholeMonthIsSignedAndOnceClaimedReadsReceivedWithOneFewerLeft() throws Exception {
        int uid = PhoneLogin.login("13800002044");
        // The user's earlier days are marked signed on the server, so signing today is what
        // enables the award.
        Replacements.content.signEarlierDays(uid);
        MeHandleFragmentActivity page = open();
        final TextView award = (TextView) page.findViewById(R.id.award_text_me);
        assertEquals("领取奖励", award.getText().toString());
        // The award reads "领取奖励" but stays disabled before today is signed.
        assertFalse(award.isEnabled());
        assertFalse(page.findViewById(R.id.award_text_me_havebeen).isShown());
        // Screens.fill's value for the award is kept so the test can show it changes once the
        // award is enabled.
        int closed = Screens.fill(award);
        // The remaining count is parsed as a number so the reopened calendar can be checked
        // against it. For example, 10 here must read 9 after the claim.
        int left = Integer.parseInt(Screens.text(page, R.id.sigen_traffic_disc_count_two));

        cell((GridView) page.findViewById(R.id.sigen_gridview_center), "签到").performClick();
        Replacements.await(award::isEnabled);
        assertNotEquals(closed, Screens.fill(award));
        // the award, a red packet, is claimed with the name, phone and address form
        award.performClick();
        final AwardidInfoAcitivty form = Robolectric.buildActivity(AwardidInfoAcitivty.class,
                Screens.started(AwardidInfoAcitivty.class)).setup().get();
        ((EditText) form.findViewById(R.id.awardid_input_phone_number_et_name)).setText("王小明");
        ((EditText) form.findViewById(R.id.awardid_input_phone_number_et_phone_number)).setText("13800002044");
        ((EditText) form.findViewById(R.id.awardid_input_phone_number_et_address)).setText("北京市朝阳区1号");
        // Submitting the filled form sends the claim, and the wait below ends when the form
        // closes.
        form.findViewById(R.id.awardid_btn).performClick();
        Replacements.await(form::isFinishing);
        // The claimed award is recorded on the server as good 802 among the user's goods.
        assertTrue(Replacements.content.getGoods(uid).contains(802));

        // opened again, the calendar reads received, with one fewer left
        MeHandleFragmentActivity again = open();
        assertEquals("已领取", Screens.text(again, R.id.award_text_me_havebeen));
        assertTrue(again.findViewById(R.id.award_text_me_havebeen).isShown());
        assertFalse(again.findViewById(R.id.award_text_me).isShown());
        assertEquals(String.valueOf(left - 1), Screens.text(again, R.id.sigen_traffic_disc_count_two));
    }

    @Test
    public void signingTodayEarnsTheSignGoldAndMarksTheDay() throws Exception {
        final int uid = PhoneLogin.login("13800000044");
        int gold = Replacements.content.getGold(uid);
        MeHandleFragmentActivity page = open();
        final GridView grid = (GridView) page.findViewById(R.id.sigen_gridview_center);
        final TextView goldText = (TextView) page.findViewById(R.id.gold_num_sigen);
        assertEquals(String.valueOf(gold), goldText.getText().toString());

        cell(grid, "签到").performClick();
        // Signing earns 5 gold. For example, 100 before signing must read 105 both on the server
        // and in the page's gold label.
        final int signed = gold + 5;
        Replacements.await(() -> Replacements.content.getGold(uid) == signed
                && String.valueOf(signed).equals(goldText.getText().toString()));
        // After signing, no cell offers "签到" any more, and today's cell reads "已签".
        assertNull(cell(grid, "签到"));
        assertNotNull(cell(grid, "已签"));
    }
}
