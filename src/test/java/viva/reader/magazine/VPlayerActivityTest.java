/*
 * Robolectric tests of the online magazine reader, VPlayerActivity, reached as a user would:
 * Magazines.openBrand, a tap on the issue cover, then the reader built from the intent that tap
 * queued. Every test first logs in as the launcher's visitor and runs against the replacement
 * servers started once for the class. The reader() helper is the common entry point, and it
 * returns only once the page indicator has text, so pages are loaded before any test acts. After a
 * page change the tests idle the main looper so the pager's callbacks have updated the indicator
 * before it is read.
 */
package viva.reader.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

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
import viva.reader.activity.BrandActivity;
import viva.reader.activity.CommentActivity;
import viva.reader.activity.CommentActivityTest;
import viva.reader.activity.VPlayerActivity;
import viva.reader.fragment.community.Intents;
import viva.reader.fragment.community.Rows;
import viva.reader.mine.PhoneLogin;
import viva.reader.mine.Screens;
import viva.reader.network.HttpHelper;
import viva.reader.util.AppUtil;

/** Reading a magazine issue online, with the bookmark that brings the reader back to the page left. */
@RunWith(RobolectricTestRunner.class)
public class VPlayerActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // PhoneLogin also calls start, so this only makes sure the servers run before the first
        // test.
        Replacements.start();
    }

    /**
     * Takes the VPlayerActivity intent the last tap queued (Screens.started consumes it) and
     * returns the controller rather than the activity, so a test can drive the reader's lifecycle
     * later.
     */
    static ActivityController<VPlayerActivity> reader() throws Exception {
        final ActivityController<VPlayerActivity> reader = Robolectric.buildActivity(VPlayerActivity.class,
                Screens.started(VPlayerActivity.class)).setup();
        // The page indicator stays empty until the issue's pages arrive, so this wait is what
        // makes the returned reader usable.
        Replacements.await(() -> Screens.text(reader.get(), R.id.page_index).length() > 0);
        return reader;
    }

    @Test
    public void anIssueLeftOnAPageReopensThereAfterTheReaderAgrees() throws Exception {
        PhoneLogin.visitor();
        BrandActivity brand = Magazines.openBrand("旅行家");
        Magazines.issueCover(brand).performClick();
        VPlayerActivity reader = reader().get();
        // The indicator reads "current / total", here the first of three pages.
        assertEquals("1 / 3", Screens.text(reader, R.id.page_index));

        ((ViewPager) reader.findViewById(R.id.vplayer_pager)).setCurrentItem(1);
        // Without idling, the page-change callback has not run and the indicator would still read
        // "1 / 3".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 3", Screens.text(reader, R.id.page_index));
        // Back is the exit after which the next open of this issue is expected to resume on page
        // 2.
        reader.findViewById(R.id.back).performClick();
        assertTrue(reader.isFinishing());

        // The second tap on the same cover does not start the reader straight away; the brand page
        // first shows the dialog tagged "alert".
        Magazines.issueCover(brand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) brand.getSupportFragmentManager().findFragmentByTag("alert");
        Dialog dialog = ask.getDialog();
        assertTrue(Screens.contains(dialog.getWindow().getDecorView(), "已下载，是否继续阅读？"));
        // The right button is the agreeing one; the reader it starts opens on page 2, checked
        // below.
        dialog.findViewById(R.id.dialog_button_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 / 3", Screens.text(reader().get(), R.id.page_index));
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        PhoneLogin.visitor();
        Magazines.issueCover(Magazines.openBrand("家居")).performClick();
        VPlayerActivity reader = reader().get();
        // The request count is taken first because the servers are shared by every test in the
        // class; the assertion below compares against it rather than against zero.
        int sent = Replacements.content.getRequests("commitComment").size();
        reader.findViewById(R.id.comment_menu_commit).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Replacements.content.getRequests("commitComment").size());
    }

    /** A comment sent from page 2's bar opens the comments screen; it and a reply made there count in the bar back on the page. */
    @Test
    public void aCommentAndAReplyCountInThePagesBarOnReturn() throws Exception {
        PhoneLogin.visitor();
        Magazines.issueCover(Magazines.openBrand("旅行家")).performClick();
        // The controller is kept so the reader can be paused and stopped while the comments screen
        // is in front, then resumed.
        ActivityController<VPlayerActivity> screen = reader();
        VPlayerActivity reader = screen.get();
        ((ViewPager) reader.findViewById(R.id.vplayer_pager)).setCurrentItem(1);
        final TextView count = (TextView) reader.findViewById(R.id.comment_menu_commit_num);
        // Reads the count straight from the server for "6001:2", the key this test pairs with page
        // 2, so comments left by earlier tests do not break the expected numbers.
        final int before = new HttpHelper().getCommentList("6001:2", "2", "1", "1", 3).getData().getCommentCount();
        // With no comments the bar shows the default text instead of "0".
        final String shown = before == 0 ? reader.getString(R.string.comment_default_text) : String.valueOf(before);
        Replacements.await(() -> shown.equals(count.getText().toString()));
        ((EditText) reader.findViewById(R.id.comment_menu_edit)).setText("山里的雪下得真早。");
        reader.findViewById(R.id.comment_menu_commit).performClick();
        // peekNextStartedActivity does not consume the start, so Intents.delivered below can still
        // take the comments screen's intent.
        Replacements.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        screen.pause().stop();
        final CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                Intents.delivered(CommentActivity.class)).setup().get();
        final ExpandableListView list = CommentActivityTest.list(comments);
        Replacements.await(() -> Rows.shows(list, "山里的雪下得真早。"));
        Rows.with(list, "山里的雪下得真早。").findViewById(R.id.community_comment).performClick();
        CommentActivityTest.send(comments, "是啊，十月就下了");
        // The reply made under the comment appears as a row with the " : " prefix before its text.
        Replacements.await(() -> Rows.shows(list, " : 是啊，十月就下了"));
        comments.finish();
        screen.restart().start().resume();
        // The comment and the reply both count: with before at 0 the bar must read "2".
        Replacements.await(() -> String.valueOf(before + 2).equals(count.getText().toString()));
    }

    /** Past the issue's page ad the next page can be collected again. */
    @Test
    public void aPageAfterThePageAdCanBeCollected() throws Exception {
        PhoneLogin.visitor();
        Magazines.issueCover(Magazines.openBrand("家居")).performClick();
        VPlayerActivity reader = reader().get();
        ViewPager pages = (ViewPager) reader.findViewById(R.id.vplayer_pager);
        // The pager holds three items, one of them the page ad.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // On the ad the indicator is hidden.
        assertEquals(View.GONE, reader.findViewById(R.id.page_index).getVisibility());
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The ad is not counted: pager item 2 is the second of two content pages, hence "2 / 2".
        assertEquals("2 / 2", Screens.text(reader, R.id.page_index));
        assertTrue(reader.findViewById(R.id.collect).isEnabled());
    }

    @Test
    public void anIssueTheServerDoesNotKnowShowsTheRetryPage() throws Exception {
        PhoneLogin.visitor();
        // Opens an issue id the server has no data for, straight from the brand page rather than
        // through a cover.
        VPlayerActivity.invokeOnline(Magazines.openBrand("家居"), "6999", "", false);
        final VPlayerActivity reader = Robolectric.buildActivity(VPlayerActivity.class, Screens.started(VPlayerActivity.class))
                .setup().get();
        Replacements.await(() -> reader.findViewById(R.id.net_connection_layout).getVisibility() == View.VISIBLE);
        // The indicator never got text, so it reads "".
        assertEquals("", Screens.text(reader, R.id.page_index));
    }

    /** Comments opened on page 1 while the check for collected pages still runs are page 1's, though page 2 is collected. */
    @Test
    public void commentsOpenedWhileTheCollectionCheckRunsAreThoseOfThePageInFront() throws Exception {
        PhoneLogin.visitor();
        BrandActivity brand = Magazines.openBrand("旅行家");
        Magazines.issueCover(brand).performClick();
        VPlayerActivity reader = reader().get();
        ViewPager pages = (ViewPager) reader.findViewById(R.id.vplayer_pager);
        pages.setCurrentItem(1);
        reader.findViewById(R.id.collect).performClick();
        pages.setCurrentItem(0);
        reader.findViewById(R.id.back).performClick();
        // the background thread is busy when the issue opens again, so its check comes late
        final CountDownLatch busy = new CountDownLatch(1);
        // This blocking task holds the background thread that startUnImportTask uses, so the
        // reader's collection check queued when the issue reopens has to wait behind it.
        AppUtil.startUnImportTask(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
            }
        });
        Magazines.issueCover(brand).performClick();
        reader = reader().get();
        busy.countDown();
        CountDownLatch checked = new CountDownLatch(1);
        // Queued after the reader's check on the same thread, this task counting down means the
        // check has finished.
        AppUtil.startUnImportTask(checked::countDown);
        checked.await();
        reader.findViewById(R.id.comment_menu_commit_num_l).performClick();
        assertEquals("1 / 3", Screens.text(reader, R.id.page_index));
        // The comments opened belong to page 1, the page in front, even though the late check
        // found page 2 collected.
        assertEquals("6001:1", Screens.started(CommentActivity.class).getStringExtra(CommentActivity.KEY_ARTICLE_ID));
    }
}
