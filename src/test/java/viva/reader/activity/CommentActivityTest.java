package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.fragment.community.Accounts;
import viva.reader.fragment.community.CommunityTab;
import viva.reader.fragment.community.Intents;
import viva.reader.fragment.community.Rows;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.mine.Screens;

/**
 * Jobs 31 and 32: the comments of a picture gallery, opened from its comment bar, and comments posted there
 * (the server keeps them, so the list read back shows them).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** The gallery screen, then its comment-count button: the comment screen it starts. */
    public static CommentActivity openComments(String galleryId) throws Exception {
        PictureActivity.invoke(CommunityTab.home(0), galleryId, "3", false, "");
        PictureActivity gallery = Robolectric.buildActivity(PictureActivity.class, Screens.started(PictureActivity.class))
                .setup().get();
        gallery.findViewById(R.id.comment_menu_commit_num_l).performClick();
        final CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                Intents.delivered(CommentActivity.class)).setup().get();
        Replacements.await(() -> comments.mAdapter != null);
        return comments;
    }

    public static void send(CommentActivity comments, String text) {
        ((EditText) comments.findViewById(R.id.comment_menu_edit)).setText(text);
        comments.findViewById(R.id.comment_menu_commit).performClick();
    }

    /**
     * Posts text on the comments screen, then count replies to it (replyFormat with 1, 2, ...), each once the
     * content server has taken the one before.
     */
    public static void postWithReplies(final CommentActivity comments, final String text, String replyFormat, int count)
            throws Exception {
        send(comments, text);
        Replacements.await(() -> Rows.shows(list(comments), text));
        for (int i = 1; i <= count; i++) {
            final int before = Replacements.content.getRequests("commitComment").size();
            Rows.with(list(comments), text).findViewById(R.id.community_comment).performClick();
            send(comments, String.format(replyFormat, i));
            Replacements.await(() -> Replacements.content.getRequests("commitComment").size() > before
                    && comments.commentListNewModelItems.size() > 0
                    && ((EditText) comments.findViewById(R.id.comment_menu_edit)).getText().length() == 0);
        }
    }

    public static ExpandableListView list(CommentActivity comments) {
        return (ExpandableListView) comments.findViewById(R.id.comment_list);
    }

    private static int sent(String content) {
        int n = 0;
        for (Map<String, String> r : Replacements.content.getRequests("commitComment")) {
            n += content.equals(r.get("content")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aCommentIsPostedAndReadBack() throws Exception {
        Accounts.login("13800000031");
        final CommentActivity comments = openComments("2001");
        send(comments, "湖边的落叶真美");
        Replacements.await(() -> Rows.shows(list(comments), "湖边的落叶真美"));
        assertEquals(1, sent("湖边的落叶真美"));
        assertEquals("", ((EditText) comments.findViewById(R.id.comment_menu_edit)).getText().toString());

        // read back from the server when the comments are opened again
        CommentActivity again = openComments("2001");
        View row = Rows.with(list(again), "湖边的落叶真美");
        assertNotNull(row);
        assertTrue(Rows.has(row, "用户"));

        // a reply to it, from the comment's reply icon
        row.findViewById(R.id.community_comment).performClick();
        send(again, "同感，去年也去过");
        Replacements.await(() -> Rows.shows(list(again), " : 同感，去年也去过"));
        Map<String, String> reply = Replacements.content.getRequests("commitComment").get(
                Replacements.content.getRequests("commitComment").size() - 1);
        assertEquals("2", reply.get("level"));
        CommentActivity third = openComments("2001");
        assertTrue(Rows.shows(list(third), " : 同感，去年也去过"));
    }

    @Test
    public void myNewCommentsAvatarOpensMyPage() throws Exception {
        int uid = Accounts.login("13800002031");
        final CommentActivity comments = openComments("2001");
        send(comments, "风里有桂花香");
        Replacements.await(() -> Rows.shows(list(comments), "风里有桂花香"));
        Rows.with(list(comments), "风里有桂花香").findViewById(R.id.community_square_icon).performClick();
        assertEquals(uid, Intents.delivered(TaCommunityActivity.class).getBundleExtra("bundle").getInt("id"));
    }

    @Test
    public void anEmptyCommentIsNotSentAndABannedOneIsRefused() throws Exception {
        Accounts.login("13800001031");
        final CommentActivity comments = openComments("2002");
        int before = Replacements.content.getRequests("commitComment").size();
        send(comments, "   ");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_comment_articlecotent),
                ShadowToast.getTextOfLatestToast());
        assertEquals(before, Replacements.content.getRequests("commitComment").size());

        send(comments, "这里有广告");
        Replacements.await(() -> RuntimeEnvironment.getApplication().getString(R.string.commentbanned)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) comments.findViewById(R.id.comment_menu_edit)).getText().toString());
        assertTrue(!Rows.shows(list(comments), "这里有广告"));
    }
}
