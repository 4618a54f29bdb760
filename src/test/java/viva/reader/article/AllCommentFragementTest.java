/*
 * Posts a comment with eleven replies through CommentActivityTest helpers, reopens the comment
 * list, taps the row's all-comments link and builds AllCommentFragement from the intent
 * Intents.delivered returns. The tests then check the full thread, a reply sent from it, a like on
 * a comment with none, and the @ mention flow, where the pick helper feeds the contact picker's
 * result back. Each test logs in its own number and posts its own text, so rows are found by text
 * on the list shared for id 2002.
 */
package viva.reader.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.CommentActivity;
import viva.reader.activity.CommentActivityTest;
import viva.reader.activity.ContactListActivity;
import viva.reader.bean.ContactsInfo;
import viva.reader.fragment.community.Accounts;
import viva.reader.fragment.community.Intents;
import viva.reader.fragment.community.Rows;
import viva.reader.mine.Screens;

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
        // The count 11 is what the row's link text reads back once the list reloads.
        CommentActivityTest.postWithReplies(comments, "哪一张最喜欢", "第%d张", 11);

        // Reopened so the list is loaded again from the server with the new comment and its
        // replies.
        CommentActivity again = CommentActivityTest.openComments("2002");
        View more = Rows.with(CommentActivityTest.list(again), "查看11条评论");
        assertNotNull(more);
        more.findViewById(R.id.community_square_allcomments).performClick();
        final AllCommentFragement thread = Robolectric.buildActivity(AllCommentFragement.class,
                Intents.delivered(AllCommentFragement.class)).setup().get();
        final ListView list = (ListView) thread.findViewById(R.id.community_comment_listView);
        // Both the first and the eleventh reply must show, so the whole thread has loaded.
        Replacements.await(() -> Rows.shows(list, " : 第1张") && Rows.shows(list, " : 第11张"));
        assertNotNull(Rows.with(list, "哪一张最喜欢"));

        ((EditText) thread.findViewById(R.id.comment_menu_edit)).setText("都好看");
        thread.findViewById(R.id.comment_menu_commit).performClick();
        Replacements.await(() -> Rows.shows(list, " : 都好看"));
        List<Map<String, String>> all = Replacements.content.getRequests("commitComment");
        // The newest commitComment request carries level 2, the value this screen sends for a
        // reply in the thread.
        assertEquals("2", all.get(all.size() - 1).get("level"));

        // the thread read back from the server has the reply
        again = CommentActivityTest.openComments("2002");
        // The count goes from 11 to 12 with the reply sent from the thread.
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
        // The wait needs the like count view bound and the icon's click listener set, both of
        // which happen only after the thread loads.
        Replacements.await(() -> thread.hotSizeText != null && thread.hotIcon.hasOnClickListeners());
        assertEquals(View.GONE, thread.hotSizeText.getVisibility());
        thread.hotIcon.performClick();
        Replacements.await(() -> thread.hotSizeText.getVisibility() == View.VISIBLE);
        // The count goes from hidden to 1 after the single like.
        assertEquals("1 V星人留爪", thread.hotSizeText.getText().toString());
    }

    /** A mention unticked in the picker that an '@' at the start of the text reopened leaves the screen up with the contact picked. */
    @Test
    public void aMentionUntickedInThePickerAnAtAtTheStartReopenedKeepsTheScreen() throws Exception {
        Accounts.login("13800002033");
        CommentActivity comments = CommentActivityTest.openComments("2002");
        CommentActivityTest.postWithReplies(comments, "哪一幅最传神", "第%d幅", 11);
        comments = CommentActivityTest.openComments("2002");
        Rows.with(CommentActivityTest.list(comments), "查看11条评论").findViewById(R.id.community_square_allcomments).performClick();
        ActivityController<AllCommentFragement> screen = Robolectric.buildActivity(AllCommentFragement.class,
                Intents.delivered(AllCommentFragement.class)).setup();
        final AllCommentFragement thread = screen.get();
        final ListView list = (ListView) thread.findViewById(R.id.community_comment_listView);
        Replacements.await(() -> Rows.shows(list, " : 第11幅"));
        EditText edit = (EditText) thread.findViewById(R.id.comment_menu_edit);
        Screens.tap(edit);
        Screens.keyboard(thread, true);
        // Typing the '@' is what starts ContactListActivity, which pick then answers.
        edit.append("看@");
        pick(screen, 9002, "读书人");
        // The mention is inserted as @name followed by U+2005, a four-per-em space, ending the
        // mention.
        assertEquals("看@读书人\u2005", edit.getText().toString());
        // the soft keyboard's backspace takes the first character, and the '@' now first opens the picker again
        Screens.keyboard(thread, true);
        // The cursor goes after 看, and deleteSurroundingText(1, 0) removes it through an
        // InputConnection as the soft keyboard would, not by editing the text directly.
        edit.setSelection(1);
        edit.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        pick(screen, 9003, "画画的");
        // Only the end is checked, since the new mention is added after what the first pick left.
        assertTrue(edit.getText().toString().endsWith("@画画的\u2005"));
    }

    /** The contact picker that the '@' just typed opened answers with the one contact ticked. */
    private static void pick(ActivityController<AllCommentFragement> screen, long uid, String name) {
        // The picker's intent is reused below as the request that the result answers.
        Intent picker = Screens.started(ContactListActivity.class);
        Screens.keyboard(screen.get(), false);
        ArrayList<ContactsInfo> picked = new ArrayList<ContactsInfo>();
        ContactsInfo contact = new ContactsInfo().setNickName(name);
        contact.setUid(uid);
        picked.add(contact);
        // The screen goes through pause, stop, restart and start as on return from the picker, so
        // the result arrives before resume, in the same order as on a device.
        screen.pause().stop().restart().start();
        // Request code 100 with a selected_contacts list of ContactsInfo holding just the one
        // contact.
        shadowOf(screen.get()).receiveResult(picker, 100, new Intent().putExtra("selected_contacts", picked));
        screen.resume();
        // 200 ms lets work that is posted with a short delay after resume run before the text is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
