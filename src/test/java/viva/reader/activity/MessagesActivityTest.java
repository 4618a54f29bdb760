/*
 * Checks the messages screen under Robolectric by having two logged-in users act on the same
 * content one after the other. One user comments, a second replies (and in the first test also
 * follows the author), and then the first user opens MessagesActivity. The tests check the message
 * rows and their counts, the read marks sent to the content server, and where a row's parts lead:
 * a picture set, a topic, a thread, a magazine page. Helpers from the comment, topic and magazine
 * tests produce the content, and each test waits for server-driven lists before it asserts. The
 * last test checks DateUtil.isYestoday directly.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import java.util.Calendar;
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
import viva.reader.fragment.community.CommunityCommentFragement;
import viva.reader.fragment.community.CommunityTab;
import viva.reader.fragment.community.Rows;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.fragment.message.MessageSystemFragment;
import viva.reader.fragment.message.MessageTopicsFragment;
import viva.reader.fragment.topic.Topics;
import viva.reader.magazine.Magazines;
import viva.reader.mine.Screens;
import viva.reader.util.DateUtil;

/**
 * Messages. A reply to my comment and a new follower reach my topic messages, whose rows open the
 * thread; marking all read clears the counts; the system page lists the notices. A reply's object opens the
 * piece my comment is on: a picture set, a topic (from the row and from its thread), a magazine page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /**
     * Starts MessagesActivity through its invoke method from the community home tab with a FROM
     * extra, then builds the activity from the intent that call started.
     */
    private static MessagesActivity open(int from) {
        Bundle page = new Bundle();
        page.putInt("FROM", from);
        MessagesActivity.invoke(CommunityTab.home(0), page);
        return Robolectric.buildActivity(MessagesActivity.class, Screens.started(MessagesActivity.class)).setup().get();
    }

    /**
     * The system page keeps its list under system_listview; every other page uses
     * messagecommunity_listview.
     */
    private static AbsListView list(MessagesActivity messages, Class<? extends android.support.v4.app.Fragment> page) {
        return (AbsListView) CommunityTab.page(messages, page).getView().findViewById(
                page == MessageSystemFragment.class ? R.id.system_listview : R.id.messagecommunity_listview);
    }

    @Test
    public void repliesAndFollowersReachMyMessages() throws Exception {
        // Login returns the user's id, which is used later to look up that user's nickname on the
        // server.
        Accounts.login("13800000050");
        final CommentActivity mine = CommentActivityTest.openComments("2001");
        CommentActivityTest.send(mine, "湖水真清");
        Replacements.await(() -> Rows.shows(CommentActivityTest.list(mine), "湖水真清"));

        final int other = Accounts.login("13800001050");
        final CommentActivity theirs = CommentActivityTest.openComments("2001");
        View row = Rows.with(CommentActivityTest.list(theirs), "湖水真清");
        // Tapping the comment button on a row makes the next comment a reply to that row, shown
        // with a " : " prefix.
        row.findViewById(R.id.community_comment).performClick();
        CommentActivityTest.send(theirs, "清得能看见鱼");
        Replacements.await(() -> Rows.shows(CommentActivityTest.list(theirs), " : 清得能看见鱼"));
        Rows.with(CommentActivityTest.list(theirs), "湖水真清").findViewById(R.id.community_square_name).performClick();
        final TaCommunityActivity author = Robolectric.buildActivity(TaCommunityActivity.class,
                Screens.started(TaCommunityActivity.class)).setup().get();
        Replacements.await(() -> !Screens.text(author, R.id.ta_community_nickname).isEmpty());
        // The count is taken before the tap, so the wait below ends only when a new follow request
        // has been made.
        final int follows = Replacements.content.getRequests("follow").size();
        author.findViewById(R.id.ta_community_follow).performClick();
        Replacements.await(() -> Replacements.content.getRequests("follow").size() > follows);

        Accounts.login("13800000050");
        final MessagesActivity messages = open(0);
        final AbsListView topics = list(messages, MessageTopicsFragment.class);
        final String name = Replacements.content.getNickName(other);
        Replacements.await(() -> Rows.shows(topics, "清得能看见鱼"));
        View reply = Rows.with(topics, "清得能看见鱼");
        // The reply row shows the replier's nickname and the text 秋天的湖 along with the reply.
        assertTrue(Rows.has(reply, name) && Rows.has(reply, "秋天的湖"));
        View follow = Rows.with(topics, "关注了你");
        assertTrue(Rows.has(follow, name));
        // Two unread messages: the reply and the new follower.
        assertEquals("2", Screens.text(messages, R.id.message_topic_num));

        // the reply opens the thread it belongs to, and counts as read
        reply.findViewById(R.id.message_item_temple6_comment).performClick();
        final CommunityCommentFragement thread = Robolectric.buildActivity(CommunityCommentFragement.class,
                Screens.started(CommunityCommentFragement.class)).setup().get();
        final AbsListView replies = (AbsListView) thread.findViewById(R.id.community_comment_listView);
        Replacements.await(() -> Rows.shows(replies, " : 清得能看见鱼") && Rows.shows(replies, "湖水真清"));
        // Opening one message lowers the count from 2 to 1 and sends a markRead request.
        assertEquals("1", Screens.text(messages, R.id.message_topic_num));
        Replacements.await(() -> !Replacements.content.getRequests("markRead").isEmpty());

        // all read: the counts go, and the server keeps it
        messages.findViewById(R.id.message_clean_all).performClick();
        assertEquals(View.GONE, messages.findViewById(R.id.message_topic_num).getVisibility());
        // Mark-all-read must be sent with mode "2"; only the latest markRead request is checked.
        Replacements.await(() -> {
            List<Map<String, String>> marks = Replacements.content.getRequests("markRead");
            return "2".equals(marks.get(marks.size() - 1).get("mode"));
        });
        MessagesActivity again = open(0);
        Replacements.await(() -> Rows.shows(list(again, MessageTopicsFragment.class), "清得能看见鱼"));
        // A new messages screen still shows the reply but no count, so the read state comes from
        // the server.
        assertEquals(View.GONE, again.findViewById(R.id.message_topic_num).getVisibility());

        // the reply's object, the picture set, opens that set
        Rows.with(list(again, MessageTopicsFragment.class), "清得能看见鱼")
                .findViewById(R.id.message_item_temple6_content_linearlayout).performClick();
        // The reply's object is the picture set commented on, opened by the same id 2001.
        assertEquals("2001", Screens.started(PictureActivity.class).getStringExtra("id"));

        // the system page lists the notices
        again.findViewById(R.id.message_system_rb).performClick();
        final AbsListView notices = list(again, MessageSystemFragment.class);
        Replacements.await(() -> Rows.shows(notices, "欢迎使用"));
        assertNotNull(Rows.with(notices, "本周精选已更新"));
    }

    @Test
    public void aReplyOnMyTopicCommentOpensTheTopic() throws Exception {
        Accounts.login("13800002050");
        Topics.send(Topics.open("你最爱的早餐"), "豆浆油条");
        Accounts.login("13800003050");
        TopicContentActivity theirs = Topics.open("你最爱的早餐");
        final AbsListView comments = Topics.comments(theirs);
        Replacements.await(() -> Rows.shows(comments, "豆浆油条"));
        // The reply button on the first user's comment makes the next send a reply to it.
        Rows.with(comments, "豆浆油条").findViewById(R.id.fragment_topic_article_zan_comment_button).performClick();
        Topics.send(theirs, "再加个茶叶蛋");

        Accounts.login("13800002050");
        final AbsListView topics = list(open(0), MessageTopicsFragment.class);
        Replacements.await(() -> Rows.shows(topics, "再加个茶叶蛋"));
        View reply = Rows.with(topics, "再加个茶叶蛋");
        // Tapping the row's content opens the topic, whose comments include the original comment.
        reply.findViewById(R.id.message_item_temple6_content_linearlayout).performClick();
        final TopicContentActivity opened = Robolectric.buildActivity(TopicContentActivity.class,
                Screens.started(TopicContentActivity.class)).setup().get();
        Replacements.await(() -> Rows.shows(Topics.comments(opened), "豆浆油条"));
        reply.findViewById(R.id.message_item_temple6_comment).performClick();
        final CommunityCommentFragement thread = Robolectric.buildActivity(CommunityCommentFragement.class,
                Screens.started(CommunityCommentFragement.class)).setup().get();
        Replacements.await(() -> thread.findViewById(R.id.community_content_lay) != null
                && thread.findViewById(R.id.community_content_lay).getVisibility() == View.VISIBLE);
        // In the thread, the content header opens the topic again, this time with id 4001.
        thread.findViewById(R.id.community_content_lay).performClick();
        assertEquals("4001", Screens.started(TopicContentActivity.class).getStringExtra("topicId"));
    }

    @Test
    public void aReplyOnMyMagazinePageCommentOpensThePage() throws Exception {
        Accounts.login("13800004050");
        // The first user comments on page 1 of the magazine; the returned intent opens that page's
        // comments for the second user.
        Intent page = Magazines.commentOnPage("旅行家", 1, "这页的山真美");

        Accounts.login("13800005050");
        final CommentActivity theirs = Robolectric.buildActivity(CommentActivity.class, page).setup().get();
        Replacements.await(() -> Rows.shows(CommentActivityTest.list(theirs), "这页的山真美"));
        Rows.with(CommentActivityTest.list(theirs), "这页的山真美").findViewById(R.id.community_comment).performClick();
        CommentActivityTest.send(theirs, "是雪山吧");
        Replacements.await(() -> Rows.shows(CommentActivityTest.list(theirs), " : 是雪山吧"));

        Accounts.login("13800004050");
        final AbsListView topics = list(open(0), MessageTopicsFragment.class);
        Replacements.await(() -> Rows.shows(topics, "是雪山吧"));
        Rows.with(topics, "是雪山吧").findViewById(R.id.message_item_temple6_content_linearlayout).performClick();
        // The page opens in VPlayerActivity with "6001:2" as its url extra.
        assertEquals("6001:2", Screens.started(VPlayerActivity.class).getStringExtra("url"));
    }

    /** A message row reads 昨天 for the day before today only, not for a day a week earlier. */
    @Test
    public void onlyTheDayBeforeTodayCountsAsYesterday() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        assertTrue(DateUtil.isYestoday(day.getTimeInMillis()));
        // The calendar is changed in place, so this moment is eight days before today, not seven.
        day.add(Calendar.DAY_OF_MONTH, -7);
        assertFalse(DateUtil.isYestoday(day.getTimeInMillis()));
    }
}
