/*
 * Tests of BrandActivity against the Replacements servers. A brand is opened through
 * Magazines.openBrand, and its name, an issue title and the subscribe button's text are checked.
 * The button is then tapped, and each await waits until the server's subscription map and the
 * local subscription store agree. stored() advances the main looper before it reads the DAO, so
 * the app's delayed write has landed by the time the store is queried.
 */
package viva.reader.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.BrandActivity;
import viva.reader.db.DAOFactory;
import viva.reader.meta.guidance.Subscription;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;

/** A magazine brand's page - its issues and its subscribe button. */
@RunWith(RobolectricTestRunner.class)
public class BrandActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** Whether the user's subscription store holds the brand, once the app's delayed store update (100 ms) is due. */
    static boolean stored(int uid, int brandId) {
        // 200 ms is twice the 100 ms store delay, and each call moves the looper clock forward
        // again, so repeated polling inside await keeps letting later delayed writes run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (Subscription s : DAOFactory.getSubscriptionDAO().getMySubscription(uid)) {
            // Both the id and type 2 must match; type 2 is the same value the server map is
            // expected to hold for the brand.
            if (s.getId() == brandId && s.getType() == 2) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theBrandPageListsItsIssuesAndSubscribesOnTheServer() throws Exception {
        final int uid = PhoneLogin.visitor();
        final BrandActivity page = Magazines.openBrand("旅行家");
        View root = page.getWindow().getDecorView();
        assertEquals("旅行家", Screens.text(page, R.id.brand_name));
        assertTrue(Screens.contains(root, "旅行家 十一月"));
        assertEquals("订阅", Screens.text(page, R.id.brand_subscribe));

        page.findViewById(R.id.brand_subscribe).performClick();
        assertEquals("已订阅", Screens.text(page, R.id.brand_subscribe));
        // get returns null until the server records the brand, and Integer.valueOf(2).equals(null)
        // is false rather than an unboxing exception, so the condition can be retried safely.
        Replacements.await(() -> Integer.valueOf(2).equals(Replacements.content.getSubscriptions(uid).get(601))
                && stored(uid, 601));
    }

    @Test
    public void unsubscribingIsSentToTheServerAndDropsTheStoredSubscription() throws Exception {
        final int uid = PhoneLogin.visitor();
        final BrandActivity page = Magazines.openBrand("家居");
        page.findViewById(R.id.brand_subscribe).performClick();
        Replacements.await(() -> Replacements.content.getSubscriptions(uid).containsKey(602) && stored(uid, 602));

        // The same button toggles: the second tap unsubscribes, and the await below needs the
        // brand gone from both the server map and the local store.
        page.findViewById(R.id.brand_subscribe).performClick();
        assertEquals("订阅", Screens.text(page, R.id.brand_subscribe));
        Replacements.await(() -> !Replacements.content.getSubscriptions(uid).containsKey(602) && !stored(uid, 602));
    }
}
