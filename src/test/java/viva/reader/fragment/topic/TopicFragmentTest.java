package viva.reader.fragment.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.CreateTopicActivity;
import viva.reader.activity.MyPersonalityActivity;
import viva.reader.activity.TopicContentActivity;
import viva.reader.fragment.community.Accounts;
import viva.reader.fragment.community.Rows;
import viva.reader.home.Home;
import viva.reader.mine.Screens;

/** Job 59: the topics page of the community tab: the recommended topics, and its menu of topic lists, reached by a finger. */
@RunWith(RobolectricTestRunner.class)
public class TopicFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    @Test
    public void topicsAreListedAndOpened() throws Exception {
        Accounts.login("13800000059");
        TopicFragment page = Topics.page("你最爱的早餐");
        assertTrue(Rows.shows(Topics.list(page), "推荐一本书"));

        Screens.startedNames();
        // the menu, as a finger opens it: my followed topics, my topics, a new topic (the pager slides to
        // the page only as the screen is drawn; the buttons fly out from under the "+" to their places)
        Home.frames(page.getView(), 500);
        Screens.tap(page.getView().findViewById(R.id.topic_more_show_layout));
        Home.frames(page.getView(), 500);
        Screens.tap(page.getView().findViewById(R.id.topic_more_follow));
        assertEquals(4, Screens.started(MyPersonalityActivity.class).getIntExtra("TYPE", -1));
        Screens.tap(page.getView().findViewById(R.id.topic_more_my));
        assertEquals(5, Screens.started(MyPersonalityActivity.class).getIntExtra("TYPE", -1));
        Screens.tap(page.getView().findViewById(R.id.topic_more_create));
        assertNotNull(Screens.started(CreateTopicActivity.class));

        // closed again (its buttons fly back and are gone), the menu leaves the topic rows to a finger
        Screens.tap(page.getView().findViewById(R.id.topic_more_show_layout));
        Home.frames(page.getView(), 500);
        Screens.tap((View) Screens.withText(Topics.list(page), "推荐一本书").getParent());
        Intent open = Screens.started(TopicContentActivity.class);
        assertNotNull(open);
        assertEquals("4002", open.getStringExtra("topicId"));
    }
}
