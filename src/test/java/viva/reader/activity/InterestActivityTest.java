/*
 * The test opens home and starts the channel page from it through InterestActivity.invoke. It then
 * builds the started intent into InterestActivity and taps the subscribe view twice, each time
 * waiting for the server's subscriptions for uid to change before checking the view. The view is
 * not selected while subscribed and selected while not subscribed.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.home.Home;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.mine.PhoneLogin;

/** The channel page's subscribe button. */
@RunWith(RobolectricTestRunner.class)
public class InterestActivityTest {

    @Test
    public void theChannelPageUnsubscribesAndSubscribesAgain() throws Exception {
        final int uid = PhoneLogin.visitor();
        // a channel item of the home feed (action 108) opens the channel page
        InterestPageFragmentActivity home = Home.open();
        // invoke starts the page from home, so the intent is taken from home's shadow on the next
        // line.
        InterestActivity.invoke(home, 1002, 1, uid, 108, "1002");
        InterestActivity channel = Robolectric.buildActivity(InterestActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final View order = channel.findViewById(R.id.activity_interest_order_textView);
        assertTrue(Home.shows(channel.getWindow().getDecorView(), "生活"));
        // The visitor begins subscribed to 1002, and the view shows that as not selected.
        assertFalse("shown as subscribed", order.isSelected());

        order.performClick();
        // Waits for the server first, then checks the view, so the view is only checked once the
        // request has finished.
        Home.await(() -> !Replacements.content.getSubscriptions(uid).containsKey(1002));
        assertTrue("shown as not subscribed", order.isSelected());

        order.performClick();
        Home.await(() -> Replacements.content.getSubscriptions(uid).containsKey(1002));
        assertFalse(order.isSelected());
        // After subscribing again, the server keeps 1 as 1002's value for this uid.
        assertEquals(Integer.valueOf(1), Replacements.content.getSubscriptions(uid).get(1002));
    }
}
