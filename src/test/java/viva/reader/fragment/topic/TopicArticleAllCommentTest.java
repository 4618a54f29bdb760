package viva.reader.fragment.topic;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.TopicContentActivity;
import viva.reader.fragment.community.Accounts;
import viva.reader.fragment.community.CommunityTab;
import viva.reader.fragment.community.Rows;
import viva.reader.mine.Screens;

/**
 * Topic comments: a comment on a topic takes replies in the topic's list; with more replies than the
 * list shows, "view all" opens the comment's page, which lists them all and takes more. Text is drawn with real
 * glyph widths, so a tap on a reply's text lands on its words, not on its author's name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopicArticleAllCommentTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /** A like on a topic comment reaches the server and the comment shows it. */
    @Test
    public void aLikeOnATopicCommentIsSentAndShown() throws Exception {
        Accounts.login("13800001036");
        final TopicContentActivity topic = Topics.open("推荐一本书");
        final AbsListView list = Topics.comments(topic);
        Topics.send(topic, "值得一读");
        Replacements.await(() -> Rows.shows(list, "值得一读"));
        final int likes = Replacements.content.getRequests("subLike").size();
        final View row = Rows.with(list, "值得一读");
        row.findViewById(R.id.fragment_topic_article_zan_button).performClick();
        Replacements.await(() -> Replacements.content.getRequests("subLike").size() > likes && Rows.has(row, "1人赞过"));
    }

    @Test
    public void aTopicCommentOpensWithAllItsReplies() throws Exception {
        final int author = Accounts.login("13800000035");
        final TopicContentActivity topic = Topics.open("推荐一本书");
        final AbsListView list = Topics.comments(topic);
        Topics.send(topic, "推荐《长河》");
        Replacements.await(() -> Rows.shows(list, "推荐《长河》"));
        for (int i = 1; i <= 11; i++) {
            Rows.with(list, "推荐《长河》").findViewById(R.id.fragment_topic_article_zan_comment_button).performClick();
            Topics.send(topic, "读过第" + i + "遍，每遍都有新发现");
            List<Map<String, String>> all = Replacements.content.getRequests("commitComment");
            assertEquals("2", all.get(all.size() - 1).get("level"));
        }

        final int reader = Accounts.login("13800001035");
        final TopicContentActivity again = Topics.open("推荐一本书");
        final AbsListView comments = Topics.comments(again);
        Replacements.await(() -> Rows.shows(comments, "查看11条评论"));

        // a finger beside a reply's text in the topic's list, then 回复, answers the reply's author
        final String name = Replacements.content.getNickName(author);
        TextView first = Screens.withText(comments, name + " : 读过第1遍，每遍都有新发现");
        View beside = (View) first.getParent();
        Screens.tap(beside, (first.getRight() + beside.getWidth()) / 2f, beside.getHeight() / 2f);
        replyFromMenu(again, comments, Replacements.content.getNickName(reader), name, "第一遍最难忘");
        EditText edit = (EditText) again.findViewById(R.id.comment_menu_edit);
        View row = Rows.with(comments, "查看12条评论");
        row.findViewById(1).performClick();
        final TopicArticleAllComment thread = CommunityTab.page(again, TopicArticleAllComment.class);
        final AbsListView replies = (AbsListView) thread.getView().findViewById(R.id.fragment_topic_article_allcomment_listview);
        Replacements.await(() -> Rows.shows(replies, " : 读过第1遍") && Rows.shows(replies, " : 读过第11遍"));

        Screens.tap(edit);
        Screens.keyboard(again, true);
        edit.setText("第十二遍");
        Screens.tap(again.findViewById(R.id.comment_menu_commit));
        Replacements.await(() -> Rows.shows(replies, " : 第十二遍"));
        List<Map<String, String>> all = Replacements.content.getRequests("commitComment");
        assertEquals("2", all.get(all.size() - 1).get("level"));

        // a finger on a reply's text, then 回复, answers the reply's author
        Screens.keyboard(again, false);
        Screens.tap(Screens.withText(replies, name + " : 读过第1遍，每遍都有新发现"));
        replyFromMenu(again, replies, Replacements.content.getNickName(reader), name, "第二遍更好");
    }

    /** A like on the comment atop its own page counts there at once. */
    @Test
    public void aLikeOnTheCommentAtopItsPageCountsThereAtOnce() throws Exception {
        Accounts.login("13800002035");
        final TopicContentActivity topic = Topics.open("推荐一本书");
        final AbsListView list = Topics.comments(topic);
        Topics.send(topic, "推荐《边城》");
        Replacements.await(() -> Rows.shows(list, "推荐《边城》"));
        for (int i = 1; i <= 11; i++) {
            Rows.with(list, "推荐《边城》").findViewById(R.id.fragment_topic_article_zan_comment_button).performClick();
            Topics.send(topic, "第" + i + "次读");
        }

        Accounts.login("13800003035");
        final TopicContentActivity again = Topics.open("推荐一本书");
        final AbsListView comments = Topics.comments(again);
        Replacements.await(() -> Rows.shows(comments, "查看11条评论"));
        Rows.with(comments, "查看11条评论").findViewById(1).performClick();
        final TopicArticleAllComment thread = CommunityTab.page(again, TopicArticleAllComment.class);
        final TextView count = (TextView) thread.getView().findViewById(R.id.community_hot_size);
        thread.getView().findViewById(R.id.community_hot).performClick();
        Replacements.await(() -> count.isShown() && "1 人赞过".equals(count.getText().toString()));
    }

    /** Taps 回复 in the menu a reply's tap opened: the bar's hint names to, and the text sent shows as from回复to. */
    private static void replyFromMenu(TopicContentActivity topic, AbsListView rows, String from, String to, String text) throws Exception {
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.communitycommentreplyTextView));
        EditText edit = (EditText) topic.findViewById(R.id.comment_menu_edit);
        assertEquals("回复" + to + ":", edit.getHint().toString());
        edit.setText(text);
        Screens.tap(topic.findViewById(R.id.comment_menu_commit));
        Replacements.await(() -> Rows.shows(rows, from + "回复" + to + " : " + text));
    }
}
