/*
 * Follows and comments on topics through the topic screen. What is shown is read through Rows, and
 * what reached the server is read from the topicFollow requests recorded by Replacements.content.
 * The followed state is checked three ways: on the page, in the last request sent, and in the
 * followed-topics list of the personal page that followedTopics builds. A second test compares a
 * topic's comment count as shown, as shown when the topic is opened again, and as shown on its row
 * in the topics list.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.fragment.community.Accounts;
import viva.reader.fragment.community.CommunityTab;
import viva.reader.fragment.community.Rows;
import viva.reader.fragment.topic.TopicFragment;
import viva.reader.fragment.topic.Topics;
import viva.reader.mine.Screens;

/** A topic opened from the topics page: following it (kept by the server, listed under my followed topics) and commenting on it. */
@RunWith(RobolectricTestRunner.class)
public class TopicContentActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    private static AbsListView followedTopics() throws Exception {
        // Opens the personal lists screen from the community tab and returns the list held by the
        // TopicFragment in its container.
        MyPersonalityActivity.invoke(CommunityTab.home(3), 4);
        MyPersonalityActivity lists = Robolectric.buildActivity(MyPersonalityActivity.class,
                Screens.started(MyPersonalityActivity.class)).setup().get();
        return Topics.list((TopicFragment) lists.getSupportFragmentManager().findFragmentById(R.id.mypersonality_container_fl));
    }

    private static String lastFollow() {
        List<Map<String, String>> sent = Replacements.content.getRequests("topicFollow");
        // Formats the last recorded follow request as topicid:follow, so "4001:1" is a follow of
        // topic 4001 and "4001:0" an unfollow. At least one request must have been recorded.
        return sent.get(sent.size() - 1).get("topicid") + ":" + sent.get(sent.size() - 1).get("follow");
    }

    @Test
    public void aTopicIsFollowedAndCommentedOn() throws Exception {
        Accounts.login("13800000060");
        final TopicContentActivity topic = Topics.open("你最爱的早餐");
        final AbsListView page = Topics.comments(topic);
        Rows.with(page, "关注").findViewById(R.id.fragment_topic_article_guanzhu_button_linearlayout).performClick();
        // The button label changes to "已关注" once the follow is made.
        Replacements.await(() -> Rows.shows(page, "已关注"));
        assertEquals("4001:1", lastFollow());
        // The page's follower count reads one, from this account alone.
        assertTrue(Rows.shows(page, "1人关注话题"));

        final AbsListView followed = followedTopics();
        Replacements.await(() -> Rows.shows(followed, "你最爱的早餐"));
        // Only the followed topic is listed; another topic stays out of the list.
        assertFalse(Rows.shows(followed, "推荐一本书"));

        // a comment on the topic shows in its list, read back when the topic is opened again
        ((EditText) topic.commentBar.findViewById(R.id.comment_menu_edit)).setText("豆浆油条");
        topic.commentBar.findViewById(R.id.comment_menu_commit).performClick();
        Replacements.await(() -> Rows.shows(page, "豆浆油条"));
        // Opening the topic again builds a new screen, whose comment list must be read back rather
        // than carried over from the first screen.
        final TopicContentActivity again = Topics.open("你最爱的早餐");
        Replacements.await(() -> Rows.shows(Topics.comments(again), "豆浆油条"));

        // unfollowing
        Rows.with(Topics.comments(again), "已关注").findViewById(R.id.fragment_topic_article_guanzhu_button_linearlayout).performClick();
        // Unfollowing sends follow 0, and the "已关注" label leaves the list.
        Replacements.await(() -> "4001:0".equals(lastFollow()) && !Rows.shows(Topics.comments(again), "已关注"));
    }

    /** After a comment and a reply, a topic gives the count the app showed when it is opened again, and its row in the topics list gives it too. */
    @Test
    public void aTopicsCommentCountIsTheSameWhenOpenedAgainAndInTheList() throws Exception {
        // This test uses a separate account, so the follows and comments of the first test do not
        // mix in.
        Accounts.login("13800001060");
        final TopicContentActivity topic = Topics.open("推荐一本书");
        final AbsListView page = Topics.comments(topic);
        Topics.send(topic, "雨天读诗");
        Replacements.await(() -> Rows.shows(page, "雨天读诗"));
        // The reply button of the new comment is tapped before the second message is sent, so that
        // message goes as a reply.
        Rows.with(page, "雨天读诗").findViewById(R.id.fragment_topic_article_zan_comment_button).performClick();
        // The hint text holds the comment count; the value taken before the reply lets the test
        // wait for it to change.
        final String before = topic.hintText.getText().toString();
        Topics.send(topic, "读哪一首");
        Replacements.await(() -> !before.equals(topic.hintText.getText().toString()));
        String count = topic.hintText.getText().toString();

        final TopicContentActivity again = Topics.open("推荐一本书");
        Replacements.await(() -> Rows.shows(Topics.comments(again), "雨天读诗"));
        assertEquals(count, again.hintText.getText().toString());
        TextView row = (TextView) Rows.with(Topics.list(Topics.page("推荐一本书")), "推荐一本书").findViewById(R.id.fragment_topic_guanzhu_comment);
        // The hint wraps the count as "（N条）" while the list row shows N alone, so the row text is
        // wrapped the same way before the comparison.
        assertEquals(count, "（" + row.getText() + "条）");
    }
}
