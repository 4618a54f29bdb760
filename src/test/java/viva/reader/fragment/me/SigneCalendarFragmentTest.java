package viva.reader.fragment.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.MeHandleFragmentActivity;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.mine.activity.MeActivityMe;

/** Job 44: the sign-in calendar, opened by the sign button of the "me" page. */
@RunWith(RobolectricTestRunner.class)
public class SigneCalendarFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** The calendar cell whose sign label reads label, as the grid's adapter draws it; null if none. */
    static View cell(GridView grid, String label) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            TextView sign = (TextView) cell.findViewById(R.id.center_gridview_sign);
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
        final MeHandleFragmentActivity page = Robolectric.buildActivity(MeHandleFragmentActivity.class,
                Screens.started(MeHandleFragmentActivity.class)).setup().get();
        Replacements.await(() -> page.findViewById(R.id.sigen_gridview_center) != null);
        final GridView grid = (GridView) page.findViewById(R.id.sigen_gridview_center);
        Replacements.await(() -> grid.getAdapter() != null && cell(grid, "签到") != null);
        return page;
    }

    @Test
    public void theAwardIsOfferedUntilAWholeMonthIsSignedAndReadsReceivedOnceClaimed() throws Exception {
        int uid = PhoneLogin.login("13800002044");
        Replacements.content.signEarlierDays(uid);
        MeHandleFragmentActivity page = open();
        final TextView award = (TextView) page.findViewById(R.id.award_text_me);
        final View received = page.findViewById(R.id.award_text_me_havebeen);
        assertEquals("领取奖励", award.getText().toString());
        assertFalse(award.isEnabled());
        assertFalse(received.isShown());
        int closed = Screens.fill(award);

        cell((GridView) page.findViewById(R.id.sigen_gridview_center), "签到").performClick();
        Replacements.await(award::isEnabled);
        assertNotEquals(closed, Screens.fill(award));
        award.performClick();
        Replacements.await(received::isShown);
        assertEquals("已领取", ((TextView) received).getText().toString());
        assertFalse(award.isShown());
        assertTrue(Replacements.content.getGoods(uid).contains(802));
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
        final int signed = gold + 5;
        Replacements.await(() -> Replacements.content.getGold(uid) == signed
                && String.valueOf(signed).equals(goldText.getText().toString()));
        assertNull(cell(grid, "签到"));
        assertNotNull(cell(grid, "已签"));
    }
}
