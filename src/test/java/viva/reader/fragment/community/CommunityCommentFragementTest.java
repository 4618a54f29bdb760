/*
 * Runs one scenario against the replacement servers across two accounts. The first account posts
 * in comment thread 2002 and adds four replies. The second account finds that post in the
 * community square and opens its detail page from the view-all link. It then likes the post and
 * replies there. The square fragment opened earlier is kept and checked again at the end without
 * reopening, so changes made on the detail page must reach that same fragment's rows.
 */
package viva.reader.fragment.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.CommentActivity;
import viva.reader.activity.CommentActivityTest;

/**
 * A square post with more replies than the square shows opens its detail page, which lists them all and
 * takes likes and replies; the square's row follows.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityCommentFragementTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    @Test
    public void aPostOpensWithAllItsRepliesAndTakesMore() throws Exception {
        // Accounts.login waits until the login id changes and that user's record exists, so the
        // second login below really switches to another account.
        Accounts.login("13800000034");
        final CommentActivity comments = CommentActivityTest.openComments("2002");
        // The four replies are formatted from 投第%d张 with 1 to 4; the detail page is checked for
        // each of them below.
        CommentActivityTest.postWithReplies(comments, "老街第几张最好", "投第%d张", 4);

        Accounts.login("13800001034");
        final CommunitySquareFragement square = CommunityTab.page(CommunityTab.open(), CommunitySquareFragement.class);
        Replacements.await(() -> Rows.shows(square.listView, "老街第几张最好"));
        View more = null;
        // Looks through the expandable list's groups for the post; setting more ends the loop at
        // the first match.
        for (int i = 0; more == null && i < square.adapter.getGroupCount(); i++) {
            if (square.allsa.get(i).getCommentObject().getContent().equals("老街第几张最好")) {
                // The last child row of the post's group is the one carrying the view-all link.
                more = square.adapter.getChildView(i, square.adapter.getChildrenCount(i) - 1, true, null, square.listView);
            }
        }
        // The link counts the four replies added above.
        assertTrue(Rows.has(more, "查看4条评论"));
        more.findViewById(R.id.community_square_allcomments).performClick();

        // The detail activity is built from the intent as it is parceled and read back, so it gets
        // copies of the extras, not the square's objects.
        final CommunityCommentFragement detail = Robolectric.buildActivity(CommunityCommentFragement.class,
                Intents.delivered(CommunityCommentFragement.class)).setup().get();
        // The adapter exists only once the detail page has loaded the post's replies.
        Replacements.await(() -> detail.commentAdapter != null);
        // Each reply row shows its text after " : ", so matching on that prefix skips the post's
        // own text.
        for (int i = 1; i <= 4; i++) {
            assertNotNull(Rows.with(detail.commentListView, " : 投第" + i + "张"));
        }
        assertTrue(Rows.has(detail.headerView, "老街第几张最好") && Rows.has(detail.headerView, "老街"));

        detail.hotIcon.performClick();
        Replacements.await(() -> detail.likeOne.getVisibility() == View.VISIBLE);
        assertEquals("1 V星人留爪", detail.hotSizeText.getText().toString());
        // the post had no likes, so the count was hidden: the first like shows it
        assertEquals(View.VISIBLE, detail.hotSizeText.getVisibility());
        detail.commentEditText.setText("第二张");
        detail.commitText.performClick();
        Replacements.await(() -> Rows.shows(detail.commentListView, " : 第二张"));
        // The last commitComment request carries level 2, the same value the square's in-place
        // reply sends.
        List<Map<String, String>> all = Replacements.content.getRequests("commitComment");
        assertEquals("2", all.get(all.size() - 1).get("level"));

        // the square's row shows the new reply and the like without reloading
        assertTrue(Rows.shows(square.listView, " : 第二张"));
        assertTrue(Rows.shows(square.listView, "1 人赞过"));
    }
}
