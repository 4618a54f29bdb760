/*
 * Checks reporting another account's comment end to end: one account posts a comment to the list
 * opened for 2001 and reads its id from the loaded items. A second account opens the same list,
 * taps that comment and chooses report in the action dialog, which starts the report screen.
 * Submitting with no reason must show an error toast, keep the screen open and send nothing; after
 * choosing fraud, submitting closes the screen and records a topic_report request carrying the
 * comment id.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.fragment.community.Accounts;
import viva.reader.fragment.community.Rows;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.mine.Screens;

/** Reporting someone else's comment from the comment list's action dialog. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Started once for the whole class, so recorded requests can build up; the test compares
        // counts against a baseline instead of zero.
        Replacements.start();
    }

    private static int reports() {
        return Replacements.content.getRequests("topic_report").size();
    }

    @Test
    public void aCommentIsReportedWithTheChosenReason() throws Exception {
        Accounts.login("13800000037");
        CommentActivity first = CommentActivityTest.openComments("2001");
        CommentActivityTest.send(first, "加我看更多好图");
        Replacements.await(() -> Rows.shows(CommentActivityTest.list(first), "加我看更多好图"));
        String commentId = null;
        for (CommentListNewModel.CommentListNewModelItem item : first.commentListNewModelItems) {
            // Keeps the id of the last matching item, so commentId stays null if the posted text
            // never appears among the items.
            commentId = "加我看更多好图".equals(item.getContent()) ? item.getId() : commentId;
        }

        // A second account, because the report option is checked on a comment written by someone
        // else.
        Accounts.login("13800001037");
        CommentActivity comments = CommentActivityTest.openComments("2001");
        View row = Rows.with(CommentActivityTest.list(comments), "加我看更多好图");
        row.findViewById(R.id.community_square_content).performClick();
        Dialog actions = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, actions.findViewById(R.id.communitycommentreportTextView).getVisibility());
        actions.findViewById(R.id.communitycommentreportTextView).performClick();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, Screens.started(ReportActivity.class))
                .setup().get();

        // no reason chosen yet: nothing is sent
        final int before = reports();
        report.findViewById(R.id.report_submit).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.report_reason_error),
                ShadowToast.getTextOfLatestToast());
        assertTrue(!report.isFinishing());
        assertEquals(before, reports());

        report.findViewById(R.id.report_fraud_rb).performClick();
        report.findViewById(R.id.report_submit).performClick();
        assertTrue(report.isFinishing());
        // The request may be recorded after the screen starts finishing, so wait for the count to
        // grow rather than checking at once.
        Replacements.await(() -> reports() > before);
        // Index before is the first request recorded after the baseline, the one this submission
        // sent.
        Map<String, String> sent = Replacements.content.getRequests("topic_report").get(before);
        assertEquals("2", sent.get("type"));
        assertEquals(commentId, sent.get("commentId"));
        // Follows from the fraud option clicked above.
        assertEquals("2", sent.get("reason"));
        // Runs main-looper work still queued after the submission before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
