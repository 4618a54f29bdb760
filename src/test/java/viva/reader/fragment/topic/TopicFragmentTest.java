package viva.reader.fragment.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.CreateTopicActivity;
import viva.reader.activity.MyPersonalityActivity;
import viva.reader.activity.TopicContentActivity;
import viva.reader.fragment.community.Accounts;
import viva.reader.fragment.community.Rows;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.home.Home;
import viva.reader.mine.Screens;
import viva.reader.util.AppUtil;

/** The topics page of the community tab: the recommended topics, and its menu of topic lists, reached by a finger. */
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

    @Test
    public void anAnonymousTopicsNameOpensNoProfile() throws Exception {
        // a topic published without a name
        Accounts.login("13800002059");
        TopicFragment page = Topics.page("你最爱的早餐");
        page.getView().findViewById(R.id.topic_more_show_layout).performClick();
        page.getView().findViewById(R.id.topic_more_create).performClick();
        final CreateTopicActivity form = Robolectric.buildActivity(CreateTopicActivity.class,
                Screens.started(CreateTopicActivity.class)).setup().get();
        ((CheckBox) form.findViewById(R.id.create_topic_anonymity_check)).setChecked(true);
        ((EditText) form.findViewById(R.id.create_topic_input_title)).setText("说句心里话");
        ((EditText) form.findViewById(R.id.create_topic_content_inputs)).setText("不署名也想说");
        form.findViewById(R.id.topic_commit_tv).performClick();
        Replacements.await(() -> form.findViewById(R.id.submit_topic_succeed_rl).getVisibility() == View.VISIBLE);

        // another reader's topics page names no one, and a finger on the name opens no profile
        Accounts.login("13800003059");
        page = Topics.page("说句心里话");
        Topics.list(page).setSelection(Topics.list(page).getAdapter().getCount() - 1);
        Home.frames(page.getView(), 500);
        View row = Screens.withText(Topics.list(page), "说句心里话");
        while (row.getId() != R.id.topic_fragment_contentlinelayout) {
            row = (View) row.getParent();
        }
        TextView name = (TextView) row.findViewById(R.id.topic_name);
        assertEquals("匿名用户", name.getText().toString());
        Screens.startedNames();
        Screens.tap(name);
        assertNull(Screens.started(TaCommunityActivity.class));
    }

    @Test
    public void aTopicsPageWhoseViewIsMadeAgainListsEachTopicOnce() throws Exception {
        Accounts.login("13800004059");
        TopicFragment page = Topics.page("你最爱的早餐");
        int rows = Topics.list(page).getAdapter().getCount();
        // the page keeps its list on disk from a background thread that does its jobs in turn
        final CountDownLatch saved = new CountDownLatch(1);
        AppUtil.startUnImportTask((Runnable) saved::countDown);
        assertTrue(saved.await(30, TimeUnit.SECONDS));

        // the page's view is taken down and made again, the page itself kept
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(rows, Topics.list(page).getAdapter().getCount());
    }
}
