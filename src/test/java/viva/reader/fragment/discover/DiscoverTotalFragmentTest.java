/*
 * Starts from the me tab of a visitor's home screen and opens the downloads screen. There it opens
 * the menu's find entry and checks that the magazine tab takes over the home screen. The magazine
 * tab must show the discover page with its list, search entry and back button. Because the tab
 * screens run inside TabHome, the test reads the current tab activity from home instead of
 * building it.
 */
package viva.reader.fragment.discover;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.StartApp;
import viva.reader.activity.DownloadActivity;
import viva.reader.activity.SearchActivity;
import viva.reader.activity.TabHome;
import viva.reader.home.Home;
import viva.reader.home.MagazineActivity;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;

/**
 * "find magazines" in my downloads leads to the magazine tab's discover page, listing the
 * subscription sets. The tab screens run inside TabHome as on a device (StartApp's TabActivity stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {StartApp.FrameworkTabHost.class, StartApp.FrameworkTabSpec.class,
        StartApp.FrameworkTabActivity.class, StartApp.FrameworkActivityGroup.class, StartApp.TabActivities.class})
public class DiscoverTotalFragmentTest {

    @Test
    public void findingMagazinesFromMyDownloadsOpensTheDiscoverPage() throws Exception {
        // The servers are started inside the test, and a visitor is used instead of a phone
        // account.
        Replacements.start();
        PhoneLogin.visitor();
        // Tab index 4 opens the activity holding new_me_fragment_gv_p_layout; the first child of
        // that layout opens the downloads screen.
        TabHome.invoke(RuntimeEnvironment.getApplication(), false, 4);
        TabHome home = Robolectric.buildActivity(TabHome.class, Screens.started(TabHome.class)).setup().get();
        ((LinearLayout) home.getCurrentActivity().findViewById(R.id.new_me_fragment_gv_p_layout)).getChildAt(0).performClick();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class, Screens.started(DownloadActivity.class))
                .setup().get();
        downloads.findViewById(R.id.download_more).performClick();
        // The menu is a popup window, so it is reached through the application shadow's latest
        // popup rather than the downloads screen's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.download_menu_find).performClick();
        // Moves the main looper 300 ms ahead so tasks posted by the menu click up to that time run
        // before the tab is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // On failure the message names whatever activity the home screen shows instead.
        assertTrue(String.valueOf(home.getCurrentActivity()), home.getCurrentActivity() instanceof MagazineActivity);
        final FragmentManager shelf = ((MagazineActivity) home.getCurrentActivity()).getSupportFragmentManager();
        // the page opens once the magazine tab has the discover sets from the content server
        Home.await(() -> shelf.findFragmentById(R.id.magazine_edit_container) instanceof DiscoverTotalFragment);
        Fragment discover = shelf.findFragmentById(R.id.magazine_edit_container);
        final ListView magazines = (ListView) discover.getView().findViewById(R.id.detail_list);
        // Waits until a row of the discover list contains 旅行家.
        Home.await(() -> Home.row(magazines, "旅行家") != null);
        // the search entry opens the search screen; back leaves the page for the magazine tab
        Screens.startedNames();
        discover.getView().findViewById(R.id.discover_to_search).performClick();
        assertNotNull(Screens.started(SearchActivity.class));
        discover.getView().findViewById(R.id.discover_back).performClick();
        // After back the container no longer holds the discover fragment, and the home screen
        // itself is not finishing.
        assertFalse(shelf.findFragmentById(R.id.magazine_edit_container) instanceof DiscoverTotalFragment);
        assertFalse(home.isFinishing());
    }
}
