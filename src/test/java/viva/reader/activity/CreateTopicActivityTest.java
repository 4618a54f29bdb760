/*
 * Robolectric tests for creating a topic. create opens the form from the topics page's more menu,
 * fill types a title and content and presses commit, and uploads counts the topic_upload requests
 * on the content server. One test shows that a missing title is refused with a toast and sends
 * nothing. It then publishes a topic and finds it in the user's own topic list, without the topic
 * from the first page. The other test shows that a banned word brings the commentbanned toast and
 * no success panel.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.fragment.community.Accounts;
import viva.reader.fragment.community.Rows;
import viva.reader.fragment.topic.TopicFragment;
import viva.reader.fragment.topic.Topics;
import viva.reader.mine.Screens;

/** A new topic from the topics page's menu; it is kept by the server and listed with the topics and under my topics. */
@RunWith(RobolectricTestRunner.class)
public class CreateTopicActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    private static int uploads() {
        return Replacements.content.getRequests("topic_upload").size();
    }

    private static CreateTopicActivity create(TopicFragment page) {
        // The more layout is clicked first, then the create entry, which starts
        // CreateTopicActivity.
        page.getView().findViewById(R.id.topic_more_show_layout).performClick();
        page.getView().findViewById(R.id.topic_more_create).performClick();
        return Robolectric.buildActivity(CreateTopicActivity.class, Screens.started(CreateTopicActivity.class)).setup().get();
    }

    private static void fill(CreateTopicActivity form, String title, String content) {
        ((EditText) form.findViewById(R.id.create_topic_input_title)).setText(title);
        ((EditText) form.findViewById(R.id.create_topic_content_inputs)).setText(content);
        // Clicking commit is what triggers the title check and the upload.
        form.findViewById(R.id.topic_commit_tv).performClick();
    }

    @Test
    public void aNewTopicIsPublishedAndListed() throws Exception {
        Accounts.login("13800000061");
        final CreateTopicActivity form = create(Topics.page("你最爱的早餐"));
        // The upload count before the empty-title try, so that try can be shown to send nothing.
        final int before = uploads();
        fill(form, "", "没有标题的话题");
        // The check on an empty title happens before any request, which the next assertion
        // confirms.
        assertEquals("话题不能缺少标题哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(before, uploads());

        fill(form, "周末去哪儿", "说说你的周末计划");
        // The success panel turning visible marks the upload as done.
        Replacements.await(() -> form.findViewById(R.id.submit_topic_succeed_rl).getVisibility() == View.VISIBLE);
        List<Map<String, String>> sent = Replacements.content.getRequests("topic_upload");
        // The last upload is sent with anonymous set to "0".
        assertEquals("0", sent.get(sent.size() - 1).get("anonymous"));

        // the topics page and my topics list it; my topics lists only mine
        TopicFragment page = Topics.page("周末去哪儿");
        // Argument 5 opens the list checked below, whose fragment sits in
        // mypersonality_container_fl.
        MyPersonalityActivity.invoke(page.getActivity(), 5);
        MyPersonalityActivity lists = Robolectric.buildActivity(MyPersonalityActivity.class,
                Screens.started(MyPersonalityActivity.class)).setup().get();
        final AbsListView mine = Topics.list((TopicFragment) lists.getSupportFragmentManager()
                .findFragmentById(R.id.mypersonality_container_fl));
        Replacements.await(() -> Rows.shows(mine, "周末去哪儿"));
        // The topic the first page was opened on is not this user's, so it must not be listed.
        assertFalse(Rows.shows(mine, "你最爱的早餐"));
        // its text reads as typed (the app sends it URL-encoded)
        assertTrue(Rows.shows(mine, "说说你的周末计划"));
    }

    @Test
    public void aTopicWithABannedWordIsRefused() throws Exception {
        Accounts.login("13800001061");
        final CreateTopicActivity form = create(Topics.page("你最爱的早餐"));
        fill(form, "打广告", "欢迎来买");
        Replacements.await(() -> RuntimeEnvironment.getApplication().getString(R.string.commentbanned)
                .equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the success panel stays hidden.
        assertTrue(form.findViewById(R.id.submit_topic_succeed_rl).getVisibility() != View.VISIBLE);
    }
}
