package viva.reader.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
import viva.reader.fragment.community.Accounts;
import viva.reader.fragment.community.Intents;
import viva.reader.fragment.community.Rows;

/** A comment with more replies than the list shows opens its whole thread, where one can reply too. */
@RunWith(RobolectricTestRunner.class)
public class AllCommentFragementTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    @Test
    public void aLongThreadOpensInFullAndTakesReplies() throws Exception {
        Accounts.login("13800000033");
        final CommentActivity comments = CommentActivityTest.openComments("2002");
        CommentActivityTest.postWithReplies(comments, "哪一张最喜欢", "第%d张", 11);

        CommentActivity again = CommentActivityTest.openComments("2002");
        View more = Rows.with(CommentActivityTest.list(again), "查看11条评论");
        assertNotNull(more);
        more.findViewById(R.id.community_square_allcomments).performClick();
        final AllCommentFragement thread = Robolectric.buildActivity(AllCommentFragement.class,
                Intents.delivered(AllCommentFragement.class)).setup().get();
        final ListView list = (ListView) thread.findViewById(R.id.community_comment_listView);
        Replacements.await(() -> Rows.shows(list, " : 第1张") && Rows.shows(list, " : 第11张"));
        assertNotNull(Rows.with(list, "哪一张最喜欢"));

        ((EditText) thread.findViewById(R.id.comment_menu_edit)).setText("都好看");
        thread.findViewById(R.id.comment_menu_commit).performClick();
        Replacements.await(() -> Rows.shows(list, " : 都好看"));
        List<Map<String, String>> all = Replacements.content.getRequests("commitComment");
        assertEquals("2", all.get(all.size() - 1).get("level"));

        // the thread read back from the server has the reply
        again = CommentActivityTest.openComments("2002");
        assertNotNull(Rows.with(CommentActivityTest.list(again), "查看12条评论"));
    }

    /** A like on a thread's comment that had none shows the comment's new like count. */
    @Test
    public void aLikeOnAThreadWithoutLikesShowsItsCount() throws Exception {
        Accounts.login("13800001033");
        CommentActivity comments = CommentActivityTest.openComments("2002");
        CommentActivityTest.postWithReplies(comments, "哪一页最好看", "第%d页", 11);

        CommentActivity again = CommentActivityTest.openComments("2002");
        Rows.with(CommentActivityTest.list(again), "查看11条评论").findViewById(R.id.community_square_allcomments).performClick();
        final AllCommentFragement thread = Robolectric.buildActivity(AllCommentFragement.class,
                Intents.delivered(AllCommentFragement.class)).setup().get();
        Replacements.await(() -> thread.hotSizeText != null && thread.hotIcon.hasOnClickListeners());
        assertEquals(View.GONE, thread.hotSizeText.getVisibility());
        thread.hotIcon.performClick();
        Replacements.await(() -> thread.hotSizeText.getVisibility() == View.VISIBLE);
        assertEquals("1 V星人留爪", thread.hotSizeText.getText().toString());
    }
}
