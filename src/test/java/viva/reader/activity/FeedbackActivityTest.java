/*
 * These tests drive FeedbackActivity under Robolectric against the servers Replacements starts.
 * openFeedback taps the me tab's feedback entry and builds the activity. Each test then fills the
 * form, taps submit and checks the outcome: the latest toast, rows of the list page, or how many
 * requests the content server has recorded. lists and text are package-level helpers that
 * FeedbackPhotoTest reuses, so the two classes check toasts and rows the same way.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.fragment.BaseFragment;
import viva.reader.mine.MeTab;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;

/** Sending feedback ("意见反馈" on the "me" page) and reading it back under "我的反馈". */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once for the class, before any test logs in or opens a screen.
        Replacements.start();
    }

    /**
     * The click on the me tab's entry has to come first; the activity is then built with what
     * Screens.started returns for FeedbackActivity, so it sets up the way that click would have
     * started it.
     */
    static FeedbackActivity openFeedback() {
        MeTab.open().findViewById(R.id.me_layout_feedback).performClick();
        return Robolectric.buildActivity(FeedbackActivity.class, Screens.started(FeedbackActivity.class)).setup().get();
    }

    /**
     * Returns true as soon as any adapter row, inflated fresh through getView with no recycled
     * view, contains text. A null adapter gives false instead of throwing, so the check can be
     * polled inside await before the list has loaded.
     */
    private static boolean lists(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (Screens.contains(adapter.getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks the resource up in the running application, so the tests compare against exactly the
     * text the app puts in its toasts.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void feedbackIsSentAndListedBack() throws Exception {
        PhoneLogin.login("13800000052");
        final FeedbackActivity form = openFeedback();
        final EditText words = (EditText) form.findViewById(R.id.words_edit);
        words.setText("希望增加夜间字体设置");
        form.findViewById(R.id.fragment_feedback_submit).performClick();
        // sent: thanked, and the form is emptied for the next one
        Replacements.await(() -> text(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast())
                && words.getText().length() == 0);

        // The list page is not there straight after the click, so the test waits for feedback_list
        // before casting it.
        form.findViewById(R.id.look_all).performClick();
        Replacements.await(() -> form.findViewById(R.id.feedback_list) != null);
        final ListView list = (ListView) form.findViewById(R.id.feedback_list);
        // The row is built from what the server sends back, so this shows that the entry just
        // submitted was stored.
        Replacements.await(() -> lists(list, "希望增加夜间字体设置"));

        // the list page takes feedback too
        ((EditText) form.findViewById(R.id.feedback_edittext)).setText("书架排序能否按更新时间");
        // The await below needs both entries, so a second send adds a row to the list instead of
        // replacing the first.
        form.findViewById(R.id.feedback_commit).performClick();
        Replacements.await(() -> lists(list, "书架排序能否按更新时间") && lists(list, "希望增加夜间字体设置"));
    }

    @Test
    public void feedbackShorterThanFiveCharactersIsNotSent() throws Exception {
        PhoneLogin.login("13800001052");
        FeedbackActivity form = openFeedback();
        // Only the change in the count is compared, because other tests in this class may already
        // have sent feedback.
        int sent = Replacements.content.getRequests("commit_feedback").size();
        ((EditText) form.findViewById(R.id.words_edit)).setText(" 太慢 ");
        form.findViewById(R.id.fragment_feedback_submit).performClick();
        // Checked straight after the click with no await, so the warning comes at once, before any
        // network round trip.
        assertEquals(text(R.string.feed_input_so_low_to_warn), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // An unchanged count means the short text never reached commit_feedback.
        assertEquals(sent, Replacements.content.getRequests("commit_feedback").size());
    }

    @Test
    public void theFormOnlyLosesItsViewWhileTheListIsOpen() throws Exception {
        PhoneLogin.login("13800002152");
        FeedbackActivity form = openFeedback();
        // The input fragment is looked up before the list page opens, while it still sits in the
        // feedback container.
        BaseFragment input = (BaseFragment) form.getSupportFragmentManager().findFragmentById(R.id.feedback);
        form.findViewById(R.id.look_all).performClick();
        // Idling the main looper runs the pending fragment transaction, so the list view exists
        // for the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(form.findViewById(R.id.feedback_list));
        // the form waits on the back stack for the back key; it is not destroyed
        assertFalse(input.isDestroy);
    }
}
