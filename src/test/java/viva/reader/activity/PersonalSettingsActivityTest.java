/*
 * Drives the personal settings screen, entered by tapping the personal entry in SettingActivity.
 * The tap helper picks rows of the latest dialog's list by their text. The tests then check,
 * through the content replacement, what the server stored for the logged-in uid: the area as
 * province and district joined by a hyphen, the birthday as month and day, and the nickname, all
 * read back when the screen is opened again. Another test picks only a province, closes the
 * picker, and sees the stored area come back on screen while the server keeps it. The last test
 * logs out through the confirm dialog and checks that the screen finishes and the login id is no
 * longer the account's.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.app.VivaApplication;
import viva.reader.meta.Login;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.util.LoginUtil;

/** Personal settings, reached from the settings list. */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingsActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /**
     * Opening the settings list and clicking its personal entry starts the screen, which is then
     * built from that intent.
     */
    private static PersonalSettingsActivity open() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_personal).performClick();
        return Robolectric.buildActivity(PersonalSettingsActivity.class, Screens.started(PersonalSettingsActivity.class))
                .setup().get();
    }

    /** Taps the entry shown as text in the open picker. */
    private static void tap(String text) {
        // The picker is whichever dialog was shown last, so each call works on the list the
        // previous click or tap opened, for example the district list after 上海 is chosen.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.personal_picker_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so entries are found
            // even though the list is never laid out. Each row is cast to TextView.
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            if (text.equals(row.getText().toString())) {
                // The item click reaches the list's listener with both position and id set to the
                // index.
                list.performItemClick(row, i, i);
                return;
            }
        }
        // An entry missing from the picker fails the test with its text in the message.
        throw new AssertionError(text + " not in the picker");
    }

    @Test
    public void areaBirthdayAndNicknameAreSavedOnTheServerAndReadBack() throws Exception {
        final int uid = PhoneLogin.login("13800000042");
        PersonalSettingsActivity page = open();

        page.findViewById(R.id.personal_settings_area_layout).performClick();
        tap("上海");
        tap("徐汇");
        page.findViewById(R.id.personal_settings_birthday_layout).performClick();
        tap("5月");
        tap("20日");
        // Both values are saved asynchronously and awaited together: 上海 and 徐汇 give "上海-徐汇", and
        // 5月 and 20日 give "5月20日".
        Replacements.await(() -> "上海-徐汇".equals(Replacements.content.getSetting(uid, "area"))
                && "5月20日".equals(Replacements.content.getSetting(uid, "birthday")));

        page.findViewById(R.id.personal_settings_nickname_layout).performClick();
        // The nickname editor is the dialog that the layout click just showed.
        Dialog nickname = ShadowDialog.getLatestDialog();
        ((EditText) nickname.findViewById(R.id.me_nickname_ed)).setText("晨读者");
        nickname.findViewById(R.id.me_nickname_save).performClick();
        final TextView shown = (TextView) page.findViewById(R.id.personal_settings_nickname);
        // The shown name changes once the save completes, so it is awaited before the server's
        // nickname is checked.
        Replacements.await(() -> "晨读者".equals(shown.getText().toString()));
        assertEquals("晨读者", Replacements.content.getNickName(uid));

        // A second screen loads the values again. Area and birthday arrive asynchronously and are
        // awaited, while the nickname is expected as soon as the screen is set up.
        PersonalSettingsActivity again = open();
        final TextView area = (TextView) again.findViewById(R.id.personal_settings_area);
        final TextView birthday = (TextView) again.findViewById(R.id.personal_settings_birthday);
        Replacements.await(() -> "上海-徐汇".equals(area.getText().toString()) && "5月20日".equals(birthday.getText().toString()));
        assertEquals("晨读者", ((TextView) again.findViewById(R.id.personal_settings_nickname)).getText().toString());
    }

    @Test
    public void anAreaLeftWithoutItsCityIsDroppedAndTheStoredOneComesBack() throws Exception {
        // A separate phone number keeps this account's stored area apart from the first test's.
        final int uid = PhoneLogin.login("13800000142");
        PersonalSettingsActivity page = open();
        page.findViewById(R.id.personal_settings_area_layout).performClick();
        tap("上海");
        tap("徐汇");
        Replacements.await(() -> "上海-徐汇".equals(Replacements.content.getSetting(uid, "area")));

        page.findViewById(R.id.personal_settings_area_layout).performClick();
        tap("北京");
        final TextView area = (TextView) page.findViewById(R.id.personal_settings_area);
        // Choosing a province alone shows it at once, before any district is picked.
        assertEquals("北京", area.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.personal_picker_close).performClick();
        // Closing the picker without a district brings the stored "上海-徐汇" back on screen, and the
        // server's value stays as it was.
        Replacements.await(() -> "上海-徐汇".equals(area.getText().toString()));
        assertEquals("上海-徐汇", Replacements.content.getSetting(uid, "area"));
    }

    @Test
    public void loggingOutLeavesTheAccount() throws Exception {
        int account = PhoneLogin.login("13800000242");
        final PersonalSettingsActivity page = open();
        page.findViewById(R.id.personal_settings_logout).performClick();
        // The confirm dialog may appear after a delay, so the test waits until the latest dialog
        // has its right button.
        Replacements.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_right).performClick();
        // Logout and finishing both happen asynchronously, so the await covers both before the
        // asserts repeat them.
        Replacements.await(() -> !LoginUtil.isLogin(VivaApplication.getAppContext()) && page.isFinishing());
        assertFalse(LoginUtil.isLogin(VivaApplication.getAppContext()));
        assertTrue(page.isFinishing());
        // the app is a visitor now, not the account
        assertNotEquals(account, Login.getLoginId(VivaApplication.getAppContext()));
    }
}
