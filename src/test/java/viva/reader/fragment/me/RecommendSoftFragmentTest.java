/*
 * Checks the recommended-apps list under Robolectric against the replacement servers. The settings
 * screen loads the server's two apps and draws each by name. Tapping one starts an ACTION_VIEW
 * intent for its apk under HOST. The good-soft page is built directly and must hold ten entries
 * right after setup.
 */
package viva.reader.fragment.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.GoodSoftRecommendActivity;
import viva.reader.activity.SettingActivity;
import viva.reader.mine.Screens;

/** Recommended apps (settings -> 推荐应用, and the good-soft page). */
@RunWith(RobolectricTestRunner.class)
public class RecommendSoftFragmentTest {

    /**
     * The base address comes from the viva.host system property, or a local default. The expected
     * download address is built from it, for example HOST plus "soft/1.apk" for the first app.
     */
    static final String HOST = System.getProperty("viva.host", "http://127.0.0.1:18090/");

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    @Test
    public void theServersAppsAreListedAndATapOpensTheirDownload() throws Exception {
        final SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_recommend_soft).performClick();
        // The list appears only after the click has shown the recommended-apps fragment, hence the
        // wait.
        Replacements.await(() -> settings.findViewById(R.id.recomment_soft_list) != null);
        final ListView list = (ListView) settings.findViewById(R.id.recomment_soft_list);
        // The wait ends only once the adapter holds exactly the server's two apps.
        Replacements.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertTrue(Screens.contains(list.getAdapter().getView(0, null, list), "天气"));
        assertTrue(Screens.contains(list.getAdapter().getView(1, null, list), "记账"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // getNextStartedActivity takes the next intent the application recorded as started, which
        // here is the tap's.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(HOST + "soft/1.apk", open.getDataString());
    }

    @Test
    public void theGoodSoftPageListsItsEntries() throws Exception {
        GoodSoftRecommendActivity page = Robolectric.buildActivity(GoodSoftRecommendActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.goodsoft_list);
        // No wait precedes this check, so the page must have all ten entries as soon as setup
        // returns.
        assertEquals(10, list.getAdapter().getCount());
        assertTrue(Screens.contains(list.getAdapter().getView(0, null, list), "真好用"));
    }
}
