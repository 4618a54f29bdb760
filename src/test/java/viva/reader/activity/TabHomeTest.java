/*
 * Builds TabHome from the intent its invoke creates, with the framework tab classes shadowed by
 * StartApp's versions so each tab's activity runs inside it. The test walks tabs 1 to 4 in order,
 * checking each shown screen, that its window is visible, and the shared title. It then returns to
 * tab 0 and presses back twice through the current tab screen.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import viva.reader.StartApp;
import viva.reader.home.AudiovisualActivity;
import viva.reader.home.CommunityActivity;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.home.MagazineActivity;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.mine.activity.MeActivityMe;

/**
 * The home screen's five tabs each show their screen under the shared title bar, and back pressed twice
 * leaves the app. The tab screens run inside TabHome as on a device (StartApp's TabActivity stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {StartApp.FrameworkTabHost.class, StartApp.FrameworkTabSpec.class,
        StartApp.FrameworkTabActivity.class, StartApp.FrameworkActivityGroup.class, StartApp.TabActivities.class})
public class TabHomeTest {

    @Test
    public void tabsShowTheirScreensAndBackTwiceExits() throws Exception {
        // A visitor session is enough; no tab here needs a login.
        PhoneLogin.visitor();
        TabHome.invoke(RuntimeEnvironment.getApplication(), false, 0);
        TabHome home = Robolectric.buildActivity(TabHome.class, Screens.started(TabHome.class)).setup().get();
        // Tab 0 is current straight after setup and shows the logo.
        assertTrue(home.getCurrentActivity() instanceof InterestPageFragmentActivity);
        assertEquals(View.VISIBLE, home.logoView.getVisibility());

        TabWidget tabs = home.getTabHost().getTabWidget();
        Class<?>[] screens = {MagazineActivity.class, AudiovisualActivity.class, CommunityActivity.class, MeActivityMe.class};
        String[] titles = {"杂志", "视频", "社区", "我的"};
        // i runs over tabs 1 to 4, while screens and titles are indexed from 0, hence i - 1.
        for (int i = 1; i < 5; i++) {
            tabs.getChildTabViewAt(i).performClick();
            Activity screen = home.getCurrentActivity();
            // The screen's string form is the failure message, so a failure names the screen that
            // was shown instead.
            assertTrue(String.valueOf(screen), screens[i - 1].isInstance(screen));
            assertTrue(screen.getWindow().getDecorView().isShown());
            assertEquals(titles[i - 1], home.titleText.getText().toString());
        }
        // the mine tab has no title bar; the home tab brings the logo back
        assertEquals(View.GONE, home.titleBar.getVisibility());
        tabs.getChildTabViewAt(0).performClick();
        assertEquals(View.VISIBLE, home.titleBar.getVisibility());
        assertEquals(View.VISIBLE, home.logoView.getVisibility());

        // back once: a hint, the home screen stays; back again: it closes
        back(home.getCurrentActivity());
        // The first back only shows the hint toast, and TabHome keeps running.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        back(home.getCurrentActivity());
        assertTrue(home.isFinishing());
    }

    private static void back(Activity screen) {
        // A full press is a down event then an up event, and both go to the tab screen as a device
        // would deliver them.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
