/*
 * Opens VoteActivity for a vote id through CommunityTab, picks options in the per-subject grid or
 * list that each row renders, and checks the send button, toasts, recorded submitVote requests and
 * the result fragment. Helpers find a subject's option view by row text, click an option by
 * position, and search a view tree, expanding ListView adapters, for text. The first test relies
 * on state kept by Replacements across opens: its second voter sees the first vote in the total.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.fragment.community.CommunityTab;
import viva.reader.fragment.vote.VoteResultFragment;
import viva.reader.mine.Screens;

/** A vote opened from a feed item (action 15), options picked, the vote sent and the results shown. */
@RunWith(RobolectricTestRunner.class)
public class VoteActivityTest {

    /**
     * Started once for the class, so every test shares one request log; the limit test compares
     * against a snapshot instead of assuming it is empty.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    private static VoteActivity open(String voteId) throws Exception {
        // The activity is built from the intent Screens.started returns for VoteActivity, so it
        // gets the extras invoke put in.
        VoteActivity.invoke(CommunityTab.home(0), voteId);
        final VoteActivity vote = Robolectric.buildActivity(VoteActivity.class, Screens.started(VoteActivity.class))
                .setup().get();
        // The wait ends once the vote button exists, which the tests take as the vote having
        // loaded.
        Replacements.await(() -> vote.findViewById(R.id.vote_button) != null);
        return vote;
    }

    /** The option grid (or, for a list template, the option list) of the list row that shows the subject title. */
    private static AbsListView options(VoteActivity vote, String subject) {
        // Only the list's attached children are scanned, so a subject whose row is not laid out is
        // not found and the AssertionError below is thrown.
        ListView list = (ListView) vote.findViewById(R.id.vote_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row's grid is preferred over its list; a row with neither yields null and is
            // skipped even if its text matches.
            View options = row.findViewById(R.id.vote_gridview) != null ? row.findViewById(R.id.vote_gridview)
                    : row.findViewById(R.id.vote_listview);
            if (Screens.contains(row, subject) && options != null) {
                return (AbsListView) options;
            }
        }
        throw new AssertionError("no subject " + subject);
    }

    private static void pick(AbsListView grid, int option) {
        // The position is used as the child index, the adapter position and the id alike, which
        // holds only while the option view has not scrolled.
        grid.performItemClick(grid.getChildAt(option), option, option);
    }

