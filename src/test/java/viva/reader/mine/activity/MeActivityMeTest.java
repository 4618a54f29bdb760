/*
 * Drives the "me" tab under Robolectric. Each test logs in through PhoneLogin (or as a visitor),
 * opens the tab with MeTab.open, clicks its views, and then checks which screens Screens.started
 * reports or which requests Replacements.content recorded. Replacements is started once per class
 * before any test. Text that fills in after the profile loads, such as the nickname and gold, is
 * waited for with Replacements.await. Each test logs in with a phone number no other test in the
 * class uses.
 */
package viva.reader.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.MeHandleFragmentActivity;
import viva.reader.activity.TaskAcitvity;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.meta.Login;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;

/** The "me" page. */
@RunWith(RobolectricTestRunner.class)
public class MeActivityMeTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once for the whole class, so every test shares the same Replacements.content
        // records.
        Replacements.start();
    }

    @Test
    public void showsTheServersProfileAndOpensItsEntries() throws Exception {
        final int uid = PhoneLogin.login("13800000041");
        MeActivityMe me = MeTab.open();
        final TextView name = (TextView) me.findViewById(R.id.me_layout_new_user_name);
        final TextView gold = (TextView) me.findViewById(R.id.me_layout_new_user_gold);
        // The profile arrives asynchronously, so the test waits until both lines match. For uid 7,
        // the name must read "用户7" and the gold line must read "金币：" followed by the gold the
        // server holds for uid 7.
        Replacements.await(() -> ("用户" + uid).equals(name.getText().toString())
                && ("金币：" + Replacements.content.getGold(uid)).equals(gold.getText().toString()));

        // the menu: "我的成就" (entry 2) opens the tasks for a logged-in user
        LinearLayout grid = (LinearLayout) me.findViewById(R.id.new_me_fragment_gv_p_layout);
        assertEquals("我的成就", ((TextView) grid.getChildAt(2).findViewById(R.id.new_me_fragment_item_tv)).getText().toString());
        grid.getChildAt(2).performClick();
        assertNotNull(Screens.started(TaskAcitvity.class));
        // sign-in opens the calendar page of the "me" pages
        me.findViewById(R.id.me_layout_sign).performClick();
        Intent sign = Screens.started(MeHandleFragmentActivity.class);
        // The lookup defaults to 0, so a missing toIndexView extra fails the check against 2.
        assertEquals(2, sign.getIntExtra("toIndexView", 0));
        me.findViewById(R.id.me_layout_history).performClick();
        assertNotNull(Screens.started(BrowsingHistoryActivity.class));
    }

    @Test
    public void theMeEntryOpensTheUsersOwnCommunityPage() throws Exception {
        final int uid = PhoneLogin.login("13800002041");
        MeActivityMe me = MeTab.open();
        me.findViewById(R.id.me_layout_me).performClick();
        // The community page is built from the intent the click started, so it receives the extras
        // the app put there.
        final TaCommunityActivity page = Robolectric.buildActivity(TaCommunityActivity.class,
                Screens.started(TaCommunityActivity.class)).setup().get();
        Replacements.await(() -> ("用户" + uid).equals(Screens.text(page, R.id.ta_community_nickname)));
    }

    @Test
    public void aVisitorIsSentToTheLoginScreenInsteadOfTheHistory() throws Exception {
        PhoneLogin.visitor();
        MeActivityMe me = MeTab.open();
        // The returned list is discarded. The list read after the click is then compared against
        // what the history click started.
        Screens.startedNames();
        me.findViewById(R.id.me_layout_history).performClick();
        List<String> starts = Screens.startedNames();
        assertTrue(starts.contains(UserLoginActivityNew.class.getName()));
        assertFalse(starts.contains(BrowsingHistoryActivity.class.getName()));
    }

    /** A new nickname is sent with the user's own session id, as the other requests carry it. */
    @Test
    public void aNewNicknameIsSentWithTheUsersSession() throws Exception {
        PhoneLogin.login("13800003041");
        MeActivityMe me = MeTab.open();
        // Counting the earlier change_nickname requests lets the test pick out the one this save
        // sends. It sits at index asked once the list grows past that size.
        int asked = Replacements.content.getRequests("change_nickname").size();
        me.findViewById(R.id.me_layout_new_user_name).performClick();
        // Clicking the name opens one dialog, and its change-nickname entry opens a second dialog
        // with the text field. Each getLatestDialog call takes the newest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.me_person_change_nickname).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.me_nickname_ed)).setText("新昵称");
        edit.findViewById(R.id.me_nickname_save).performClick();
        Replacements.await(() -> Replacements.content.getRequests("change_nickname").size() > asked);
        Map<String, String> sent = Replacements.content.getRequests("change_nickname").get(asked);
        // The sid sent must equal the session id Login.getSessionId reads for this login.
        assertEquals(Login.getSessionId(me), sent.get("sid"));
        assertEquals("新昵称", sent.get("nickname"));
    }
}
