/*
 * follow resolves a VIEW intent for a link through the package manager, so the manifest's intent
 * filters choose the activity, then builds that activity with the intent. Each test checks that
 * the link activity finishes and looks at the intent it started. The channel test goes on to build
 * the started InterestActivity and waits for its feed; the other checks that two links fall back
 * to TabHome on tab 0.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.home.Home;
import viva.reader.mine.PhoneLogin;

/** A link on a web page opens the app's screen for it. */
@RunWith(RobolectricTestRunner.class)
public class H5LinkJumpActivityTest {

    @Test
    public void aChannelLinkOpensTheChannelPageWithItsFeed() throws Exception {
        PhoneLogin.visitor();
        // The link activity only passes the link on: it finishes and leaves behind the intent it
        // started.
        Activity link = follow("vivareader://open?id=1002&action=108&type=1");
        assertTrue(link.isFinishing());

        Intent started = shadowOf(link).getNextStartedActivity();
        assertEquals(InterestActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is built into a real InterestActivity, so the test can check that the
        // page it leads to actually loads.
        final InterestActivity channel = Robolectric.buildActivity(InterestActivity.class, started).setup().get();
        // Waits until the feed text appears in the page's container, then checks that the channel
        // name shows anywhere on screen.
        Home.await(() -> Home.shows(channel.findViewById(R.id.activity_interest_container), "周末去爬山"));
        assertTrue(Home.shows(channel.getWindow().getDecorView(), "生活"));
    }

    @Test
    public void aLinkWithoutAnActionOrAVideoLinkWithoutItsVideoOpensTheHomeScreen() throws Exception {
        Replacements.start();
        // Two links: one with no action, and one with action 101 and type 4 but no other
        // parameter; both must lead to the home screen.
        for (String uri : new String[] {"vivareader://open?id=1002&type=1", "vivareader://open?id=1002&action=101&type=4"}) {
            Activity link = follow(uri);
            Intent home = shadowOf(link).getNextStartedActivity();
            // The uri is the assertion message, so a failure shows which of the two links went
            // wrong.
            assertEquals(uri, TabHome.class.getName(), home.getComponent().getClassName());
            // The default of -1 makes a missing tab extra fail, not read as 0.
            assertEquals(0, home.getIntExtra("tab", -1));
            assertTrue(link.isFinishing());
        }
    }

    /** The activity the system picks for a VIEW of uri, started with it. */
    private static Activity follow(String uri) throws Exception {
        // The BROWSABLE category is added as a browser adds it, so only filters that accept links
        // from web pages can match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // A null result means no activity in the manifest takes this uri.
        assertNotNull(uri, info);
        // Naming the resolved class makes the intent explicit, as it is when the system starts it.
        view.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The class is loaded by the resolved name and narrowed to Activity, so buildActivity
        // accepts it.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), view).setup().get();
    }
}
