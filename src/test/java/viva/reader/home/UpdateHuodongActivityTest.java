/*
 * Robolectric tests of the two routes into UpdateHuodongActivity: the last page of
 * GuidanceExActivity's pager, and a tap in EnterSelectActivity. Each route is checked through the
 * intent its launching activity starts for a result. The second test then builds the gift page
 * from that same intent and taps its image. It passes the gift page's result code and intent back
 * to the chooser with receiveResult, so the RESULT_OK chain is checked in the order it happens.
 */
package viva.reader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.GuidanceExActivity;

/** The gift page after an update, opened from the chooser or the first-run guide, sends the user on with OK. */
@RunWith(RobolectricTestRunner.class)
public class UpdateHuodongActivityTest {

    @Test
    public void theGuidesLastPageOpensTheGiftPage() throws Exception {
        Replacements.start();
        GuidanceExActivity launch = Robolectric.buildActivity(GuidanceExActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so the pager exists and has its
        // adapter before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager guide = (ViewPager) launch.findViewById(R.id.fragment_gradence_gift_pager);
        // The last page index is count minus one (with 4 pages, index 3); false jumps there
        // without smooth scrolling, and the idle that follows lets the pager build that page.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The page is found by a tag equal to its autoboxed Integer position, so the last page's
        // view must carry that tag or this line throws a NullPointerException.
        guide.findViewWithTag(guide.getAdapter().getCount() - 1).findViewById(R.id.activity).performClick();
        // If the tap started nothing for a result, forResult is null and the next line fails with
        // a NullPointerException, not an assertion message.
        ShadowActivity.IntentForResult forResult = shadowOf(launch).getNextStartedActivityForResult();
        assertEquals(UpdateHuodongActivity.class.getName(), forResult.intent.getComponent().getClassName());
    }

    @Test
    public void theGiftTapClosesTheGiftPageAndTheChooserWithOk() throws Exception {
        EnterSelectActivity chooser = Robolectric.buildActivity(EnterSelectActivity.class).setup().get();
        chooser.findViewById(R.id.activity).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(UpdateHuodongActivity.class.getName(), forResult.intent.getComponent().getClassName());

        // Building from forResult.intent gives the gift page exactly the extras the chooser sent.
        UpdateHuodongActivity gift = Robolectric.buildActivity(UpdateHuodongActivity.class, forResult.intent).setup().get();
        gift.findViewById(R.id.gradence_last_item_togift_imageview).performClick();
        assertTrue(gift.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gift).getResultCode());

        // the gift page's answer reaches the chooser, which closes with OK too
        shadowOf(chooser).receiveResult(forResult.intent, shadowOf(gift).getResultCode(), shadowOf(gift).getResultIntent());
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
    }
}
