/*
 * Exercises the social lists opened through MyPersonalityActivity.invoke with a list type: 0 for
 * experts, 1 for followed users, 2 for fans, and types 1 to 3 for the empty-page check. One test
 * follows an expert and sees them among followed users. It then logs in as a second account, which
 * reaches the first user's home page through the expert's fans tab and follows them; back as the
 * first account, the second shows among its fans. Follow requests recorded by the content
 * replacement are compared before and after each tap rather than counted from zero. The last test
 * checks that following without a login opens the login screen and sends nothing.
 */
package viva.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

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
import viva.reader.fragment.community.CommunityFansFragment;
import viva.reader.fragment.community.CommunityTab;
import viva.reader.fragment.community.Rows;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.mine.Screens;
import viva.reader.mine.activity.UserLoginActivityNew;

/** My social lists: experts (V达人) to follow, the users I follow (V好友) and my fans (V粉). */
@RunWith(RobolectricTestRunner.class)
public class MyPersonalityActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    /**
     * Starts the screen from the community home with the list type, builds it from the intent that
     * start produced, and returns the list view inside the fragment placed in its container.
     */
    private static AbsListView open(int type) throws Exception {
        MyPersonalityActivity.invoke(CommunityTab.home(3), type);
        MyPersonalityActivity lists = Robolectric.buildActivity(MyPersonalityActivity.class,
                Screens.started(MyPersonalityActivity.class)).setup().get();
        return list(lists.getSupportFragmentManager().findFragmentById(R.id.mypersonality_container_fl));
    }

    private static AbsListView list(Fragment page) {
        return (AbsListView) page.getView().findViewById(R.id.community_list);
    }

    /**
     * Gives the number of follow requests the content replacement has recorded. Tests compare it
     * before and after a tap instead of expecting a fixed count.
     */
    private static int follows() {
        return Replacements.content.getRequests("follow").size();
    }

    @Test
    public void expertsFollowedAndFansAreListed() throws Exception {
        final int me = Accounts.login("13800000058");
        final AbsListView experts = open(0);
        Replacements.await(() -> Rows.shows(experts, "读书人"));
        final int before = follows();
        Rows.with(experts, "读书人").findViewById(R.id.master_guanzhu).performClick();
        // The follow goes out asynchronously, so the test waits for the count to grow before
        // reading the newest request.
        Replacements.await(() -> follows() > before);
        List<Map<String, String>> sent = Replacements.content.getRequests("follow");
        // The last recorded request is the one just sent, and it must carry userid 9002.
        assertEquals("9002", sent.get(sent.size() - 1).get("userid"));

        final AbsListView friends = open(1);
        Replacements.await(() -> Rows.shows(friends, "读书人"));

        // another user finds me among the expert's fans and follows me from my home page
        final int fan = Accounts.login("13800001058");
        final AbsListView experts2 = open(0);
        Replacements.await(() -> Rows.shows(experts2, "读书人"));
        Rows.with(experts2, "读书人").performClick();
        TaCommunityActivity expert = Robolectric.buildActivity(TaCommunityActivity.class,
                Screens.started(TaCommunityActivity.class)).setup().get();
        // The fourth tab shows the expert's fans, whose list is found in the CommunityFansFragment
        // page.
        expert.findViewById(R.id.ta_tab_four).performClick();
        final AbsListView expertFans = list(CommunityTab.page(expert, CommunityFansFragment.class));
        final String myName = Replacements.content.getNickName(me);
        // The first account followed this expert above, so its nickname must appear among the
        // expert's fans.
        Replacements.await(() -> Rows.shows(expertFans, myName));
        Rows.with(expertFans, myName).performClick();
        final TaCommunityActivity mine = Robolectric.buildActivity(TaCommunityActivity.class,
                Screens.started(TaCommunityActivity.class)).setup().get();
        // Waiting until the nickname field shows the first account's name makes sure this home
        // page belongs to that account before its follow button is tapped.
        Replacements.await(() -> myName.equals(Screens.text(mine, R.id.ta_community_nickname)));
        final int beforeFollow = follows();
        mine.findViewById(R.id.ta_community_follow).performClick();
        Replacements.await(() -> follows() > beforeFollow);
        sent = Replacements.content.getRequests("follow");
        // The new follow request must target the first account's id, compared as a string because
        // request parameters are strings.
        assertEquals(String.valueOf(me), sent.get(sent.size() - 1).get("userid"));

        // Switches back to the first account, whose fans list must now show the second account's
        // nickname.
        Accounts.login("13800000058");
        final AbsListView fans = open(2);
        Replacements.await(() -> Rows.shows(fans, Replacements.content.getNickName(fan)));
    }

    @Test
    public void aNewUsersFriendsFansAndCommentsSayTheyAreEmpty() throws Exception {
        Accounts.login("13800002058");
        // Each of the types 1, 2 and 3 is opened in turn, and each page is waited on separately
        // for the "暂无内容" notice.
        for (int type = 1; type <= 3; type++) {
            MyPersonalityActivity.invoke(CommunityTab.home(3), type);
            final View page = Robolectric.buildActivity(MyPersonalityActivity.class,
                    Screens.started(MyPersonalityActivity.class)).setup().get().findViewById(R.id.mypersonality_container_fl);
            Replacements.await(() -> Screens.withText(page, "暂无内容") != null);
        }
    }

    @Test
    public void followingAnExpertNeedsALogin() throws Exception {
        // No login happens in this test, so the follow tap is expected to lead to the login
        // screen.
        final AbsListView experts = open(0);
        Replacements.await(() -> Rows.shows(experts, "晨跑者"));
        int before = follows();
        Screens.startedNames();
        Rows.with(experts, "晨跑者").findViewById(R.id.master_guanzhu).performClick();
        assertNotNull(Screens.started(UserLoginActivityNew.class));
        // The count is unchanged from before the tap, so no follow request reached the server.
        assertEquals(before, follows());
    }
}
