/*
 * Checks night mode as switched by the theme toggle on the "me" tab. It looks at the toggle's
 * selected state, the bottom bar colour of TabHome.tabHomeInstance, and the window and text
 * colours of screens built afterwards. The single test switches to dark, reopens the tab to see
 * the mode kept, checks the feedback and settings screens, and then switches back. This means the
 * mode must outlive any single MeActivityMe. settingsRead applies a contrast-ratio check to every
 * row of the settings list.
 */
package viva.reader.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.FeedbackActivity;
import viva.reader.activity.SettingActivity;
import viva.reader.activity.TabHome;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;

/** Night mode, switched by the theme toggle of the "me" page. */
@RunWith(RobolectricTestRunner.class)
public class NightModeTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    private static int barColor(TabHome home) {
        // The bar's background is cast to ColorDrawable, so a background of any other drawable
        // type fails with a ClassCastException.
        return ((ColorDrawable) home.findViewById(R.id.tab_home_bottom_bar).getBackground()).getColor();
    }

    /** Every settings row reads on the settings window at 4.5:1 at least. */
    private static void settingsRead(SettingActivity settings) {
        int window = ((ColorDrawable) settings.getWindow().getDecorView().getBackground()).getColor();
        // The rows are the children of setting_read's parent. Every child is cast to TextView, so
        // a child that is not a TextView fails the check.
        ViewGroup rows = (ViewGroup) settings.findViewById(R.id.setting_read).getParent();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each side adds 0.05 to its relative luminance, and the ratio puts the larger value
            // over the smaller, so the order of text and background does not matter. Black text on
            // white gives 1.05 / 0.05 = 21, and a row passes at 4.5 or more.
            float text = Color.luminance(((TextView) rows.getChildAt(i)).getCurrentTextColor()) + 0.05f;
            float back = Color.luminance(window) + 0.05f;
            assertTrue(((TextView) rows.getChildAt(i)).getText() + " unreadable", Math.max(text, back) / Math.min(text, back) >= 4.5f);
        }
    }

    @Test
    public void theToggleTurnsTheBarsDarkIsKeptOnTheNextStartAndTurnsBack() throws Exception {
        PhoneLogin.visitor();
        MeActivityMe me = MeTab.open();
        TabHome home = TabHome.tabHomeInstance;
        View toggle = me.findViewById(R.id.me_layout_changeThem);
        assertFalse(toggle.isSelected());
        assertEquals(Color.WHITE, barColor(home));

        toggle.performClick();
        assertTrue(toggle.isSelected());
        assertEquals(Color.parseColor("#1B1B1B"), barColor(home));

        // Opening the tab again yields a new activity and a new tabHomeInstance, so the dark state
        // must survive beyond the previous instances.
        MeActivityMe nextMe = MeTab.open();
        TabHome next = TabHome.tabHomeInstance;
        View nextToggle = nextMe.findViewById(R.id.me_layout_changeThem);
        assertTrue(nextToggle.isSelected());
        assertEquals(Color.parseColor("#1B1B1B"), barColor(next));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Screens built while dark is on must also follow it: the feedback window's background is
        // expected to be black.
        assertEquals(Color.BLACK, ((ColorDrawable) feedback.getWindow().getDecorView().getBackground()).getColor());
        // on the dark window the settings' 消息推送 switch reads in the colour of the rows around it
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(((TextView) settings.findViewById(R.id.setting_read)).getCurrentTextColor(),
                ((TextView) settings.findViewById(R.id.setting_push_switch)).getCurrentTextColor());
        settingsRead(settings);
        nextToggle.performClick();
        assertFalse(nextToggle.isSelected());
        assertEquals(Color.WHITE, barColor(next));
        // A settings screen built after switching back is checked again, so the light colours must
        // pass the same contrast rule.
        settingsRead(Robolectric.buildActivity(SettingActivity.class).setup().get());
    }
}
