/*
 * Signs a user in on the calendar, then claims the daily sign-in task's gold on the task screen.
 * The gold total the server holds is compared with the one shown. Gold is read per uid from
 * Replacements.content, so each expected value is the starting gold plus 5 for each step, as
 * traced below. A second test follows the task screen's rules button to its WebView and fetches
 * the loaded page over HTTP.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URL;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.mine.activity.MeActivityMe;

/** Tasks and their gold, opened from "我的成就" on the "me" page, and the task rules. */
@RunWith(RobolectricTestRunner.class)
public class TaskAcitvityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** The row of the daily task titled title, as the task list's adapter draws it. */
    private static View dailyTask(ExpandableListView list, String title) {
        // Group 0 holds the daily tasks, and only its children are scanned.
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getChildrenCount(0); i++) {
            // Rows are built from the adapter with no recycled view, so the name field holds the
            // row's own title.
            View row = adapter.getChildView(0, i, false, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.task_list_layout_show_item_detail_name)).getText().toString())) {
                return row;
            }
        }
        // Throws when no row matches, so callers never get null.
        throw new AssertionError(title + " not listed");
    }

    @Test
    public void theGoldOfADoneTaskIsClaimed() throws Exception {
        final int uid = PhoneLogin.login("13800000046");
        // Signing in is expected to add 5 gold. With 100 gold at the start, signed is 105.
        final int signed = Replacements.content.getGold(uid) + 5;
        MeActivityMe me = MeTab.open();
        // the daily sign-in task is done by signing in on the calendar
        me.findViewById(R.id.me_layout_sign).performClick();
        final MeHandleFragmentActivity calendar = Robolectric.buildActivity(MeHandleFragmentActivity.class,
                Screens.started(MeHandleFragmentActivity.class)).setup().get();
        // The grid is awaited first and then its adapter, because the days load after the calendar
        // screen is set up.
        Replacements.await(() -> calendar.findViewById(R.id.sigen_gridview_center) != null);
        final GridView days = (GridView) calendar.findViewById(R.id.sigen_gridview_center);
        Replacements.await(() -> days.getAdapter() != null);
        // Every day cell whose sign text reads "签到" is clicked. The gold check below expects
        // exactly 5 to be added.
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            View day = days.getAdapter().getView(i, null, days);
            if ("签到".equals(((TextView) day.findViewById(R.id.center_gridview_sign)).getText().toString())) {
                day.performClick();
            }
        }
        Replacements.await(() -> Replacements.content.getGold(uid) == signed);

        ((LinearLayout) me.findViewById(R.id.new_me_fragment_gv_p_layout)).getChildAt(2).performClick();
        TaskAcitvity tasks = Robolectric.buildActivity(TaskAcitvity.class, Screens.started(TaskAcitvity.class)).setup().get();
        final ExpandableListView list = (ExpandableListView) tasks.findViewById(R.id.task_list_layout_show_detail_list);
        final TextView gold = (TextView) tasks.findViewById(R.id.task_list_layout_for_gold_number);
        Replacements.await(() -> list.getExpandableListAdapter() != null);
        // The total shown at the top must match the server's total after sign-in.
        assertEquals(String.valueOf(signed), gold.getText().toString());

        // Tapping the progress control of the finished sign-in task claims its reward.
        dailyTask(list, "每日签到").findViewById(R.id.task_list_layout_show_item_detail_progress).performClick();
        // Claiming adds 5 more, so in the example above 105 becomes 110.
        final int awarded = signed + 5;
        Replacements.await(() -> Replacements.content.getGold(uid) == awarded
                && String.valueOf(awarded).equals(gold.getText().toString()));
        // The counter of finished daily tasks now shows one.
        assertEquals("1", ((TextView) tasks.findViewById(R.id.task_list_layout_for_everyday_task_finish_count)).getText().toString());
    }

    /** 说明 shows the task rules, the page the app ships, asked of this machine's content replacement. */
    @Test
    public void theRulesPageIsAskedOfThisMachine() throws Exception {
        PhoneLogin.login("13800001046");
        ((LinearLayout) MeTab.open().findViewById(R.id.new_me_fragment_gv_p_layout)).getChildAt(2).performClick();
        TaskAcitvity tasks = Robolectric.buildActivity(TaskAcitvity.class, Screens.started(TaskAcitvity.class)).setup().get();
        tasks.findViewById(R.id.task_list_layout_top_right).performClick();
        TaskInfomationActivity rules = Robolectric.buildActivity(TaskInfomationActivity.class,
                Screens.started(TaskInfomationActivity.class)).setup().get();
        String url = shadowOf((WebView) rules.findViewById(R.id.user_helper_wb)).getLastLoadedUrl();
        // The page must come from this machine's local server.
        assertTrue(url, url.startsWith("http://127.0.0.1:18090/"));
        // A Scanner with the \A delimiter reads the whole response as one token, so the phrase is
        // searched in the full page text.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("每天签到、完成任务可以获得V币奖励"));
    }
}
