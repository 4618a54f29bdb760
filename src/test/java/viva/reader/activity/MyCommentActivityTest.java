/*
 * Checks the list of a user's own comments. A logged-in user posts a comment on gallery 2001 from
 * the comment screen, then opens the list from the mine tab's menu. The test checks that the row
 * shows the comment and the gallery title 秋天的湖, and that tapping the comment text starts the
 * picture screen for that gallery. A second test logs in as an account that has posted nothing and
 * waits for the empty notice.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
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
import viva.reader.mine.MeTab;
import viva.reader.mine.Screens;

/** My comments list the comments I posted, and a tap opens what was commented on. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    @Test
    public void myCommentsAreListedAndOpenTheirGallery() throws Exception {
        Accounts.login("13800000038");
        // The comment has to be on the server before the list is opened, so the test waits until
        // the comment screen's own list shows it.
        final CommentActivity comments = CommentActivityTest.openComments("2001");
        CommentActivityTest.send(comments, "想去湖边露营");
        Replacements.await(() -> Rows.shows(CommentActivityTest.list(comments), "想去湖边露营"));

        // "我的评论" in the mine tab's menu
        LinearLayout menu = (LinearLayout) MeTab.open().findViewById(R.id.new_me_fragment_gv_p_layout);
        Screens.startedNames();
        // Child index 8 of the menu layout is taken as the comments entry; its icon must have a
        // background drawable set.
        assertNotNull(menu.getChildAt(8).findViewById(R.id.new_me_fragment_item_img).getBackground());
        menu.getChildAt(8).performClick();
        // The screen is built from the intent the menu click started, so it gets whatever extras
        // the menu put in.
        MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class,
                Screens.started(MyCommentActivity.class)).setup().get();
        final ListView list = (ListView) mine.findViewById(R.id.my_comment_list);
        Replacements.await(() -> Rows.shows(list, "想去湖边露营"));
        View row = Rows.with(list, "想去湖边露营");
        assertTrue(Rows.has(row, "秋天的湖"));

        Screens.startedNames();
        // The tap goes to the comment text view. The intent it starts must carry id 2001, the
        // gallery commented on above.
        row.findViewById(R.id.my_comment_content).performClick();
        Intent open = Screens.started(PictureActivity.class);
        assertNotNull(open);
        assertEquals("2001", open.getStringExtra("id"));
    }

    @Test
    public void noCommentsYetSaySo() throws Exception {
        // This is a different account from the first test, one with no comments posted, so its
        // list should be empty.
        Accounts.login("13800001038");
        ((LinearLayout) MeTab.open().findViewById(R.id.new_me_fragment_gv_p_layout)).getChildAt(8).performClick();
        final MyCommentActivity mine = Robolectric.buildActivity(MyCommentActivity.class,
                Screens.started(MyCommentActivity.class)).setup().get();
        Replacements.await(() -> Screens.withText(mine.getWindow().getDecorView(), "暂无评论") != null);
    }
}