    /**
     * Unlike Screens.contains alone, it also builds every adapter row of a ListView, so rows not
     * attached yet are checked; other ViewGroups are walked child by child, depth first.
     */
    private static boolean shows(View root, String text) {
        if (Screens.contains(root, text)) {
            return true;
        }
        if (root instanceof ListView) {
            ListView list = (ListView) root;
            // getView with a null convertView inflates a fresh row for each position; a null
            // adapter ends the loop at once.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (shows(list.getAdapter().getView(i, null, list), text)) {
                    return true;
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aVoteIsSentAndItsResultsShown() throws Exception {
        VoteActivity vote = open("7001");
        Button send = (Button) vote.findViewById(R.id.vote_button);
        assertTrue(Screens.contains(vote.findViewById(R.id.vote_list), "年度好书"));
        assertFalse(send.isEnabled());
        assertFalse(vote.findViewById(R.id.vote_count_desc).isShown());

        // a changed single choice counts once: in the option grid and in the option list
        pick(options(vote, "小说"), 1);
        pick(options(vote, "小说"), 0);
        pick(options(vote, "散文"), 0);
        pick(options(vote, "散文"), 1);
        assertTrue(send.isEnabled());
        send.performClick();

        Replacements.await(() -> !Replacements.content.getRequests("submitVote").isEmpty());
        String detail = Replacements.content.getRequests("submitVote").get(0).get("detail");
        // detail joins subject=option pairs with ';', one pair per subject, so a stale or doubled
        // choice would show as a wrong or extra pair.
        assertEquals("71=711;72=722", detail);
        // Idling runs the posted switch to VoteResultFragment before the fragment manager is
        // queried.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(vote.getSupportFragmentManager().findFragmentById(R.id.vote_fragment) instanceof VoteResultFragment);
        View results = vote.findViewById(R.id.vote_list);
        // With one vote counted, the picked option shows 100%; no option may show 50%, which a
        // second counted pick in one subject would give.
        assertTrue(shows(results, "长河") && shows(results, "100%") && !shows(results, "50%"));

        // the server counted the vote: a second voter sees it in the total
        VoteActivity again = open("7001");
        pick(options(again, "小说"), 1);
        pick(options(again, "散文"), 0);
        again.findViewById(R.id.vote_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView count = (TextView) again.findViewById(R.id.vote_count);
        // 2 is the first voter's vote plus this one, read right after the click.
        assertEquals("2", count.getText().toString());
        assertEquals("票", ((TextView) again.findViewById(R.id.vote_count_desc)).getText().toString());
        // The test ends only once both submitVote requests are recorded.
        Replacements.await(() -> Replacements.content.getRequests("submitVote").size() == 2);
    }

    @Test
    public void aSubjectTakesNoMoreOptionsThanItsLimitAndAnIncompleteVoteIsNotSent() throws Exception {
        VoteActivity vote = open("7002");
        AbsListView cover = options(vote, "封面");
        pick(cover, 0);
        pick(cover, 1);
        // The second pick goes past the subject's limit and is refused with the out-of-count
        // toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.vote_out_of_count), ShadowToast.getTextOfLatestToast());

        // After one more tap on the first option the vote is still incomplete, so sending only
        // shows the warning toast.
        pick(cover, 0);
        // Snapshot of the shared request log; the same count after the click proves no submitVote
        // went out.
        int sent = Replacements.content.getRequests("submitVote").size();
        vote.findViewById(R.id.vote_button).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.vote_warn), ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(sent, Replacements.content.getRequests("submitVote").size());
        assertFalse(vote.getSupportFragmentManager().findFragmentById(R.id.vote_fragment) instanceof VoteResultFragment);
    }

    @Test
    public void pictureOptionsShowTheirPictureWithTheNameBelowItInTheCell() throws Exception {
        VoteActivity vote = open("7002");
        View cell = options(vote, "封面").getChildAt(0);
        View picture = cell.findViewById(R.id.vote_item_choice_picture);
        View name = cell.findViewById(R.id.vote_text_background);
        // the picture has the option picture's shape (300 x 400); the name under it stays in the cell
        assertEquals(400.0 / 300, (double) picture.getHeight() / picture.getWidth(), 0.02);
        assertTrue(name.getTop() >= picture.getBottom() && name.getBottom() <= cell.getHeight());
        assertEquals("十月", ((TextView) name.findViewById(R.id.vote_item_text)).getText().toString());
    }

    @Test
    public void optionsWithoutPicturesShowTheirNamesBesideAMarkerThatFillsWhenPicked() throws Exception {
        VoteActivity vote = open("7003");
        AbsListView time = options(vote, "时段");
        View morning = time.getChildAt(0);
        assertEquals("清晨", ((TextView) morning.findViewById(R.id.list_vote_text)).getText().toString());
        assertEquals("单选", ((Button) morning.findViewById(R.id.list_check_one)).getText().toString());
        // A positive width means the name gets room beside the marker instead of being squeezed to
        // nothing.
        assertTrue(morning.findViewById(R.id.list_vote_text).getWidth() > 0);
        View cafe = options(vote, "地点").getChildAt(2);
        assertEquals("咖啡馆", ((TextView) cafe.findViewById(R.id.list_vote_text)).getText().toString());
        assertEquals("多选", ((Button) cafe.findViewById(R.id.list_check_more)).getText().toString());
        // The marker's fill is read before the pick; the assert after the click only needs it to
        // differ.
        int unpicked = Screens.fill(morning.findViewById(R.id.list_check_one));

        time.performItemClick(morning, 0, 0);
        assertNotEquals(unpicked, Screens.fill(morning.findViewById(R.id.list_check_one)));
    }
}
