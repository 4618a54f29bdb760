/*
 * Uses two accounts on the comments of article 2002: the first posts a comment and the second
 * likes it. The like is then checked as shown, as kept by the server when the comments are opened
 * again, and in the list of likers opened from the like count.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.fragment.community.Accounts;
import viva.reader.fragment.community.Rows;
import viva.reader.mine.Screens;

/** Liking someone's comment, and the list of users who liked it. */
@RunWith(RobolectricTestRunner.class)
public class UserListActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    @Test
    public void aLikedCommentListsItsLikers() throws Exception {
        Accounts.login("13800000036");
        // CommentActivityTest's helpers open the comments and send; the comment's text is what
        // later finds its row.
        CommentActivity first = CommentActivityTest.openComments("2002");
        CommentActivityTest.send(first, "老街的小店还在吗");
        Replacements.await(() -> Rows.shows(CommentActivityTest.list(first), "老街的小店还在吗"));

        // The liker's uid is kept so the test can look up the nickname the liker list must show.
        int liker = Accounts.login("13800001036");
        final CommentActivity comments = CommentActivityTest.openComments("2002");
        View row = Rows.with(CommentActivityTest.list(comments), "老街的小店还在吗");
        row.findViewById(R.id.community_hot).performClick();
        // The like count row appears once the like is accepted.
        Replacements.await(() -> Rows.shows(CommentActivityTest.list(comments), "1 人赞过"));

        // the like is kept by the server: opened again, the comment is liked and cannot be liked twice
        CommentActivity again = CommentActivityTest.openComments("2002");
        row = Rows.with(CommentActivityTest.list(again), "老街的小店还在吗");
        assertTrue(Rows.has(row, "1 人赞过"));
        // On the reopened list the like button is disabled, so a second like cannot be made.
        assertFalse(row.findViewById(R.id.community_hot).isEnabled());

        row.findViewById(R.id.community_hot_size).performClick();
        final UserListActivity users = Robolectric.buildActivity(UserListActivity.class,
                Screens.started(UserListActivity.class)).setup().get();
        assertEquals("点赞用户", Screens.text(users, R.id.userlist_back_text));
        final ListView list = (ListView) users.findViewById(R.id.userlist_listview);
        // The nickname comes from Replacements.content, so the list must show the name stored for
        // the liker.
        Replacements.await(() -> Rows.shows(list, Replacements.content.getNickName(liker)));
    }
}
