/*
 * Checks the settings screen one control at a time. The push switch's change must reach both the
 * server's stored setting and the local preferences. The cache button's service start is read from
 * the application shadow. A visitor tapping personal settings must be sent to login. Each reading
 * background's radio button fill is compared with the colour the app reports after it is chosen.
 * Each test builds its own SettingActivity, and only the push test reaches it through the "me"
 * page.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.CheckBox;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.mine.activity.UserLoginActivityNew;
import viva.reader.util.CommonUtils;

/** The settings screen ("设置" on the "me" page). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    @Test
    public void pushMessagesAreSwitchedOffOnTheServerAndStayOff() throws Exception {
        // The uid of the logged-in account keys the per-user server setting checked below.
        final int uid = PhoneLogin.login("13800000089");
        MeTab.open().findViewById(R.id.me_layout_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, Screens.started(SettingActivity.class))
                .setup().get();
        final CheckBox push = (CheckBox) settings.findViewById(R.id.setting_push_switch);
        // The switch starts on for this account, so the single click turns it off.
        assertTrue(push.isChecked());
        push.performClick();
        final SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences("viva_setting.xml", 0);
        // Both conditions must hold: the server setting "master" reads "0" and the local
        // key_push_able flag is false. The default of true makes a missing key count as still on.
        Replacements.await(() -> "0".equals(Replacements.content.getSetting(uid, "master"))
                && !stored.getBoolean("key_push_able", true));

        // A second activity built with no intent must read the stored state, so the switch stays
        // off when the screen is created again.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.setting_push_switch)).isChecked());
    }

    @Test
    public void clearingTheCacheStartsTheCleanerOnceForQuickRepeatedTaps() throws Exception {
        Replacements.start();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Drains every service start queued before the tap, so the next getNextStartedService can
        // only return the one the tap caused.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services the app started on its own
        }
        settings.findViewById(R.id.setting_clear_cache).performClick();
        Intent cleaner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("viva.reader.magazine.ClearCacheService", cleaner.getComponent().getClassName());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.setting_clear_cache).performClick();
        // The second tap comes straight after the first and must queue no service start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aVisitorIsSentToLogInForPersonalSettings() throws Exception {
        PhoneLogin.visitor();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The list taken here is dropped; only the list taken after the tap is checked.
        Screens.startedNames();
        settings.findViewById(R.id.setting_personal).performClick();
        List<String> starts = Screens.startedNames();
        assertTrue(starts.contains(UserLoginActivityNew.class.getName()));
        // The login screen opens instead of the personal settings screen, not as well as it.
        assertFalse(starts.contains(PersonalSettingsActivity.class.getName()));
    }

    @Test
    public void eachReadingBackgroundIsOfferedInTheColourItSets() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_read).performClick();
        // Runs the main looper's pending work so that the reading options shown by the tap exist
        // before they are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // choices and names are parallel arrays: index i pairs a radio button with its label.
        int[] choices = {R.id.day, R.id.black, R.id.black1, R.id.black2, R.id.black3};
        String[] names = {"白色", "夜间", "浅灰", "羊皮纸", "护眼"};
        for (int i = 0; i < choices.length; i++) {
            RadioButton choice = (RadioButton) settings.findViewById(choices[i]);
            assertEquals(names[i], choice.getText().toString());
            choice.performClick();
            assertTrue(choice.isChecked());
            // After each click, the article background colour the app reports is parsed from its
            // string and must equal the button's fill. Each option is therefore drawn in the
            // colour it selects.
            assertEquals(Color.parseColor(CommonUtils.getArticleThemeBackGroundColor(settings)), Screens.fill(choice));
        }
    }
}
