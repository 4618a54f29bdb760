/*
 * Robolectric tests for the comments of a picture gallery. Each test opens the comments by
 * starting a gallery with PictureActivity.invoke, clicking its comment count and building
 * CommentActivity from the intent that click delivered. Posts go through the edit box and commit
 * button and are checked twice: on screen through Rows, and on the replacement content server,
 * whose recorded commitComment requests keep the fields sent. Every test logs in with its own
 * account first. Besides posting, replying and reading back, the tests cover empty and banned
 * text, the comment bar on the gallery itself, and where an @ mention is placed and how one delete
 * removes it.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.bean.ContactsInfo;
import viva.reader.fragment.community.Accounts;
import viva.reader.fragment.community.CommunityTab;
import viva.reader.fragment.community.Intents;
import viva.reader.fragment.community.Rows;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.mine.Screens;
import viva.reader.network.HttpHelper;

/**
 * The comments of a picture gallery, opened from its comment bar, and comments posted there
 * (the server keeps them, so the list read back shows them).
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    /**
     * Runs once before the class, so every test posts to the same content server and reads back
     * all comments kept there.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** The gallery screen, then its comment-count button: the comment screen it starts. */
    public static CommentActivity openComments(String galleryId) throws Exception {
        // The gallery id is passed with type "3", false and an empty string, and Screens.started
        // supplies the intent this starts.
        PictureActivity.invoke(CommunityTab.home(0), galleryId, "3", false, "");
        PictureActivity gallery = Robolectric.buildActivity(PictureActivity.class, Screens.started(PictureActivity.class))
                .setup().get();
        // Clicking the count's layout starts CommentActivity, and Intents.delivered returns that
        // intent.
        gallery.findViewById(R.id.comment_menu_commit_num_l).performClick();
        final CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                Intents.delivered(CommentActivity.class)).setup().get();
        // mAdapter turning non-null marks the first load as done, so callers can read the list as
        // soon as this returns.
        Replacements.await(() -> comments.mAdapter != null);
        return comments;
    }

    /**
     * Sets the text and clicks commit without waiting, so each caller awaits the effect it needs.
     */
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
        // The top-level comment has to show before any reply, since each reply is started from
        // that comment's row.
        Replacements.await(() -> Rows.shows(list(comments), text));
        for (int i = 1; i <= count; i++) {
            // The request count before this reply lets the wait below tell when the server got it.
            final int before = Replacements.content.getRequests("commitComment").size();
            Rows.with(list(comments), text).findViewById(R.id.community_comment).performClick();
            // The reply text is replyFormat filled with i; for example "回复%d" with count 2 sends
            // 回复1, then 回复2.
            send(comments, String.format(replyFormat, i));
            // All three must hold before the next reply starts: the server saw one more
            // commitComment, the list has items, and the box was cleared after the post.
            Replacements.await(() -> Replacements.content.getRequests("commitComment").size() > before
                    && comments.commentListNewModelItems.size() > 0
                    && ((EditText) comments.findViewById(R.id.comment_menu_edit)).getText().length() == 0);
        }
    }

    public static ExpandableListView list(CommentActivity comments) {
        return (ExpandableListView) comments.findViewById(R.id.comment_list);
    }

    /**
     * Counts the commitComment requests whose content field equals content exactly; a request
     * without that field never matches, because equals is called on content.
     */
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
        // The row must show before the request count is checked.
        Replacements.await(() -> Rows.shows(list(comments), "湖边的落叶真美"));
        // Exactly one request carries this text, so the post went out once.
        assertEquals(1, sent("湖边的落叶真美"));
        // A successful post leaves the box empty.
        assertEquals("", ((EditText) comments.findViewById(R.id.comment_menu_edit)).getText().toString());

        // read back from the server when the comments are opened again
        CommentActivity again = openComments("2001");
        View row = Rows.with(list(again), "湖边的落叶真美");
        assertNotNull(row);
        // Besides the text, the row read back also shows 用户.
        assertTrue(Rows.has(row, "用户"));

        // a reply to it, from the comment's reply icon
        row.findViewById(R.id.community_comment).performClick();
        send(again, "同感，去年也去过");
        // A reply is listed as " : " followed by its text.
        Replacements.await(() -> Rows.shows(list(again), " : 同感，去年也去过"));
        // The last recorded commitComment is the reply just sent, and it goes out with level "2".
        Map<String, String> reply = Replacements.content.getRequests("commitComment").get(
                Replacements.content.getRequests("commitComment").size() - 1);
        assertEquals("2", reply.get("level"));
        // A third opening checks that the server kept the reply as well.
        CommentActivity third = openComments("2001");
        assertTrue(Rows.shows(list(third), " : 同感，去年也去过"));
    }

    @Test
    public void myNewCommentsAvatarOpensMyPage() throws Exception {
        // login returns the account's uid, which the avatar click must pass on.
        int uid = Accounts.login("13800002031");
        final CommentActivity comments = openComments("2001");
        send(comments, "风里有桂花香");
        Replacements.await(() -> Rows.shows(list(comments), "风里有桂花香"));
        Rows.with(list(comments), "风里有桂花香").findViewById(R.id.community_square_icon).performClick();
        // The avatar of a new comment opens TaCommunityActivity with the poster's uid as the int
        // "id" inside the "bundle" extra.
        assertEquals(uid, Intents.delivered(TaCommunityActivity.class).getBundleExtra("bundle").getInt("id"));
    }

    @Test
    public void anEmptyCommentIsNotSentAndABannedOneIsRefused() throws Exception {
        Accounts.login("13800001031");
        final CommentActivity comments = openComments("2002");
        int before = Replacements.content.getRequests("commitComment").size();
        // Whitespace alone counts as empty: the input_comment_articlecotent toast appears, and the
        // next assertion shows no request was made.
        send(comments, "   ");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_comment_articlecotent),
                ShadowToast.getTextOfLatestToast());
        assertEquals(before, Replacements.content.getRequests("commitComment").size());

        // This text is refused as banned. The commentbanned toast appears, the box is cleared, and
        // the text is not listed.
        send(comments, "这里有广告");
        Replacements.await(() -> RuntimeEnvironment.getApplication().getString(R.string.commentbanned)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((EditText) comments.findViewById(R.id.comment_menu_edit)).getText().toString());
        assertTrue(!Rows.shows(list(comments), "这里有广告"));
    }

    /**
     * A gallery opened from the feed shows its comment bar below 收藏, share and download, with the count the server
     * gives until its input is tapped; a comment written in it reaches the server, the keyboard closing gives the
     * count back, the bar counts the comment when the gallery shows again, and the sent comment is not kept as a
     * draft. A finger opened the gallery, so its window is in touch mode, where the platform focuses the first view
     * that takes focus.
     */
    @Test
    public void aGalleryFromTheFeedShowsItsCommentBarWithItsCountAndTakesAComment() throws Exception {
        // Touch mode is set before the gallery is built, so the platform would focus the first
        // focusable view; the test then checks that the input did not take focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Accounts.login("13800003031");
        ActivityController<PictureActivity> screen = Robolectric.buildActivity(PictureActivity.class,
                Reading.tap(Reading.channelPage(), "2001", PictureActivity.class)).setup();
        final PictureActivity gallery = screen.get();
        final TextView count = (TextView) gallery.findViewById(R.id.comment_menu_commit_num);
        // The count before posting is read from the server through HttpHelper, using the gallery's
        // own article type.
        final int before = new HttpHelper().getCommentList("2001", gallery.getArticleType(), "1", "1", 3).getData()
                .getCommentCount();
        // With no comments the bar shows comment_default_text instead of "0"; with 5 comments it
        // shows "5".
        final String shown = before == 0 ? gallery.getString(R.string.comment_default_text) : String.valueOf(before);
        // Both the gallery title and the count have to appear before the focus and visibility
        // checks.
        Replacements.await(() -> "秋天的湖".equals(Screens.text(gallery, R.id.title)) && shown.equals(count.getText().toString()));
        EditText edit = (EditText) gallery.findViewById(R.id.comment_menu_edit);
        assertFalse("the input waits for a tap", edit.hasFocus());
        assertTrue("the comment bar and its count are shown", count.isShown());
        Screens.tap(edit);
        Screens.keyboard(gallery, true);
        edit.setText("湖边的风有点凉");
        Screens.tap(gallery.findViewById(R.id.comment_menu_commit));
        // Exactly one request with this text reached the server.
        Replacements.await(() -> sent("湖边的风有点凉") == 1);
        Screens.keyboard(gallery, false);
        // The full stop, restart and resume cycle is the gallery showing again, after which the
        // bar counts one more; for example 5 becomes "6".
        screen.pause().stop().restart().start().resume();
        Replacements.await(() -> String.valueOf(before + 1).equals(count.getText().toString()));
        assertTrue("the closed keyboard gives the count back", count.isShown() && !edit.hasFocus());
        Screens.tap(edit);
        // A second tap finds the box empty, so the sent text was not kept as a draft.
        assertEquals("the sent comment is no draft", "", edit.getText().toString());
    }

    /** A mention whose name the comment also has as plain text goes as a whole with one delete, its '@' too. */
    @Test
    public void deleteRemovesTheMentionBeforeTheCursorWhenItsNameIsAlsoInTheText() throws Exception {
        Accounts.login("13800004031");
        PictureActivity.invoke(CommunityTab.home(0), "2001", "3", false, "");
        PictureActivity gallery = Robolectric.buildActivity(PictureActivity.class, Screens.started(PictureActivity.class))
                .setup().get();
        gallery.findViewById(R.id.comment_menu_commit_num_l).performClick();
        ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class,
                Intents.delivered(CommentActivity.class)).setup();
        final CommentActivity comments = screen.get();
        Replacements.await(() -> comments.mAdapter != null);
        EditText edit = (EditText) comments.findViewById(R.id.comment_menu_edit);
        Screens.tap(edit);
        Screens.keyboard(comments, true);
        edit.append("读书人说得对 ");
        // The plain text, with 读书人 and a trailing space, is appended before the '@', so the picked
        // nickname also appears earlier as plain text.
        edit.append("@");
        // the contact picker the '@' opened answers with the contact chosen
        Intent picker = Screens.started(ContactListActivity.class);
        Screens.keyboard(comments, false);
        ArrayList<ContactsInfo> picked = new ArrayList<ContactsInfo>();
        ContactsInfo contact = new ContactsInfo().setNickName("读书人");
        contact.setUid(9002);
        picked.add(contact);
        // The activity is stopped and restarted before the result arrives and resumed after, the
        // order in which Android delivers a result to an activity that was covered.
        screen.pause().stop().restart().start();
        // The picker answers with request code 100 and the picked contacts under
        // "selected_contacts".
        shadowOf(comments).receiveResult(picker, 100, new Intent().putExtra("selected_contacts", picked));
        screen.resume();
        // 200 ms of main-looper time let delayed work on the main thread run before the text is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The typed '@' becomes '@', then the nickname, then U+2005, a four-per-em space.
        assertEquals("读书人说得对 @读书人\u2005", edit.getText().toString());

        // The cursor goes to the end, just after the mention's U+2005.
        edit.setSelection(edit.length());
        // A full DEL press and release, as the keyboard would send it.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        // One delete removes the whole mention, with its '@' and U+2005, and leaves the earlier
        // plain 读书人 in place.
        assertEquals("读书人说得对 ", edit.getText().toString());
    }

    /** An '@' typed inside the comment's text gets the chosen contact's mention in its place, not at the end. */
    @Test
    public void aMentionPickedFromAnAtInsideTheTextGoesWhereTheAtWas() throws Exception {
        Accounts.login("13800005031");
        PictureActivity.invoke(CommunityTab.home(0), "2001", "3", false, "");
        PictureActivity gallery = Robolectric.buildActivity(PictureActivity.class, Screens.started(PictureActivity.class))
                .setup().get();
        gallery.findViewById(R.id.comment_menu_commit_num_l).performClick();
        ActivityController<CommentActivity> screen = Robolectric.buildActivity(CommentActivity.class,
                Intents.delivered(CommentActivity.class)).setup();
        final CommentActivity comments = screen.get();
        Replacements.await(() -> comments.mAdapter != null);
        EditText edit = (EditText) comments.findViewById(R.id.comment_menu_edit);
        Screens.tap(edit);
        Screens.keyboard(comments, true);
        edit.append("说得对呀");
        // The cursor goes to index 3, between 说得对 and 呀, and the '@' is inserted there.
        edit.setSelection(3);
        edit.getText().insert(3, "@");
        Intent picker = Screens.started(ContactListActivity.class);
        Screens.keyboard(comments, false);
        ArrayList<ContactsInfo> picked = new ArrayList<ContactsInfo>();
        ContactsInfo contact = new ContactsInfo().setNickName("读书人");
        contact.setUid(9002);
        picked.add(contact);
        screen.pause().stop().restart().start();
        shadowOf(comments).receiveResult(picker, 100, new Intent().putExtra("selected_contacts", picked));
        screen.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The mention takes the '@'s place at index 3, and 呀 stays after it.
        assertEquals("说得对@读书人\u2005呀", edit.getText().toString());
    }
}
